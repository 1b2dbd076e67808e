package com.velvora.toelfzj.biz.tasksystem;

import android.app.Application;

import com.velvora.toelfzj.app.MainTestServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The task screens' tests: the stand-in server up for each test, its screens forgotten after it. */
abstract class TaskScreenTest {
    protected MainTestServer server;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new MainTestServer();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        DailyTasks.forgetScreens();
    }
}
