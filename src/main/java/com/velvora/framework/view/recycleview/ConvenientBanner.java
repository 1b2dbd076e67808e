/*
 * Shows a list of items as swipeable ViewPager pages with a row of dots centred at the bottom.
 * setPages installs a fresh adapter that builds each page through a new holder from the factory. A
 * page-change listener redraws the dots whenever a page is selected. startTurning posts a
 * self-repeating task that advances one page per interval and wraps to the first page; stopTurning
 * cancels it. The setters return this, so calls can be chained.
 */
package com.velvora.framework.view.recycleview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.framework.view.recycleview.holder.ItemFactory;
import com.velvora.framework.view.recycleview.holder.ItemHolder;
import com.velvora.framework.view.recycleview.listener.OnAdItemClickListener;

import java.util.List;

/**
 * A paged banner: each page's view comes from a holder that the factory makes, the pages turn
 * on their own every turning interval, and the dots below show the current page.
 */
public class ConvenientBanner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private List<?> items;
    private ItemFactory factory;
    private int[] indicatorRes;
    private OnAdItemClickListener clickListener;
    private long interval;
    private boolean turning;
    /**
     * The task re-posts itself only while turning is set and there are at least two items, so it
     * stops on its own once either condition fails.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && items != null && items.size() > 1) {
                // The modulo wraps the pager back to the start: with 3 items, page 2 moves to page
                // 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
                postDelayed(this, interval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Swipes by hand and automatic turns both go through this listener, so the dots always
        // follow the page that is shown.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(ItemFactory factory, List<?> items) {
        this.factory = factory;
        this.items = items;
        // A new adapter makes the pager rebuild every page from the new list, and the dots are
        // reset to the first page.
        pager.setAdapter(new BannerAdapter());
        showIndicator(0);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] res) {
        indicatorRes = res;
        // The dots are redrawn immediately, so the icons can be set before or after the pages.
        showIndicator(pager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnAdItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void startTurning(long interval) {
        this.interval = interval;
        // Any pending task is removed first, so calling this twice does not leave two loops
        // turning pages at double speed.
        removeCallbacks(turnTask);
        turning = true;
        postDelayed(turnTask, interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /**
     * The whole row is rebuilt on every call. It stays empty until both the icons and the items
     * are set, and it needs at least two icons: index 0 marks the current page and index 1 marks
     * the others.
     */
    private void showIndicator(int current) {
        indicator.removeAllViews();
        if (indicatorRes == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == current ? indicatorRes[0] : indicatorRes[1]);
            // Each dot is sized at a fixed 16 by 16 pixels, without density scaling.
            indicator.addView(dot, new LinearLayout.LayoutParams(16, 16));
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is its view, which is why destroyItem can cast it back and remove
            // it.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // Every page gets its own new holder, so the factory must return an ItemHolder each
            // time it is called.
            ItemHolder<Object> holder = (ItemHolder<Object>) factory.createHolder();
            View view = holder.createView(getContext());
            holder.updateView(getContext(), position, items.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is captured when the page is made, so the listener receives
                        // the index into the list given to setPages.
                        clickListener.onAdItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
