/*
 * Applies a choice picked in a ChooseSvoDialog to one slot of the fragment's sentence analysis.
 * choiceIndex picks the slot: 1 is subject, 2 is predicate and 3 is object. The text goes into the
 * matching text view and into questionData.answer at index 0, 1 or 2, and any other index changes
 * nothing. First, a tracking event is logged whose name depends on the fragment's taskKey.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.views.ChooseSvoDialog;

class ChoiceCheckedListener implements ChooseSvoDialog.OnOneCheckedListener {
    final SvoTypeFragment fragment;
    final int choiceIndex;

    ChoiceCheckedListener(SvoTypeFragment paramSvoTypeFragment, int paramInt) {
        this.fragment = paramSvoTypeFragment;
        this.choiceIndex = paramInt;
    }

    public void onOneChecked(String paramString) {

        // Only the two task types matched here log an event; any other taskKey skips logging but
        // still stores the answer.
        if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(this.fragment.taskKey))
            EventTracker.onEvent(this.fragment.getActivity(), "task_fandu_grammarAnswerClick");
        else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(this.fragment.taskKey))
            EventTracker.onEvent(this.fragment.getActivity(), "task_jingdu_grammarAnswerClick");
        if (this.choiceIndex == 1) {
            this.fragment.subjectView.setText(paramString);
            this.fragment.questionData.answer.get(0).answer_value = paramString;
        } else if (this.choiceIndex == 2) {
            this.fragment.predicateView.setText(paramString);
            this.fragment.questionData.answer.get(1).answer_value = paramString;
        } else if (this.choiceIndex == 3) {
            this.fragment.objectView.setText(paramString);
            this.fragment.questionData.answer.get(2).answer_value = paramString;
        }
    }
}
