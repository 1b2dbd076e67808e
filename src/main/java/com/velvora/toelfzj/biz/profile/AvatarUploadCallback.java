/*
 * Handles the result of a single-file avatar upload for ProfileFragment. A failure logs the
 * exception, shows a network-error toast and cancels the fragment's loading dialog. A completed
 * upload cancels the dialog and parses the JSON reply. When the reply's data status is "1", the
 * returned image URL is stored under "head_url" in the "user_info_preferences_file" preferences;
 * any other status shows the server's message as a toast.
 */
package com.velvora.toelfzj.biz.profile;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.UploadPhotoData;
import com.velvora.toelfzj.Models.UploadPhotoResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.UploadOneFileRequest;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;

class AvatarUploadCallback implements UploadOneFileRequest.OnCompleteListener {
    private final ProfileFragment fragment;

    AvatarUploadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Exception e) {
        LogUtil.logException(e);
        // The toast and dialog are touched only while the fragment is attached to an activity;
        // once it is detached, only the exception is logged.
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onComplete(String result) {
        LogUtil.logDebug(result);
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
        }
        // Parse and preference errors are caught and only logged, so a malformed reply leaves the
        // stored avatar URL as it was.
        try {
            UploadPhotoResponse photoResponse = JSON.parseObject(
                    result, UploadPhotoResponse.class);
            if (photoResponse != null) {
                UploadPhotoData photoData = photoResponse.getData();
                if (photoData != null) {
                    if ("1".equals(photoData.getStatus())) {
                        ToastUtils.showToast(fragment.getActivity(),
                                R.string.profile_upload_success);
                        String url = photoData.getUrl();
                        PrefsUtil.putStringInFile(
                                fragment.context, "user_info_preferences_file", "head_url",
                                url);
                    } else {
                        ToastUtils.showToast(fragment.getActivity(),
                                photoData.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }
}
