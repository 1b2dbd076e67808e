/*
 * Shows a short toast with a fixed message on the fragment's activity whenever the bound view is
 * clicked, and changes no state.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.view.View;
import android.widget.Toast;

class OralFragmentToastClickListener implements View.OnClickListener {

    final OralContentFragment fragment;

    OralFragmentToastClickListener(OralContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), "点击了。。。。", Toast.LENGTH_SHORT).show();
    }

}
