/*
 * Back button of the subject type list. It closes the host activity and does nothing when the
 * fragment has none.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class BackClickListenerSubject implements View.OnClickListener {
    final SubjectTypeListFragment fragment;

    BackClickListenerSubject(SubjectTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
