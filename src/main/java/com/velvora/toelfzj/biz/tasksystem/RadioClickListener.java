/*
 * Passes a click on an answer row on to its radio button; performClick checks the button if it is
 * unchecked and fires its checked-change listener as a direct tap would.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener{
    final RadioButton button;
    final JingtingTransFragment fragment;

    RadioClickListener(JingtingTransFragment transFragment, RadioButton radioButton){

        fragment = transFragment;
        button = radioButton;
    }

    public void onClick(View view){
        button.performClick();
    }
}
