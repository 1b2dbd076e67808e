/*
 * Opens a separate content-editing screen when the title or content field is pressed. It passes
 * the current title and content text and which field was pressed, and asks for a result with
 * request code 1.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class PostMessageTouchListener implements View.OnTouchListener {
    final PostMessageFragment fragment;

    PostMessageTouchListener(PostMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN launches the screen. Returning false leaves the event unconsumed, so
        // the touched view still handles it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_postcontent);
                intent.putExtra("title", fragment.titleEdit.getText().toString());
                intent.putExtra("content", fragment.contentEdit.getText().toString());
                // clickType 1 marks the title field; any other view this listener is attached to
                // sends clickType 2.
                if (v.getId() == R.id.et_post_title) {
                    intent.putExtra("clickType", 1);
                } else {
                    intent.putExtra("clickType", 2);
                }
                fragment.startActivityForResult(intent, 1);
                // The same animation resource is used for both the enter and exit transitions.
                fragment.getActivity().overridePendingTransition(R.anim.post_mess_change, R.anim.post_mess_change);
                break;

            default:
                break;
        }
        return false;
    }
}
