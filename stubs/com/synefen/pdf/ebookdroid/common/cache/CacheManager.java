// Stand-in for the PDF viewer's cache manager: the folder where rendered pages may be kept.
package com.synefen.pdf.ebookdroid.common.cache;

import android.content.Context;

import java.io.File;

public class CacheManager {
    private static File cacheDir;

    public static void init(Context context) {
        cacheDir = new File(context.getCacheDir(), "pdf");
        cacheDir.mkdirs();
    }

    public static File getCacheDir() {
        return cacheDir;
    }
}
