/*
 * Draws one heart bitmap that floats along a randomly bent cubic curve, starting at a given point,
 * and fades out. The four-argument constructor builds the curve by making control points in
 * builderPath, turning them into a smooth Path in drawLovePath, and storing it in the Love object
 * with a chosen drawable. startAnimation drives the "phase" property from 0 to 1. Each update
 * copies phase into the Love object, lowers alpha and redraws. drawLove then places the bitmap at
 * that fraction of height along the Path, and at the end the view hides itself and calls the
 * listener.
 */
package com.velvora.toelfzj.views.heartVote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.DateUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LoveAnimation extends View implements ValueAnimator.AnimatorUpdateListener {

    private float phase = 0.0f; // 画面属性
    private int time = 2000; // 动画时间

    private int startY; // 动画开始Y坐标
    private int startX; // 动画开始X坐标
    private int height = 0; // 贝赛尔曲线Y坐标最大范围
    /**
     * Fraction of the distance between neighbouring points used as the tangent length for the
     * curve's control points.
     */
    private float intensity = .2f; // 贝赛尔曲线弧度
    private int quadCount = 4; // 贝赛尔曲线分割点个数

    private PathMeasure pathMeasure = null; // 测量Path并截取部分的工具类
    private Love love = new Love();

    /**
     * Maximum sideways pixel offset of each curve point from the start X.
     */
    private int range; // X坐标偏移范围

    /**
     * A curve point; dx and dy hold its tangent, which drawLovePath fills and then uses to place
     * control points.
     */
    private class CPoint {
        public float x = 0; // 点的X坐标
        public float y = 0; // 点的Y坐标
        public float dx = 0; // 控制点X偏移
        public float dy = 0; // 控制点Y偏移

        public CPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public interface OnViewAnimationEndListener {
        void onAnimationEnd();
    }

    OnViewAnimationEndListener listener;

    public LoveAnimation(Context context) {
        super(context);

        // X坐标偏移范围为30dp
        range = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
    }

    public LoveAnimation(Context context, int x, int y, int maxY) {
        this(context);
        this.startX = x;
        this.startY = y;
        this.height = maxY;

        init(context);
    }

    private void init(Context context) {
        pathMeasure = new PathMeasure();
        builderLove();
    }

    private void builderLove() {
        Path path = new Path();
        drawLovePath(path, builderPath(new CPoint(startX, startY)));
        love.setPath(path);
        love.setResId(randomHeart());
    }

    private int randomHeart() {
        int id = R.drawable.heart0;

        String seconds = DateUtils.currentSecond() + "";

        // Only the last digit of a two-digit value from DateUtils.currentSecond() is used: 6 or 7
        // gives heart1, 8 or 9 gives heart2, anything else keeps heart0. For example, 47 gives
        // heart1, and any one-digit value gives heart0.
        if (seconds.length() == 2) {
            switch (Integer.valueOf(Integer.parseInt(seconds.substring(1)))) {
                case 6:
                case 7:
                    id = R.drawable.heart1;
                    break;
                case 8:
                case 9:
                    id = R.drawable.heart2;
                    break;
                default:
                    break;
            }
        }

        return id;
    }

    // 初始化坐标
    // 生成CPoint列表
    private List<CPoint> builderPath(CPoint s) {
        CPoint e;
        List<CPoint> mPoint = new ArrayList<CPoint>();
        Random ran = new Random();

        for (int i = 0; i < quadCount; i++) {
            if (i == 0) {
                // The first point is the start position itself, so the path begins where the heart
                // appears.
                mPoint.add(s);
            } else {
                e = new CPoint(0, 0);
                // An even or odd random number picks the side, so X ends up within (startX -
                // range, startX + range).
                if (ran.nextInt(100) % 2 == 0)
                    e.x = s.x + ran.nextInt(range);
                else
                    e.x = s.x - ran.nextInt(range);
                // Evenly spaced Y values; with height 800 and quadCount 4, points 1 to 3 sit at
                // 200, 400 and 600.
                e.y = (int) (((float) height / quadCount) * i);
                mPoint.add(e);
            }
        }

        return mPoint;
    }

    // 绘制并生成Path
    private void drawLovePath(Path path, List<CPoint> mPoint) {
        // With fewer than two points there is no segment to draw.
        if (mPoint.size() <= 1)
            return;

        int i, len = mPoint.size();
        CPoint cur, pre, next;
        for (i = 0; i < len; i++) {
            cur = mPoint.get(i);
            if (i == 0) {
                next = mPoint.get(i + 1);
                // End points use a one-sided difference and inner points a central one. With pre.x
                // 100, next.x 140 and intensity .2, an inner point gets dx = 8.
                cur.dx = ((next.x - cur.x) * intensity);
                cur.dy = ((next.y - cur.y) * intensity);
            } else if (i == mPoint.size() - 1) {
                pre = mPoint.get(i - 1);
                cur.dx = ((cur.x - pre.x) * intensity);
                cur.dy = ((cur.y - pre.y) * intensity);
            } else {
                next = mPoint.get(i + 1);
                pre = mPoint.get(i - 1);
                cur.dx = ((next.x - pre.x) * intensity);
                cur.dy = ((next.y - pre.y) * intensity);
            }

            if (i == 0) {
                path.moveTo(cur.x, cur.y);
            } else {
                pre = mPoint.get(i - 1);
                // The first control point leaves the previous point along its tangent, and the
                // second arrives along the current point's tangent, so the joined segments bend
                // smoothly.
                path.cubicTo((pre.x + pre.dx), (pre.y + pre.dy),
                        (cur.x - cur.dx), (cur.y - cur.dy), cur.x, cur.y);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLove(canvas, love);
    }

    // 根据Path绘制动画Love
    // 当前位置为Path上距离 height * 动画进度 处的坐标
    private void drawLove(Canvas canvas, Love love) {
        float[] point = new float[2];
        pathMeasure.setPath(love.getPath(), false);
        // The distance along the path is height times progress; with height 800 and progress 0.5,
        // the position is 400px along the curve.
        pathMeasure.getPosTan(height * love.getValue(), point, null);

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), love.getResId());
        // Offsets by half the bitmap size so the heart is centred on the path point.
        canvas.drawBitmap(bmp, point[0] - bmp.getWidth() / 2, point[1] - bmp.getHeight() / 2, new Paint());
    }

    // 开始动画
    // 透明度渐隐，属性动画Love坐标，同时调用刷新Love方法
    public void startAnimation() {
        // Animates through setPhase and getPhase by property name, so renaming those methods stops
        // the animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", 0.0f,
                1.0f);
        animator.setDuration(time);
        animator.addUpdateListener(this);
        animator.start();
        animator.setInterpolator(new DecelerateInterpolator(1f));
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden before the listener runs, so the listener sees it already
                // gone.
                setVisibility(GONE);

                if (listener != null)
                    listener.onAnimationEnd();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float value = getPhase();

        updateValue(value);

        // Alpha reaches 1 at phase 0.8 and falls linearly to 0 at phase 1; for example, phase 0.9
        // gives 0.5.
        setAlpha((1 - value) * 5);

        // Forces onDraw to run again with the new position.
        invalidate();

    }

    private void updateValue(float value) {
        love.setValue(value);
    }

    public float getPhase() {
        return phase;
    }

    public void setPhase(float phase) {
        this.phase = phase;
    }

    public void setListener(OnViewAnimationEndListener listener) {
        this.listener = listener;
    }
}
