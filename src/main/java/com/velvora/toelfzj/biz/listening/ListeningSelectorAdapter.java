/*
 * Feeds an expandable selector whose groups come from maps: each group map gives its header under
 * "title", group 2 holds plain strings under "list", and the other groups hold maps under "data"
 * whose "name" or "name_en" entry is shown. setSelectedIndex records one chosen group and child,
 * and getChildView marks only that child; both indices start at -1, so nothing is marked at first.
 * Group 3 never shows an expand icon, and while isCacheAll is true it shows the cache_all text in
 * light grey and its children cannot be selected. Observers are not kept, so this class never
 * announces data changes itself.
 */
package com.velvora.toelfzj.biz.listening;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.toelfzj.utils.SystemTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListeningSelectorAdapter implements ExpandableListAdapter {
	private List<Map<String, Object>> mGrounDataList;
	private Context mContext;
	private int mGroupSelectedIndex;
	private int mChildSelectedIndex;
	/**
	 * Set in the constructor, which first writes false to the "isCacheAll" preference and then
	 * reads that key back; no method here changes it later.
	 */
	private boolean isCacheAll;

	public ListeningSelectorAdapter(Context ctx,
			List<Map<String, Object>> groundData) {
		mContext = ctx;
		mGrounDataList = groundData;
		if (mGrounDataList == null) {
			mGrounDataList = new ArrayList<Map<String, Object>>();
		}
		mGroupSelectedIndex = -1;
		mChildSelectedIndex = -1;
		PrefsUtil.putBoolean(mContext, "isCacheAll", false);
		isCacheAll = PrefsUtil.getBoolean(mContext, "isCacheAll", false);
	}

	/**
	 * The observer is discarded, so refreshListenData and setSelectedIndex reach the screen only
	 * when the owning list redraws for another reason.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getGroupCount() {
		return mGrounDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Out-of-range groups have no children, e.g. group 4 when only 3 group maps exist; a
		// missing "list" or "data" value also counts as 0.
		if (groupPosition > mGrounDataList.size() - 1) {
			return 0;
		}
		// Group 2 is the only group whose children are strings stored under "list".
		if (groupPosition == 2) {
			List<String> seqList = (List<String>) mGrounDataList.get(
					groupPosition).get("list");
			return seqList == null ? 0 : seqList.size();
		} else {
			List<Map<String, Object>> child = (List<Map<String, Object>>) mGrounDataList
					.get(groupPosition).get("data");
			return child == null ? 0 : child.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {

		if (mGrounDataList.size() > groupPosition) {
			return (String) mGrounDataList.get(groupPosition).get("title");
		} else {
			return null;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child = null;
		if (mGrounDataList.size() > groupPosition) {
			// For group 2 the whole string list is returned, not one entry; getChildView then
			// picks the entry at childPosition.
			if (groupPosition == 2) {
				List<String> seqList = (List<String>) mGrounDataList.get(
						groupPosition).get("list");
				child = seqList;
			} else {
				List<Map<String, Object>> children = (List<Map<String, Object>>) mGrounDataList
						.get(groupPosition).get("data");
				// Past the end of "data" the child stays null.
				if (children.size() > childPosition) {
					child = children.get(childPosition);
				}
			}
		}
		return child;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All ids are 0 and hasStableIds is false, so the list cannot tell groups or children
		// apart by id.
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
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_listening_selector_group_item, null);
			textView = (TextView) convertView
					.findViewById(R.id.reading_item_text);
		} else {
			textView = (TextView) convertView
					.findViewById(R.id.reading_item_text);
		}

		// Concatenating with "" turns a missing title into the text "null" instead of throwing.
		String groupTitle = "" + getGroup(groupPosition);
		textView.setText(groupTitle);

		// 展开或收缩图标
		ImageView indictor = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		if (isExpanded) {
			indictor.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.expandable_listview_icon1));
		} else {
			indictor.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.expandable_listview_icon));
		}
		// Group 3 never shows the expand indicator; other groups show the open or closed icon
		// chosen above.
		if (groupPosition == 3) {
			indictor.setVisibility(View.GONE);
		} else {
			indictor.setVisibility(View.VISIBLE);
		}
		// Group 3 replaces its title with cache_all in light grey only while isCacheAll is true;
		// every other case sets the darker grey, which also resets a recycled header.
		if (groupPosition == 3 && isCacheAll) {
			textView.setText(R.string.cache_all);
			textView.setTextColor(Color.parseColor("#CCCCCC"));
		} else {
			textView.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_listening_selector_child_item, null);
			textView = (TextView) convertView
					.findViewById(R.id.reading_item_text);
		} else {
			textView = (TextView) convertView
					.findViewById(R.id.reading_item_text);
		}

		if (groupPosition == 2) {
			List<String> seqList = (List<String>) getChild(groupPosition,
					childPosition);
			textView.setText(seqList.get(childPosition));
		} else {
			Map<String, Object> itemObj = (Map<String, Object>) getChild(
					groupPosition, childPosition);

			String childTitle;
			// The en package shows each child's "name_en" entry and all other builds show "name".
			if("com.velvora.toelfzj.en".equals(SystemTool.getPackageName(mContext))){
				childTitle = "" + itemObj.get("name_en");
			}else {
				childTitle = "" + itemObj.get("name");
			}
			textView.setText(childTitle);
		}
		// 选中显示的图标
		ImageView imageView = ((ImageView) convertView
				.findViewById(R.id.child_selected));
		// Both indices must match, so the same child position in another group is not marked;
		// INVISIBLE rather than GONE keeps the icon's space so the text does not shift.
		if (mGroupSelectedIndex == groupPosition
				&& mChildSelectedIndex == childPosition) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children of group 3 become unselectable while isCacheAll is true; all other children
		// stay selectable.
		if (groupPosition == 3 && isCacheAll) {
			return false;
		}
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when there are no groups.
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

	public void refreshListenData(List<Map<String, Object>> groundData) {
		// Replaces the groups and turns null into an empty list, but notifies no observer, so
		// visible rows keep their old content until the list redraws.
		mGrounDataList = groundData;
		if (mGrounDataList == null) {
			mGrounDataList = new ArrayList<Map<String, Object>>();
		}
	}

	/**
	 * Stores the chosen pair for getChildView; passing -1 and -1 clears the mark, since no child
	 * has those positions.
	 */
	public void setSelectedIndex(int groupPosition, int childPosition) {
		mGroupSelectedIndex = groupPosition;
		mChildSelectedIndex = childPosition;
	}

}
