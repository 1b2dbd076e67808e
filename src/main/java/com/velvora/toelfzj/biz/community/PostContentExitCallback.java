/*
 * When onStart fires, returns the title and content being edited to the caller as RESULT_OK with
 * isFinish set to true. It then finishes the activity with the post_mess_change animation both
 * ways, and does nothing while detached.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.content.Intent;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BaseListener;

class PostContentExitCallback extends BaseListener {

    final PostContentFragment fragment;

    PostContentExitCallback(PostContentFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (fragment.getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("title", fragment.titleEdit.getText().toString());
            intent.putExtra("content", fragment.contentEdit.getText().toString());
            // isFinish is the extra that sets this exit apart from the submit button's result.
            intent.putExtra("isFinish", true);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
            fragment.getActivity().overridePendingTransition(R.anim.post_mess_change, R.anim.post_mess_change);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
