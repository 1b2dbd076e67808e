package com.synefen.pdf.ebookdroid.common.settings;

import android.content.Context;

/** Stand-in for the PDF viewer's settings manager: makes the one set of settings current. */
public class SettingsManager {
    public static void init(Context context) {
        AppSettings.current();
    }
}
