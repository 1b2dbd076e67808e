/*
 * Sets up process-wide static state for the PDF viewer from one activity. It stores the activity,
 * starts the logging, settings and cache managers, captures display metrics, and records the app's
 * version, package name and external storage directory. init has to run before any code reads
 * these fields, because they hold no values until it does.
 */
package com.synefen.pdf.ebookdroid;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.synefen.pdf.ebookdroid.common.cache.CacheManager;
import com.synefen.pdf.ebookdroid.common.log.LogContext;
import com.synefen.pdf.ebookdroid.common.settings.SettingsManager;

import java.io.File;

public class PdfInitContext {
    public static String APP_VERSION;
    public static String APP_PACKAGE;
    public static File EXT_STORAGE;
    public static Activity sContextActivity;
    /** Single instance of context wrapper. */
    public static final PdfInitContext sInstance = new PdfInitContext();
    /** Root logger context. */
    public static final LogContext LCTX = LogContext.ROOT;
    /** Display metric. */
    public static final DisplayMetrics DM = new DisplayMetrics();
    
   

	/**
     * Initializes static context.
     * 
     * @param sContextActivity
     *            the current activity
     */
    public static void init(final Activity sContextActivity) {
    	// The activity is stored first because the managers below are initialized from this static
    	// field.
    	PdfInitContext.sContextActivity = sContextActivity;
    	LogContext.init(PdfInitContext.sContextActivity);
        SettingsManager.init(PdfInitContext.sContextActivity);
        CacheManager.init(PdfInitContext.sContextActivity);

        // Fills the shared DM instance in place with the default display's metrics.
        PdfInitContext.sContextActivity.getWindowManager().getDefaultDisplay().getMetrics(PdfInitContext.DM);

        PackageManager pm = PdfInitContext.sContextActivity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(sContextActivity.getPackageName(), 0);
            PdfInitContext.APP_VERSION = info.versionName;
            PdfInitContext.APP_PACKAGE = info.packageName;
            // This is set inside the try, so if the package lookup fails, EXT_STORAGE stays unset
            // along with the version and package name.
            PdfInitContext.EXT_STORAGE = Environment.getExternalStorageDirectory();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
