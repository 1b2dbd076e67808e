package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Blurred covers: a view's picture, blurred, becomes the background of the view that covers it.
 */
public class BlurHelper {

    /** How much the picture is shrunk before it is stretched back; the larger, the blurrier. */
    private static final int LIGHT_SCALE = 4;

    /**
     * Once the source is laid out, draws it small and stretches that back as the cover's
     * background, so the source's text shows through only as a blur.
     */
    public static void applyLightBlur(final Activity activity, final View source, final View cover) {
        if (activity == null || source == null || cover == null) {
            return;
        }
        source.post(new Runnable() {
            @Override
            public void run() {
                int width = source.getWidth() / LIGHT_SCALE;
                int height = source.getHeight() / LIGHT_SCALE;
                if (width <= 0 || height <= 0) {
                    return;
                }
                Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(small);
                canvas.scale(1f / LIGHT_SCALE, 1f / LIGHT_SCALE);
                source.draw(canvas);
                Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
                cover.setBackground(new BitmapDrawable(activity.getResources(), blurred));
            }
        });
    }
}
