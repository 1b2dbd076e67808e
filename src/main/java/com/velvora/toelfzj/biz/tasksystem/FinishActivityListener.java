/*
 * Click handler that finishes whichever activity currently hosts the given fragment, on any click.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final ForecastScoreFragment fragment;

    FinishActivityListener(ForecastScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
