/*
 * The dialog is built once with its layout and button listeners, then toShow fills in the teacher
 * line and shows it. Submitting reads the trimmed input, refuses an empty one with a toast, and
 * otherwise hands the request to InvitationApi with this dialog as the callback. The callback
 * either dismisses the dialog with a success toast or keeps it open with a network-error toast;
 * its other hooks do nothing.
 */
package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.Models.InvitationData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.invitation.InvitationApi;
import com.velvora.toelfzj.request.RequestError;

/**
 * Joining an invitation: shows the teacher's WeChat id, takes the user's, and posts it with the
 * invitation id. Closes when the server accepts it.
 */
public class InvitationJoinDialog extends Dialog implements View.OnClickListener, RequestCallback {

    private final EditText weichatEdit;
    /**
     * Set by toShow; the submit path reads its invitation_id, so the dialog is meant to be shown
     * through toShow.
     */
    private InvitationData invitation;

    public InvitationJoinDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.layout_invitation_join_dialog);
        weichatEdit = (EditText) findViewById(R.id.et_join_weichat);
        findViewById(R.id.btn_join_submit).setOnClickListener(this);
        findViewById(R.id.btn_join_cancel).setOnClickListener(this);
    }

    /** Shows the dialog for this invitation; nothing while the invitation has not loaded. */
    public void toShow(InvitationData invitation) {
        if (invitation == null) {
            return;
        }
        this.invitation = invitation;
        ((TextView) findViewById(R.id.tv_join_teacher)).setText(
                getContext().getString(R.string.invitation_join_teacher, invitation.teacher_weichat));
        show();
    }

    @Override
    public void onClick(View v) {
        // Any click other than cancel is treated as submit, since only the two buttons have this
        // listener.
        if (v.getId() == R.id.btn_join_cancel) {
            dismiss();
            return;
        }
        String weichat = weichatEdit.getText().toString().trim();
        if (TextUtils.isEmpty(weichat)) {
            Toast.makeText(getContext(), R.string.invitation_join_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        InvitationApi.submitInvitation(getContext(), invitation.invitation_id, weichat, this);
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestSuccess(String response) {
        Toast.makeText(getContext(), R.string.invitation_join_success, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void onRequestError(RequestError error) {
        // The dialog stays open with the typed id, so the user can submit again.
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFinish() {
    }
}
