/*
 * Movement method for word lookup. Touching a clickable span selects its text, and lifting the
 * finger within 500 ms of that press calls onLongClickEvent on the WordIteratorTextView. One
 * shared instance from getInstance serves every widget, so lastClickTime is shared between them
 * too.
 */
package com.velvora.toelfzj.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 查词工具类，扩展LinkMovementMethod，点击ClickableSpan时选中该文字并回调WordIteratorTextView
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod sInstance;

    private long lastClickTime;// 上次按下的时间

    private static final long CLICK_DELAY = 500;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null)
            sInstance = new LinkMovementClickMethod();

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing the padding and adding
            // the current scroll, before looking up the line and character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // The widget must be a WordIteratorTextView; otherwise this cast throws
            // ClassCastException.
            WordIteratorTextView wordTextView = (WordIteratorTextView) widget;

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            // 点击的地方没有ClickableSpan时交给父类处理，否则返回true
            if (link.length == 0) {
                Selection.removeSelection(buffer);
            } else {
                if (action == MotionEvent.ACTION_UP) {
                    // 按下后在CLICK_DELAY之内抬起时回调onLongClickEvent
                    if ((System.currentTimeMillis() - lastClickTime) < CLICK_DELAY) {
                        // A press at 1000 ms released at 1300 ms is 300 ms apart and triggers the
                        // callback; a release at 1600 ms does not.
                        wordTextView.onLongClickEvent(wordTextView);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }

                // Touches on a span are consumed here and never reach LinkMovementMethod, so that
                // class does not call the span's own onClick.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
