/*
 * Opens a topic's chat screen when a list row is tapped, after logging two tracking events for
 * that topic.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

import java.util.Arrays;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final QingLiaoFragment fragment;

    TopicItemClickListener(QingLiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map to posts at position minus one, so row position 1 is posts.get(0). The type_id
        // and tab_id values are both taken from getThematic_type.
        EventTracker.onEvent(fragment.getActivity(),
                "social_topic_clickTopicList",
                Arrays.asList("topic_id", "type_id", "tab_id"),
                Arrays.asList(
                        fragment.posts.get(position - 1).getThematic_id(),
                        String.valueOf(fragment.posts
                                .get(position - 1).getThematic_type()),
                        String.valueOf(fragment.posts
                                .get(position - 1).getThematic_type())));
        // The second event records the topic id with source "3".
        EventTracker
                .onEvent(fragment.getActivity(),
                        "social_topic_topicDetail",
                        Arrays.asList("topic_id", "source"),
                        Arrays.asList(
                                fragment.posts.get(
                                        position - 1).getThematic_id(),
                                "3"));

        // The chat screen receives the topic id and its type as extras, read from the same posts
        // entry as the events.
        Intent i = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_chat);
        i.putExtra("thematic_id", fragment.posts
                .get(position - 1).getThematic_id());
        i.putExtra("thematic_type", fragment.posts
                .get(position - 1).getThematic_type());
        fragment.startActivity(i);

    }
}
