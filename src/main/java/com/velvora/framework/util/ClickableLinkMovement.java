/*
 * Lets a TextView tap a ClickableSpan without selecting text while the finger is held down. On
 * ACTION_DOWN over a span it selects the span's text and records the time. On the following
 * ACTION_UP over a span it calls onClick only if that release comes within 500 ms. Touches that
 * miss every span clear the selection and go to LinkMovementMethod, as do all other actions.
 */
package com.velvora.framework.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velvora.toelfzj.views.WordIteratorTextView;

public class ClickableLinkMovement extends LinkMovementMethod {

    /**
     * Created lazily by getInstance, so every widget using this method shares one object and one
     * lastClickTime.
     */
    private static ClickableLinkMovement instance;

    /**
     * Set on ACTION_DOWN over a span and read on the next ACTION_UP to measure how long the press
     * lasted.
     */
    private long lastClickTime;

    public static ClickableLinkMovement getInstance() {

        if(instance == null) {

            instance = new ClickableLinkMovement();
        }
        return instance;
    }

    @Override public boolean onTouchEvent(TextView widget,  Spannable buffer, MotionEvent event)
    {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates: padding is taken off and scroll is
            // added, so scrolled text still maps to the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // The cast throws ClassCastException for any other TextView, and it runs before the
            // span check, so this method must only be set on a WordIteratorTextView.
            WordIteratorTextView t = (WordIteratorTextView) widget;

            // Both ends at off return the spans that cover that single character offset; only the
            // first one found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {

                    // only a short press counts as a click on the word
                    if(System.currentTimeMillis() - lastClickTime < 500) {

                            link[0].onClick(t);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));

                    lastClickTime = System.currentTimeMillis();
                }
                // Both DOWN and UP over a span are consumed here, so the parent class never
                // handles them.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
