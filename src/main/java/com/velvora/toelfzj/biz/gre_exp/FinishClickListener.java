/*
 * Closes the owning activity whenever the view it is attached to is clicked.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final OpenPdfActivity activity;

    FinishClickListener(OpenPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
