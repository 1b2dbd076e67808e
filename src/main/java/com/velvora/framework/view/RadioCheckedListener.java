/*
 * Keeps single-choice options exclusive and highlighted. Any checked change enables submit. When a
 * radio becomes checked, every other row's radio is unchecked and only the label at this radio's
 * stored index is marked selected.
 */
package com.velvora.framework.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.framework.R;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PptQuestionDialog2 dialog;
    final RadioButton radioButton;

    RadioCheckedListener(PptQuestionDialog2 dialog, RadioButton radioButton) {
        this.dialog = dialog;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Submit is enabled on unchecks too, which only happen after some radio has been checked.
        dialog.submitButton.setEnabled(true);
        if(isChecked){
            for(View optionView:dialog.optionViews){
                RadioButton radio = (RadioButton) optionView .findViewById(R.id.rb_option);
                if(radio!=buttonView){
                    // Each setChecked(false) fires that radio's own listener with isChecked false,
                    // which only enables submit, so this does not recurse.
                    radio.setChecked(false);
                }
            }
            
            int index = (Integer) radioButton.getTag(R.id.tag_option_index);
            for( int i=0;i<dialog.optionViews.size();++i ){
                View optionView = dialog.optionViews.get(i);
                TextView optionText = (TextView) optionView.findViewById(R.id.tv_option);
                if( i==index ){
                    optionText.setSelected(true);
                }else{
                    optionText.setSelected(false);
                }
            }
        }
    }
}
