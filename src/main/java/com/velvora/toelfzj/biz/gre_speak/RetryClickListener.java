/*
 * Starts another load of GreSpeakHistoryFragment on tap by calling its checkNetworkAndLoad method.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GreSpeakHistoryFragment fragment;
    
    RetryClickListener(GreSpeakHistoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.checkNetworkAndLoad();
    }
    
}
