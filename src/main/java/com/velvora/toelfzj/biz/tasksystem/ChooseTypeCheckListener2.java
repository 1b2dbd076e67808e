/*
 * Tracks which option boxes of a choice or ordering question are checked, and in what order. It
 * then redraws the answer slots and the fragment's answer list from that order and enables the
 * commit and next buttons. Every check change updates userSortOrder first, so the slots,
 * userAnswers and button state are rebuilt from it on each call.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.QuestionUtils;

/**
 * Keeps fragment.userSortOrder in the order boxes were checked, mirrors it into the key slots and
 * answerList, and enables confirm and submit when the selection is complete.
 */
class ChooseTypeCheckListener2 implements CompoundButton.OnCheckedChangeListener {

	final CheckBox checkBox;
	final ChooseTypeFragment fragment;

    ChooseTypeCheckListener2(ChooseTypeFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The tag holds the option's position. Because index is an Integer, remove(index) below
		// removes that value from the list, not the element at that position.
		Integer index = (Integer) checkBox.getTag();

		if (isChecked) {
			if (!fragment.userSortOrder.contains(index)) {
                    fragment.userSortOrder.add(index);
			}
		} else {
			if (fragment.userSortOrder.contains(index)) {
				fragment.userSortOrder.remove(index);
			}
		}

		// For ordering types the buttons turn on only when the order holds every option; for
		// example, 4 options with 2 checked stays off. Other types need one checked box.
		boolean isContinue = false;

        // 答案选中状态处理
		for (View answerView : fragment.optionViews) {
			CompoundButton childView = (CompoundButton) answerView.findViewById(R.id.answer_check_box);
			TextView answerText = (TextView) answerView.findViewById(R.id.answer_text_view);
			if (childView.isChecked()) {
				answerText.setSelected(true);

                if(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(fragment.question.question_type)
                        || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(fragment.question.question_type)){
                    // 排序题需选满规定数量才可确认
                    if(fragment.userSortOrder.size() == fragment.optionCount){
                        isContinue = true;
                    }else{
                        isContinue = false;
                    }
                }else{
                    isContinue = true;
                }

			} else {
				answerText.setSelected(false);
			}
		}

        // 已选内容更新
		fragment.userAnswers.clear();
		// Slots are looked up by ids 0 up to the child count and cleared first, so an unchecked
		// option leaves no old letter behind.
		for (int i = 0; i < fragment.userSortLayout.getChildCount(); i++) {
			TextView keyView = (TextView) fragment.userSortLayout.findViewById(i);
			if (keyView != null) {
				keyView.setText("");
			}
		}
		for (int i = 0; i < fragment.userSortOrder.size(); i++) {
			TextView keyView = (TextView) fragment
					.userSortLayout.findViewById(i);
			if (keyView != null) {
				keyView.setText(QuestionUtils.indexToLetter(fragment.userSortOrder.get(i)));
			}
			fragment.userAnswers.add(QuestionUtils.indexToLetter(fragment.userSortOrder.get(i)));
		}

        // 确认提交按钮
		fragment.commitButton.setEnabled(isContinue);
		fragment.nextButton.setEnabled(isContinue);

	}
}
