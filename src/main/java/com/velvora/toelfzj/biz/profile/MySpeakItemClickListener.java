/*
 * Item click handler for the speaking-record list. It looks up the clicked MySpeakData by position
 * in the fragment's speakList and opens the fragment_my_speak_voice screen, with that record
 * attached as the "mySpeakListBean" extra. Nothing happens while speakList is null.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.toelfzj.Models.MySpeakData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class MySpeakItemClickListener implements AdapterView.OnItemClickListener {
    final MySpeakListFragment fragment;

    MySpeakItemClickListener(MySpeakListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.speakList != null) {
            MySpeakData bean = fragment.speakList.get(position);
            Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_my_speak_voice);
            intent.putExtra("mySpeakListBean", bean);

            fragment.startActivity(intent);
        }
    }
}
