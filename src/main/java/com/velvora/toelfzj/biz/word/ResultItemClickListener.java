/*
 * Handles taps on the test result list: it logs a tracking event, moves or clears the adapter's
 * selected entry, then refreshes the list.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final NewWordTestResultFragment resultFragment;

    ResultItemClickListener(NewWordTestResultFragment fragment) {
        resultFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                   final long arg3) {
        // Position 0 is ignored and the rest map to adapter index pos - 1, so tapping position 3
        // selects entry 2; if the tapped row's simple layout is not visible, the selection is
        // cleared to -1.
        if (pos > 0) {
            EventTracker.onEvent(resultFragment.getActivity(), "word_randomTest_clickWord");
            if (arg1.findViewById(R.id.ll_new_word_simple)
                    .getVisibility() == View.VISIBLE) {
                resultFragment.adapter.setSelectedPosition(pos - 1);
            } else {
                resultFragment.adapter.setSelectedPosition(-1);
            }

            resultFragment.adapter.notifyDataSetChanged();
        }
    }
}
