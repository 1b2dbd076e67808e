package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.DictionaryManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** The word screens' tests: the stand-in server up for the class. */
abstract class WordScreenTest {
    private static MainTestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MainTestServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app with its word data copied out as its start does, the demo account logged in. */
    static MyApplication loggedIn() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DictionaryManager.initDataDir(app);
        DictionaryManager.getInstance().startWordDbCopy(app);
        MainTestServer.login(app);
        return app;
    }
}
