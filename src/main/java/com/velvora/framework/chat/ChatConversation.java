/*
 * Wraps one IM conversation with a single peer for a chat screen. start subscribes to the shared
 * MessageEvent observable and fetches the newest page of history, and stop unsubscribes, so the
 * two calls should be paired. Outgoing messages are sent through the conversation and also
 * broadcast through MessageEvent. update filters each broadcast so the ChatView only sees messages
 * for this peer and type, plus any null broadcast.
 */
package com.velvora.framework.chat;

import android.support.annotation.Nullable;

import com.velvora.framework.chatview.ChatView;
import com.velvora.framework.event.MessageEvent;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 会话管理类
 *
 */
public class ChatConversation implements Observer{
	
	/** 分页大小 */
	private final int pageSize = 20;

	private TIMConversation conversation;
	
	/**
	 * Package-visible so SendMessageCallback can report send failures to the view.
	 */
	ChatView listener;
	
	public ChatConversation(ChatView listener,String peer,TIMConversationType type) {
		this.listener = listener;
		conversation = TIMManager.getInstance().getConversation(type,peer);
	}

	/**
	 * 开始会话
	 */
	public void start() {
		// Registering before the history load means broadcasts that arrive while history is
		// loading still reach update.
		MessageEvent.getInstance().addObserver(this);
		loadMessages(null);
	}
	
	/**
	 * 终止会话
	 */
	public void stop() {
		MessageEvent.getInstance().deleteObserver(this);
	}
	
	/**
	 * 发送消息
	 * 
	 * @param message 待发送消息
	 */
	public void sendMessage(TIMMessage message) {
		//发送消息
		conversation.sendMessage(message, new SendMessageCallback(this));
		
		//通知,已经发了消息
		MessageEvent.getInstance().onNewMessage(message);
		
	}
	
	/**
	 * 从observable处接收消息并转交给监听器
	 */
	@Override
	public void update(Observable observable, Object obj) {
		
		if (observable instanceof MessageEvent) {
			
			TIMMessage message = (TIMMessage) obj;
			// A null broadcast skips the peer check, because message.getConversation() would throw
			// on a null message.
			if (message == null) {
				//空消息也转交给监听器
				listener.showMessage(message);
			} else if (message.getConversation().getPeer().equals(conversation.getPeer()) &&
					message.getConversation().getType() == conversation.getType()) {
				//是当前会话的消息
				listener.showMessage(message);
			}
		}
	}
	
	/**
	 * @param last
	 * 	last不为null时，以这条消息为最后一条拉取历史消息
     * 	last为null时，拉取最新的消息
     * 每次拉取数量为pageSize
	 */
	public void loadMessages(@Nullable TIMMessage last) {
		conversation.getMessage(pageSize, last, new LoadMessagesCallback(this));
	}
	
	
	public void markRead() {
		conversation.setReadMessage();
	}
	
}
