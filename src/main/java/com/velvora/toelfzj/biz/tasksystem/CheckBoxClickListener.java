/*
 * Passes a click on an option row on to its check box, whose performClick toggles it and fires its
 * checked-change listener just as a direct tap would.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CheckBox;

 class CheckBoxClickListener implements View.OnClickListener{
    final CheckBox checkBox;
    final JingtingTransFragment fragment;

     CheckBoxClickListener(JingtingTransFragment transFragment, CheckBox box){

        fragment = transFragment;
        checkBox = box;
    }

    public void onClick(View view){
        checkBox.performClick();
    }
}
