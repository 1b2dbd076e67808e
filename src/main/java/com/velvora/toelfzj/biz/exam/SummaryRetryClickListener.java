/*
 * Opens the subject-type screen through BaseActivity.createIntent. It passes the fragment's
 * collected question timestamps as a parcelable list under questionTimestamp;
 * SummaryTimestampRequestCallback fills that list.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class SummaryRetryClickListener implements View.OnClickListener {
    final ExamSummaryFragemnt fragment;

    SummaryRetryClickListener(ExamSummaryFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_exam_subject_type);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questionTimestamp", fragment.timestamps);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
