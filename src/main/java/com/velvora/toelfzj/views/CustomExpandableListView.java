/*
 * An ExpandableListView that measures itself at its full content height, so it can sit inside a
 * scrolling parent.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {
    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take as much height as its content needs
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in MeasureSpec's 30 size bits,
        // whose top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
