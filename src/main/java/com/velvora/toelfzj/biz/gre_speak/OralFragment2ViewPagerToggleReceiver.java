/*
 * Toggles the height of OralContentFragment2's question scroll box each time an "isOpen" broadcast
 * arrives, switching between 200 dp and 100 dp. The fragment's viewPagerShow flag holds the
 * current state. Each toggle saves the new state to preferences under "viewpagerShow" and changes
 * how the question text is shortened. Both branches build the same margins, because
 * setLayoutParams replaces the whole params object, and leaving them out would reset the margins
 * to zero.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

class OralFragment2ViewPagerToggleReceiver extends BroadcastReceiver {

    final OralContentFragment2 fragment;

    OralFragment2ViewPagerToggleReceiver(OralContentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("isOpen")) {
            // Skips the toggle before the question view exists or after the fragment is detached,
            // because getActivity is needed for the dp conversions and the preference write.
            if (fragment.question != null && fragment.getActivity() != null) {
                if (!fragment.viewPagerShow) {//下滑框关闭的
                    fragment.question.setEllipsize(TextUtils.TruncateAt.MIDDLE);//文本截断的方式，这里是中间
                    // Open state: full width, 200 dp tall, with left, right and top margins of 20,
                    // 15 and 5 dp.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(context, 200));
                    linearParams.leftMargin = DensityUtil.dpToPx(fragment.getActivity(), 20);
                    linearParams.rightMargin = DensityUtil.dpToPx(fragment.getActivity(), 15);
                    linearParams.topMargin = DensityUtil.dpToPx(fragment.getActivity(), 5);
                    fragment.scrollView.setLayoutParams(linearParams);
                    // The saved state is written before the flag changes, so the stored preference
                    // and viewPagerShow agree once this branch ends.
                    PrefsUtil.putBoolean(fragment.getActivity(), "viewpagerShow", true);
                    fragment.viewPagerShow = true;
                } else {//下滑框开着，关闭
                    // Closing: writes false first, then returns to the 100 dp height with the same
                    // margins, and shortens the question text at its end.
                    PrefsUtil.putBoolean(fragment.getActivity(), "viewpagerShow", false);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            DensityUtil.dpToPx(context, 100));
                    linearParams.leftMargin = DensityUtil.dpToPx(fragment.getActivity(), 20);
                    linearParams.rightMargin = DensityUtil.dpToPx(fragment.getActivity(), 15);
                    linearParams.topMargin = DensityUtil.dpToPx(fragment.getActivity(), 5);
                    fragment.scrollView.setLayoutParams(linearParams);
                    fragment.viewPagerShow = false;
                    fragment.question.setEllipsize(TextUtils.TruncateAt.END);//文本截断的方式，这里是结尾
                }
            }
        }
    }

}
