/*
 * Copies each number the JumpTextView reports into the fragment's progress bar, so the bar follows
 * every value set on the text.
 */
package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.views.JumpTextView;

class ProgressJumpNumListener implements JumpTextView.OnJumpNumSetListener {

    final WordPracticeProgressFragment fragment;

    ProgressJumpNumListener(WordPracticeProgressFragment wordPracticeProgressFragment) {
        fragment = wordPracticeProgressFragment;
    }

    @Override
    public void onNumSet(int num) {
        fragment.progressBar.setProgress(num);
    }
}
