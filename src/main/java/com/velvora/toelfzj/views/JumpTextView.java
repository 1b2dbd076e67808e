/*
 * TextView that shows a positive integer by counting up to it from 0 over one second, and lets a
 * listener observe each value that is set.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.velvora.toelfzj.utils.StringUtils;
import com.nineoldandroids.animation.ObjectAnimator;

public class JumpTextView extends TextView {
    private Context mContext;
    private int number;
    private static final int JUMP_TIME = 1000;
    private OnJumpNumSetListener mListener;

    public JumpTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    public JumpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public JumpTextView(Context context) {
        super(context);
        mContext = context;

    }


    public void setJumpText(String str) {
        if (!StringUtils.isNumeric(str)) {
            setText(str);
        } else {
            int num = Integer.parseInt(str);
            if (num <= 0) {
                setText("0");
            } else {
                // The animator drives the property "number" through setNumber, so each animation
                // frame sets the text and notifies the listener. Values of 0 or below show "0"
                // without animating, and non-numeric strings are shown as given.
                ObjectAnimator jumpAnim = ObjectAnimator.ofInt(this, "number", 0, num);
                jumpAnim.setDuration(JUMP_TIME);
                jumpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                jumpAnim.start();
            }

        }
    }

    public float getNumber() {
        return number;
    }

    /**
     * Called by the animator for every frame value. ofInt resolves this setter by the name
     * "number" and an int parameter, so renaming it or changing its parameter type breaks the
     * animation.
     */
    public void setNumber(int number) {
        this.number = number;
        setText(number + "");
        if (mListener != null) {
            mListener.onNumSet(number);
        }
    }

    public interface OnJumpNumSetListener {
        void onNumSet(int num);
    }

    public void setmListener(OnJumpNumSetListener listener) {
        mListener = listener;
    }
}
