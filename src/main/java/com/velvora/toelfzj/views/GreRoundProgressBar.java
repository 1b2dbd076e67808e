package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;

/** The score ring of the exam-report detail screen. */
public class GreRoundProgressBar extends RoundProgressBar {

    public GreRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
