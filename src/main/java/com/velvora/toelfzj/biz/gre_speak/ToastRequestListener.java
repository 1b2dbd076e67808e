/*
 * Callback for GreSpeakAdapter's praise requests: on success it shows data.message from the reply
 * as a short toast on the adapter's context, and the other callbacks do nothing.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.widget.Toast;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

class ToastRequestListener implements MapResponseCallback {
    final GreSpeakAdapter owner;

    ToastRequestListener(GreSpeakAdapter adapter) {
        this.owner = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Map<String, Object> map) {
        // data must be a map whose message is a String, or the casts throw.
        String msg = (String) ((Map<?, ?>) map.get("data")).get("message");
        Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestError(ResponseResult error) {
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestFinish() {
    }
}
