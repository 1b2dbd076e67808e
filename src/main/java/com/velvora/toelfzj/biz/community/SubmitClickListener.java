/*
 * On the complete button, hides the keyboard, returns the typed title and content to the caller as
 * RESULT_OK, and finishes the activity with the post_mess_change animation both ways. It sets no
 * isFinish extra and has no detached check, so the fragment must be attached.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.R;

class SubmitClickListener implements View.OnClickListener{

    final PostContentFragment fragment;
    SubmitClickListener(PostContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.completeButton.getWindowToken(), 0);//隐藏键盘
        Intent intent = new Intent();
        intent.putExtra("title",fragment.titleEdit.getText().toString());
        intent.putExtra("content",fragment.contentEdit.getText().toString());
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(R.anim.post_mess_change, R.anim.post_mess_change);
    }
}
