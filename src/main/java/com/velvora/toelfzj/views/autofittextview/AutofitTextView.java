/*
 * Shrinks a single-line TextView's font until its whole text fits the width inside its compound
 * paddings. The size never goes above the size set in the layout or below the minimum. The fit is
 * worked out again whenever the text changes and whenever the width changes.
 */
package com.velvora.toelfzj.views.autofittextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A one-line TextView whose text shrinks (down to 8 sp) until it fits the view's width. */
public class AutofitTextView extends TextView {

    private final float maxTextSize;
    private final float minTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // The size from the layout attributes is read only once, and every refit starts from it.
        maxTextSize = getTextSize();
        minTextSize = 8 * getResources().getDisplayMetrics().scaledDensity;
    }

    private void refit(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout getWidth() is 0, so a text change at that point is skipped and
        // onSizeChanged does the fit later.
        if (available <= 0 || getText() == null) {
            return;
        }
        float size = maxTextSize;
        getPaint().setTextSize(size);
        // The size drops one pixel at a time. For example, 48 px text that measures 300 px in 200
        // px of space keeps shrinking until it fits or reaches the minimum, where it can still be
        // too wide.
        while (size > minTextSize && getPaint().measureText(getText().toString()) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit(w);
        }
    }
}
