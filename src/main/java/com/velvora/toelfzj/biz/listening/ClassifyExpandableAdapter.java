/*
 * Supplies the rows of the listening filter popup from a list of maps, one map per group. Each map
 * holds a "title" for the group header and a "data" list of ClassifyBean children, except group 2,
 * whose children come from a "list" of strings. A selected group and child pair is kept for
 * drawing a check mark, and a cache flag changes how group 3 looks and whether its children can be
 * selected. Callers swap data with setGroups and mark a row with setSelection.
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

import com.velvora.toelfzj.Models.ClassifyBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 听力分类
 */
public class ClassifyExpandableAdapter implements ExpandableListAdapter {
    private Context context;
    /**
     * Never null: the constructor and setGroups both replace null with an empty list.
     */
    private List<Map<String, Object>> groups;
    /**
     * Selected group and child positions, both -1 when nothing is selected.
     */
    private int selectedGroup;
    private int selectedChild;
    /**
     * When true, group 3 shows the cache_all text in grey and its children cannot be selected.
     */
    private boolean cacheAll;

    public ClassifyExpandableAdapter(Context context, List<Map<String, Object>> groups) {
        this.context = context;
        this.groups = groups;
        if (this.groups == null) {
            this.groups = new ArrayList<Map<String, Object>>();
        }
        selectedGroup = -1;
        selectedChild = -1;
        // The preference is written as false just before it is read, so cacheAll always starts
        // false here.
        PrefsUtil.putBoolean(this.context, "isCacheAll", false);
        cacheAll = PrefsUtil.getBoolean(this.context, "isCacheAll", false);
    }

    /**
     * Observers are not stored, so the list hears of no data change through this adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position past the end has no children, so the list can ask about groups that no longer
        // exist.
        if (groupPosition > groups.size() - 1) {
            return 0;
        } else if (groupPosition == 2) {
            List<String> list = (List<String>) groups.get(groupPosition).get("list");
            return list == null ? 0 : list.size();
        } else {
            List<ClassifyBean> list = (List<ClassifyBean>) groups.get(groupPosition).get("data");
            return list == null ? 0 : list.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a missing group, and getGroupView then shows that as the text "null".
        return groups.size() > groupPosition ? (String) groups.get(groupPosition).get("title") : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groups.size() > groupPosition) {
            // For group 2 the whole string list is returned for every child position, and
            // getChildView indexes into it itself.
            if (groupPosition == 2) {
                return (List<String>) groups.get(groupPosition).get("list");
            } else {
                List<ClassifyBean> list = (List<ClassifyBean>) groups.get(groupPosition).get("data");
                // A child position past the end of a group's data gives null instead of throwing.
                return list.size() > childPosition ? list.get(childPosition) : null;
            }
        } else {
            return null;
        }
    }

    /**
     * Every group and child id is 0 and hasStableIds is false, so the list cannot tell rows apart
     * by id.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        TextView textView;
        // Both branches look the text view up again, since the row keeps no holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_group_item, null);
            textView = (TextView) convertView.findViewById(R.id.reading_item_text);
        } else {
            textView = (TextView) convertView.findViewById(R.id.reading_item_text);
        }
        textView.setText(getGroup(groupPosition) + "");
        ImageView indicator = (ImageView) convertView.findViewById(R.id.group_indicator);
        // The arrow image follows the expanded state: icon1 when open, the other icon when closed.
        if (isExpanded) {
            indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon1));
        } else {
            indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon));
        }

        // Group 3 never shows the arrow.
        if (groupPosition == 3) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        // When the cache flag is on, group 3's title is replaced by cache_all and drawn grey;
        // every other header is drawn dark grey.
        if (groupPosition == 3 && cacheAll) {
            textView.setText(R.string.cache_all);
            textView.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLasteChild, View convertView, ViewGroup viewGroup) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_child_item, null);
            textView = (TextView) convertView.findViewById(R.id.reading_item_text);
        } else {
            textView = (TextView) convertView.findViewById(R.id.reading_item_text);
        }
        if (groupPosition == 2) {
            // getChild returns the full list for group 2, so the child's own text is taken at
            // childPosition here.
            textView.setText(((List<String>) getChild(groupPosition, childPosition)).get(childPosition));
        } else {
            ClassifyBean classify = (ClassifyBean) getChild(groupPosition, childPosition);

            String packageName = AppInfoUtils.getAppPackageName(context);
            // The build with the English package name shows name_en, and any other package shows
            // name.
            if ("com.velvora.toelfzj.en".equals(packageName)) {
                textView.setText("" + classify.name_en);
            } else {
                textView.setText("" + classify.name);
            }
        }

        ImageView selectImage = (ImageView) convertView.findViewById(R.id.child_selected);
        // The check mark is visible on the single row whose group and child both match the stored
        // selection, and INVISIBLE keeps row spacing on the others.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only group 3 with the cache flag on is blocked; every other child can be selected.
        return groupPosition == 3 && cacheAll ? false : true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // isEmpty always reports false, even with no groups.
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

    public void setGroups(List<Map<String, Object>> groups) {
        // A null list becomes empty, so getGroupCount and the other lookups never meet null
        // groups.
        this.groups = groups;
        if (this.groups == null) {
            this.groups = new ArrayList<Map<String, Object>>();
        }
    }

    /**
     * Passing -1, -1 clears the mark, since no row has those positions.
     */
    public void setSelection(int group, int child) {
        selectedGroup = group;
        selectedChild = child;
    }
}
