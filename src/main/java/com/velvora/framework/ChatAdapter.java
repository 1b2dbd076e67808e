/*
 * Binds a list of chat messages to rows of a list view, reusing each row's child views through a
 * ViewHolder stored as the row's tag. Each row shows sender name, avatar (loaded through the
 * universal image loader) and text, with colors chosen by whether the message is the user's own
 * and a background that alternates by position. addMessage appends to the shared list, refreshes
 * the list and can ask the ChatHandler to scroll, by posting a message with what = 1 after 300 ms.
 */
package com.velvora.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.model.ChatMessage;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	List<ChatMessage> messages;
	/**
	 * Built with this adapter, so scrollToBottom can post to it.
	 */
	Handler handler = new ChatHandler(this);
	Activity activity;
	
	
	public static class ViewHolder {
		
		/** 用户头像 */
		CircleImageViewva avatar;
		/** 用户名 */
		TextView nameView;
		/** 聊天内容 */
		TextView contentView;
		

		ProgressBar progressBar;
		ImageView imageView;
		LinearLayout container;
	}
	
	public ChatAdapter(Context c)
	{
		context = c;
		// The cast makes an Activity a precondition: any other Context throws ClassCastException
		// here.
		activity = (Activity)c;
		inflater = LayoutInflater.from(c);
		imageOptions = DisplayOptionsFactory.create();
	}
	
	public void setMessages(List<ChatMessage> msgs)
	{
		// Keeps the caller's list reference, so later addMessage calls append into that same list.
		messages = msgs;
	}
	
	@Override
	public int getCount() {
		return messages==null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, boxed as an Integer; the message is reached through
		// messages.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no recycled row, so a new one is inflated and its child views
		// are looked up once and cached in the tag.
		if (cv==null)
		{
			vh = new ViewHolder();
			cv = inflater.inflate(R.layout.item_chat_message, null);
			vh.avatar = (CircleImageViewva)cv.findViewById(R.id.avatar_image);
			vh.nameView = (TextView)cv.findViewById(R.id.name_text);
			vh.contentView = (TextView)cv.findViewById(R.id.content_text);
			vh.progressBar = (ProgressBar)cv.findViewById(R.id.progress_bar);
			vh.imageView = (ImageView)cv.findViewById(R.id.message_image);
			vh.container = (LinearLayout)cv.findViewById(R.id.item_container);
			cv.setTag(vh);
		}
		else {
			vh = (ViewHolder)cv.getTag();
		}
		ChatMessage msg = messages.get(pos);
		if (msg!=null)
		{
			vh.nameView.setText(msg.senderName);
			ImageLoader.getInstance().displayImage(msg.senderPhoto, vh.avatar, imageOptions);
			vh.contentView.setText(msg.content);
			// Own message only when user_signature is non-empty and equals senderId; for example
			// signature "u7" with senderId "u7" gives the highlight color, and an empty signature
			// always gives the grey pair.
			boolean myself = !TextUtils.isEmpty(msg.user_signature) && msg.user_signature.equals(msg.senderId);
			if (myself)
			{
				vh.nameView.setTextColor(Color.rgb(255, 178, 0));
				vh.contentView.setTextColor(Color.rgb(255,178,0));
			}else {
				vh.contentView.setTextColor(Color.rgb(74, 74, 74));
				vh.nameView.setTextColor(Color.rgb(155, 155, 155));
			}
		}
		// Stripes rows: even positions get the lighter background, odd ones the darker. Position
		// 3, for example, gets rgb(242, 242, 242). This runs even for a null message.
		if(pos%2==0){
			vh.container.setBackgroundColor(Color.rgb(252, 252, 252));
		}else{
			vh.container.setBackgroundColor(Color.rgb(242, 242, 242));
		}
		return cv;
	}
	
	public void addMessage(ChatMessage msg, boolean scroll)
	{
		// Created lazily, so messages can be added before setMessages is ever called.
		if (messages==null)
		{
			messages = new ArrayList<ChatMessage>();
		}
		messages.add(msg);
		// Refreshes the list before any scroll request, so the new row exists when the delayed
		// scroll arrives.
		notifyDataSetChanged();
		if (scroll)
		{
			scrollToBottom();
		}
	}
	
	public void scrollToBottom()
	{
		Message msg = handler.obtainMessage(1);// what 为 1 的消息
		handler.sendMessageDelayed(msg, 300L);//延迟300毫秒后发出。
	}
}
