/*
 * Opens the detail screen for the teacher whose row was tapped in the masters list. The activity's
 * selectedTab picks which of its four per-tab lists the row position refers to. The teacher's id
 * and name from that entry are passed on as string extras.
 */
package com.velvora.framework.theMaster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MasterItemClickListener implements AdapterView.OnItemClickListener {
	final TheMasterListActivity activity;

	MasterItemClickListener(TheMasterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String teacherId = null;
		String teacherName = null;
		// With tab 2 selected and a tapped position of 1, this reads mastersTab2.get(1). A null
		// list, a position past the list's end or a selectedTab outside 0 to 3 leaves both values
		// null.
		if(activity.selectedTab == 0) {
            if(activity.mastersTab0 != null && activity.mastersTab0.size() > position){
                teacherId = "" + activity.mastersTab0.get(position).getItem_data().getId();
                teacherName = activity.mastersTab0.get(position).getItem_data().getTeacher_name();
            }
        }else if(activity.selectedTab == 1){
            if(activity.mastersTab1 != null && activity.mastersTab1.size() > position){
                teacherId = "" + activity.mastersTab1.get(position).getItem_data().getId();
                teacherName = activity.mastersTab1.get(position).getItem_data().getTeacher_name();
            }
        }else if(activity.selectedTab == 2){
            if(activity.mastersTab2 != null && activity.mastersTab2.size() > position){
                teacherId = "" + activity.mastersTab2.get(position).getItem_data().getId();
                teacherName = activity.mastersTab2.get(position).getItem_data().getTeacher_name();
            }
        }else if(activity.selectedTab == 3){
            if(activity.mastersTab3 != null && activity.mastersTab3.size() > position){
                teacherId = "" + activity.mastersTab3.get(position).getItem_data().getId();
                teacherName = activity.mastersTab3.get(position).getItem_data().getTeacher_name();
            }
        }
		// The detail screen is started in every case, so it can receive null extras; a numeric id
		// of 42 arrives as "42".
		Intent intent = new Intent(activity, TeacherDetailActivity.class);
		intent.putExtra("teacher_id", teacherId);
		intent.putExtra("teacher_name", teacherName);
		activity.startActivity(intent);
	}
}
