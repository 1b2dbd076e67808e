/*
 * Builds a multipart/form-data body by hand on an HttpURLConnection: one part per text field, then
 * one part per file streamed from disk, then the closing boundary. For status 400 and above the
 * reply is read from the error stream, so the caller gets the server's text either way. Only I/O
 * failures throw.
 */
package com.velvora.toelfzj.request;

import android.content.Context;

import com.velvora.baselib.config.HostSetting;
import com.velvora.toelfzj.Models.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Posts form fields and files as multipart/form-data, with the login Cookie, and returns the
 * reply's text.
 */
class MultipartUploader {
    /**
     * The boundary is built once, when the class loads, from the nanosecond clock, so every upload
     * in the process uses the same one.
     */
    private static final String BOUNDARY = "----velvora" + Long.toHexString(System.nanoTime());
    private static final String END = "\r\n";

    static String upload(Context context, String url, Map<String, String> params,
                         Map<String, File> files) throws IOException {
        HttpURLConnection con = (HttpURLConnection) HostSetting.open(url);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestMethod("POST");
        con.setConnectTimeout(60 * 1000);
        con.setReadTimeout(60 * 1000);
        con.setRequestProperty("platform", "android");
        con.setRequestProperty("Cookie", UserInfo.getInstance(context).requestCookieKey());
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // Opening the output stream starts the request, so every header has to be set before this
        // line.
        DataOutputStream out = new DataOutputStream(con.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.writeBytes("--" + BOUNDARY + END);
                // writeBytes writes only the low byte of each char. That is why field values are
                // encoded to UTF-8 bytes separately on the next line.
                out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + END + END);
                // String.valueOf turns a null value into the text "null".
                out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                out.writeBytes(END);
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.writeBytes("--" + BOUNDARY + END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + entry.getValue().getName() + "\"" + END);
                out.writeBytes("Content-Type: application/octet-stream" + END + END);
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                out.writeBytes(END);
            }
        }
        // The trailing "--" marks the last part and ends the body.
        out.writeBytes("--" + BOUNDARY + "--" + END);
        out.close();
        // getErrorStream can return null when the reply has no body. The check below then leaves
        // the reply empty.
        InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                reply.write(buffer, 0, count);
            }
            in.close();
        }
        con.disconnect();
        // The reply is decoded as UTF-8, whatever charset it declares.
        return reply.toString("UTF-8");
    }
}
