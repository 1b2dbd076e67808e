/*
 * Click handler that calls the fragment's saveAndExit, whichever view was clicked.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

class PracticeButtonClickListener implements View.OnClickListener {

    final WordPracticeFragment fragment;

    PracticeButtonClickListener(WordPracticeFragment wordPracticeFragment) {
        fragment = wordPracticeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveAndExit();
    }
}
