package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;

/** The ring that shows how many words of the practice are done. */
public class WordHomeRoundProgressBar extends RoundProgressBar {

    public WordHomeRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
