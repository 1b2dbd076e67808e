/*
 * Opens TagDetailActivity for a tapped tag chip after logging a tracking event. It passes the
 * chip's current text as tag_title along with the tag id.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;

class TagClickListener implements View.OnClickListener {

    final PostDetailCallback outer;
    
    final TextView tagView;
    
    final String tagId;
    
    TagClickListener(PostDetailCallback callback, TextView textview, String id) {
        this.outer = callback;
        this.tagView = textview;
        this.tagId = id;
    }

    @Override
    public void onClick(View arg0) {
        // Skipped when the fragment is detached, since both the event and the Intent need the
        // activity.
        if (outer.fragment.getActivity() != null) {
            EventTracker.onEvent(outer.fragment.getActivity(), "social_cardDetail_tagClick");
            
            Intent intent = new Intent(outer.fragment.getActivity(), TagDetailActivity.class);
            intent.putExtra("tag_title", tagView.getText().toString());
            intent.putExtra("tag_id", tagId);
            outer.fragment.getActivity().startActivity(intent);
        }
    }

}
