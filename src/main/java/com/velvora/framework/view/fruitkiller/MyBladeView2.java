package com.velvora.framework.view.fruitkiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the teacher's pointer over the lesson page as a short fading trail of points.
 */
public class MyBladeView2 extends View {

    private static final int TRAIL = 8;

    private final List<FruitPoint> points = new ArrayList<FruitPoint>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyBladeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    /** Adds a point to the trail; clear starts a new trail. */
    public void showPoint(FruitPoint point, boolean clear) {
        if (clear) {
            points.clear();
        }
        points.add(point);
        if (points.size() > TRAIL) {
            points.remove(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < points.size(); i++) {
            FruitPoint point = points.get(i);
            paint.setAlpha(255 * (i + 1) / points.size());
            canvas.drawCircle(point.x, point.y, 6f, paint);
        }
    }
}
