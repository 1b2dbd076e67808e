/*
 * Shows filter choices from a list of SpeakTpoFilterGroup as an expandable list of group headers
 * and child rows, with a check mark on one chosen child. setGroups supplies the data and
 * setSelected records the chosen group and child, which getChildView reads each time it binds a
 * row. groups stays null until setGroups runs, so the count methods throw if the list asks for
 * them first. No observers are kept, so the list is never told about changes by this class.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.SpeakTpoFilterGroup;
import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;

public class GreSpeakFilterAdapter
        implements ExpandableListAdapter {

    /**
     * -1 for both positions marks no row, because list positions are never negative.
     */
    public GreSpeakFilterAdapter(Context context) {
        this.context = context;
        selectedGroup = -1;
        selectedChild = -1;
    }

    /**
     * The list is stored as given, so later changes to it show the next time the view asks for
     * counts or rows.
     */
    public void setGroups(List<SpeakTpoFilterGroup> list) {
        List<SpeakTpoFilterGroup> groupList = list;
        // A null list becomes an empty one, so getGroupCount returns 0 instead of throwing.
        if(list == null)
            groupList = new ArrayList<>();
        groups = groupList;
    }

    /**
     * Only stores the pair; rows already on screen keep their old mark until they are bound again.
     */
    public void setSelected(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which hasStableIds returning false allows.
        return 0L;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come straight from each group's own child list, so the group must exist at that
        // position.
        return groups.get(groupPosition).getList().size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewgroup) {
        TextView textview;
        // A recycled row is reused as it is; in both branches the text view is looked up again by
        // id.
        if(view == null) {
            // With a null parent the inflated row's root layout params from XML are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_child_item, null);
            textview = (TextView)view.findViewById(R.id.reading_item_text);
        } else {
            textview = (TextView)view.findViewById(R.id.reading_item_text);
        }
        textview.setText(groups.get(groupPosition).getList().get(childPosition).getChildName());
        ImageView imageview = (ImageView)view.findViewById(R.id.child_selected);
        // The mark shows only when both group and child match. INVISIBLE keeps the row layout
        // stable.
        if(selectedGroup == groupPosition && selectedChild == childPosition)
        {
            imageview.setVisibility(View.VISIBLE);
        } else
        {
            imageview.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the position as a boxed Integer, not the child data.
        return childPosition;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0L;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0L;
    }

    @Override
    public int getGroupCount() {
        // Throws if setGroups has not run yet, because groups is still null.
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewgroup) {
        TextView textview;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_group_item, null);
            textview = (TextView)view.findViewById(R.id.reading_item_text);
        } else {
            textview = (TextView)view.findViewById(R.id.reading_item_text);
        }
        textview.setText(groups.get(groupPosition).getGroupName());
        ImageView imageview = (ImageView)view.findViewById(R.id.group_indicator);
        // Expanded and collapsed groups get different indicator drawables; the view is rebound
        // when the state flips.
        if(isExpanded)
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon1));
        else
            imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon));
        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Like getChild, this returns the position rather than the group object.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when there are no groups.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void registerDataSetObserver(DataSetObserver datasetobserver) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver datasetobserver) {
    }

    private Context context;


    /**
     * Set only through setGroups; null until then.
     */
    private List<SpeakTpoFilterGroup> groups;
    private int selectedGroup;
    private int selectedChild;
}
