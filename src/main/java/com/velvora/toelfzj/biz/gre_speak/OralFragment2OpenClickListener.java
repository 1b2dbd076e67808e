/*
 * Sends an "isOpen" broadcast when clicked; a receiver that handles that action, such as
 * OralFragment2ViewPagerToggleReceiver, then grows or shrinks the scroll box.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.Intent;
import android.view.View;

class OralFragment2OpenClickListener implements View.OnClickListener {

    final OralContentFragment2 fragment;

    OralFragment2OpenClickListener(OralContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) { // 展开/缩回 上下滚动框

        Intent intent = new Intent("isOpen");
        // Skipped while the fragment is detached, because there is then no activity to send the
        // broadcast from.
        if (fragment.getActivity() != null) {
            fragment.getActivity().sendBroadcast(intent);
        }
    }

}
