/*
 * setCornerRadiiDP stores the corner radii in pixels, and each draw clips the image to a rounded
 * rectangle of the view's full size using them. Until it is called all radii are zero and the
 * corners are square.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose four corners are rounded each by its own radius. */
public class SelectableRoundedImageView extends ImageView {

    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii in dp: top left, top right, bottom left, bottom right. */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // Path.addRoundRect reads radii as x,y pairs in the order top left, top right, bottom
        // right, bottom left, so the last two arguments are swapped here; each corner gets the
        // same x and y radius, e.g. 8 dp at density 2 gives 16 px.
        float[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i] * density;
            radii[2 * i + 1] = corners[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
