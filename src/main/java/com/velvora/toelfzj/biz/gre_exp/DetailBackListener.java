/*
 * Click listener that finishes the activity hosting the given detail fragment when the bound view
 * is tapped.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
    final GreExpDetailFragment detailFragment;
    
    DetailBackListener(GreExpDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public void onClick(View view) {
    	detailFragment.getActivity().finish();
    }
}
