/*
 * Adapter callback that writes the fragment's lastTaskCount into the today-finished text whenever
 * a task is reported done. It skips the update when that view is null or the fragment has no
 * activity.
 */
package com.velvora.toelfzj.biz.main;

/**
 * 完成任务数变化监听
 */
class CountChangeListener implements TaskListAdapter.TaskDoneListener {

    final StudyListFragment fragment;

    CountChangeListener(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskDone() {
        //完成任务数显示
        if (null != fragment.todayFinishText) {
            if (null != fragment.getActivity()) {
                fragment.todayFinishText.setText("" + fragment.lastTaskCount);
            }
        }
    }
}
