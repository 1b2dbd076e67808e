/*
 * Click handler shared by the speaking and writing entries of the detail fragment. It logs a
 * tracking event and then opens one publish of the expType at selectedIndex: the first publish for
 * ll_new_speak and the second for ll_new_write.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.GreExpPublish;
import com.velvora.toelfzj.Models.GreExpType;
import com.velvora.toelfzj.R;

import java.util.List;

/*
 * 口语 和 写作 事件监听类
 */
class SpeakWriteClickListener implements View.OnClickListener {
    final GreExpDetailFragment fragment;

    SpeakWriteClickListener(GreExpDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the checks, so clicks that open nothing are counted too.
        EventTracker.onEvent(fragment.context, "greExpDetail_twoBookClick");
        if (v.getId() == R.id.ll_new_speak) {
            // Clicks are ignored until expTypes is loaded and while selectedIndex is past the end;
            // with 2 types, index 2 returns here.
            if (fragment.expTypes == null ||
                    fragment.selectedIndex > fragment.expTypes.size() - 1) {
                return;
            }
            GreExpType greExpType = fragment.expTypes.get(fragment.selectedIndex);
            List<GreExpPublish> publishes = greExpType.getPublish();
            if (publishes.size() >= 1) {
                GreExpPublish greExpPublish = publishes.get(0);
                fragment.onPublishClick(greExpPublish);
            }
        } else if (v.getId() == R.id.ll_new_write) {
            if (fragment.expTypes == null ||
                    fragment.selectedIndex > fragment.expTypes.size() - 1) {
                return;
            }

            GreExpType greExpType = fragment.expTypes.get(fragment.selectedIndex);
            List<GreExpPublish> publishes = greExpType.getPublish();
            // Writing needs at least two publishes, so with only one the click does nothing.
            if (publishes.size() >= 2) {
                GreExpPublish greExpPublish = publishes.get(1);
                fragment.onPublishClick(greExpPublish);
            }
        }
    }
}
