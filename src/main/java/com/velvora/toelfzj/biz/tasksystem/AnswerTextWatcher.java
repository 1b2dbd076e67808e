package com.velvora.toelfzj.biz.tasksystem;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the translation's commit button once something is typed.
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
        fragment.startButton.setEnabled(s.toString().trim().length() > 0);
    }
}
