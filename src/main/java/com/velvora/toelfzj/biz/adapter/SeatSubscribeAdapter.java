/*
 * Shows months as expandable groups and the provinces under each month as children, built from
 * SeatMonthBean and SeatBean lists. Taps on a child's cancel view or name go to BtnClickListener,
 * with the tapped positions. A null list becomes an empty list, so the counts and lookups always
 * have a list to read.
 */
package com.velvora.toelfzj.biz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.SeatBean;
import com.velvora.toelfzj.db.bean.SeatMonthBean;

import java.util.ArrayList;
import java.util.List;

public class SeatSubscribeAdapter extends BaseExpandableListAdapter {
	private List<SeatMonthBean> mGrounDataList;
	private Context mContext;
	private  BtnClickListener btnClickListener;

	public SeatSubscribeAdapter(Context ctx, List<SeatMonthBean> data,BtnClickListener bntClickListener) {
		mContext = ctx;
		mGrounDataList = data;
		this.btnClickListener = bntClickListener;
		if (mGrounDataList == null) {
			mGrounDataList = new ArrayList<SeatMonthBean>();
		}
	}
	
	@Override
	public int getGroupCount() {
		return mGrounDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a group index past the end, not an exception.
		return (groupPosition > mGrounDataList.size()-1)?0:mGrounDataList.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns positions rather than beans; callers look up the data themselves.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView titleView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_subscribe_seat_item, null);
			titleView = (TextView) convertView.findViewById(R.id.seat_date);
		}else {
			titleView = (TextView) convertView.findViewById(R.id.seat_date);
		}
		// The month text needs at least 7 characters. Characters 0–3 become the year and 5–6 the
		// month, and character 4 is skipped. A shorter string throws
		// StringIndexOutOfBoundsException.
		String groupTitle = mGrounDataList.get(groupPosition).getMonth()+"";
		String year = groupTitle.substring(0, 4);
		String month = groupTitle.substring(5, 7);
		titleView.setText(year+""+mContext.getResources().getString(R.string.my_seat_year)+ month + mContext.getResources().getString(R.string.my_seat_month));
		titleView.setTextSize(17f);
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView titleView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_subscribe_seat_item_list, null);
			titleView = (TextView) convertView.findViewById(R.id.seat_city);
		}else {
			titleView = (TextView) convertView.findViewById(R.id.seat_city);
		}
		List<SeatBean> itemObj = mGrounDataList.get(groupPosition).getList();
		final String childTitle = itemObj.get(childPosition).getProvince()+"";
        titleView.setText(childTitle);
        final String code = itemObj.get(childPosition).getProvince_code();
        final String groupTitle = mGrounDataList.get(groupPosition).getMonth()+"";
        
       TextView childSelected= (TextView) convertView.findViewById(R.id.seat_cancel);
       // Listeners are attached again on every bind, so a recycled row reports its current
       // positions. onBntClick also receives the province name, the raw month text and the
       // province code.
       childSelected.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			btnClickListener.onBntClick(groupPosition,childPosition,childTitle,groupTitle,code);
		}
	});
       titleView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			btnClickListener.onTxtClick(groupPosition,childPosition);
		}
	});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable as a whole; taps act only through the listeners on the
		// inner views.
		return false;
	}
	
	public interface BtnClickListener{
		void onBntClick(int groupPosition,int childPosition,String childTitle,String groupTitle,String code);
		void onTxtClick(int groupPosition,int childPosition);
	}
}
