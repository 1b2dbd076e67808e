/*
 * Fades the fragment's title bar in as the list scrolls. On every scroll event it gets the offset
 * from fragment.getScrollOffset() and divides it by titleScrollOffset. The result, capped at 1.0,
 * is used as the title's alpha. Only when the first visible row is 0 or 1 does it change the title
 * bar's alpha, background and icons. At row 1 the text colour follows the darkMode flag set at
 * construction.
 */
package com.velvora.toelfzj.biz.community;

import android.graphics.Color;
import android.widget.AbsListView;

import com.velvora.toelfzj.R;

class ThematicSiftScrollListener implements AbsListView.OnScrollListener {
    final ThematicSiftFragment fragment;

    final boolean darkMode;

    ThematicSiftScrollListener(ThematicSiftFragment fragment, boolean darkMode) {
        this.fragment = fragment;
        this.darkMode = darkMode;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int offsetY = fragment.getScrollOffset();
        float titleALpha;
        // Once the offset is past the threshold, alpha is capped at 1.0. For example, an offset of
        // 600 with a threshold of 300 gives a ratio of 2, which becomes 1.0.
        if ((offsetY / fragment.titleScrollOffset) > 1.0f) {
            titleALpha = 1.0f;
        } else {
            titleALpha = offsetY / fragment.titleScrollOffset;
        }

        if (fragment.listView.getFirstVisiblePosition() == 1) {

            // Dark mode uses grey text on a 0x29/0x2d/0x37 background, and light mode uses black
            // text on white. Alpha 1.0 becomes 255, a fully opaque background.
            if (darkMode) {
                fragment.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_9a9daa));
                fragment.titleView.setBackgroundColor(Color.argb(
                        (int) (titleALpha * 255), 0x29, 0x2d, 0x37));
            } else {
                fragment.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.black));
                fragment.titleView.setBackgroundColor(Color.argb(
                        (int) (titleALpha * 255), 255, 255, 255));
            }
            fragment.titleView.setAlpha(titleALpha);

            // The icons switch to their dark versions only at exactly full alpha, so a partly
            // faded bar keeps the white icons.
            if (titleALpha == 1.0f) {
                fragment.backButton.setImageResource(R.drawable.back_yellow);
                fragment.shareButton.setImageResource(R.drawable.postdetail_share);
            } else {
                fragment.backButton.setImageResource(R.drawable.back_white);
                fragment.shareButton.setImageResource(R.drawable.share_white);
            }
        } else if (fragment.listView.getFirstVisiblePosition() == 0) {
            fragment.titleView.setAlpha(titleALpha);
            fragment.titleView.setBackgroundColor(Color.argb((int) (titleALpha * 255),
                    255, 255, 255));
            fragment.backButton.setImageResource(R.drawable.back_white);
            fragment.shareButton.setImageResource(R.drawable.share_white);
        }
    }
}
