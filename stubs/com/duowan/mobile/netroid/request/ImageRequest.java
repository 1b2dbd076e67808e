// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid.request): a GET whose reply is decoded into a Bitmap no larger than the given size.
package com.duowan.mobile.netroid.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.ParseError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.Response;

public class ImageRequest extends Request<Bitmap> {
    private final int maxWidth;
    private final int maxHeight;

    public ImageRequest(String url, int maxWidth, int maxHeight) {
        super(Method.GET, url, null);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        int sample = 1;
        // Only power-of-two sampling is applied: width 1000 with maxWidth 300 gives sample 2 and a
        // 500-pixel bitmap, where Volley-style ImageRequest would then scale it to fit.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        return bitmap == null ? Response.<Bitmap>error(new ParseError()) : Response.success(bitmap, response);
    }
}
