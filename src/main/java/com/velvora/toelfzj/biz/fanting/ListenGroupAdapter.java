/*
 * Backs an expandable list with up to two groups: TPO items and Part C items. A group exists only
 * when its list has items, so group positions shift with the data. When only one list has items,
 * it becomes group 0. Child rows are built from the matching list by child index. The child index
 * stored in setSelectedPositions for each group decides which row is drawn highlighted with the
 * play icon showing. Every id is 0 and the group and child objects are just their positions.
 */
package com.velvora.toelfzj.biz.fanting;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.R;

import java.util.List;

public class ListenGroupAdapter extends BaseExpandableListAdapter {

	private List<DownloadListenBean> tpoList;
	private List<DownloadListenBean> partList;
	private Context context;
	/**
	 * Child index highlighted in the TPO group and in the Part C group. The constructor sets both
	 * to -1, which matches no child, so nothing is highlighted until setSelectedPositions is
	 * called.
	 */
	private int selectedTpoPosition, selectedPartPosition;



	public ListenGroupAdapter(Context context){
		this.context = context;
		this.selectedTpoPosition = -1;
		this.selectedPartPosition = -1;
	}

	/**
	 * Only stores the two references; nothing is notified here.
	 */
	public void setData(List<DownloadListenBean> tpoList, List<DownloadListenBean> partList){
		this.tpoList = tpoList;
		this.partList = partList;
	}

