/*
 * Opens the thematic screen for one entry of the post's thematic list after logging a tracking
 * event. The Intent is built by BaseActivity.createIntent with the fragment_thematic_sift layout
 * id and carries that entry's id and type.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ThematicSiftData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import java.util.ArrayList;

class ThematicClickListener2 implements View.OnClickListener {

    final PostDetailCallback outer;
    
    final ArrayList thematics;
    
    final int position;
    
    ThematicClickListener2(PostDetailCallback callback, ArrayList thematics, int position) {
        this.outer = callback;
        this.thematics = thematics;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(outer.fragment.getActivity(), "social_cardDetail_selectionLink");
        Intent i = BaseActivity.createIntent(outer.fragment.getActivity(), R.layout.fragment_thematic_sift);
        // The raw list element is cast to ThematicSiftData, and the index was fixed when the
        // listener was created.
        i.putExtra("thematic_id", (((ThematicSiftData) thematics.get(position)).getThematic_id()));
        i.putExtra("thematic_type", (((ThematicSiftData) thematics.get(position)).getThematic_type()));
        outer.fragment.startActivity(i);
    }

}
