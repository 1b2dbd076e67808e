/*
 * Turns a tap on a history row into a tracked event and an intent that reopens
 * GreSpeakFirstFragment for that row's topic, with isFromHistory set to true.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import java.util.Map;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final GreSpeakHistoryFragment fragment;
    
    HistoryItemClickListener(GreSpeakHistoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of topics indices: position 1 maps to topics.get(0). With
        // three topics, positions 1 to 3 are accepted and positions 0 or 4 are ignored.
        if(fragment.topics != null && position >= 1 && fragment.topics.size() >= position) {
            Map<String,String> params= ChooseEventType.SPEAK_HISTORY_HISTORYCLICK.buildParams(fragment.topics.get(position-1).getT_id());
            EventTracker.onEvent(fragment.getActivity(), "speak_column_history_itemBtn",params);
            Intent intent = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_speak_first);
            intent.putExtra("requestId", fragment.topics.get(position-1).getT_id());
            intent.putExtra("isFromHistory", true);
            fragment.startActivity(intent);
        }
    }
}
