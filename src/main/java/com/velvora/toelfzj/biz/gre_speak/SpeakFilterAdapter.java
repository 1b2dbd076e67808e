/*
 * Backs a two-group expandable filter list. Group 0 lists the SpeakQuestionBean names given to
 * setQuestions, and group 1 lists six fixed entries, "TASK 1" to "TASK 6". Both groups use the
 * same selector layouts, and a check image marks the child whose index matches selectedQuestion or
 * selectedTask, which callers set through setSelection or setSelectedTask. Until setQuestions has
 * run, taskNames is null and both groups report no children.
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

public class SpeakFilterAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private List<SpeakQuestionBean>questions;
	private List<String>taskNames;
	private String brandFilter;
	/**
	 * selectedQuestion and selectedTask hold the checked child index in groups 0 and 1. The
	 * constructor's -1 matches no row, so nothing is checked at first.
	 */
	private int selectedQuestion;
    private int selectedTask;
	
	public SpeakFilterAdapter(Context context) {
        this.context = context;
        selectedQuestion = -1;
        selectedTask = -1;
    }
	
	public void setQuestions(List<SpeakQuestionBean> questions){
		// taskNames is rebuilt on each call, so repeated calls still give exactly six entries
		// rather than adding more.
		this.taskNames = new ArrayList<String>();
		// A null list becomes an empty one, so group 0 shows no children instead of failing in
		// getChildView.
		if(questions==null){
			questions=new ArrayList<SpeakQuestionBean>();
		}
		this.questions=questions;
		
		for(int i=1;i<7;i++){
			taskNames.add("TASK " + i);
		}
	}

	/**
	 * Observer registration is a no-op here, so data-set change notifications from this adapter
	 * reach no observer.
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
		int count = 0;
        // Both lists are checked because taskNames stays null until setQuestions runs.
        if(questions == null || taskNames == null) {
            return 0;
        }
        if(groupPosition == 0) {
            if(questions!=null)
            count=questions.size();
        }else if(groupPosition == 1) {
            count=taskNames.size();
        }
        return count;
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
	 * Every id is 0 and hasStableIds is false, so the list cannot tell rows apart by id.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView textview;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_group_item, null);
            textview = (TextView)convertView.findViewById(R.id.reading_item_text);
        }else {
            textview = (TextView)convertView.findViewById(R.id.reading_item_text);
        }
        
        // Group 0's label is the brand-filter string, then three spaces, then brandFilter, which
        // is replaced by an empty string when null; a null value thus gives the label plus three
        // trailing spaces.
        if(groupPosition == 0){
        	if(brandFilter==null){
        		brandFilter="";
        	}
            textview.setText(context.getResources().getString(R.string.gre_speak_pinpai_filter)+"   "+brandFilter);
        }else if(groupPosition == 1) {
            textview.setText(R.string.oral_speak_task_filter);
        }
        ImageView imageview = (ImageView)convertView.findViewById(R.id.group_indicator);
		// The indicator is set on every bind, because a recycled view may still show either icon.
		if(isExpanded){
			imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon1));
		}else{
			imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.expandable_listview_icon));
		}
        
        return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textview;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listening_selector_child_item,null);
            textview = (TextView) convertView.findViewById(R.id.reading_item_text);
        } else {
            textview = (TextView) convertView.findViewById(R.id.reading_item_text);
        }

        if (groupPosition == 0) {
            textview.setText((questions.get(childPosition)).getName());
        } else if (groupPosition == 1) {
            textview.setText(taskNames.get(childPosition));
        }

        ImageView imageview = (ImageView) convertView.findViewById(R.id.child_selected);
        // Each branch sets the check image both ways, because a recycled row may still show it
        // from an earlier position.
        if (groupPosition == 0){
            if (selectedQuestion == childPosition){
                imageview.setVisibility(View.VISIBLE);
            }else {
                imageview.setVisibility(View.INVISIBLE);
            }
        }else if(groupPosition == 1){
            if (selectedTask == childPosition){
                imageview.setVisibility(View.VISIBLE);
            }else {
                imageview.setVisibility(View.INVISIBLE);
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
	 * Sets both checked indices at once. Nothing is notified here, so the change shows only on the
	 * next bind of the child views.
	 */
	public void setSelection(int selectedQuestion,int selectedTask){
    	this.selectedQuestion = selectedQuestion;
		this.selectedTask = selectedTask;
    }
    public void setSelectedTask(int position){
    	this.selectedTask = position;
    }
	
	
}
