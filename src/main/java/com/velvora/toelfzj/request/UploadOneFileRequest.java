/*
 * Uploads one file with extra question fields as a multipart POST on a background AsyncTask
 * thread, then reports the trimmed reply text or the failure to an OnCompleteListener on the UI
 * thread. The headers reuse the cid and Cookie from UploadParams and the "parameters" JSON that
 * MapRequest or EasyStringRequest saved in preferences. Set the listener before execute, since
 * onPostExecute calls it without a null check.
 */
package com.velvora.toelfzj.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.TextUtils;

import com.velvora.toelfzj.Models.UploadParams;
import com.velvora.baselib.config.HostSetting;
import com.velvora.baselib.util.PrefsUtil;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * @description 上传文件到url文件服务器
 */
public class UploadOneFileRequest extends AsyncTask<UploadParams, Void, Object> {
    /**
     * Each part opens with "--*****\r\n" and the body ends with "--*****--\r\n", matching the
     * boundary declared in Content-Type.
     */
    private static final String twoHyphens = "--";
    private static final String boundary = "*****";
    private static final String end = "\r\n";

    private String response;

    private Exception exception;

    private Context context;

    public UploadOneFileRequest(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(UploadParams... params) {
        try {

            // Only the first UploadParams is used; calling with none throws inside the try and is
            // reported through onFail.
            UploadParams uploadParams = params[0];
            HttpURLConnection con = (HttpURLConnection) HostSetting.open(uploadParams.getPostUrl());

            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setConnectTimeout(60 * 1000);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            con.setRequestProperty("platform", "android");
            con.setRequestProperty("cid", uploadParams.getCid());
            con.setRequestProperty("Cookie", uploadParams.getCookie());
            // Falls back to an empty header value when no request has yet stored the parameters
            // preference.
            String jsonStr = PrefsUtil.getString(context, "parameters", "");
            con.setRequestProperty("parameters", jsonStr);
            // The policy applies to this worker thread and only logs disk and network access, so
            // it does not stop the upload.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            // writeBytes keeps only the low byte of each char, so the form name and file name go
            // out as single bytes.
            ds.writeBytes("Content-Disposition: form-data; name=\""
                    + uploadParams.getFormDataName() + "\";filename=\"" + uploadParams.getFileName()
                    + "\"" + end);
            ds.writeBytes(end);

            FileInputStream fStream = new FileInputStream(uploadParams.getUploadFile());
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int length = -1;

            // File bytes are copied in 8 KB chunks between the part header and the next boundary.
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }

            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + end);
            // Three text fields follow the file part, each as its own part: question_id,
            // voice_length and type.
            ds.writeBytes("Content-Disposition: form-data; name=\"question_id\"" + end);
            ds.writeBytes(end);
            ds.writeBytes(uploadParams.getQuestionId() + end);
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; name=\"voice_length\"" + end);
            ds.writeBytes(end);
            ds.writeBytes(uploadParams.getVoiceLength() + end);
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; name=\"type\"" + end);
            ds.writeBytes(end);
            ds.writeBytes(uploadParams.getType() + end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            /* close streams */
            fStream.close();
            ds.close();

            InputStream is = con.getInputStream();
            StringBuffer reply = new StringBuffer();
            int ch;
            // Each reply byte becomes one char, so the text is not decoded as UTF-8; surrounding
            // whitespace is trimmed afterwards.
            while ((ch = is.read()) != -1) {
                reply.append((char) ch);
            }
            response = reply.toString().trim();

        } catch (Exception e) {
            // An empty response marks the failure for onPostExecute.
            response = "";
            exception = e;
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An empty reply with no exception, such as a blank server body, still goes to onFail, in
        // that case with a null exception.
        if (exception != null || TextUtils.isEmpty(response)) {
            onCompleteListener.onFail(exception);
        } else {
            onCompleteListener.onComplete((String) result);
        }
    }

    private OnCompleteListener onCompleteListener;

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public static interface OnCompleteListener {
        public void onComplete(String result);

        public void onFail(Exception ex);
    }
}
