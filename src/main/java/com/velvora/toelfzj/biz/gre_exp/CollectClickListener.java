/*
 * Click listener that asks the given collection fragment to refresh its data each time the bound
 * view is tapped.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.View;

class CollectClickListener implements View.OnClickListener {
	final GreExpCollectFragment collectFragment;

	CollectClickListener(GreExpCollectFragment fragment) {
		this.collectFragment = fragment;
	}

	@Override
	public void onClick(View view) {
		collectFragment.refreshData();
    }
}
