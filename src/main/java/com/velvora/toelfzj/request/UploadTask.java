/*
 * Uploads form fields and files as a multipart request on a background thread while a
 * non-cancelable progress dialog is shown. onPreExecute shows the dialog. doInBackground runs
 * doUpload, which calls MultipartUploader and then the UploadCallback. onPostExecute dismisses the
 * dialog.
 */
package com.velvora.toelfzj.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.PostInfo;
import com.velvora.toelfzj.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 采用异步上传mulitpart文件
 */
public class UploadTask extends AsyncTask<String, Object, String>
{
    public interface UploadCallback {
        void onSuccess(String response);
        void onFail();
    }

    private Context context;
	private String url;
	/**
	 * Form fields and files handed to MultipartUploader; the strings passed to execute are
	 * ignored.
	 */
	private Map<String, String> params;
    private Map<String, File> files;
    private UploadCallback callback;
    private ProgressDialog progressDialog;

    @Override
    protected String doInBackground(String... params) {
        return doUpload(params);
    }


    @Override
    protected void onPostExecute(String response) {
        onUploadFinished(response);
    }

    public UploadTask(Context context, String url, Map<String, String> params, Map<String, File> files, UploadCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.files = files;
        this.callback = callback;

		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(context.getResources().getString(R.string.posting));
    }

    /**
     * 上传时异步运行此方法
     * @param params 未使用
     * @return 返回数据
     */
    protected String doUpload(String... params) {
        String response = "";
        try
        {
            // The callback is invoked inside this method, on the background thread, before
            // onPostExecute runs.
            response = MultipartUploader.upload(context, url, this.params, files);
            System.out.println("UploadAsyncTask请求结果" + response);
            progressDialog.cancel();
            PostInfo info = null;
            try {
                info = JSONObject.parseObject(response, PostInfo.class);
            } catch (JSONException ex) {
                // An unparseable body is handled like a null result.
            }
            // Success requires a PostInfo whose status code is exactly the string 200; a missing
            // code goes to onFail without throwing.
            if (info != null && "200".equals(info.getStatus_code())) {
                callback.onSuccess(response);
            }else{
                callback.onFail();
            }
        }
        catch (IOException ex)
        {
            // Only IOException is caught here; the returned response stays the empty string.
            callback.onFail();
            progressDialog.cancel();
        }
        // The raw reply, or the empty string after an I/O failure, is passed to onPostExecute.
        return response;
    }

    /**
     * 此异步方法结束时调用
     * @param response 返回的数据
     */
    protected void onUploadFinished(String response) {
        System.out.println("UploadAsyncTask请求结束");
        // Dismiss runs on the UI thread after doInBackground, whatever the upload result.
        progressDialog.dismiss();
    }

    /**
     * 异步开始前调用
     */
    @Override
    protected void onPreExecute() {
        System.out.println("UploadAsyncTask请求开始");
        progressDialog.show();
    }
}
