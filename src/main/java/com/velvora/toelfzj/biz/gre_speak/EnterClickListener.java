/*
 * Opens the oral-practice screen for the topic that GreSpeakFirstFragment has loaded, and logs a
 * different tracking event depending on whether the fragment was reached from the history list.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class EnterClickListener implements View.OnClickListener {
    final GreSpeakFirstFragment fragment;
    
    EnterClickListener(GreSpeakFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // topic stays null until a topic request succeeds, so taps before that do nothing.
        if(fragment.topic != null) {
            if(fragment.fromHistory) {
                EventTracker.onEvent(fragment.getActivity(), "speak_column_history_enterBtn");
            } else {
                EventTracker.onEvent(fragment.getActivity(), "speak_column_enterBtn");
            }
            
            Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_oral_practice);
            // The extras carry entry number 1 plus the loaded topic's title and t_id for the next
            // screen.
            intent.putExtra("entryNum", 1);
            intent.putExtra("title", fragment.topic.getData().getTitle());
            intent.putExtra("t_id", fragment.topic.getData().getT_id());
            fragment.startActivity(intent);
        }
    }

	
}
