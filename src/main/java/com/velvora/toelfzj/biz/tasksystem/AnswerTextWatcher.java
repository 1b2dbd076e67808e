package com.velvora.toelfzj.biz.tasksystem;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed translation as the question's answer and enables the commit button once
 * something is typed.
 */
class AnswerTextWatcher implements TextWatcher {
    final TranslationTypeFragment fragment;

    AnswerTextWatcher(TranslationTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.questionData != null) {
            fragment.questionData.answer = s.toString();
        }
        fragment.startButton.setEnabled(s.toString().trim().length() > 0);
    }
}
