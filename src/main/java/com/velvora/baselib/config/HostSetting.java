package com.velvora.baselib.config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;

/**
 * The one setting that points every host of the app at another server: the system
 * property "app.server" (host:port, e.g. 127.0.0.1:8765), read at start. Unset, every
 * host stays as written. Set, every request goes to that server as to an HTTP proxy,
 * which sees the host and path that the app asked for; an https address is sent as http.
 */
public final class HostSetting {
    public static final String PROPERTY = "app.server";

    private HostSetting() {
    }

    /** The server that the setting names, or null when it is unset. */
    public static Proxy proxy() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        int colon = value.lastIndexOf(':');
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(value.substring(0, colon),
                Integer.parseInt(value.substring(colon + 1).trim())));
    }

    /** Called at start: plain connections of the app and its libraries follow the setting. */
    public static void apply() {
        final Proxy proxy = proxy();
        if (proxy == null) {
            return;
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** The address to open: an https one becomes http while the setting is on. */
    public static String url(String url) {
        if (url != null && proxy() != null && url.regionMatches(true, 0, "https:", 0, 6)) {
            return "http:" + url.substring(6);
        }
        return url;
    }

    /** Opens a connection to the address, through the setting's server when it is on. */
    public static URLConnection open(String url) throws IOException {
        Proxy proxy = proxy();
        URL target = new URL(url(url));
        return proxy == null ? target.openConnection() : target.openConnection(proxy);
    }
}
