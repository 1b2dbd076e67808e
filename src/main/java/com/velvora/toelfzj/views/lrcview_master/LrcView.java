/*
 * Draws transcript rows centred across the view. The current row sits at the vertical middle in
 * the highlight paint, and the other rows are spaced one row height apart above and below it.
 * seekLrcToTime chooses the current row from a playback time unless a drag is in progress.
 * onTouchEvent turns a vertical drag that passes the touch slop into an offset that scrolls the
 * rows. On release it rounds that offset to whole rows, clamps the result, makes that row current
 * and reports it to the LrcViewListener; a release without a drag goes to the click listener
 * instead. With showCh set, each row is twice as tall so the Chinese line fits under the English
 * one.
 */
package com.velvora.toelfzj.views.lrcview_master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * Shows a transcript with the line being played in the middle and highlighted. Playback moves it
 * through seekLrcToTime; a drag picks another line, which the listener is told on release; a tap
 * tells the click listener.
 */
public class LrcView extends View implements ILrcView {

    public interface OnLrcClickListener {
        void onPlayClick();
    }

    private List<LrcRow> rows;
    private int current;
    private boolean showCh;
    private LrcViewListener listener;
    private OnLrcClickListener clickListener;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downY;
    private float dragOffset;
    private boolean dragging;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        normalPaint.setTextSize(15 * density);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(16 * density);
        currentPaint.setColor(Color.rgb(0x2A, 0x9B, 0xE8));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setLrc(List<LrcRow> lrcRows) {
        rows = lrcRows;
        // A new list always starts at its first row, since the old index may not exist in it.
        current = 0;
        invalidate();
    }

    public void setShowCh(boolean showCh) {
        this.showCh = showCh;
    }

    @Override
    public void setListener(LrcViewListener listener) {
        this.listener = listener;
    }

    public void setOnLrcClickListener(OnLrcClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Makes the line playing at this time (ms) the current one. */
    @Override
    public void seekLrcToTime(long time) {
        // While the user drags, playback updates are ignored so they do not move the rows under
        // the finger.
        if (rows == null || rows.isEmpty() || dragging) {
            return;
        }
        int index = 0;
        // The scan keeps the last row whose start time is at or before the given time and stops at
        // the first later row, so rows must be in ascending time order. For rows at 0, 2000 and
        // 5000 ms, a time of 3000 ends on index 1; a time before the first row gives 0.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= time) {
                index = i;
            } else {
                break;
            }
        }
        if (index != current) {
            current = index;
            invalidate();
        }
    }

    /** Follows the seek bar: its progress is the playback position in ms. */
    public void seekLrc(int progress, boolean fromUser) {
        seekLrcToTime(progress);
    }

    public int getCurrentRow() {
        return current;
    }

    private float rowHeight() {
        // Row spacing follows the normal text size: at density 2, 30 px text gives rows 48 px
        // apart, or 96 px with the Chinese line.
        float line = normalPaint.getTextSize() * 1.6f;
        return showCh ? line * 2 : line;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        float x = getWidth() / 2f;
        float rowHeight = rowHeight();
        // Dragging upward gives a positive offset, which moves every row up.
        float centerY = getHeight() / 2f - dragOffset;
        for (int i = 0; i < rows.size(); i++) {
            float y = centerY + (i - current) * rowHeight;
            // Rows lying more than one row height outside the view are not drawn.
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            Paint paint = i == current ? currentPaint : normalPaint;
            LrcRow row = rows.get(i);
            canvas.drawText(row.content == null ? "" : row.content, x, y, paint);
            if (showCh && !TextUtils.isEmpty(row.contentCh)) {
                // The Chinese line sits half a row height below the English baseline.
                canvas.drawText(row.contentCh, x, y + rowHeight / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows == null || rows.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                // Returning true on DOWN keeps the gesture here, so the MOVE and UP events also
                // arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - event.getY();
                // Movement that stays within the touch slop still counts as a tap.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = dy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // For example, with 48 px rows, dragging up 130 px from row 3 rounds 2.7 to 3
                    // and gives row 6, which is then clamped to the last row.
                    int index = current + Math.round(dragOffset / rowHeight());
                    current = Math.max(0, Math.min(rows.size() - 1, index));
                    dragOffset = 0;
                    dragging = false;
                    invalidate();
                    if (listener != null) {
                        listener.onLrcSeeked(current, rows.get(current));
                    }
                } else if (clickListener != null) {
                    clickListener.onPlayClick();
                }
                return true;
            // Any other action, such as a cancel, drops the drag without seeking or reporting.
            default:
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
        }
    }
}
