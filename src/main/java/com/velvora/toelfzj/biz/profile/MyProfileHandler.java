/*
 * Message handler for MyProfileFragment. On HEADER_READY it shows the fragment's prepared
 * headerBitmap in the profile image view, then uploads it only when a network is available. Other
 * message codes are ignored.
 */
package com.velvora.toelfzj.biz.profile;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.NetworkUtils;

class MyProfileHandler extends Handler {
    private final MyProfileFragment fragment;

    MyProfileHandler(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MyProfileFragment.HEADER_READY:
                fragment.profileImage.setImageBitmap(fragment.headerBitmap);
                if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    fragment.uploadHeader();
                }
                break;
        }
    }
}
