/*
 * Click handler that closes the fragment's host activity, first hiding the soft keyboard if the
 * input method is active; once the fragment is detached it does nothing.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideExitListener implements View.OnClickListener {
    final FanduPracticeMainFragment fragment;

    KeyboardHideExitListener(FanduPracticeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                // Uses the clicked view's window token, so the keyboard is hidden for that window
                // before finish() tears it down.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            fragment.getActivity().finish();
        }
    }
}
