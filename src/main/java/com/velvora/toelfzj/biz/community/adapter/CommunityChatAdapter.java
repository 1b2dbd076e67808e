/*
 * Binds a list of CommunityChatBean rows to row views and routes taps on a row's vote icon and
 * delete text to a ChatActionListener. Callers supply the rows with setChatList and the current
 * page with setPage before the list is drawn. addChats later appends to that same list and
 * redraws. getView reuses row views through ChatViewHolder and rebuilds the click listeners on
 * each bind. Both tap actions first check the UserInfo login state, and open the login screen
 * instead when the user is signed out.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.CommunityChatBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityChatAdapter extends BaseAdapter {
	private List<CommunityChatBean> chatList;
	private Context context;
	/**
	 * Page number last set by setPage; getView compares it with the number of 20-item pages in
	 * chatList to decide whether the final row draws its bottom line.
	 */
	private int page;
	private ChatActionListener listener;
	/**
	 * Static, so all instances share one options object; each constructor call replaces it with
	 * options that use the default head icon as the stub image.
	 */
	private static DisplayImageOptions imageOptions;

	public CommunityChatAdapter(Context context, ChatActionListener listener) {
		this.context = context;

		this.listener = listener;

		imageOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Keeps the caller's list by reference, so addChats appends to that same list; a null list
	 * gives a count of zero.
	 */
	public void setChatList(List<CommunityChatBean> chatList) {
		this.chatList = chatList;
	}

	@Override
	public int getCount() {
		return chatList == null ? 0 : chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatViewHolder viewHolder;
		// Child views are looked up only for newly inflated rows; recycled rows reuse the holder
		// stored as their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.community_chat_item, null);
			viewHolder = new ChatViewHolder();
			viewHolder.zanIcon = (ImageView) convertView.findViewById(R.id.chat_zan);
			viewHolder.zanNum = (TextView) convertView.findViewById(R.id.zan_num);
			viewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_hot);
			viewHolder.portrait = (CircleImageViewva) convertView.findViewById(R.id.iv_portrait);
			viewHolder.chatInfo = (TextView) convertView.findViewById(R.id.tv_chat_info);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
			viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
			viewHolder.topLine = convertView.findViewById(R.id.top_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
		}
		if (chatList != null) {
			CommunityChatBean communityChatBean = chatList.get(position);
			int size = chatList.size();
			// The hot marker shows only on the first three rows, and only when they have at least
			// one vote; vote_num must be an integer string, since Integer.parseInt throws
			// NumberFormatException otherwise.
			if (position < 3 && Integer.parseInt(communityChatBean.getVote_num()) > 0) {
				viewHolder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hotIcon.setVisibility(View.GONE);
			}
			if (position == 0) {
				viewHolder.topLine.setVisibility(View.GONE);
			} else {
				viewHolder.topLine.setVisibility(View.VISIBLE);
			}
			// The bottom line shows under the last row only when page equals the number of 20-item
			// pages held. For example, 45 items give ceil(2.25) = 3, so it shows on page 3; 40
			// items give 2.
			if (position == size - 1 && page == Math.ceil(size / 20.0)) {
				viewHolder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottomLine.setVisibility(View.GONE);
			}
			viewHolder.chatInfo.setText(communityChatBean.getContent());
			viewHolder.zanNum.setText(communityChatBean.getVote_num());

			// An is_vote of "1" draws the highlighted icon and count; any other value, null
			// included, draws the grey state.
			if ("1".equals(communityChatBean.getIs_vote())) {
				viewHolder.zanIcon.setImageResource(R.drawable.chat_zan);
				viewHolder.zanNum.setTextColor(context.getResources().getColor(R.color.main_theme_color));
			} else {
				viewHolder.zanNum.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
				viewHolder.zanIcon.setImageResource(R.drawable.chat_unzan);
			}

			// Listeners are rebuilt on every bind so a recycled row acts on its current chat; the
			// vote listener holds the bean and the delete listener holds the position.
			viewHolder.zanIcon.setOnClickListener(new ChatClickListener(communityChatBean.getThematic_chat_id(), communityChatBean));
			viewHolder.deleteText.setOnClickListener(new ChatClickListener(communityChatBean.getThematic_chat_id(),
					position));
			// A row whose nickname matches the signed-in user's gets a fixed self label, the theme
			// colour and a visible delete action; other rows show the nickname in grey with delete
			// hidden.
			if (communityChatBean.getNick_name().equals(UserInfo.getInstance(context).nickName)) {
				viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
				viewHolder.nameText.setText("from 我");
				viewHolder.deleteText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.nameText.setText("from " + communityChatBean.getNick_name());
				viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
				viewHolder.deleteText.setVisibility(View.GONE);
			}

			String photoUrl = communityChatBean.getPhoto().trim();
			// The tag records which position this portrait is bound to; the loading listener
			// receives the same position and holder.
			viewHolder.portrait.setTag(position + "");
			// An empty photo URL after trimming falls back to a default avatar picked from the
			// user id, with no network load.
			if (TextUtils.isEmpty(photoUrl)) {
				viewHolder.portrait.setImageResource(StringUtils.getDefaultAvatar(communityChatBean.getU_id()));
			} else {
				ImageLoader.getInstance().displayImage(photoUrl.trim(), viewHolder.portrait, imageOptions,
						new PortraitLoadingListener(this, position, viewHolder));
			}
		}
		return convertView;
	}

	class ChatViewHolder {
		ImageView zanIcon, hotIcon;
		CircleImageViewva portrait;
		TextView nameText, chatInfo, zanNum, deleteText;
		View bottomLine, topLine;
	}

	/**
	 * Each instance serves one view. The bean constructor leaves position at 0 and the position
	 * constructor leaves chat null, so onClick picks its branch by view id and uses only the field
	 * that was set.
	 */
	class ChatClickListener implements View.OnClickListener {

		private String chatId;
		private CommunityChatBean chat;
		private int position;

		public ChatClickListener(String chatId, CommunityChatBean chat) {
			this.chatId = chatId;
			this.chat = chat;
		}

		public ChatClickListener(String chatId, int pos) {
			this.chatId = chatId;
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			// With no listener attached, taps do nothing, not even the login prompt.
			if (listener != null) {
				switch (v.getId()) {
				case R.id.chat_zan:
					if(UserInfo.getInstance(context).isLogin()){
						// The animation plays only when the chat is not yet voted; onZan receives
						// the is_vote value as it was before the tap, since the bean is not
						// changed here.
						if ("0".equals(chat.getIs_vote())) {
							Animation anim = AnimationUtils.loadAnimation(context, R.anim.chat_zan);
							v.startAnimation(anim);
						}
						listener.onZan(chatId, chat.getIs_vote(), chat);
					}else{
						Intent intent = BaseActivity.createLoginIntent(context);
						context.startActivity(intent);
					}
					break;
				case R.id.tv_delete:
					if(UserInfo.getInstance(context).isLogin()){
						listener.onDelete(position, chatId);
					}else{
						Intent intent = BaseActivity.createLoginIntent(context);
						context.startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		}

	}

	public static interface ChatActionListener {
		void onZan(String chatId, String state, CommunityChatBean chat);

		void onDelete(int position, String chatId);
	}

	public void addChats(List<CommunityChatBean> list) {
		// Appends into the list given to setChatList, so that list must already be set and be
		// modifiable; notifyDataSetChanged then redraws with the new count.
		this.chatList.addAll(list);
		notifyDataSetChanged();
	}
}
