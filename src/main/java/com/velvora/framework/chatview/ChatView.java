package com.velvora.framework.chatview;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * The screen that shows a lesson conversation (ChatConversation's listener).
 */
public interface ChatView {

    /** A new message of this conversation; null after this device has sent one. */
    void showMessage(TIMMessage message);

    /** Earlier messages, newest first. */
    void showMessages(List<TIMMessage> messages);

    void onSendMessageFail(int code, String desc);
}
