/*
 * Settings of one menu button; SwipeMenuLayout reads these package-visible fields directly when it
 * builds the button views.
 */
package com.velvora.toelfzj.views.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: background, size, icon and title. */
public class SwipeMenuItem {

    final Context context;
    Drawable background;
    /**
     * Button width in pixels; left at 0, the button gets no width in the menu strip.
     */
    int width;
    /**
     * 0 or less makes the button fill the row's height.
     */
    int height;
    /**
     * A drawable resource id; 0 means no icon.
     */
    int icon;
    String title;
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    int titleSize = 16;
    int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
