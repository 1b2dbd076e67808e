// Stand-in server (not part of the app): the HTTP server on 127.0.0.1 that answers the paths of the app's servers.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velvora.baselib.config.HostSetting;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers, on 127.0.0.1, the paths of the app's servers
 * that cannot be had. The app reaches it through the one setting, the system property
 * "app.server" (HostSetting): every request arrives as an HTTP-proxy request with the absolute
 * URL, so it is dispatched by host and path (Router). Answers come from an in-memory Store that
 * the requests change and from small data files beside it. Codes it sends (SMS, voice, email)
 * are written to its log: standard output and log().
 *
 * Run alone: {@code main([port])}. From code: {@code StandInServer.start(0)}, then
 * {@code useForApp()} sets "app.server" to it, and {@code stop()}.
 */
public final class StandInServer implements HttpHandler {

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Router router = new Router();
    private final Store store = new Store();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(executor);
        Routes.registerAll(router);
    }

    /** Starts a server on 127.0.0.1 at the port (0: any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        server.log("stand-in server on " + server.address());
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the value of the setting "app.server". */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** Points the app in this JVM at this server (the system property "app.server"). */
    public StandInServer useForApp() {
        System.setProperty(HostSetting.PROPERTY, address());
        return this;
    }

    public Store store() {
        return store;
    }

    /** The lines logged so far (requests, and the codes sent). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        String what = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> ";
        try {
            Call call = new Call(exchange, this);
            Router.Route route = router.find(call.host, call.path);
            Object answer = route == null ? null : route.answer(call);
            if (answer == null) {
                status = 404;
                answer = call.fail(404, "没有这个接口", "No such path");
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
                if (text.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            what += e + " ";
            body = ("{\"status_code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        log(what + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server alone: {@code StandInServer [port]} (default 8765). */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("app.server=" + server.address());
    }
}
