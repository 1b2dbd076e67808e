package com.duowan.mobile.netroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.duowan.mobile.netroid.request.StringRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Netroid stand-in sends a POST through the server setting and hands the reply to the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class NetroidStandInTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. The property below records the one actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("platform") + " " + body);
                byte[] reply = "{\"status_code\":200,\"msg\":\"已收到\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.setProperty("app.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop(0);
    }

    @Test
    public void postReachesServerAndReplyArrivesOnMainThread() throws Exception {
        final List<String> events = new ArrayList<String>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example.test/tasks/answer",
                new Listener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Records whether the callback ran on the main looper, together with the
                        // reply text.
                        events.add((Looper.myLooper() == Looper.getMainLooper()) + " " + response);
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }
                }) {
            @Override
            public byte[] getBody() {
                // The body is the form encoding of a single data parameter, so the server sees
                // data= followed by the URL-encoded JSON, as the assertion below spells out.
                return encodeParameters(Collections.singletonMap("data", "{\"a\":1}"), getParamsEncoding());
            }
        };
        request.addHeader("platform", "android");
        new RequestQueue(2).add(request);

        long deadline = System.currentTimeMillis() + 10000;
        // Each pass runs the callbacks posted to the main looper, because the test thread is the
        // only one that runs them here. The loop stops at two events or after 10 seconds.
        while (events.size() < 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // Exactly one request is expected; a retry or a duplicate send would add a second entry.
        assertEquals(Collections.singletonList(
                "POST http://api.example.test/tasks/answer android data=%7B%22a%22%3A1%7D"), seen);
        // The order is checked too: onSuccess must come before onFinish.
        assertEquals("true {\"status_code\":200,\"msg\":\"已收到\"}", events.get(0));
        assertEquals("finish", events.get(1));
    }
}
