/*
 * Handles the server reply to a delete request. On success it reads the nested "data" map and
 * shows a success toast only when its "state" value equals the string "1". Any other state, or a
 * missing "data" map, produces no message. A request error shows a generic network error toast.
 */
package com.velvora.toelfzj.biz.profile;

import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

import java.util.Map;

class DeleteRequestCallback implements MapResponseCallback {
    final MySpeakVoiceFragment fragment;

    DeleteRequestCallback(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRequestSuccess(Map<String, Object> result) {
        Map map = (Map) result.get("data");
        if (map != null) {
            String state = (String) map.get("state");
            if ("1".equals(state)) {
                //删除成功
                Toast.makeText(fragment.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestError(ResponseResult responseResult) {
        Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestFinish() {

    }
}
