/*
 * Backs the two-level filter popup of the reading practice list: each group is a map whose "title"
 * labels the header, and whose children come from "list" for the group at index 1 and from "data"
 * for every other group. The host fills the groups with setData and marks the current pick with
 * setSelected, and getChildView then shows a check icon only on that group and child. Group 1
 * children are plain strings, while children of other groups are ClassifyBean items whose label
 * language depends on the app's package name.
 */
package com.velvora.toelfzj.biz.reading;

import android.content.Context;
import android.database.DataSetObserver;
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

public class ClassifyAdapter implements ExpandableListAdapter {
    private Context context;
    private List<Map<String, Object>> data;
    /**
     * Both start at -1, meaning nothing is marked; they are set through setSelected and compared
     * in getChildView.
     */
    private int selectedGroup;
    private int selectedChild;

    /**
     * Read once in the constructor; while true, isChildSelectable disables the children of group
     * 3.
     */
    private boolean cacheAll;

    public ClassifyAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.selectedGroup = -1;
        this.selectedChild = -1;

        // Stores false under "isCacheAll" before reading the same key, so each new adapter resets
        // that shared preference and takes cacheAll from it.
        PrefsUtil.putBoolean(this.context, "isCacheAll", false);
        cacheAll = PrefsUtil.getBoolean(this.context, "isCacheAll", false);
    }

    /**
     * Observers are not stored, so setData and setSelected send no change notice; the list shows
     * new data when it next draws its rows.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions past the end give zero children instead of an index error.
        if (groupPosition > data.size() - 1) {
            return 0;
        } else {
            // Group 1 keeps its children under "list"; the practice screen sets its "data" entry
            // to null.
            if (groupPosition == 1) {
                List<String> childs = (List<String>) data.get(groupPosition).get("list");
                return childs == null ? 0 : childs.size();
            } else {
                List<?> childs = (List<?>) data.get(groupPosition).get("data");
                return childs == null ? 0 : childs.size();
            }

        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's "title" string, or null past the end; getGroupView prints that
        // through string concatenation.
        return data.size() > groupPosition ? (String) data.get(groupPosition).get("title") : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (data.size() > groupPosition) {
            Object object = null;
            // For group 1 the whole string list is returned rather than one entry; getChildView
            // indexes it with childPosition itself.
            if (groupPosition == 1) {
                object = (List<String>) data.get(groupPosition).get("list");
            } else {
                List<?> childs = (List<?>) data.get(groupPosition).get("data");
                // A child position past the end of "data" gives null.
                object = childs.size() > childPosition ? childs.get(childPosition) : null;
            }
            return object;
        }

        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds reports false, so the list view cannot use ids to tell
        // rows apart.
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
        // A recycled row is reused as given; a new one is inflated only when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_group_item, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.reading_item_text);
        titleView.setText("" + getGroup(groupPosition));

        ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
        // Expanded groups get the alternate indicator drawable, collapsed ones the default.
        if (isExpanded) {
            groupIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon1));
        } else {
            groupIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_child_item, null);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.reading_item_text);
        // 排列顺序
        if (groupPosition == 1) {
            // getChild returns the whole order list for group 1, so the label is picked here by
            // childPosition.
            List<String> childs = (List<String>) getChild(groupPosition, childPosition);
            titleView.setText(childs.get(childPosition));
        } else {
            //阅读TPO分类筛选
            ClassifyBean classify = (ClassifyBean) getChild(groupPosition, childPosition);
            // Other groups hold ClassifyBean entries; both name fields may carry the passage count
            // that the practice screen appends.
            String channel = AppInfoUtils.getAppPackageName(context);
            // English classify names are used only when the package name equals
            // "com.velvora.toelfzj.en".
            if ("com.velvora.toelfzj.en".equals(channel)) {
                titleView.setText("" + classify.name_en);
            } else {
                titleView.setText("" + classify.name);
            }
        }

        ImageView selectedIco = (ImageView) convertView.findViewById(R.id.child_selected);
        // The check icon appears only when both indices match the pair from setSelected; INVISIBLE
        // keeps its space so the labels do not shift.
        if ((selectedGroup == groupPosition) && (selectedChild == childPosition)) {
            selectedIco.setVisibility(View.VISIBLE);
        } else {
            selectedIco.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Children of group 3 are disabled only while cacheAll is true; children of all other
        // groups can be clicked.
        return !((groupPosition == 3) && cacheAll);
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

    /**
     * Replaces the group list and turns null into an empty list, so the count methods never read
     * null.
     */
    public void setData(List<Map<String, Object>> data) {
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
    }


    /**
     * Marks one child as chosen; it takes effect when the rows are next drawn, since no observer
     * is told.
     */
    public void setSelected(int group, int child) {
        this.selectedGroup = group;
        this.selectedChild = child;
    }
}
