/*
 * A TextView that builds styled text in which one range can be clicked, and that greys that range
 * while a finger rests on it. Each setHtmlText overload builds a Spannable through setAllSpan or
 * setClickableSpan. It then installs LinkMovementMethod so that MyClickSpan receives clicks and
 * can call the OnPersonClickListener. onTouchEvent finds the character under the finger. On
 * ACTION_DOWN over a clickable span it records that span's range in mStart and mEnd and paints it
 * grey. A later up, cancel or touch off any span paints the same range transparent and resets both
 * fields.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.PrefsUtil;

public class SpannableTextView extends TextView {

    private static final String TAG = SpannableTextView.class.getSimpleName();

    /**
     * Placeholder appended after the name for teachers; an ImageSpan covers its characters, so its
     * length shifts every later offset.
     */
    private static final String TEACHER_ICON = "[teacher]";

    private Context mContext;

    /**
     * Range highlighted by the last ACTION_DOWN, with -1 meaning no highlight; it is kept across
     * events so the matching up or cancel clears the same range.
     */
    private int mStart = -1;
    private int mEnd = -1;

    public SpannableTextView(Context context) {
        super(context);

        mContext = context;
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The base handler runs first so LinkMovementMethod still dispatches the click before the
        // highlight logic decides the return value.
        boolean res = super.onTouchEvent(motionEvent);;

        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        // Converts view coordinates to layout coordinates, e.g. a tap at x=50 with 10 px total
        // left padding and scrollX 0 becomes layout x=40.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        CharSequence text = getText();
        Spannable buffer;
        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            buffer = (Spannable) text;
            // A zero-width query at off returns the spans covering that character; only the first
            // one found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    mStart = buffer.getSpanStart(link[0]);
                    mEnd = buffer.getSpanEnd(link[0]);

                    if (mStart >= 0 && mEnd >= mStart) {
                        buffer.setSpan(new BackgroundColorSpan(Color.GRAY), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    if (mStart >= 0 && mEnd >= mStart) {
                        // The grey span is not removed; a transparent span over the same range is
                        // laid on top to hide it.
                        buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mStart = -1;
                        mEnd = -1;
                    }
                }

                // Consuming every event over a span keeps the matching ACTION_UP coming to this
                // view.
                return true;
            } else {
                // 移除可能的背景色操作
                if (mStart >= 0 && mEnd >= mStart) {
                    buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mStart = -1;
                    mEnd = -1;
                }

                // 消除Selection
                Selection.removeSelection(buffer);

                // Touches off any span report unhandled so they can reach the parent.
                res = false;
            }
        }

        return res;
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content whatever the view's own settings, for callers that check
        // hasFocusable.
        return false;
    }


    /**
     * Clickable span for the name or for the fixed range; a click notifies the listener if one is
     * set.
     */
    public class MyClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (onPersonClickListener != null) onPersonClickListener.onPersonClick();
            Log.e(TAG, "clickableSpan onClick.");

            // 消除Selection
            Spannable dest = (Spannable)((TextView)widget).getText();
            Selection.removeSelection(dest);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去除链接下划线
            ds.setUnderlineText(false);
        }
    }

    public void setHtmlText(boolean isTeacher, String name, String questionText) {
        Spannable spannable = setAllSpan(isTeacher, name, questionText);

        if (spannable != null) {
            //需要此句
            this.setMovementMethod(LinkMovementMethod.getInstance());
            //调用系统刷新界面
            this.setText(spannable);
        } else this.setText(name + questionText);
    }

    /**
     * Example: a 20-character text gets a clickable span on characters 10 to 17; a shorter text
     * gets no span, and empty text is set plainly.
     */
    public void setHtmlText(String txt) {
        Spannable spannable = setClickableSpan(txt);

        if (spannable != null) {
            //需要此句
            this.setMovementMethod(LinkMovementMethod.getInstance());
            //调用系统刷新界面
            this.setText(spannable);
        } else this.setText(txt);
    }

    private void toast(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offsets for the teacher case, e.g. name "Ann" (3) and question "Hi?" (3): name 0–3, icon
     * 3–12, question 12–15; without the icon the question runs 3–6.
     */
    private Spannable setAllSpan(boolean isTeacher, String name, String questionText) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(isTeacher){
            builder.append(name).append(TEACHER_ICON).append(questionText);
        }else {
            builder.append(name).append(questionText);
        }
        // Both strings must be non-null because length() is called on each.
        int nameLength = name.length();
        int txtLength = questionText.length();
        int teacherLength = TEACHER_ICON.length();

        builder.setSpan(new ForegroundColorSpan(Color.rgb(54,104,178)), 0,nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The night_style preference picks a lighter grey for the question text; the name stays
        // blue in both modes.
        if(PrefsUtil.getBoolean(getContext(), "night_style", false)){
            if(isTeacher){
                builder.setSpan(new ForegroundColorSpan(Color.rgb(154,157,170)), nameLength+teacherLength,txtLength+nameLength+teacherLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                builder.setSpan(new ForegroundColorSpan(Color.rgb(154,157,170)), nameLength,nameLength + txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else {
            if(isTeacher){
                builder.setSpan(new ForegroundColorSpan(Color.rgb(68,68,68)), nameLength+teacherLength,txtLength+nameLength+teacherLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                builder.setSpan(new ForegroundColorSpan(Color.rgb(68,68,68)), nameLength,nameLength + txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if(isTeacher){
            // In the teacher case the name and the question get separate size spans, so the icon's
            // placeholder keeps the default size.
            builder.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.middle_size)),0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.middle_size)),nameLength+teacherLength, nameLength+teacherLength+txtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            builder.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.middle_size)),0, txtLength+nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(isTeacher) {

            Drawable drawable_ding = getResources().getDrawable(R.drawable.approve_teacher);
            // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size
            // here.
            drawable_ding.setBounds(0, 0, drawable_ding.getIntrinsicWidth(), drawable_ding.getIntrinsicHeight());
            ImageSpan imageSpan_ding = new ImageSpan(drawable_ding, ImageSpan.ALIGN_BASELINE);

            builder.setSpan(imageSpan_ding, nameLength, nameLength + teacherLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only the name is clickable; the icon and the question text are not.
        builder.setSpan(new MyClickSpan(), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private Spannable setClickableSpan(String txt){
        SpannableString spannableString;
        if(TextUtils.isEmpty(txt)){
            spannableString = null;
        }else {
            spannableString = new SpannableString(txt);

            // The 18-character check keeps the fixed span 10–18 inside the text, since setSpan
            // rejects ranges past the end.
            if (txt.length() >= 18) {
                spannableString.setSpan(new MyClickSpan(), 10, 18,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * May stay null; MyClickSpan checks before calling it.
     */
    private OnPersonClickListener onPersonClickListener;

    public void setOnPersonClickListener(OnPersonClickListener listener){
        this.onPersonClickListener = listener;
    }

    public interface OnPersonClickListener{
        public void onPersonClick();
    }

}
