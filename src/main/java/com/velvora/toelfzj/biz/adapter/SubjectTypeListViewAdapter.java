/*
 * Binds subject maps to rows of its own layout, showing an icon by position, the "name_en" title
 * and a "finish_num/question_total" progress text. Each row's views are cached in a ViewHolder
 * stored as the tag.
 */
package com.velvora.toelfzj.biz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubjectTypeListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> mDataList;
	private Context mContext;

	public SubjectTypeListViewAdapter(Context ctx, List<Map<String, Object>> data) {
		mDataList = data;
		mContext = ctx;
		// Replaces a null list with an empty one, so the count and item lookups work on an empty
		// adapter.
		if (mDataList == null) {
			mDataList = new ArrayList<Map<String,Object>>();
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_exam_subject_listview_item, null);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_image_view);
			holder.titleView = (TextView) convertView.findViewById(R.id.subject_title);
			holder.progressView = (TextView) convertView.findViewById(R.id.progress_view);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> obj = getItem(position);
		// The icon comes from the row position alone, independent of the map contents.
		holder.iconImage.setImageDrawable(getSubTitleDrawable(position));
		String subjectTitle = (String) obj.get("name_en");
		// String concatenation renders any value type: finish_num 7 and question_total 12 give
		// "7/12", while an absent key shows "null".
		String num = obj.get("finish_num")+"";
		String allNum = obj.get("question_total")+"";
		holder.titleView.setText(subjectTitle);
		holder.progressView.setText(num + "/" + allNum);
		return convertView;
	}
	
	/**
	 * Indexes 0 through 8 each have a distinct icon; index 9 and beyond fall to the default, the
	 * tenth icon.
	 */
	private Drawable getSubTitleDrawable(int pos) {
		Drawable d;
		switch (pos) {
		case 0:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon1);
			break;
		case 1:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon2);
			break;
		case 2:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon3);
			break;
		case 3:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon4);
			break;
		case 4:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon5);
			break;
		case 5:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon6);
			break;
		case 6:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon7);
			break;
		case 7:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon8);
			break;
		case 8:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon9);
			break;
		default:
			d = mContext.getResources().getDrawable(R.drawable.reading_icon10);
			break;
		}
		return d;
	}
	
	class ViewHolder {
		ImageView iconImage;
		TextView titleView;
		TextView progressView;
	}

}
