/*
 * Forwards a click on a surrounding view to its checkbox by calling performClick, so tapping the
 * row toggles the box and fires its listeners.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CheckBox;

class ChooseTypeCheckBoxClickListener implements View.OnClickListener {
    final ChooseTypeFragment fragment;
    final CheckBox checkBox;

    ChooseTypeCheckBoxClickListener(ChooseTypeFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        this.checkBox.performClick();
    }
}
