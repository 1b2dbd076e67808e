/*
 * Radio-button listener for a daily goal of 30. When its button becomes checked, it records an
 * analytics event, saves 30 as "goal" in the "goal_record" preferences, unchecks the two other
 * option buttons and sets the fragment's weakNum to 30.
 */
package com.velvora.toelfzj.biz.profile;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.PrefsUtil;

class GoalChoice30Listener implements CompoundButton.OnCheckedChangeListener {
    final SetDayAimFragment fragment;
    private final RadioButton optionA;
    private final RadioButton optionB;

    GoalChoice30Listener(SetDayAimFragment fragment, RadioButton optionA,
                         RadioButton optionB) {
        this.fragment = fragment;
        this.optionA = optionA;
        this.optionB = optionB;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events do nothing, including the one fired when another option unchecks this
        // button.
        if (isChecked) {

            EventTracker.onEvent(fragment.context, "changeGlobal_radioChange");

            PrefsUtil.putIntInFile(fragment.context,
                    "goal_record", "goal", 30);
            optionA.setChecked(false);
            optionB.setChecked(false);
            fragment.weakNum = 30;
        }
    }
}
