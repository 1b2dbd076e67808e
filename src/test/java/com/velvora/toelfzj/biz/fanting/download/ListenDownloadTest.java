package com.velvora.toelfzj.biz.fanting.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.utils.QuestionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandInServer;

/** A listening track is downloaded from the stand-in server into a file, and found again by its e_id. */
@RunWith(RobolectricTestRunner.class)
public class ListenDownloadTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0).useForApp();
        HostSetting.apply();
    }

    @After
    public void stopServer() {
        System.clearProperty(HostSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void trackIsWrittenToItsFileAndFoundByEid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager manager = new DownloadManager(context);
        File target = new File(context.getFilesDir(), "studyappListen/1001.mp3");
        target.getParentFile().mkdirs();
        final boolean[] done = new boolean[2];
        manager.addNewDownload("http://media.studyapp.example/listen/1001.mp3", "", target.getPath(), true, false,
                "1001", null, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        done[1] = true;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && !done[1] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("download did not succeed", done[0]);

        byte[] bytes = Files.readAllBytes(target.toPath());
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        DownloadInfo info = QuestionUtils.findDownloadByEId("1001", manager.getDownloadList());
        assertNotNull(info);
        assertEquals(HttpHandler.State.SUCCESS, info.getState());
        assertEquals(target.getPath(), info.getFileSavePath());
        // the record is kept, so a new manager (the next start of the app) finds the file again
        DownloadInfo again = QuestionUtils.findDownloadByEId("1001", new DownloadManager(context).getDownloadList());
        assertEquals(HttpHandler.State.SUCCESS, again.getState());
    }
}
