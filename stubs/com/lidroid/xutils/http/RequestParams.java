// Stand-in for xUtils 2 (com.lidroid.xutils.http): the headers and form fields of a request.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }
}
