/*
 * Opens or closes the fragment's filter popup when the practice button is tapped.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.View;

class PracticeButtonClickListener implements View.OnClickListener {
    final ListeningPracticeFragment fragment;

    PracticeButtonClickListener(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleFilterPopup();
    }
}
