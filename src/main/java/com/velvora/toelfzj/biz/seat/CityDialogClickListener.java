/*
 * Handles a tap in the city dialog. It stores the tapped item's index in pendingIndex, dismisses
 * the dialog, and then calls promoteCity on the fragment.
 */
package com.velvora.toelfzj.biz.seat;

import android.content.DialogInterface;

class CityDialogClickListener implements DialogInterface.OnClickListener
{
    final SeatSummaryFragment fragment;

    CityDialogClickListener(SeatSummaryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the zero-based position of the tapped item in the dialog's list.
        fragment.pendingIndex = which;
        dialog.dismiss();
        fragment.promoteCity();
    }
}
