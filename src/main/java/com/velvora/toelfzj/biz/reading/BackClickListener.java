/*
 * Click handler for the reading content screen's back button that closes the host activity through
 * the fragment it was given.
 */
package com.velvora.toelfzj.biz.reading;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ReadingContentFragment fragment;

    BackClickListener(ReadingContentFragment readingContentFragment) {
        fragment = readingContentFragment;
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity that hosts the fragment, not just the fragment.
        fragment.getActivity().finish();
    }
}
