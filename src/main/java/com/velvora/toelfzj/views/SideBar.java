/*
 * setLetters supplies the letters, which are drawn in equal-height cells down the view. Touches
 * map their y position to a cell, highlight it through chosen and report the letter to the
 * listener. An empty letter array draws nothing and ignores touches.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The letter index beside a word list: touching or sliding over a letter tells the listener. */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(Character letter);
    }

    private Character[] letters = new Character[0];
    private int chosen = -1;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(Character[] letters) {
        this.letters = letters == null ? new Character[0] : letters;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        // Text fills 80% of a cell but never goes above 14 dp.
        paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.rgb(0x2A, 0x9B, 0xE8) : Color.GRAY);
            canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // The cell is the touch's share of the height times the count: with 520 px and 26 letters
        // each cell is 20 px, so y = 105 gives index 5.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling the touch clears the highlight without telling the listener.
            chosen = -1;
        } else if (index >= 0 && index < letters.length && index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        invalidate();
        return true;
    }
}
