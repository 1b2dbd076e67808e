/*
 * Draws the image clipped to a rounded rectangle the size of the view: each draw rebuilds the path
 * from the current width and height and lets ImageView paint inside it.
 */
package com.velvora.toelfzj.views.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with rounded corners (the course home's promotion pictures). */
public class CustomShapeImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Six density-independent pixels, so at density 2.0 the corners get a 12 px radius.
        float radius = 6 * getResources().getDisplayMetrics().density;
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from reaching anything drawn
        // later on this canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
