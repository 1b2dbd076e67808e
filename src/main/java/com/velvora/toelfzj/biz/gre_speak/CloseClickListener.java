/*
 * Closes the history screen by finishing the activity that hosts GreSpeakHistoryFragment.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GreSpeakHistoryFragment fragment;
    
    CloseClickListener(GreSpeakHistoryFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * 关闭界面
     */
    @Override
    public void onClick(View v) {
        // Needs an attached fragment, because getActivity() is used here without a null check.
        fragment.getActivity().finish();
    }
}
