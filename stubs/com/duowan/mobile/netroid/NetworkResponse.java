// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid): the status, body, headers and charset of a reply.
package com.duowan.mobile.netroid;

import java.util.Collections;
import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final String charset;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, String charset) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.charset = charset;
    }

    public NetworkResponse(byte[] data, String charset) {
        this(200, data, Collections.<String, String>emptyMap(), charset);
    }
}
