package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.velvora.toelfzj.R;

class ShowDialogClickListener implements View.OnClickListener {
    final TestReportFragment fragment;

    ShowDialogClickListener(TestReportFragment testReportFragment) {
        this.fragment=testReportFragment;
    }

    @Override
    public void onClick(View v) {
        // A new ScoreDialog is built on each click from the fragment's current reportType.
        this.fragment.scoreDialog = new ScoreDialog(this.fragment.reportType, this.fragment.getActivity(), R.style.customDialog);
        this.fragment.scoreDialog.show();
    }
}
