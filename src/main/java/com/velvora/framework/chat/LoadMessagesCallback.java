/*
 * Callback for a messaging SDK history query: a successful page of messages goes to the owning
 * conversation's listener, and an error is dropped without any notice.
 */
package com.velvora.framework.chat;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * Hands a page of earlier messages to the conversation's listener.
 */
class LoadMessagesCallback implements TIMValueCallBack<List<TIMMessage>> {

    final ChatConversation owner;

    LoadMessagesCallback(ChatConversation owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<TIMMessage> messages) {
        owner.listener.showMessages(messages);
    }

    @Override
    public void onError(int code, String desc) {
    }
}
