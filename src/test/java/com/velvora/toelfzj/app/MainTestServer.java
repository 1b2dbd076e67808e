package com.velvora.toelfzj.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The stand-in server for the tests of the start and shell: started on a free port and set as
 * "app.server"; runs the main looper (its clock too) while the app waits for replies.
 */
public final class MainTestServer {

    public final StandInServer server;

    public MainTestServer() throws Exception {
        server = StandInServer.start(0).useForApp();
    }

    public void stop() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Creates and starts the services that the app asked to start, as the system does. */
    public static void startServices(Application app) throws Exception {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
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
}
