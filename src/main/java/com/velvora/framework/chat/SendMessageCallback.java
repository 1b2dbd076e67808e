/*
 * Receives the result of a conversation send. On success it broadcasts a null MessageEvent, which
 * ChatConversation.update forwards to its view without filtering. On failure it passes the error
 * code and description to the owner's view.
 */
package com.velvora.framework.chat;

import com.velvora.framework.event.MessageEvent;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * 发送消息回调
 *
 */
class SendMessageCallback implements TIMValueCallBack {
	
	final ChatConversation owner;
	
	SendMessageCallback(ChatConversation owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object data) {
		
		onMessageSent((TIMMessage)data);
	}
	
	public void onMessageSent(TIMMessage message) {
		
		//消息发送成功，发送通知
        MessageEvent.getInstance().onNewMessage(null);
	}
	
	@Override
	public void onError(int code, String desc) {
		owner.listener.onSendMessageFail(code, desc);
	}

}
