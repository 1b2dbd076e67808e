/*
 * Feeds the category list to WriteZongheFragment. As the request starts it shows the fragment's
 * progress dialog. On a "200" status it replaces the fragment's items with the parsed data and
 * rebinds the adapter to that same list. On error it cancels the dialog and toasts the failure.
 * Dialog and toast calls run only while the fragment still has an activity.
 */
package com.velvora.toelfzj.biz.write;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.Models.WriteZongheResponse;
import com.velvora.toelfzj.utils.LogUtil;

@SuppressWarnings("unused")
class WriteZongheRequestCallback extends BaseRequestCallback {
    final WriteZongheFragment fragment;

    WriteZongheRequestCallback(WriteZongheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String body) {
        try {
            WriteZongheResponse response = JSON.parseObject(body, WriteZongheResponse.class);
            if (response != null && "200".equals("" + response.getStatus_code())) {
                // items and the adapter receive the same list object, so the positions and local
                // click increments in onItemClick line up with the rows drawn.
                fragment.items = response.data;
                fragment.adapter.setZonghes(fragment.items);
                fragment.adapter.notifyDataSetChanged();
            }
            if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.cancel();
        } catch (Exception e) {
            // A parse or binding exception is only logged, and the dialog cancel above is skipped.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing())
            fragment.progressDialog.show();
    }

    @Override
    public void onRequestError(RequestError error) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();
        if (fragment.getActivity() != null)
            ErrorToaster.show(fragment.getActivity(), error);
    }
}
