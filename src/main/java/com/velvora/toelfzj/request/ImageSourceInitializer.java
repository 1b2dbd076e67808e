/*
 * Holds one static ImageSource, which init builds from the application's Resources; getImageSource
 * returns null until init has run. The ImageSource bundles those resources, a UrlLoader that opens
 * addresses through HostSetting, and helpers that turn a stream or a bitmap into bytes.
 */
package com.velvora.toelfzj.request;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.velvora.baselib.config.HostSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Set up at start (after RequestManager): the source that the image requests read local files,
 * app resources and addresses from.
 */
public class ImageSourceInitializer {
    private static ImageSource imageSource;

    /**
     * Taking the application context means the static field holds no Activity. A second call
     * replaces the earlier source.
     */
    public static void init(Context context) {
        imageSource = new ImageSource(context.getApplicationContext().getResources());
    }

    public static ImageSource getImageSource() {
        return imageSource;
    }

    public static class ImageSource {
        public interface UrlLoader {
            InputStream open(String url) throws IOException;
        }

        final Resources resources;
        final UrlLoader urlLoader = new UrlLoader() {
            @Override
            public InputStream open(String url) throws IOException {
                return HostSetting.open(url).getInputStream();
            }
        };

        ImageSource(Resources resources) {
            this.resources = resources;
        }

        /**
         * Reads the stream to its end in 8 KB chunks and closes it even when a read throws. An
         * empty stream gives an empty array.
         */
        static byte[] streamToBytes(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            try {
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        }

        /**
         * PNG is lossless, so the quality 100 has no effect. The bytes are the whole PNG file.
         */
        static byte[] bitmapToBytes(Bitmap bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }
}
