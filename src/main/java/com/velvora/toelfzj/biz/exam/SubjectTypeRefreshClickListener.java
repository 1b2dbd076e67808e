/*
 * Refresh click handler that calls the fragment's loadCategoriesFromDb on every click.
 */
package com.velvora.toelfzj.biz.exam;

import android.view.View;

class SubjectTypeRefreshClickListener implements View.OnClickListener {
    final SubjectTypeListFragment fragment;

    SubjectTypeRefreshClickListener(SubjectTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadCategoriesFromDb();
    }
}
