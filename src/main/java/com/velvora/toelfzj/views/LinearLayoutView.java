package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A screen's root layout that tells its listener when the soft keyboard opens (1) or closes (0),
 * seen as the layout losing or getting back a good part of its height.
 */
public class LinearLayoutView extends LinearLayout {

    public interface KeyBordStateListener {
        void stateChange(int state);
    }

    private KeyBordStateListener keyBordStateListener;

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        this.keyBordStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyBordStateListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = (int) (100 * getResources().getDisplayMetrics().density);
        if (oldh - h > threshold) {
            keyBordStateListener.stateChange(1);
        } else if (h - oldh > threshold) {
            keyBordStateListener.stateChange(0);
        }
    }
}
