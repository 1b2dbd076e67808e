/*
 * Confirms the daily goal. It copies the random-question checkbox state into the fragment and logs
 * two analytics events. With a network available it hands off to the fragment's saveAim. Without
 * one, it stores the random flag and the weakNum and improveNum goals locally and closes the
 * activity.
 */
package com.velvora.toelfzj.biz.profile;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.NetworkUtils;

class GoalConfirmClickListener implements View.OnClickListener {
    final SetDayAimFragment fragment;

    GoalConfirmClickListener(SetDayAimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.isRandom = fragment.randomCheckBox.isChecked();

        EventTracker.onEvent(fragment.context, "changeGlobal_confirmGlobal");

        EventTracker.onEvent(fragment.context, "set_goalsBtn");

        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.saveAim();
        } else {
            LearningProgressPrefs.saveRandomQuestionKey(fragment.context, fragment.isRandom);
            LearningProgressPrefs.saveDayAimNums(fragment.context, fragment.weakNum, fragment.improveNum);
            fragment.getActivity().finish();
        }

    }
}
