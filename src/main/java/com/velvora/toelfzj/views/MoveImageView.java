/*
 * Pans a matrix-scaled image vertically according to where the view sits in its window, so the
 * picture shifts as the screen scrolls. Each layout pass and each scroll change recomputes one
 * scale and one vertical offset in onLayoutScale. Scroll updates are posted to a handler, so a
 * burst of scroll events collapses into one recalculation. Scroll tracking starts in
 * setImageResource or setImageBitmap and is dropped again by setVisibleRegionHeight, so that call
 * must come before the image is set for scrolling to move it.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Output 图片位移
 */
public class MoveImageView extends ImageView implements ViewTreeObserver.OnScrollChangedListener {
    private int mVisibleRegionHeight; // 可见区域高度
    private int mAdjustableHeight; // 可调节图片高度
    private int[] location = new int[2];
    private float mScaling = 1F;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private Runnable mSetImageMatrixRunnable;

    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVisibleRegionHeight(int height) {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        mVisibleRegionHeight = height;
        mSetImageMatrixRunnable = new Runnable() {
            @Override
            public void run() {
                onLayoutScale();
            }
        };
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onLayoutScale();
    }

    /**
     * Uses the larger of the two scales, so the image covers the full width and at least the view
     * height plus 100 pixels; the overflow becomes mAdjustableHeight and is shifted up in
     * proportion to the view's window Y. Example: view 1080x600, image 1080x800, visible region
     * 1200, window Y 300: scale max(1.0, 0.875) = 1.0, overflow 200, offset -(int)(300 / 1800 *
     * 200) = -33.
     */
    final void onLayoutScale() {

        float widthScale = 1F;
        float heightScale = 1F;
        if (getDrawable() != null) {
            widthScale = getWidth() / (float) (getDrawable().getIntrinsicWidth());
            heightScale = (getHeight() + 100) / (float) (getDrawable().getIntrinsicHeight());
        }
        mScaling = widthScale > heightScale ? widthScale : heightScale;
        Matrix matrix = new Matrix();
        matrix.postScale(mScaling, mScaling);
        setImageMatrix(matrix);
        getLocationInWindow(location);
        if (getDrawable() != null) {
            mAdjustableHeight = (int) (getDrawable().getIntrinsicHeight() * mScaling - getHeight());
        }
        // 按视图在窗口中的位置比例平移图片

        matrix.postTranslate(0, -(int) (location[1] / (mVisibleRegionHeight * 1.0 + getHeight()) * mAdjustableHeight));

        setImageMatrix(matrix);
    }

    @Override
    public void onScrollChanged() {
        // Removing first keeps at most one pending recalculation queued.
        mHandler.removeCallbacks(mSetImageMatrixRunnable);
        mHandler.post(mSetImageMatrixRunnable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        setScaleType(ScaleType.MATRIX);
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        super.setImageBitmap(bitmap);
        setScaleType(ScaleType.MATRIX);
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

}
