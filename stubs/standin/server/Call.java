// Stand-in server (not part of the app): one request as a route sees it.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as a route sees it: the host and path the
 * app asked for, its parameters (query, form body, JSON body or multipart fields), uploaded
 * files, the app's Cookie, and the replies in the shape the app parses (status_code, is_login,
 * msg, msg_en, data).
 */
public final class Call {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final Map<String, String> cookie = new HashMap<String, String>();
    public final Store store;
    public final StandInServer server;
    /** The logged-in user named by the Cookie (uid and login_key), or null. */
    public final Store.User user;

    Call(HttpExchange exchange, StandInServer server) throws IOException {
        this.server = server;
        this.store = server.store();
        method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        // a proxy request carries the absolute URL; a direct one only the path and a Host header
        String name = uri.getHost();
        if (name == null) {
            name = exchange.getRequestHeaders().getFirst("Host");
        }
        host = name == null ? "" : name;
        path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        parseForm(uri.getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, Object> entry : JSON.parseObject(text).entrySet()) {
                    params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            } else {
                parseForm(text);
            }
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String pair : cookies.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookie.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        user = store.session(cookie.get("uid"), cookie.get("login_key"));
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The first of these parameters that is not empty, or null. */
    public String param(String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }

    /** status_code 200 with this data. */
    public Map<String, Object> ok(Object data) {
        Map<String, Object> reply = reply(200, "", "");
        reply.put("data", data);
        return reply;
    }

    /** A refusal: status_code and the message in both languages. */
    public Map<String, Object> fail(int statusCode, String msg, String msgEn) {
        return reply(statusCode, msg, msgEn);
    }

    /** The answer to a path that needs a login, when the Cookie names no session. */
    public Map<String, Object> needLogin() {
        return reply(401, "请先登录", "Please log in first");
    }

    private Map<String, Object> reply(int statusCode, String msg, String msgEn) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("status_code", statusCode);
        reply.put("is_login", user != null);
        reply.put("msg", msg);
        reply.put("msg_en", msgEn);
        reply.put("message", msg);
        return reply;
    }

    /** Writes a line to the server's log (codes that a run reads, for one). */
    public void log(String line) {
        server.log(line);
    }

    private void parseForm(String text) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so file parts come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            if (attribute(head, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
