/*
 * Binds a list of recorded spoken answers to rows that show an avatar, a name, a voice bubble
 * sized by recording length and a like counter. getView reads each OralContentResponse and copies
 * its like flag into the shared isChecked map. It then draws idle or animated playback icons from
 * the isPlay and is_best fields. Taps on a row's bubble or heart go to btClick: the bubble logs an
 * analytics event and hands the position to the PlayVoiceClick callback, while the heart flips the
 * like state locally, sends a like or unlike request through isPraisevoice and redraws the list.
 * The Context given to the constructor must be an Activity, because getView casts it.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.toelfzj.Models.OralContentResponse;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.api.MapApiBizListener;
import com.velvora.toelfzj.api.MapApiManagerListener;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.request.MapRequest;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.request.RequestManager;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OralPracticeAdapter extends BaseAdapter {
	/**
	 * getView casts this to Activity; it is also used for inflation, resources, toasts, analytics
	 * and requests.
	 */
	private Context content;
	private List<OralContentResponse> list;

	/**
	 * Screen code chosen by the caller; 1, 3, 4, 5 and 6 select analytics event names in btClick,
	 * and 4 or 5 also send likes to the tpospeak path.
	 */
	private int entry;
	private PlayVoiceClick mVoiceClick;
	/**
	 * Task number as text; values up to 2 give a 45-second scale for bubble width and higher
	 * values give 60, while null or blank keeps 45. Any non-blank value must parse as an integer.
	 */
	private String taskNum;
	/**
	 * Stays false until the first heart tap; after that, every getView call also runs the
	 * isChecked-driven redraw branch.
	 */
	private boolean isClick = false;
	/**
	 * Like state per row position. Being static, it is shared by all instances, and each
	 * constructor replaces it with an empty map; getView fills it from is_praise before btClick
	 * reads it.
	 */
	public static Map<Integer, Boolean> isChecked;
	/**
	 * Holder of the row most recently created or bound in getView; btClick and the avatar load
	 * callback both read this field.
	 */
	ViewHolder mHolder;
	OralContentResponse info;

	/**
	 * Static, so each new adapter rebuilds the options and the configuration and re-inits the
	 * global ImageLoader with them.
	 */
	private static ImageLoaderConfiguration config;
	private static DisplayImageOptions options;

	public interface PlayVoiceClick {
		void onPlayClick(int position);
	}

	class ViewHolder {
		TextView voiceLenth, zanNum, userName, upTime, isBest;
		ImageView playVoice, zanImg;
		ImageView userIcon;
		RelativeLayout voice_play;
	}

	public OralPracticeAdapter(Context content, int entry, String taskNum, List<OralContentResponse> list, PlayVoiceClick mVoiceClick) {
		this.content = content;
		this.list = list;
		this.mVoiceClick = mVoiceClick;
		this.taskNum = taskNum;
		this.entry = entry;
		// An empty URI, a failed load and the time before loading ends all show ph_head_icon;
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ph_head_icon).showImageForEmptyUri(R.drawable.ph_head_icon)
				.showImageOnFail(R.drawable.ph_head_icon).cacheInMemory().cacheOnDisc().build();
		// Three loader threads below normal priority, at most 60 cached files on disk, and only
		// one size of each image kept in memory.
		config = new ImageLoaderConfiguration.Builder(MyApplication.getInstance().getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().discCacheFileCount(60).build();
		ImageLoader.getInstance().init(config);

		init();
	}

	private void init() {
		isChecked = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Deleted entries report type 1 and all others 0, so recycled views only pass between rows
		// with the same deleted state, although both types use the same layout.
		return ((OralContentResponse) getItem(position)).isDelete() ? 1 : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Clears focus from whatever view holds it in the host Activity; a Context that is not an
		// Activity throws ClassCastException here.
		View v2 = ((Activity) content).getCurrentFocus();
		if (v2 != null) {
			v2.clearFocus();// 清除焦点
		}

		if (view == null) {
			view = LayoutInflater.from(content).inflate(R.layout.oral_listview_item, null);
			mHolder = new ViewHolder();
			mHolder.userIcon = (ImageView) view.findViewById(R.id.user_icon);
			mHolder.userName = (TextView) view.findViewById(R.id.userName);
			mHolder.zanNum = (TextView) view.findViewById(R.id.zanNum);
			mHolder.zanImg = (ImageView) view.findViewById(R.id.zan_img);
			mHolder.playVoice = (ImageView) view.findViewById(R.id.play_voice);
			mHolder.voiceLenth = (TextView) view.findViewById(R.id.voiceLenth);
			mHolder.voice_play = (RelativeLayout) view.findViewById(R.id.voice_play);
			mHolder.isBest = (TextView) view.findViewById(R.id.isBest);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		mHolder.voice_play.setTag(position);

		info = list.get(position);

		String length = info.getLength();
		int tatalTime = 45;
		if (taskNum != null && !TextUtils.isEmpty(taskNum.trim())) {
			if (Integer.parseInt(taskNum.trim()) <= 2) {
				tatalTime = 45;
			} else {
				tatalTime = 60;
			}
		}
		// 根据传过来的最大录音时间判断应该现实多少
		if (!TextUtils.isEmpty(length)) {
			int timeLength = Integer.parseInt(length);
			// Width scales 150dp by the fraction of the full time used, with a floor of 75dp;
			// multiplying before dividing keeps integer precision. Example: length 30 on the
			// 60-second scale gives 150dp*30/60 = 75dp, while length 10 on the 45-second scale
			// gives about 33dp and is raised to 75dp.
			int w = DensityUtil.dpToPx(content, 150) * timeLength / tatalTime;
			int minW = DensityUtil.dpToPx(content, 75);
			if (w < minW)
				w = minW;
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.topMargin = 10;
			mHolder.voice_play.setLayoutParams(mParams);
		}
		if (info != null) {
			mHolder.userName.setText(info.getNick_name());
			// A quote mark is appended after the seconds value.
			mHolder.voiceLenth.setText(length + "“");
			mHolder.zanNum.setText(String.format(content.getResources().getString(R.string.zan), info.getPraise_num()));
		}

		String vid;
		// 判断当前item是否被点击赞了；否则都赋值为默认的
		if (info.getIs_praise().equals("0")) {
			isChecked.put(position, false);
			mHolder.zanImg.setBackgroundResource(R.drawable.kongxin);
		} else if (info.getIs_praise().equals("1")) {
			mHolder.zanImg.setBackgroundResource(R.drawable.hongxin);
			isChecked.put(position, true);
		}
		vid = list.get(position).getV_id();

		// After any heart tap the map picks the heart icon; it was just set from is_praise, which
		// btClick also updates, so the two agree.
		if (isClick) {
			if (isChecked.get(position)) {
				mHolder.zanImg.setBackgroundResource(R.drawable.hongxin);
				if (mHolder.zanImg.isSelected()) {
					mHolder.zanNum.setText(String.format(content.getResources().getString(R.string.zan), list.get(position).getPraise_num()));
				}
				vid = info.getV_id();
			} else {
				mHolder.zanImg.setBackgroundResource(R.drawable.kongxin);
				mHolder.zanNum.setText(String.format(content.getResources().getString(R.string.zan), list.get(position).getPraise_num()));
				vid = info.getV_id();
			}
		}

		final String photo = info.getPhoto();
		// The avatar is tagged with the position as text so the load callback can compare it.
		mHolder.userIcon.setTag(position + "");
		if (!TextUtils.isEmpty(photo)) {
			// A remote avatar is loaded from the trimmed URL with a fixed suffix appended.
			ImageLoader.getInstance().displayImage(photo.trim() + "@200x200-5rc", mHolder.userIcon, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The bitmap is applied only when the holder's avatar tag still names this
					// position.
					if ((position + "").equals(mHolder.userIcon.getTag())) {
						mHolder.userIcon.setImageBitmap(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			try {
				Field field;
				// Without a photo, the user id modulo 16 picks one of head_1 to head_16; for
				// example, u_id 35 gives 35 % 16 + 1 = 4, so head_4. A non-numeric id or a missing
				// field ends in the catch, which shows head_1.
				int index = (int) (Long.parseLong(info.getU_id()) % 16) + 1;
				field = R.drawable.class.getField("head_" + index);
				// For a static field, getInt ignores its argument and returns the resource id.
				int r_id = field.getInt(field.getName());

				InputStream is = content.getResources().openRawResource(r_id);
				BitmapFactory.Options opt = new BitmapFactory.Options();

				Bitmap mbBitmap = BitmapFactory.decodeStream(is, null, opt);
				mHolder.userIcon.setImageBitmap(mbBitmap);

			} catch (Exception e) {
				LogUtil.logException(e);
				mHolder.userIcon.setImageResource(R.drawable.head_1);
			}
		}
		// 0 means idle and 1 means playing. Best answers get the mofanshengdi background at a
		// fixed 150dp width whatever their length; others get yuyin and keep the length-based
		// width.
		int isPlay = info.getIsPlay();
		if (isPlay == 0) {

			if ("1".equals(info.getIs_best())) {
				mHolder.voice_play.setBackgroundResource(R.drawable.mofanshengdi);
				mHolder.isBest.setVisibility(View.VISIBLE);
				// 重新设置宽度
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(content, 150),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mParams.topMargin = 10;
				mHolder.voice_play.setLayoutParams(mParams);
				mHolder.playVoice.setImageResource(R.drawable.bofang2_3);
				mHolder.voiceLenth.setTextColor(Color.WHITE);
			} else if ("0".equals(info.getIs_best())) {
				mHolder.voice_play.setBackgroundResource(R.drawable.yuyin);
				mHolder.isBest.setVisibility(View.GONE);
				mHolder.playVoice.setImageResource(R.drawable.bofang1_3);
				mHolder.voiceLenth.setTextColor(Color.parseColor("#FEB302"));
			}
		} else if (isPlay == 1) {

			if ("1".equals(info.getIs_best())) {
				mHolder.voice_play.setBackgroundResource(R.drawable.mofanshengdi);
				mHolder.isBest.setVisibility(View.VISIBLE);
				mHolder.playVoice.setImageResource(R.drawable.bofang2_3);
				mHolder.voiceLenth.setTextColor(Color.WHITE);
				// A playing row gets a looping three-frame drawable, started at once, in place of
				// its static icon.
				AnimationDrawable animation = getAnimationDrawableBest();
				mHolder.playVoice.setImageDrawable(animation);
				animation.start();
				// 重新设置宽度
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(content, 150),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mParams.topMargin = 10;
				mHolder.voice_play.setLayoutParams(mParams);
			} else if ("0".equals(info.getIs_best())) {
				mHolder.voice_play.setBackgroundResource(R.drawable.yuyin);
				mHolder.isBest.setVisibility(View.GONE);
				mHolder.voiceLenth.setTextColor(Color.parseColor("#FEB302"));
				AnimationDrawable animation = getAnimationDrawable();
				mHolder.playVoice.setImageDrawable(animation);
				animation.start();
			}
		}

		// Both listeners carry this row's position and voice id, and onClick tells them apart by
		// view id.
		mHolder.zanImg.setOnClickListener(new btClick(position, vid));
		mHolder.voice_play.setOnClickListener(new btClick(position, vid));

		return view;
	}

	class btClick implements View.OnClickListener {
		private int position;
		String vid;

		public btClick(int pos, String vid) {
			position = pos;
			this.vid = vid;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.voice_play:
				// Entries 4 and 5 log the same event; any other value not listed logs nothing.
				if (1 == entry) {
					MobclickAgent.onEvent(content, "speak_column_model_voice_playBtn");
				} else if (3 == entry) {
					// 口语-——gre预测——播放按钮
					MobclickAgent.onEvent(content, "speak_gre_model_voice_playBtn");
				} else if (4 == entry) {
					// 口语——真题——播放按钮
					MobclickAgent.onEvent(content, "speak_tpo_model_voice_playBtn");
				} else if (5 == entry) {
					// 口语——真题——播放按钮
					MobclickAgent.onEvent(content, "speak_tpo_model_voice_playBtn");
				} else if (6 == entry) {
					MobclickAgent.onEvent(content, "gre_index_model_voice_playBtn");
				}
				// Playback itself is left to the caller's PlayVoiceClick.
				mVoiceClick.onPlayClick(position);
				break;

			case R.id.zan_img:
				if (1 == entry) {
					MobclickAgent.onEvent(content, "speak_column_model_zanBtn");
				} else if (3 == entry) {
					// 口语-——gre预测——赞按钮
					MobclickAgent.onEvent(content, "speak_gre_model_zanBtn");
				} else if (4 == entry) {
					// 口语-——TPO——赞按钮
					MobclickAgent.onEvent(content, "speak_tpo_model_zanBtn");
				} else if (5 == entry) {
					// 口语-——TPO——赞按钮
					MobclickAgent.onEvent(content, "speak_tpo_model_zanBtn");
				} else if (6 == entry) {
					MobclickAgent.onEvent(content, "gre_index_model_zanBtn");
				}
				// Marks that a tap has happened, so later binds use the isChecked branch.
				isClick = true;
				mHolder.zanImg.setSelected(true);
				// Unboxes the map entry, so getView must already have bound this position. If the
				// row is not yet liked, the like is recorded locally, requested with method 0, and
				// the count goes up by one.
				if (isChecked.get(position) == false) {
					isChecked.put(position, true);
					if (4 == entry || 5 == entry) {
						// 点赞
						isPraisevoice("/tpospeak/voices/praisevoice", vid, 0);
					} else {
						// 点赞
						isPraisevoice("/toeflpractice/voices/praisevoice", vid, 0);
					}
					list.get(position).setIs_praise("1");
					// praise_num must parse as an integer, or a NumberFormatException escapes the
					// click; for example, "12" becomes "13".
					list.get(position).setPraise_num(String.valueOf(Integer.parseInt(list.get(position).getPraise_num()) + 1));
					mHolder.zanNum.setText(String.format(content.getResources().getString(R.string.zan), list.get(position).getPraise_num()) + 1);
				} else if (isChecked.get(position) == true) {
					isChecked.put(position, false);
					list.get(position).setIs_praise("0");
					if (4 == entry || 5 == entry) {
						// 取消赞
						isPraisevoice("/tpospeak/voices/praisevoice", vid, 3);
					} else {
						// 取消赞
						isPraisevoice("/toeflpractice/voices/praisevoice", vid, 3);
					}
					// Undoing a like lowers the count by one, for example from "13" to "12".
					list.get(position).setPraise_num(String.valueOf(Integer.parseInt(list.get(position).getPraise_num()) - 1));
					mHolder.zanNum.setText(String.format(content.getResources().getString(R.string.zan), list.get(position).getPraise_num()));
				}
				// A full redraw makes getView re-read the changed is_praise and count.
				OralPracticeAdapter.this.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 赞 和 取消赞 请求的回调，提示服务器返回的消息
	 */
	private MapApiBizListener mDataInfoBizListener = new MapApiBizListener() {

		@Override
		public void onRequestPreExecute() {

		}

		@Override
		public void onRequestSuccess(Map<String, Object> response) {
			// The toast text is the message entry inside the response's data map.
			Map<String, String> msg = (Map<String, String>) response.get("data");
			String tips = msg.get("message");
			Toast.makeText(content, tips, Toast.LENGTH_SHORT).show();
		};

		@Override
		public void onRequestError(RequestError error) {
		}

		@Override
		public void onRequestFinish() {
		}

		public void onRequestCancel() {
		};

	};

	/**
	 * 赞 和 取消赞
	 * 
	 * @param path
	 * @param vId
	 * @param method 0 为点赞，3 为取消赞
	 */
	private void isPraisevoice(String path, String vId, int method) {
		StringBuilder url = new StringBuilder("http://api.example");
		// The voice id goes in as the v_id query value after the chosen path.
		url.append(path).append("?v_id=").append(vId);

		MapRequest mapRequest = new MapRequest(content, method, url.toString(), null, new MapApiManagerListener(
				this.mDataInfoBizListener));
		// Sends the user's cookie from UserInfo with each like or unlike request.
		mapRequest.addHeader("Cookie", UserInfo.getInstance(content).requestCookieKey());
		mapRequest.setForceUpdate(true);
		mapRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(mapRequest);
	}

	public void addData(List<OralContentResponse> list) {
		// Appends to the list held since construction, so that list must accept additions; the
		// list passed in here is not kept.
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置播放状态都为默认值
	 * 
	 * @param list
	 */
	public void setPlayStatus(List<OralContentResponse> list) {
		// Resets isPlay to 0 for each entry of the given list without notifying; call
		// notifyDataSetChanged afterwards to redraw.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIsPlay(0);
		}
	}

	/** Now we add the images to the AnimationDrawable */
	public AnimationDrawable getAnimationDrawableBest() {

		Drawable m_D1 = content.getResources().getDrawable(R.drawable.bofang2_1);
		Drawable m_D2 = content.getResources().getDrawable(R.drawable.bofang2_2);
		Drawable m_D3 = content.getResources().getDrawable(R.drawable.bofang2_3);

		// Three frames of 300 ms each, looping, so one cycle takes 900 ms; used for playing best
		// answers.
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.addFrame(m_D1, 300);
		animationDrawable.addFrame(m_D2, 300);
		animationDrawable.addFrame(m_D3, 300);
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}

	public AnimationDrawable getAnimationDrawable() {
		Drawable m_D1 = content.getResources().getDrawable(R.drawable.bofang1_1);
		Drawable m_D2 = content.getResources().getDrawable(R.drawable.bofang1_2);
		Drawable m_D3 = content.getResources().getDrawable(R.drawable.bofang1_3);
		// Same 900 ms loop as getAnimationDrawableBest, using the bofang1 frames for ordinary
		// answers.
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.addFrame(m_D1, 300);
		animationDrawable.addFrame(m_D2, 300);
		animationDrawable.addFrame(m_D3, 300);
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}
}
