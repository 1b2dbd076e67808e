/*
 * Handles the avatar upload result for MyProfileFragment. A failure logs the exception and, if the
 * fragment is attached, shows a network-error toast and cancels the loading dialog. A completed
 * upload cancels the dialog and parses the JSON reply. For a data status of "1", it stores the
 * image URL under "head_url" in "user_info_preferences_file" and asks the fragment to refresh its
 * user info; any other status shows the server's message.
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

class MyProfileAvatarUploadCallback implements UploadOneFileRequest.OnCompleteListener {
    private final MyProfileFragment fragment;

    MyProfileAvatarUploadCallback(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Exception e) {
        LogUtil.logException(e);
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
            if (fragment.loadingDialog != null
                    && fragment.loadingDialog.isShowing()) {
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
        try {
            UploadPhotoResponse uploadPhotoResponse = JSON.parseObject(
                    result, UploadPhotoResponse.class);
            if (uploadPhotoResponse != null) {
                UploadPhotoData photoData = uploadPhotoResponse.getData();
                if (photoData != null) {
                    // When the fragment has been detached, the parsed reply is dropped, because
                    // both the toast and the preference write use the activity as their context.
                    if (fragment.getActivity() != null) {
                        if ("1".equals(photoData.getStatus())) {
                            ToastUtils.showToast(fragment.getActivity(),
                                    R.string.profile_upload_success);
                            String url = photoData.getUrl();
                            PrefsUtil.putStringInFile(fragment.getActivity(),
                                    "user_info_preferences_file", "head_url", url);
                            fragment.refreshUserInfo();
                        } else {
                            ToastUtils.showToast(fragment.getActivity(), photoData.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
        }
    }
}
