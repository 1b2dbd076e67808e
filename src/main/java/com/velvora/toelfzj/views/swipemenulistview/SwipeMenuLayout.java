/*
 * A list row that places the content at the left and a horizontal strip of menu buttons just past
 * its right edge, then reveals the strip by scrolling the whole row sideways. The constructor
 * builds one button per SwipeMenuItem. swipe, open and close only change the horizontal scroll, so
 * the row counts as open whenever that scroll is above 0. The position is set each time the row is
 * bound and is read back when a button is clicked.
 */
package com.velvora.toelfzj.views.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One list row: its content, with the menu laid out to its right and shown by scrolling the row. */
public class SwipeMenuLayout extends ViewGroup {

    public interface OnMenuClickListener {
        void onMenuClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private final View content;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    /**
     * The row's list position, or its group position in an expandable list; set by whoever binds
     * the row.
     */
    private int position;

    public SwipeMenuLayout(View content, final SwipeMenu menu, final OnMenuClickListener listener) {
        super(content.getContext());
        this.content = content;
        this.menu = menu;
        addView(content);
        menuView = new LinearLayout(getContext());
        // Buttons are added in item order, so the index reported on a click matches the item's
        // place in the menu.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.background);
            // Icon above title, centered; either one is left out when it is unset.
            if (item.icon != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                title.setTextSize(item.titleSize);
                title.setTextColor(item.titleColor);
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            // A final copy for each pass, so each button's listener reports its own index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuClick(SwipeMenuLayout.this, menu, index);
                    }
                    // Closed after the listener runs, so the listener still sees the row open.
                    close();
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width,
                    item.height > 0 ? item.height : LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
    }

    public View getContentView() {
        return content;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Valid only after measuring; before that it is 0, and swipe and open then leave the row
     * closed.
     */
    public int getMenuWidth() {
        return menuView.getMeasuredWidth();
    }

    /** Shows dx pixels of the menu, within 0 and the menu's width. */
    public void swipe(int dx) {
        // Example: with a 240 px menu, dx 300 scrolls to 240 and dx -20 scrolls to 0.
        scrollTo(Math.max(0, Math.min(dx, getMenuWidth())), 0);
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        swipe(getMenuWidth());
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = content.getLayoutParams();
        // A content view asking for a fixed positive height is measured at exactly that height;
        // otherwise it gets the spec passed in.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
        content.measure(widthMeasureSpec, heightSpec);
        int height = content.getMeasuredHeight();
        // The menu takes the width its buttons need and exactly the content's height, so buttons
        // with MATCH_PARENT height fill the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row is only as wide as its content, so the menu lies outside the visible bounds
        // until the row is scrolled.
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = content.getMeasuredWidth();
        content.layout(0, 0, width, content.getMeasuredHeight());
        // Starts at the content's right edge; a scroll of up to the menu's width brings it fully
        // into view.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }
}
