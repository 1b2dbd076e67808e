/*
 * Closes the hosting screen when the bound view is clicked, by calling finish on the fragment's
 * activity.
 */
package com.velvora.toelfzj.biz.listening;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ListeningPracticeFragment fragment;

    BackClickListener2(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
