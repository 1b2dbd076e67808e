/*
 * Feeds a two-group expandable filter list: group 0 lists each bean's name as a brand choice, and
 * group 1 lists the exam dates of the bean at index selectedGroup. The host supplies data through
 * setBeans, the brand text through setBrandFilter and the marked rows through setSelection. The
 * list view reads these fields only when it asks for counts and row views. Because group 1's rows
 * depend on the group 0 selection, the selection has to be set before the date rows are drawn
 * again.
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
import com.velvora.toelfzj.R;

import java.util.ArrayList;
import java.util.List;

public class GreSpeakFilterAdapter extends BaseExpandableListAdapter {


    /**
     * Null until setBeans runs; getChildrenCount treats null the same as an empty list.
     */
    private List<GreExpBean> beanList;
    private Context context;
    /**
     * Index into beanList of the marked brand row, starting at 0; it also chooses which bean's
     * exam dates fill group 1.
     */
    private int selectedGroup;
    /**
     * Index of the marked date row in group 1; it starts at -1, so no date row shows the indicator
     * until setSelection is called.
     */
    private int selectedChild;

    /**
     * Text shown after the brand label in group 0's header; getGroupView turns null into an empty
     * string before use.
     */
    private String brandFilter;

    public GreSpeakFilterAdapter(Context context) {
        this.context = context;
        this.selectedGroup = 0;
        this.selectedChild = -1;
    }

    public void setBeans(List<GreExpBean> beans){
        // A null argument is stored as a new empty list, so once this has run the counts below see
        // an empty list rather than null.
        this.beanList = beans == null ? new ArrayList<GreExpBean>() : beans;
    }

    public void setBrandFilter(String brandFilter){
        this.brandFilter = brandFilter;
    }

    public int getSelectedGroup(){
        return selectedGroup;
    }

    /**
     * Observers passed in are not stored by this adapter, and the same holds for unregistering.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        // Fixed at two groups, matching the group 0 and group 1 branches in getGroupView and
        // getChildView.
        return 2 ;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 while no list is set or it is empty, or for group 1 when the bean at index
        // selectedGroup has no exam dates.
        if(beanList == null || beanList.isEmpty()){
            return 0;
        }
        if(groupPosition == 0){
            return beanList == null ? 0 : beanList.size();
        }else if(groupPosition == 1){
            // Example: with selectedGroup 2 and the third bean holding four exam times, group 1
            // shows four rows.
            return beanList.get(selectedGroup).getExam_time() == null ? 0 : beanList.get(selectedGroup).getExam_time().size();
        }

        return 0 ;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself, boxed; all ids below are 0 and hasStableIds is false.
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TextView item;

        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout params are not applied; later
            // calls reuse the row through convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_group_item, null);

            item = (TextView) convertView.findViewById(R.id.reading_item_text);

        } else {
            item = (TextView) convertView.findViewById(R.id.reading_item_text);

        }
        if (groupPosition == 0) {
            if(brandFilter==null)
                brandFilter = "";
            // The header shows the brand label, three spaces, then the current filter text, or
            // nothing after the label when the filter was null.
            item.setText(context.getResources().getString(R.string.gre_speak_pinpai_filter) + "   " + brandFilter);
        } else if (groupPosition == 1) {
            item.setText(R.string.gre_speak_riqi_filter);
        }

        ImageView img = (ImageView) convertView.findViewById(R.id.group_indicator);

        // The arrow icon follows isExpanded, so every redraw shows whether the group is open.
        if (isExpanded) {
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon1));
        } else {
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_child_item, null);
            tItem = (TextView) convertView
                    .findViewById(R.id.reading_item_text);

        } else {
            tItem = (TextView) convertView
                    .findViewById(R.id.reading_item_text);
        }
        if (groupPosition == 0) {
            // In group 0 the child position indexes beanList directly, which matches the size that
            // getChildrenCount reports for that group.
            tItem.setText(beanList.get(childPosition).getName());
        }else if(groupPosition == 1){
            // When selectedGroup is -1, the dates are read from the first bean instead.
            if(selectedGroup==-1){
                tItem.setText(beanList.get(0).getExam_time().get(childPosition).getExam_date());
            }else{
                tItem.setText(beanList.get(selectedGroup).getExam_time().get(childPosition).getExam_date());
            }
        }

        ImageView selectedIndicator = (ImageView) convertView.findViewById(R.id.child_selected);

        // Each group marks at most one row: in group 0 the row equal to selectedGroup, in group 1
        // the row equal to selectedChild. All other rows are set INVISIBLE so that reused views do
        // not keep an old mark.
        if (groupPosition == 0) {
            if (selectedGroup == childPosition) {
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
            }
        } else if (groupPosition == 1) {
            if (selectedChild == childPosition) {
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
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


    /**
     * Stores both indexes as given; the new marks appear the next time the list redraws its rows.
     */
    public void setSelection(int selectGroup,int selectChild){
        this.selectedGroup = selectGroup;
        this.selectedChild = selectChild;
    }

}
