/*
 * Network callback that loads review group data into a ReviewDetailFragment. Before the request it
 * creates the fragment's loading dialog if needed and shows it; afterwards it closes it. On
 * success it unwraps the response envelope, caches the inner data string under "mGroupBeanStr" and
 * applies the parsed ReviewGroupBean to the fragment. Failures appear as toasts, and only while
 * the fragment is attached to an activity.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.ReviewGroupBean;
import com.velvora.toelfzj.Models.ReviewGroupResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class ReviewGroupRequestCallback implements StringResponseCallback {
    final ReviewDetailFragment fragment;

    ReviewGroupRequestCallback(ReviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(final String result) {
        ReviewGroupResponse responseBean = JSON.parseObject(result,
                ReviewGroupResponse.class);
        // Success requires a parsed envelope whose status code equals the string "200"; a null
        // parse or any other code shows the load-failure toast.
        if (responseBean != null
                && "200".equals(responseBean.getStatus_code())) {
            String dataStr = responseBean.getData();
            // An empty data field on a 200 response returns without a toast and leaves the
            // previous group bean and cached string untouched.
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }
            fragment.groupBean = JSON.parseObject(dataStr,
                    ReviewGroupBean.class);
            PrefsUtil.putString(fragment.context,
                    "mGroupBeanStr", dataStr);
            fragment.applyGroupBean(fragment.groupBean);
        } else {
            if (fragment.getActivity() != null) {
                ToastUtils.showToast(
                        fragment.getActivity(),
                        R.string.load_net_data_failure);
            }
        }
    }

    @Override
    public void onRequestError(ResponseResult error) {
        if (fragment.getActivity() != null) {
            ToastUtils.showError(
                    fragment.getActivity(), error);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestPreExecute() {
        // The dialog is created once and reused by later requests.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = DialogUtils
                    .createLoadingDialog(fragment.context);
        }
        if (fragment.getActivity() != null) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (fragment.progressDialog != null
                && fragment.progressDialog.isShowing()) {
            if (fragment.getActivity() != null) {
                fragment.progressDialog.cancel();
            }
        }
    }
}
