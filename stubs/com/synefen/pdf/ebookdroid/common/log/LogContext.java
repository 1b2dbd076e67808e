// Stand-in for the PDF viewer's (EBookDroid) log context: a tag for android.util.Log.
package com.synefen.pdf.ebookdroid.common.log;

import android.content.Context;
import android.util.Log;

public class LogContext {
    public static final LogContext ROOT = new LogContext("pdf");

    private final String tag;

    private LogContext(String tag) {
        this.tag = tag;
    }

    public static void init(Context context) {
        Log.d(ROOT.tag, "viewer started in " + context.getPackageName());
    }
}
