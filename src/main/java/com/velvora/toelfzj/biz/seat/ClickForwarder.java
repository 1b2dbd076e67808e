/*
 * Forwards a click to another view through performClick, so the target's own click listener does
 * the work; the fragment field is not read here.
 */
package com.velvora.toelfzj.biz.seat;

import android.view.View;

class ClickForwarder implements View.OnClickListener
{
    final SeatSummaryFragment fragment;
    final View target;

    ClickForwarder(SeatSummaryFragment fragment, View target)
    {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onClick(View v)
    {
        target.performClick();
    }
}
