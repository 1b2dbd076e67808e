package com.velvora.toelfzj.views.stikkyheader;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Keeps a header over a ScrollView: as the content scrolls the header moves up with it until only
 * minHeightHeader of it is left showing. A header laid over the scroll view (outside it) pushes
 * the scroll view's content down by its height; a header inside the content scrolls with it and
 * is held back once only minHeightHeader of it is left.
 */
public class StikkyHeaderBuilder {

    private final ScrollView scrollView;
    private View header;
    private int minHeight;

    private StikkyHeaderBuilder(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public static StikkyHeaderBuilder stickTo(ScrollView scrollView) {
        return new StikkyHeaderBuilder(scrollView);
    }

    public StikkyHeaderBuilder setHeader(int id, ViewGroup root) {
        header = root.findViewById(id);
        return this;
    }

    public StikkyHeaderBuilder minHeightHeader(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public void build() {
        if (header == null || scrollView.getChildCount() == 0) {
            return;
        }
        final View content = scrollView.getChildAt(0);
        final boolean inside = isInside(header, scrollView);
        if (!inside) {
            final int basePadding = content.getPaddingTop();
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int padding = basePadding + header.getHeight();
                    if (content.getPaddingTop() != padding) {
                        content.setPadding(content.getPaddingLeft(), padding, content.getPaddingRight(), content.getPaddingBottom());
                    }
                }
            });
        }
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int travel = Math.max(0, header.getHeight() - minHeight);
                int scroll = scrollView.getScrollY();
                header.setTranslationY(inside ? Math.max(0, scroll - header.getTop() - travel) : -Math.min(scroll, travel));
            }
        });
    }

    private static boolean isInside(View view, ScrollView scrollView) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == scrollView) {
                return true;
            }
        }
        return false;
    }
}
