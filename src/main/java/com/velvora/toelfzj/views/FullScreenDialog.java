package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/** A dialog that shows the given layout over the whole screen. */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
