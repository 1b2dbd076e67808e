/*
 * Dismiss listener holding a RecommendPayDialog reference; onDismiss has an empty body, so
 * dismissal triggers nothing.
 */
package com.velvora.framework.view;

import android.content.DialogInterface;

class DismissNoOpListener implements DialogInterface.OnDismissListener {
    final RecommendPayDialog owner;

    DismissNoOpListener(RecommendPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
