/*
 * Gives ChooseTypeFragment's option radio buttons single-choice behavior: checking one unchecks
 * all the others and selects only that option's text, located by the Integer tag on the listener's
 * own button.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

 class ChooseTypeRadioListener implements CompoundButton.OnCheckedChangeListener{
    final RadioButton button;
    final ChooseTypeFragment fragment;

     ChooseTypeRadioListener(ChooseTypeFragment chooseTypeFragment, RadioButton radioButton){

        fragment = chooseTypeFragment;
        button = radioButton;
    }

     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        // Both commit and next are enabled on every change, including the unchecks issued below to
        // the other options.
        fragment.commitButton.setEnabled(true);
        fragment.nextButton.setEnabled(true);

        if (isChecked){

            for (View optionView : fragment.optionViews){

                RadioButton radioButton = (RadioButton)optionView.findViewById(R.id.answer_radio_button);
                // The reference comparison skips the button just checked; calling
                // setChecked(false) on the others re-enters this method with isChecked false,
                // which only re-enables the two buttons.
                if (radioButton != buttonView)
                    radioButton.setChecked(false);
            }

            // The tag must be an Integer index into optionViews; tag 0 selects the first option's
            // text and clears the others.
            int index = ((Integer)button.getTag()).intValue();
            for (int i = 0; i < fragment.optionViews.size(); i++){

                TextView textView = (TextView)fragment.optionViews.get(i).findViewById(R.id.answer_text_view);
                if (i == index)
                    textView.setSelected(true);
                else
                    textView.setSelected(false);
            }
        }
    }
}
