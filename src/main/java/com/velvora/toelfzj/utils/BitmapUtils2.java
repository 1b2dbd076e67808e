/*
 * Static bitmap helpers: decoding from bytes or files with a size cap, resolving a file path from
 * a URI, saving as PNG, building Universal Image Loader display options, and scaling or cropping
 * to a circle. decodeFile reads the bounds first and passes the chosen sample size to
 * decodeFileSafely for the real decode; the other methods stand alone and share no state.
 */
package com.velvora.toelfzj.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {

    /**
     * Returns null for null or empty input without calling the decoder; otherwise BitmapFactory
     * itself returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBytes(byte[] data) {
        if (data == null || data.length == 0)
            return null;

        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the dimensions into options, without allocating pixels, so
        // the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = options.outWidth > options.outHeight ? options.outWidth
                : options.outHeight;
        if (max > 240) {
            // Integer division: a 1000x600 image gives max 1000 and inSampleSize 4, so about
            // 250x150 comes out; BitmapFactory rounds other values down to a power of two, and
            // below 240 the result is 0, which it treats as 1.
            options.inSampleSize = max / 240;
            options.outWidth = 240;
            options.outHeight = 240;
        } else {
            options.inSampleSize = max / 240;
            options.outWidth = 240;
            options.outHeight = 240;
        }

        // Must be reset, or the second pass would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return decodeFileSafely(path, options);
    }

    /**
     * Decodes the file with the given options and returns null when the file is missing or memory
     * runs out, printing the stack trace instead of throwing.
     */
    public static Bitmap decodeFileSafely(String filePath,
                                           BitmapFactory.Options options) {

        Bitmap bitmap = null;

        FileInputStream bufferedInputStream = null;

        try {
            File f = new File(filePath);
            bufferedInputStream = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null,
                    options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // Any failure here, including when the stream was never opened because the file
                // was missing, is swallowed so the null result still reaches the caller.
                bufferedInputStream.close();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Handles only "file" and "content" URIs; any other scheme or a null uri gives null. For
     * content URIs it reads the file path column of the first row, or gives null when there is
     * none.
     */
    public static String getPathFromUri(Uri uri, ContentResolver cr) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme.equalsIgnoreCase("file")) {
                path = uri.getPath();
            } else if (scheme.equalsIgnoreCase("content")) {
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex gives -1 when the provider has no such column, which
                        // leaves path null.
                        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (index >= 0) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }

        return path;
    }

    /**
     * Does nothing for a null bitmap; otherwise the whole PNG is compressed into memory and then
     * written in one call, and I/O errors are only printed, so the caller gets no sign of failure.
     */
    public static void saveBitmap(String path, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] buffer = baos.toByteArray();
            fOut.write(buffer);
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 其他uri默认的Option，带占位符的
     */
    public static DisplayImageOptions getStubOptions(int stub) {
        // RGB_565 keeps two bytes per pixel and no alpha, so transparent areas are lost;
        // IN_SAMPLE_INT lets the loader subsample by whole factors, and results are cached in
        // memory and on disk.
        return new DisplayImageOptions.Builder()
                .showStubImage(stub).showImageForEmptyUri(stub)
                .showImageOnFail(stub).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .cacheInMemory(true).build();
    }

    /**
     * 其他uri默认的Option，不带加载中占位符，只设置空uri和失败时的图片
     */
    public static DisplayImageOptions getEmptyUriOptions(int stub) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(stub).showImageOnFail(stub)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true).build();
    }

    /**
     * 其他uri默认的Option，不带占位符的
     */
    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true).build();
    }

	/** Whether the bitmap can still be drawn. */
	public static boolean checkStatus(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	/** The bitmap scaled to size x size pixels. */
	public static Bitmap getScaleImage(Bitmap bitmap, int size) {
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/** The bitmap scaled to width x height pixels. */
	public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The largest circle in the middle of the bitmap, outside transparent. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// A 200x100 bitmap gives size 100 and is drawn at offset (-50, 0), so its middle 100x100
		// square fills the output.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque circle drawn first is the destination; SRC_IN then keeps the bitmap's pixels
		// only inside that circle, leaving the corners transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
