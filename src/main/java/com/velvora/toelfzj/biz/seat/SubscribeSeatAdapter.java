/*
 * Adapts a list of city-name strings into rows that each show the name and a cancel view. Tapping
 * the cancel view reports that row's position to the CancelClickListener passed in by the caller.
 * The adapter keeps the caller's list reference rather than a copy.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeSeatAdapter extends BaseAdapter {
	private Context context;
	private List<String> mList;
	private CancelClickListener btnClickListener;

	public SubscribeSeatAdapter(Context c, List<String> objects, CancelClickListener btnClickListener) {
		context = c;
		this.mList = objects;
		this.btnClickListener = btnClickListener;

		// A null list is replaced by an empty one so getCount returns 0 instead of throwing.
		if (null == objects) {
			mList = new ArrayList<String>();
		}
	}

	/**
	 * 取消订阅点击监听
	 */
	public interface CancelClickListener {
		/**
		 * 取消按钮监听
		 */
		public void onCancelClick(int position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		TextView title;
		// Recycled rows are reused, but the text views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_subscribe_seat_item_list, null);
			title = (TextView) convertView.findViewById(R.id.seat_city);
		} else {
			title = (TextView) convertView.findViewById(R.id.seat_city);
		}
		TextView childSelected = (TextView) convertView.findViewById(R.id.seat_cancel);

		String text = mList.get(position);
		title.setText(text);
		// A new listener is attached on every bind so a recycled row reports its current position
		// rather than a stale one.
		childSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			// The callback given to the constructor must be non-null by the time a tap happens.
			btnClickListener.onCancelClick(position);
				
			}
		});
		
		return convertView;
	}

}
