/*
 * Asks the summary fragment to reload its data when the refresh view is clicked.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final SeatSummaryFragment fragment;

    RefreshClickListener(SeatSummaryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.refreshData();
    }
}
