// Stand-in server (not part of the app): the route table.
package standin.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The route table. A route is found by the kind of the
 * host the app asked for (the first label of its name without trailing digits, so
 * "userapi180.studyapp-cn.example" and "userapi.example" are both "userapi"; an IP address is
 * its own kind) and the path; "*" as host matches any host, and a path ending in "/*" matches
 * everything under it. Each part registers its routes in a file of its own (see Routes).
 */
public final class Router {

    /** One path: answers with a Map or bean (sent as JSON), a String (sent as is, as HTML when it
     * starts with "<") or byte[]; null for a thing that is not there (HTTP 404). */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();

    /** hosts: comma-separated host kinds, or "*". */
    public Router add(String hosts, String path, Route route) {
        for (String host : hosts.split(",")) {
            routes.put(host.trim() + " " + path, route);
        }
        return this;
    }

    Route find(String host, String path) {
        String kind = kind(host);
        Route route = routes.get(kind + " " + path);
        if (route == null) {
            route = routes.get("* " + path);
        }
        for (String prefix = path; route == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            route = routes.get(kind + " " + prefix + "/*");
            if (route == null) {
                route = routes.get("* " + prefix + "/*");
            }
        }
        return route;
    }

    static String kind(String host) {
        if (host == null || host.length() == 0) {
            return "";
        }
        host = host.toLowerCase();
        if (host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        if (Character.isDigit(host.charAt(0))) {
            return host;
        }
        int dot = host.indexOf('.');
        return (dot < 0 ? host : host.substring(0, dot)).replaceAll("\\d+$", "");
    }
}
