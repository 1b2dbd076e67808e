/*
 * Click listener that calls refresh on the given detail fragment each time the bound view is
 * tapped.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.View;

class DetailRetryListener implements View.OnClickListener {
    final GreExpDetailFragment detailFragment;
    
    DetailRetryListener(GreExpDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public void onClick(View view) {
    	detailFragment.refresh();
    }
}
