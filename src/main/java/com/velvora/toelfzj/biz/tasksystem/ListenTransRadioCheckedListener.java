/*
 * Enforces single choice across option rows built as separate radio buttons. On any check change
 * it enables the next button. When a button becomes checked, it unchecks the other rows' radios
 * and highlights only the chosen row's text.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.toelfzj.R;

class ListenTransRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ListenTransFragment fragment;
    final RadioButton radioButton;

    ListenTransRadioCheckedListener(ListenTransFragment fragment, RadioButton radioButton) {
        this.fragment = fragment;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // This also runs when a radio is unchecked, so next stays enabled once any option has
        // changed.
        this.fragment.nextButton.setEnabled(true);
        if (isChecked) {
            int selectedIndex;
            // Single choice: uncheck every other option
            for (View view : this.fragment.optionViews) {
                RadioButton radio = (RadioButton) view.findViewById(R.id.answer_radio_button);
                if (radio != button) {
                    radio.setChecked(false);
                }
            }
            // The tag of this listener's radio gives the row index; only that row's text is
            // selected and all others are cleared. Example: with 4 rows, tag 1 selects only row 1.
            selectedIndex = ((Integer) this.radioButton.getTag()).intValue();
            for (int i = 0; i < this.fragment.optionViews.size(); i++) {
                TextView textView = (TextView) this.fragment.optionViews.get(i).findViewById(R.id.answer_text_view);
                if (i == selectedIndex) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }
}
