/*
 * Backs a two-group expandable filter: group 0 lists every GreExpBean by name and group 1 lists
 * the exam dates of the bean chosen in group 0. The chosen bean and the chosen date are held in
 * mGroupSelectedIndex and mChildSelectedIndex, which setSelectedIndex sets together, and both the
 * child counts and the checkmarks read them on each call. Callers must set the list before the
 * groups are drawn. Observer registration does nothing here, so after a change in selection the
 * list has to query the adapter again itself.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreExpBean;
import com.velvora.toelfzj.Models.GreExpExamTime;
import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * GRE 口语 筛选的adapter
 */
public class GreSpeakSelectorAdapter extends BaseExpandableListAdapter {
	private List<GreExpBean> mGrounDataList;
	private Context mContext;
	/**
	 * Index of the chosen brand in the bean list; it starts at 0, so the first bean's dates fill
	 * group 1 by default.
	 */
	private int mGroupSelectedIndex;
	/**
	 * Index of the chosen date within the chosen bean's exam_time list; -1 means no date is
	 * checked.
	 */
	private int mChildSelectedIndex;
	private String greName;

	public GreSpeakSelectorAdapter(Context ctx) {
		this.mContext = ctx;
		mGroupSelectedIndex = 0;
		mChildSelectedIndex = -1;
	}

	public void setList(List<GreExpBean> list) {
		// A null list is replaced by an empty one, so the counts report zero.
		this.mGrounDataList = list == null ? new ArrayList<GreExpBean>() : list;
	}

	public void setGreName(String greName) {
		this.greName = greName;
	}

	public int getmGroupSelectedIndex() {
		return mGroupSelectedIndex;
	}

	/**
	 * Observers are dropped, so notifyDataSetChanged on this adapter reaches nothing registered
	 * through these methods.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty list empties both groups, and a null exam_time on the chosen bean empties
		// group 1.
		if (mGrounDataList == null || mGrounDataList.isEmpty() || (groupPosition == 1
				&& mGrounDataList.get(mGroupSelectedIndex).getExam_time() == null)) {
			return 0;
		} else {
			// Example: with three beans and mGroupSelectedIndex 1 pointing at a bean whose
			// exam_time holds four dates, group 0 reports 3 children and group 1 reports 4.
			if (groupPosition == 0) {
				return mGrounDataList == null ? 0 : mGrounDataList.size();
			} else if (groupPosition == 1) {
				return mGrounDataList.get(mGroupSelectedIndex).getExam_time().size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Every group and child id is 0 and hasStableIds is false, so the list cannot use ids to match
	 * rows across changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		TextView titleView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_listening_selector_group_item, null);
			titleView = (TextView) convertView
					.findViewById(R.id.reading_item_text);

		} else {
			titleView = (TextView) convertView
					.findViewById(R.id.reading_item_text);
		}
		if (groupPosition == 0) {
			if (greName == null) {
				greName = "";
			}
			String filterString = mContext.getResources().getString(
					R.string.gre_speak_pinpai_filter);
			// The header reads the filter label, three spaces, then the current brand name, which
			// was set to empty if it was null.
			titleView.setText(filterString + "   " + greName);
		} else if (groupPosition == 1) {
			titleView.setText(R.string.gre_speak_riqi_filter);
		}

		ImageView indicatorImage = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		// Swaps the indicator drawable to match whether the group is expanded.
		if (isExpanded) {
			indicatorImage.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.expandable_listview_icon1));
		} else {
			indicatorImage.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.expandable_listview_icon));
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		TextView titleView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_listening_selector_child_item, null);
			titleView = (TextView) convertView
					.findViewById(R.id.reading_item_text);
		} else {
			titleView = (TextView) convertView
					.findViewById(R.id.reading_item_text);
		}

		if (groupPosition == 0) {
			titleView.setText(mGrounDataList.get(childPosition).getName());
		} else if (groupPosition == 1) {
			// An index of -1 falls back to the first bean's dates; each exam_time entry is cast to
			// GreExpExamTime to read its date.
			if (mGroupSelectedIndex == -1) {
				GreExpBean bean = mGrounDataList.get(0);
				titleView.setText(((GreExpExamTime) bean.getExam_time().get(childPosition)).getExam_date());
			} else {
				GreExpBean bean = mGrounDataList.get(mGroupSelectedIndex);
				titleView.setText(((GreExpExamTime) bean.getExam_time().get(childPosition)).getExam_date());
			}
		}

		ImageView childSelected = (ImageView) convertView
				.findViewById(R.id.child_selected);
		// In the brand group the checkmark follows the chosen bean, and in the date group it
		// follows the chosen date, so with the starting value of -1 no date is checked.
		if (groupPosition == 0) {
			if (mGroupSelectedIndex == childPosition) {
				childSelected.setVisibility(View.VISIBLE);
			} else {
				childSelected.setVisibility(View.INVISIBLE);
			}
		} else if (groupPosition == 1) {
			if (mChildSelectedIndex == childPosition) {
				childSelected.setVisibility(View.VISIBLE);
			} else {
				childSelected.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Always reports non-empty, even with no beans, in line with the fixed count of two groups.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

	/**
	 * Sets both indices at once; changing the bean without resetting the date leaves the old date
	 * index checked in the new bean's list.
	 */
	public void setSelectedIndex(int groupPosition, int childPosition) {
		mGroupSelectedIndex = groupPosition;
		mChildSelectedIndex = childPosition;
	}

}
