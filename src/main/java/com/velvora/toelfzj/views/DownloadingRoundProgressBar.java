package com.velvora.toelfzj.views;

import android.content.Context;
import android.util.AttributeSet;

/** The ring that shows how much of a download has arrived. */
public class DownloadingRoundProgressBar extends RoundProgressBar {

    public DownloadingRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
