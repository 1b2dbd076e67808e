// Stand-in for Android-PickerView (com.bigkoo.pickerview): the look shared by the picker builders; a picker is a dialog at the bottom of the screen with a cancel/submit bar over the wheel.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PickerStyle<B extends PickerStyle<B>> {
    final Context context;
    String submitText = "OK";
    String cancelText = "Cancel";
    int submitColor = Color.BLUE;
    int cancelColor = Color.BLUE;
    int titleBgColor = 0xFFF5F5F5;
    int bgColor = Color.WHITE;
    int backgroundId = 0x66000000;

    PickerStyle(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setSubmitText(String text) {
        submitText = text;
        return self();
    }

    public B setCancelText(String text) {
        cancelText = text;
        return self();
    }

    public B setSubmitColor(int color) {
        submitColor = color;
        return self();
    }

    public B setCancelColor(int color) {
        cancelColor = color;
        return self();
    }

    public B setTitleBgColor(int color) {
        titleBgColor = color;
        return self();
    }

    public B setBgColor(int color) {
        bgColor = color;
        return self();
    }

    /** The colour that dims the screen behind the picker. */
    public B setBackgroundId(int color) {
        backgroundId = color;
        return self();
    }

    /** The platform wheel draws its own title, divider, spacing and text colours: these keep their defaults. */
    public B setTitleColor(int color) {
        return self();
    }

    public B setDividerColor(int color) {
        return self();
    }

    public B setTextColorCenter(int color) {
        return self();
    }

    public B setTextColorOut(int color) {
        return self();
    }

    public B setLineSpacingMultiplier(float multiplier) {
        return self();
    }

    /** The picker opens as a dialog over the window whatever the container. */
    public B setDecorView(ViewGroup decorView) {
        return self();
    }

    /** A dialog with the cancel/submit bar above the wheel; submit runs onSubmit, both close it. */
    Dialog dialog(View wheel, final Runnable onSubmit) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = button(cancelText, cancelColor, Gravity.START);
        TextView submit = button(submitText, submitColor, Gravity.END);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit.run();
                dialog.dismiss();
            }
        });
        bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        bar.addView(submit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(bar);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the alpha of the colour is used here, as the dim amount. For example, 0x66000000
        // gives 102/255, about 0.4. Red, green and blue are dropped, whereas the library paints
        // the whole colour behind the picker.
        window.setDimAmount(Color.alpha(backgroundId) / 255f);
        return dialog;
    }

    private TextView button(String text, int color, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(gravity);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        return button;
    }
}
