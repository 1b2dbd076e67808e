/*
 * Shows one row per seat map with the seat name, a full or not-full status and one action button,
 * and sends button taps to a SubscriptionSeatListener. Rows whose "is_full" value parses to 1 get
 * a subscribe toggle, with a looping refresh animation while "subscribed" is true. Other rows get
 * a button that calls applyProcess. A toggle tap records the row and its intended new state. The
 * caller later applies that with setSubScribeStatus, or sets every full row at once with
 * setAllScribeStatus.
 */
package com.velvora.toelfzj.biz.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeatDetailListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
	private Context mContext;
	private SubscriptionSeatListener mListener;
	private int mPosition;
	/**
	 * Pending result of the last toggle tap: the row index and its negated "subscribed" value,
	 * both read by setSubScribeStatus.
	 */
	private boolean mIsSubscribe;
	private List<Map<String, Object>> currentSubList;

	public SeatDetailListViewAdapter(Context ctx, SubscriptionSeatListener listener) {
		mContext = ctx;
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@TargetApi(16)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_seat_detail_list_item, null);
			holder = new ViewHolder();
			holder.schoolName = (TextView) convertView.findViewById(R.id.seat_school);
			holder.hasSeat = (TextView) convertView.findViewById(R.id.has_seat);
			holder.subscriptionBtn = (Button) convertView.findViewById(R.id.subscription_btn);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> obj = getItem(position);
		final String schoolName = (String) obj.get("seat_name");
		// Parsing the string form accepts both numbers and strings: Integer 1 gives "1" and then
		// 1.0, while a missing key gives "null" and NumberFormatException.
		double full = Double.parseDouble(obj.get("is_full")+"");
		holder.schoolName.setText(schoolName);
		holder.hasSeat.setText(1 == full ? R.string.seat_detail_no_seat : R.string.seat_detail_rob);
		holder.hasSeat.setTextColor(mContext.getResources().getColor(1==full ? R.color.has_seat_button_color : R.color.seat_is_not_full_color));
		// Each row map must hold a Boolean under "subscribed"; unboxing a missing value throws
		// NullPointerException.
		boolean isSubscribed = (Boolean) obj.get("subscribed");
		final String seatCode = (String) obj.get("seat_code");
		if (isSubscribed) {
			holder.subscriptionBtn.setText(R.string.seat_detail_refreshing_seat);
			holder.subscriptionBtn.setTextColor(mContext.getResources().getColor(R.color.has_seat_button_color));
			// Each bind builds a new animation and starts it 250 ms later through a Handler on the
			// calling thread's looper, not at once.
			final AnimationDrawable animationDrawable = getAnimationDrawable();
			// setBackground exists from API 16; older releases use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.subscriptionBtn.setBackground(animationDrawable);
			}else {
				holder.subscriptionBtn.setBackgroundDrawable(animationDrawable);
			}
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					animationDrawable.start();
				}
			},250);
			holder.subscriptionBtn.requestFocus();
		}else {
			holder.subscriptionBtn.setText(R.string.seat_detail_have_seat_warn);
			holder.subscriptionBtn.setTextColor(mContext.getResources().getColor(R.color.has_seat_button_color));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Clears any animation drawable a recycled button still holds before the static
				// background is set.
				holder.subscriptionBtn.setBackground(null);
			}else {
				holder.subscriptionBtn.setBackgroundDrawable(null);
			}
			holder.subscriptionBtn.setBackgroundResource(R.drawable.inquiry3_button);
		}
		// Full rows keep the text chosen above. The click reads "seat_code" and "exam_time" from
		// the row map stored as the button tag, and passes the current subscribed state, not the
		// new one.
		if (1 == full) {
			holder.subscriptionBtn.setVisibility(View.VISIBLE);
			holder.subscriptionBtn.setTextColor(mContext.getResources().getColor(R.color.has_seat_button_color));
			holder.subscriptionBtn.setTag(obj);
			holder.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// allowClick returns true when enough time has passed since the last click
					if (Utils.allowClick() && mListener != null) {
						mPosition = position;
						mIsSubscribe = !isSubscribed;
						Map<String, Object> item = (Map<String, Object>) v.getTag();
						String seatCode = (String) item.get("seat_code");
						String examTime = (String) item.get("exam_time");
						mListener.subscriptionSeat(seatCode,examTime,isSubscribed);
					}
				}
			});
		}else {
			// Rows that are not full override the text and background set above, whatever their
			// subscribed state.
			holder.subscriptionBtn.setText(R.string.seat_detail_rob_seat);
			holder.subscriptionBtn.setBackgroundResource(R.drawable.inquiry3_button_highlight);
			holder.subscriptionBtn.setTextColor(mContext.getResources().getColor(R.color.seat_is_not_full_color));
			holder.subscriptionBtn.setVisibility(View.VISIBLE);
			holder.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.applyProcess(seatCode, schoolName);
				}
			});
		}
		return convertView;
	}
	
	public void setCurrentSubList(List<Map<String, Object>> currentSubList) {
		this.currentSubList = currentSubList;
	}
	
	class ViewHolder {
		TextView schoolName;
		TextView hasSeat;
		Button subscriptionBtn;
	}

	public void refreshAdapterData(List<Map<String, Object>> data) {
		mDataList = data;
		notifyDataSetChanged();
	}
	
	public List<Map<String, Object>> getRefreshData() {
		return mDataList;
	}
	
	/**
	 * The bounds check skips the write if the list shrank since the tap. The pending state then
	 * resets to row 0 and false.
	 */
	public void setSubScribeStatus() {
		if (mPosition < mDataList.size()) {
			mDataList.get(mPosition).put("subscribed", mIsSubscribe);
		}
		mIsSubscribe = false;
		mPosition = 0;
		notifyDataSetChanged();
	}
	
	public void setAllScribeStatus(boolean subscribed) {
		for (int i = 0; i < mDataList.size(); i++) {
			Map<String, Object> map = mDataList.get(i);
			double full = Double.parseDouble(map.get("is_full")+"");
			// Only rows that already have a "subscribed" key and whose "is_full" parses to 1
			// change; other rows keep their value.
			if (map.containsKey("subscribed") && full == 1) {
				map.put("subscribed", subscribed);
			}
		}
			
		mIsSubscribe = false;
		mPosition = 0;
		notifyDataSetChanged();
	}
	
	/**
	 * Three 250 ms frames loop without end, so one cycle takes 750 ms.
	 */
	public AnimationDrawable getAnimationDrawable() {
		Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.refresh_seat_01);
		Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.refresh_seat_02);
		Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.refresh_seat_03);
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.addFrame(drawable1, 250);
		animationDrawable.addFrame(drawable2, 250);
		animationDrawable.addFrame(drawable3, 250);
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}
	
	public static interface SubscriptionSeatListener {
		void subscriptionSeat(String seatCode,String examTime,boolean isSubscribed);
		void applyProcess(String seatCode, String schoolName);
	}
}
