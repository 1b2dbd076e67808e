/*
 * Makes the fragment's separate option radio buttons act as one exclusive choice: a newly checked
 * button unchecks every other option's button and selects only its own option text, found through
 * the Integer tag on the button this listener was built with.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class AnswerRadioCheckListener implements CompoundButton.OnCheckedChangeListener{
    final RadioButton button;
    final JingtingTransFragment fragment;

    AnswerRadioCheckListener(JingtingTransFragment transFragment, RadioButton radioButton){

        fragment = transFragment;
        button = radioButton;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        // Runs on both check and uncheck, so every change enables next, including the unchecks
        // this listener itself sends to the other buttons.
        fragment.nextButton.setEnabled(true);

        if (isChecked){

            for (View optionView : fragment.optionViews){

                RadioButton radioButton = (RadioButton)optionView.findViewById(R.id.answer_radio_button);
                if (radioButton != buttonView)
                    radioButton.setChecked(false);
            }

            // The tag must be an Integer equal to this option's position in optionViews; a tag of
            // 2 selects the third option's text and deselects the rest.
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
