/*
 * Shows an invitation letter: reads an invitation id from the launching activity's intent,
 * requests that invitation, and lets InvitationRequestCallback fill in the title, poster and data.
 * The callback is built in the constructor; the loading dialog is made in onCreate and the views
 * are bound in onViewCreated. Only then does the request start. The join button opens
 * InvitationJoinDialog with the loaded invitation.
 */
package com.velvora.toelfzj.biz.invitation;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.Models.InvitationData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.views.InvitationJoinDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class InvitationLetterFragment extends Fragment implements View.OnClickListener {

    public InvitationLetterFragment() {
        // Built once per fragment and reused for the request; it writes back into this fragment's
        // fields.
        requestListener = new InvitationRequestCallback(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window pans rather than resizes when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imageOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
        // Made here so it exists before the request starts in onViewCreated; the request callback
        // shows and cancels it.
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(R.layout.layout_invitation_letter, viewgroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the background drawable's callback unhooks it from the poster view when the
        // fragment is destroyed.
        clearBackground(posterView);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // If the intent has no such extra, the id is null and is still sent.
        invitationId = getActivity().getIntent().getStringExtra("invitation_id");
        ((ImageView)view.findViewById(R.id.navi_back_btn)).setOnClickListener(this);
        titleView = (TextView)view.findViewById(R.id.navi_title_text);
        titleView.setText("");
        scrollView = (ScrollView)view.findViewById(R.id.content);
        posterView = (ImageView)view.findViewById(R.id.iv_image);
        joinButton = (Button)view.findViewById(R.id.btn_wantjoin);
        joinButton.setOnClickListener(this);
        // Called last, after every view the callback writes to has been found.
        requestInvitation();
    }

    private void clearBackground(View view) {
        // Either a missing view or a missing background is skipped.
        if(view != null && view.getBackground() != null)
            view.getBackground().setCallback(null);
    }

    private void requestInvitation() {
        InvitationApi.requestInvitation(getActivity(), invitationId, requestListener);
    }

    // Height that keeps the bitmap's aspect ratio at full screen width
    public int calculateImageHeight(Bitmap bitmap) {
        int height;
        int width;
        height = bitmap.getHeight();
        width = bitmap.getWidth();
        // Multiplying before dividing keeps integer precision: a 400x300 bitmap on a 1080-wide
        // screen gives 300*1080/400 = 810; a zero-width bitmap throws ArithmeticException.
        height = height * DensityUtil.getScreenWidth(getActivity()) / width;
        return height;
    }

    @Override
    public void onClick(View view) {
        if(getActivity() != null)
        {
            // Clicks are ignored when the fragment has no activity.
            switch (view.getId()) {
                case R.id.navi_back_btn:
                    getActivity().finish();
                    break;
                case R.id.btn_wantjoin:
                    InvitationJoinDialog invitationJoinDialog = new InvitationJoinDialog(getActivity(), R.style.customDialog);
                    // Passes the invitation set by the request callback; before a successful
                    // response it is still null.
                    invitationJoinDialog.toShow(invitation);
            }
        }
    }

    /**
     * The package-private fields are written by the callbacks in this package.
     */
    ScrollView scrollView;
    ImageView posterView;
    TextView titleView;
    private DisplayImageOptions imageOptions;
    private String invitationId;
    ProgressDialog progressDialog;
    private RequestCallback requestListener;
    InvitationData invitation;
    private Button joinButton;
}
