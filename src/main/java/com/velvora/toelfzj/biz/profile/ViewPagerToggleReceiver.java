/*
 * Listens for the "isOpen" broadcast and switches the fragment's content area between a tall and a
 * short height, flipping fragment.viewPagerShown each time. When the flag was false, the content
 * view gets a 200 dp height and the title ellipsizes in the middle. When it was true, the view
 * shrinks to 100 dp and the title ellipsizes at the end. Both states keep margins of 20 dp left,
 * 15 dp right and 5 dp top. The new state is saved under the "viewpagerShow" preference.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

class ViewPagerToggleReceiver extends BroadcastReceiver {
    final MySpeakVoiceFragment fragment;

    ViewPagerToggleReceiver(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("isOpen")) {
            if (fragment.viewPagerShown == false) {
                fragment.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(context, 200));
                params.leftMargin = DensityUtil.dpToPx(fragment.getActivity(), 20);
                params.rightMargin = DensityUtil.dpToPx(fragment.getActivity(), 15);
                params.topMargin = DensityUtil.dpToPx(fragment.getActivity(), 5);
                // Setting LinearLayout.LayoutParams requires contentView to sit inside a
                // LinearLayout.
                fragment.contentView.setLayoutParams(params);
                PrefsUtil.putBoolean(fragment.getActivity(), "viewpagerShow", true);
                fragment.viewPagerShown = true;
            } else {
                PrefsUtil.putBoolean(fragment.getActivity(), "viewpagerShow", false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(context, 100));
                params.leftMargin = DensityUtil.dpToPx(fragment.getActivity(), 20);
                params.rightMargin = DensityUtil.dpToPx(fragment.getActivity(), 15);
                params.topMargin = DensityUtil.dpToPx(fragment.getActivity(), 5);
                fragment.contentView.setLayoutParams(params);
                fragment.viewPagerShown = false;
                fragment.titleText.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
}