	/**
	 * Registration and removal do nothing, so notifyDataSetChanged on this adapter reaches no
	 * observer.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	/**
	 * Counts the lists that have items: 2 when both do, 1 when only one does, 0 when both are null
	 * or empty. For example, TPO with 5 items and an empty Part C gives 1.
	 */
	@Override
	public int getGroupCount() {
		if(tpoList != null || partList != null){
			if(tpoList != null && tpoList.size() > 0 && partList != null && partList.size() > 0){
				return 2;
			}else{
				if((tpoList != null && tpoList.size() > 0) || (partList != null && partList.size() > 0)){
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Group 0 is TPO when it has items, otherwise Part C. Group 1 exists only when both lists
		// have items. Nothing is counted when both lists are null.
		if(tpoList != null || partList != null){
			if(tpoList != null && tpoList.size() > 0 && partList != null && partList.size() > 0){
				if(groupPosition == 0){
					count = tpoList != null ? tpoList.size() : 0;
				}else if(groupPosition == 1){
					count = partList.size();
				}
			}else{
				if(tpoList != null && tpoList.size() > 0){
					if(groupPosition == 0)
						count = tpoList != null ? tpoList.size() : 0;
				}else if(partList != null && partList.size() > 0){
					if(groupPosition == 0)
						count = partList != null ? partList.size() : 0;
				}
			}
		}
		return count;
	}

	/**
	 * Groups and children are identified only by position. Every id below is 0 and hasStableIds is
	 * false, so rows cannot be told apart by id.
	 */
	@Override
	public Object getGroup(int groupPosition) {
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

	/**
	 * The header text follows the same position mapping as getChildrenCount, so the two must
	 * change together.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tvGroupName;
		ImageView indicator;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.listening_list_group_item, null);
			tvGroupName = (TextView) convertView.findViewById(R.id.reading_item_text);
			indicator = (ImageView) convertView.findViewById(R.id.group_indicator_img);
		}else{
			tvGroupName = (TextView) convertView.findViewById(R.id.reading_item_text);
			indicator = (ImageView) convertView.findViewById(R.id.group_indicator_img);
		}
		// Background, text color and the hidden indicator are set on every call, so a recycled
		// convertView shows the same state as a new one.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		tvGroupName.setTextColor(Color.WHITE);
		indicator.setVisibility(View.INVISIBLE);
		if(tpoList != null && tpoList.size() > 0 && partList != null && partList.size() > 0){
			if(groupPosition == 0){
				tvGroupName.setText("TPO");
			}else if(groupPosition == 1){
				tvGroupName.setText("老托福 Part C");
			}
		}else{
			if(tpoList != null && tpoList.size() > 0){
				if(groupPosition == 0)
					tvGroupName.setText("TPO");
			}else if(partList != null && partList.size() > 0){
				if(groupPosition == 0)
					tvGroupName.setText("老托福 Part C");
			}
		}
		return convertView;
	}

	/**
	 * childPosition indexes the chosen list directly, so it must stay below the size
	 * getChildrenCount reported for that group.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView content;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.listening_list_item, null);
			content = (TextView) convertView.findViewById(R.id.listening_play_name);
		}else{
			content = (TextView) convertView.findViewById(R.id.listening_play_name);
		}
		if(tpoList != null && tpoList.size() > 0 && partList != null && partList.size() > 0){
			if(groupPosition == 0){
				// Reads as "TPO <tpo> <title>", built from the bean's tpo and title fields.
				content.setText("TPO "+ tpoList.get(childPosition).getTpo() +" "+ tpoList.get(childPosition).getTitle());
			}else if(groupPosition == 1){
				// childPosition+1 is added as an int before string concatenation. Child 0
				// therefore reads "1 <title>", not "01 <title>".
				content.setText(childPosition+1+" "+ partList.get(childPosition).getTitle());
			}
			ImageView playImg = (ImageView) convertView.findViewById(R.id.listening_play_img);
			if(groupPosition == 0){
				// The selected child gets the highlight color and a visible play icon. Every other
				// child is set to white with the icon invisible, which also clears the highlight
				// left on a recycled view.
				if(selectedTpoPosition == childPosition){
					content.setTextColor(Color.parseColor("#FFB200"));
					playImg.setVisibility(View.VISIBLE);
				}else{
					content.setTextColor(Color.WHITE);
					playImg.setVisibility(View.INVISIBLE);
				}
			}else if(groupPosition == 1){
				if(selectedPartPosition == childPosition){
					content.setTextColor(Color.parseColor("#FFB200"));
					playImg.setVisibility(View.VISIBLE);
				}else{
					content.setTextColor(Color.WHITE);
					playImg.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			if(tpoList != null && tpoList.size() > 0){
				if(groupPosition == 0){
					content.setText("TPO "+ tpoList.get(childPosition).getTpo() +" "+ tpoList.get(childPosition).getTitle());
				}
				ImageView playImg = (ImageView) convertView.findViewById(R.id.listening_play_img);
				if(groupPosition == 0){
					if(selectedTpoPosition == childPosition){
						content.setTextColor(Color.parseColor("#FFB200"));
						playImg.setVisibility(View.VISIBLE);
					}else{
						content.setTextColor(Color.WHITE);
						playImg.setVisibility(View.INVISIBLE);
					}
				}
			}else if(partList != null && partList.size() > 0){
				if(groupPosition == 0){
					// When Part C is the only group it sits at position 0, yet it still uses
					// selectedPartPosition. Its highlight therefore keeps the same index whichever
					// group position it holds.
					content.setText(childPosition+1+" "+ partList.get(childPosition).getTitle());
				}
				ImageView playImg = (ImageView) convertView.findViewById(R.id.listening_play_img);
				if(groupPosition == 0){
					if(selectedPartPosition == childPosition){
						content.setTextColor(Color.parseColor("#FFB200"));
						playImg.setVisibility(View.VISIBLE);
					}else{
						content.setTextColor(Color.WHITE);
						playImg.setVisibility(View.INVISIBLE);
					}
				}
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
	 * Always false, even when getGroupCount returns 0.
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
	 * Pass -1 to clear either highlight. The new values show only when child views are next built.
	 */
	public void setSelectedPositions(int selectedTpo, int selectedPart){
		this.selectedTpoPosition = selectedTpo;
		this.selectedPartPosition = selectedPart;
	}


}
