package com.velvora.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvora.baselib.util.DialogUtil;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The stand-in server for the login tests: started on a free port and set as "app.server";
 * waits for replies on the main looper and reads the codes it writes to its log.
 */
final class StandIn {

    final StandInServer server;

    StandIn() throws Exception {
        server = StandInServer.start(0).useForApp();
    }

    void stop() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * The double-tap guard (DialogUtil.isFastDoubleClick) keeps the time of the last tap, also
     * from an earlier test; after this the next tap counts as a first one.
     */
    static void pastDoubleTapGuard() {
        DialogUtil.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The last code that the server wrote to its log for the account. */
    String codeFor(String account) throws Exception {
        final String marker = " code for " + account + ": ";
        final String[] code = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> lines = server.log();
                for (int i = lines.size() - 1; i >= 0; i--) {
                    int at = lines.get(i).indexOf(marker);
                    if (at >= 0) {
                        code[0] = lines.get(i).substring(at + marker.length()).trim();
                        return true;
                    }
                }
                return false;
            }
        });
        return code[0];
    }
}
