/*
 * Scrolls the chat list to its last row when it gets message 1. It reads the adapter's activity
 * field to find the list.
 */
package com.velvora.framework;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

/**
 * Message 1: scrolls the lesson chat list to its last row.
 */
class ChatHandler extends Handler {

    final ChatAdapter adapter;

    ChatHandler(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message is ignored.
        if (msg.what == 1) {
            ListView list = (ListView) adapter.activity.findViewById(R.id.chat_list);
            // The list is absent when the activity's layout lacks chat_list, and an empty adapter
            // has no last row.
            if (list != null && adapter.getCount() > 0) {
                list.setSelection(adapter.getCount() - 1);
            }
        }
    }
}
