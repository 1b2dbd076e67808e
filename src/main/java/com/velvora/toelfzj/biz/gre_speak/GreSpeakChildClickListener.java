/*
 * Handles taps on child rows of the fragment's two-group filter list. A pick in group 0 stores an
 * entry of expList as the adapter's selection and opens group 1 for that entry's exam times. A
 * pick in group 1 pairs the stored entry's type id with the tapped exam id, loads tasks and closes
 * the popup, so it depends on an earlier group 0 pick.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.ExpandableListView;

import com.velvora.toelfzj.Models.GreExpBean;
import com.velvora.toelfzj.Models.GreExpExamTime;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * 筛选器某一子项被点击
 */
class GreSpeakChildClickListener implements ExpandableListView.OnChildClickListener {

	final GreSpeakListFragment fragment;
	
	GreSpeakChildClickListener(GreSpeakListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		try {
			// 第一组
			if (groupPosition == 0) {
				fragment.filterAdapter.setSelection(childPosition, -1);
				// 记录选中的筛选项
				int selectedGroup = fragment.filterAdapter.getSelectedGroup();
				GreExpBean greExpBean = fragment.expList.get(selectedGroup);
				fragment.selectedFilter = greExpBean.getName();
				System.out.println("---------" + fragment.selectedFilter);
				// 收起第一组
				fragment.filterListView.collapseGroup(0);
				// 展开第二组
				fragment.filterListView.expandGroup(1);
				fragment.filterAdapter.setBeans(fragment.expList);
				fragment.filterAdapter.setBrandFilter(fragment.selectedFilter);
				fragment.filterAdapter.notifyDataSetChanged();
			} else if (groupPosition == 1) {
				// 第二组：按选中条件加载列表
				int selectedGroup = fragment.filterAdapter.getSelectedGroup();
				GreExpBean greExpBean = fragment.expList.get(selectedGroup);
				String type_id = greExpBean.getType_id();
				// childPosition indexes the exam-time list of the selected entry; a bad index or a
				// missing entry throws, and the catch below only logs it.
				GreExpExamTime greExpExamTime = greExpBean.getExam_time().get(childPosition);
				String exam_id = greExpExamTime.getExam_id();
				
				fragment.loadTasksByFilter(exam_id, type_id);
				
				fragment.toggleFilterPopup();
				fragment.filterListView.collapseGroup(0);
				fragment.filterListView.collapseGroup(1);
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}

}
