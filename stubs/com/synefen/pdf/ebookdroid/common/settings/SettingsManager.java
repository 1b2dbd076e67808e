// Stand-in for the PDF viewer's settings manager: makes the one set of settings current.
package com.synefen.pdf.ebookdroid.common.settings;

import android.content.Context;

public class SettingsManager {
    public static void init(Context context) {
        AppSettings.current();
    }
}
