/*
 * Drives a two-group expandable filter. Group 0 lists the question sets passed to setList under a
 * heading that includes greName, and group 1 lists six fixed labels, TASK 1 to TASK 6. Each group
 * checks at most one child, taken from two selection indexes that callers set through
 * setSelectedIndex, where -1 means no choice. setList must be called before either group reports
 * any children.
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

import com.velvora.toelfzj.Models.SpeakQuestionBean;
import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;

public class OralSpeakSelectorAdapter extends BaseExpandableListAdapter {
	/**
	 * Checked child index inside group 0, the question list; -1 means none.
	 */
	private int mGroupSelectedIndex;
	/**
	 * Checked child index inside group 1, the task list; -1 means none.
	 */
	private int mChildSelectedIndex;
	private Context mContext;
	private List<String> mTaskBeans;
	private List<SpeakQuestionBean> mGrounDataList;
	private String greName;

	public OralSpeakSelectorAdapter(Context ctx) {
		mContext = ctx;
		mGroupSelectedIndex = -1;
		mChildSelectedIndex = -1;
	}

	public void setList(List<SpeakQuestionBean> mGrounDataList) {
		mTaskBeans = new ArrayList<String>();
		// A null list is replaced with an empty one, so group 0 shows no rows instead of failing.
		this.mGrounDataList = mGrounDataList == null ? new ArrayList<SpeakQuestionBean>() : mGrounDataList;
		// i runs from 1 to 6, giving six task labels.
		for (int i = 1; i < 7; i++) {
			mTaskBeans.add("TASK " + i);
		}

	}

	public void setGreName(String greName) {
		this.greName = greName;
	}

	public int getmGroupSelectedIndex() {
		return mGroupSelectedIndex;
	}

	/**
	 * Observers are never stored, so notifyDataSetChanged on this adapter does not reach the list
	 * view.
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
		// Both lists are null until setList runs, so every group reports 0 children before then.
		if (mGrounDataList != null && mTaskBeans != null) {
			if (groupPosition == 0) {
				return mGrounDataList == null ? 0 : mGrounDataList.size();
			} else if (groupPosition == 1) {
				return mTaskBeans == null ? 0 : mTaskBeans.size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Groups and children are identified only by position; all ids below are 0.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView titleView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_listening_selector_group_item, null);
			titleView = (TextView) convertView.findViewById(R.id.reading_item_text);
		} else {
			titleView = (TextView) convertView.findViewById(R.id.reading_item_text);
		}
		if (groupPosition == 0) {
			// A null name is stored back as empty, so the heading shows only the label and the
			// spacing.
			if (greName == null) {
				greName = "";
			}
			String string = mContext.getResources().getString(R.string.gre_speak_pinpai_filter);
			titleView.setText(string + "   " + greName);
		} else if (groupPosition == 1) {
			titleView.setText(R.string.oral_speak_task_filter);
		}

		ImageView indicatorImage = (ImageView) convertView.findViewById(R.id.group_indicator);
		if (isExpanded) {
			indicatorImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expandable_listview_icon1));
		} else {
			indicatorImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expandable_listview_icon));
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView titleView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_listening_selector_child_item, null);
			titleView = (TextView) convertView.findViewById(R.id.reading_item_text);
		} else {
			titleView = (TextView) convertView.findViewById(R.id.reading_item_text);
		}
		if (groupPosition == 0) {
			// Group 0 rows show the name of the SpeakQuestionBean at the same position.
			titleView.setText(mGrounDataList.get(childPosition).getName());
		} else if (groupPosition == 1) {
			titleView.setText(mTaskBeans.get(childPosition));
		}

		ImageView childSelected = (ImageView) convertView.findViewById(R.id.child_selected);

		if (groupPosition == 0) {
			// Example: after setSelectedIndex(2, 4), the third question and TASK 5 show the check.
			// Other rows are INVISIBLE, which keeps their space.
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

	public void setSelectedIndex(int groupPosition, int childPosition) {
		this.mGroupSelectedIndex = groupPosition;
		this.mChildSelectedIndex = childPosition;
	}

	/**
	 * Changes only the task selection; the check in group 0 stays.
	 */
	public void setSelectedIndex(int childPosition) {
		this.mChildSelectedIndex = childPosition;
	}

}
