/*
 * Handles the invitation request for InvitationLetterFragment. It shows the fragment's progress
 * dialog before sending, and on error cancels it and shows an error toast. On a status 200 reply
 * it stores the invitation, sets the title, shows the content and starts loading the poster, whose
 * size InvitationImageCallback sets.
 */
package com.velvora.toelfzj.biz.invitation;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.Models.InvitationResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;
import com.lidroid.xutils.BitmapUtils;

class InvitationRequestCallback extends BaseRequestCallback {

    InvitationRequestCallback(InvitationLetterFragment invitationletterfragment) {
        fragment = invitationletterfragment;
    }

    @Override
    public void onRequestError(RequestError requesterror) {
        // Cancels the dialog only if it exists and is showing, and only while attached.
        if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.cancel();
        if(fragment.getActivity() != null)
            ErrorToaster.show(fragment.getActivity(), requesterror);
    }

    @Override
    public void onRequestPreExecute() {
        if(fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing())
            fragment.progressDialog.show();
    }

    @Override
    public void onRequestSuccess(String s) {
        try {
            InvitationResponse invitationresponse = JSON.parseObject(s, InvitationResponse.class);
            // Appending the status code to "" turns it into a string whatever its type, so 200 as
            // a number becomes "200" and matches.
            if(invitationresponse != null && "200".equals((new StringBuilder()).append("").append(invitationresponse.getStatus_code()).toString()))
            {
                fragment.scrollView.setVisibility(View.VISIBLE);
                fragment.invitation = invitationresponse.data;
                fragment.titleView.setText(fragment.invitation.invitation_name);
                // A new loader is made for each successful response, with a default image shown
                // while the poster loads.
                BitmapUtils bitmaputils = new BitmapUtils(fragment.getActivity());
                bitmaputils.configDefaultLoadingImage(R.drawable.ad_default);
                bitmaputils.display(fragment.posterView, fragment.invitation.invitation_img, new InvitationImageCallback(this));
            }
            // The dialog closes after any parsed reply, including non-200 ones; if an exception is
            // thrown first it stays open.
            if(fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.cancel();
        } catch(Exception exception) {
            // Any exception while parsing or updating views is only logged.
            LogUtil.logDebug("json\u6570\u636e\u5f02\u5e38");
            LogUtil.logException(exception);
        }
    }

    final InvitationLetterFragment fragment;
}
