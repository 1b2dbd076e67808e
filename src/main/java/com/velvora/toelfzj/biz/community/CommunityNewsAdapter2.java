/*
 * Renders community posts as list rows showing the author name and avatar, a certified badge, HTML
 * content, a friendly timestamp, the title, comment and vote counts, and up to three thumbnails.
 * Every getView call reads the night_style preference and restyles the icons, text colours and row
 * background, so a mode change shows up as rows are rebound. Avatar clicks go through
 * UserClickHandler to the OnUserClickListener registered with setUserClickListener, passing the
 * post's user id. Views are recycled through a CommunityNewsViewHolder kept in each row's tag.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CommunityNewsAdapter2 extends BaseAdapter {
	
	private List<CommunityNewsBean> items;

	private Context context;

	/**
	 * Holder of the row bound most recently; getView reassigns it on every call.
	 */
	CommunityNewsViewHolder holder = null;

	/**
	 * Static and shared by all instances; each constructor call reassigns both option sets.
	 */
	private static DisplayImageOptions headOptions;

	private static DisplayImageOptions bgOptions;

	public void setItems(List<CommunityNewsBean> items) {
		// Swaps the list without notifyDataSetChanged, so the caller must trigger the redraw.
		this.items = items;
	}

	private String imageSuffix;

	public CommunityNewsAdapter2(Context context) {
		this.context = context;

		headOptions = BitmapUtils2.getStubOptions(R.drawable.ph_head_icon);

		bgOptions = BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);

		imageSuffix = "@" + ScreenUtils.getScreenWidth(context) + "w_70q.jpg";

	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_details_list_item, null);
			holder = new CommunityNewsViewHolder();

			holder.commentCountText = (TextView) convertView
					.findViewById(R.id.comment_num);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.comment_title);
			holder.image1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userPhoto = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.zanText = (TextView) convertView.findViewById(R.id.zan_num);
			holder.imagesLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_img);
			holder.postLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_post_item);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.approveIcon = (ImageView) convertView
					.findViewById(R.id.approve_teacher);
			convertView.setTag(holder);
		} else {
			holder = (CommunityNewsViewHolder) convertView.getTag();
		}
		// Read on every bind so that each row reflects the current mode rather than the mode when
		// the adapter was created.
		boolean nightStyle = PrefsUtil.getBoolean(context, "night_style",
				false);
		Resources res = context.getResources();
		if (nightStyle) {//处于夜间模式
			// Night mode uses the night icon variants and gives all six text views the same grey.
			Drawable zan_drawable = res.getDrawable(R.drawable.zan_logo_night);
			Drawable comment_drawable = res
					.getDrawable(R.drawable.comment_logo_night);
			/// 这一步必须要做,否则不会显示.
			zan_drawable.setBounds(0, 0, zan_drawable.getMinimumWidth(),
					zan_drawable.getMinimumHeight());
			comment_drawable.setBounds(0, 0, comment_drawable.getMinimumWidth(),
					comment_drawable.getMinimumHeight());
			// setCompoundDrawables draws each icon at its own bounds, which is why the bounds are
			// set to the intrinsic minimum size first; the icon sits to the left of the text.
			holder.zanText
					.setCompoundDrawables(zan_drawable, null, null, null);
			holder.commentCountText.setCompoundDrawables(comment_drawable,
					null, null, null);
			//根据模式设置背景色和文字颜色
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.color_9a9daa));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.color_9a9daa));
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.color_9a9daa));
			holder.commentCountText.setTextColor(context.getResources().getColor(
					R.color.color_9a9daa));
			holder.contentText.setTextColor(context.getResources().getColor(
					R.color.color_9a9daa));
			holder.zanText.setTextColor(context.getResources().getColor(
					R.color.color_9a9daa));
			
			holder.postLayout.setBackgroundResource(R.drawable.post_bg_night);
		} else {// 白天模式
			// Day mode mixes colours: the counts and time are light grey, the content is mid grey,
			// and the name and title are black.
			Drawable zan_drawable = res.getDrawable(R.drawable.zan_logo);
			Drawable comment_drawable = res
					.getDrawable(R.drawable.comment_logo);
			/// 这一步必须要做,否则不会显示.
			zan_drawable.setBounds(0, 0, zan_drawable.getMinimumWidth(),
					zan_drawable.getMinimumHeight());
			comment_drawable.setBounds(0, 0, comment_drawable.getMinimumWidth(),
					comment_drawable.getMinimumHeight());
			holder.zanText
					.setCompoundDrawables(zan_drawable, null, null, null);
			holder.commentCountText.setCompoundDrawables(comment_drawable,
					null, null, null);
			holder.commentCountText.setTextColor(context.getResources().getColor(
					R.color.color_bbbbbb));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.color_bbbbbb));
			holder.contentText.setTextColor(context.getResources().getColor(
					R.color.color_888888));
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.zanText.setTextColor(context.getResources().getColor(
					R.color.color_bbbbbb));
			
			holder.postLayout.setBackgroundResource(R.drawable.post_bg);
		}

		// Padding is in raw pixels and is reapplied after setBackgroundResource, because setting a
		// background drawable can replace the view's padding with the drawable's own padding.
		holder.postLayout.setPadding(24, 24, 24, 24);

		if (items != null) {
			// This relies on position being below items.size(), which getCount guarantees for
			// positions the list requests.
			CommunityNewsBean cnb = items.get(position);
			holder.nameText.setText(cnb.getNick_name());

			//显示或隐藏有证标志
			if("1".equals(cnb.getIs_certified())){
				// The badge shows only when the certified flag is exactly the string "1"; any
				// other value, including null, hides it.
				holder.approveIcon.setVisibility(View.VISIBLE);
			}else{
				holder.approveIcon.setVisibility(View.GONE);
			}
			// 内容
			if (TextUtils.isEmpty(cnb.getContent())) {
				holder.contentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setVisibility(View.VISIBLE);
				// The content is parsed as HTML, so markup in the post is rendered as styled text.
				holder.contentText.setText(Html.fromHtml(cnb.getContent()));
			}
			
			// 日期根据情况显示
			if (TextUtils.isEmpty(cnb.getComment_time())) {
				// Without a comment time the row falls back to the post's add time; when a comment
				// time exists, it takes precedence.
				holder.timeText.setText(DateUtils.friendlyTime(cnb.getAdd_time()));
			} else {
				holder.timeText.setText(DateUtils.friendlyTime(cnb.getComment_time()));
			}
			
			holder.titleText.setText(cnb.getTitle());
			// The comment count is formatted through StringUtils.formatCount, while the vote count
			// below is shown exactly as the bean stores it.
			holder.commentCountText.setText(StringUtils.formatCount(cnb.getComment_num()));
			holder.zanText.setText(cnb.getVote_num());
			String url = cnb.getPhoto();
			// Tags the recycled avatar view with this row's position so the load callback can
			// detect a rebind.
			holder.userPhoto.setTag("" + position);
			if (!TextUtils.isEmpty(url)) {

				// The URL is trimmed before loading. The callback below scales the avatar to the
				// full screen width by half the screen height, but only while the tag still
				// matches this position.
				ImageLoader.getInstance().displayImage(url.trim(),
						holder.userPhoto, headOptions,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								// 获取ImageView上的position
								if (position == Integer
										.parseInt(((ImageView) view).getTag()
												.toString())) {
									((ImageView) view).setImageBitmap(BitmapUtils2
											.zoomImage(loadedImage,
													ScreenUtils.getScreenWidth(context),
													ScreenUtils.getScreenHeight(context) / 2));
								}
							}
						});

			} else {
				// With no photo URL, a built-in avatar is picked from the user id.
				holder.userPhoto.setImageResource(StringUtils
						.getDefaultAvatar(cnb.getU_id()));
			}

			// A new handler is attached on every bind, so a click reports the user of the row
			// shown now, not the user of a row this view showed earlier.
			holder.userPhoto.setOnClickListener(new UserClickHandler(cnb.getU_id()));

			List<String> images = cnb.getImages();
			// A null or empty image list hides the whole thumbnail strip.
			if (images != null && images.size() > 0) {
				holder.imagesLayout.setVisibility(View.VISIBLE);
				// 判断有几张图片
				if (images.size() == 1) {
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.GONE);
					holder.image3.setVisibility(View.GONE);
				} else if (images.size() == 2) {
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					holder.image3.setVisibility(View.GONE);
				} else if (images.size() == 3) {
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					holder.image3.setVisibility(View.VISIBLE);
				} else {
					// With four or more images, all three slots are shown, and only the first
					// three URLs are loaded.
					holder.image1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.VISIBLE);
					holder.image3.setVisibility(View.VISIBLE);
				}
				// 设置图片
				holder.image1.setTag("" + position);
				// Each load is gated on the visibility set above, so images.get(1) and
				// images.get(2) are reached only when the list has that many entries; with one
				// image, only image1 loads.
				if (holder.image1.getVisibility() == View.VISIBLE) {
					ImageLoader.getInstance().displayImage(
							images.get(0) + imageSuffix, holder.image1,
							bgOptions);
				}
				holder.image2.setTag("" + position);
				if (holder.image2.getVisibility() == View.VISIBLE) {
					ImageLoader.getInstance().displayImage(
							images.get(1) + imageSuffix, holder.image2,
							bgOptions);
				}
				holder.image3.setTag("" + position);
				if (holder.image3.getVisibility() == View.VISIBLE) {
					ImageLoader.getInstance().displayImage(
							images.get(2) + imageSuffix, holder.image3,
							bgOptions);
				}
			} else {
				holder.imagesLayout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public void appendItems(List<CommunityNewsBean> items) {

		// Adds to the current list in place and then redraws.
		this.items.addAll(items);
		notifyDataSetChanged();

	}

	class CommunityNewsViewHolder {
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView userPhoto;
		ImageView approveIcon;
		TextView commentCountText;// 评论数量
		TextView timeText;// 发表帖子时间
		TextView titleText;// 标题
		TextView contentText;// 内容
		LinearLayout imagesLayout;
		TextView nameText;// 发表人名字
		TextView zanText;// 赞的数量
		RelativeLayout postLayout;// 边框
	}
	
	// 用户点击事件监听
	private OnUserClickListener listener;

	// 用户点击事件
	class UserClickHandler implements View.OnClickListener {
		/**
		 * The user id is captured when the row is bound and is reported unchanged on click.
		 */
		private String userId;

		public UserClickHandler(String userId) {
			super();
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			// Clicks that arrive before a listener is set are ignored.
			if (listener != null) {
				listener.onUserClick(userId);
			}
		}

	}

	/**
	 * 设置用户点击事件监听
	 * 
	 * @param listener
	 *            用户点击事件监听
	 */
	public void setUserClickListener(OnUserClickListener listener) {
		// Holds one listener only; a later call replaces the earlier one.
		this.listener = listener;
	}
	
	/**
	 * 针对用户的点击事件监听。
	 * 
	 * 
	 */
	public interface OnUserClickListener {
		/**
		 * 针对用户的点击事件回调函数。
		 * 
		 * @param userId
		 *            用户ID
		 */
		void onUserClick(String userId);
	}

}
