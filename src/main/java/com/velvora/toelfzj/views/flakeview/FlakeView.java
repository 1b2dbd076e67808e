/*
 * Animates small coloured rectangles falling down the view. addFlakes creates them just above the
 * top edge with a random size, column, speed and colour, and starts an endlessly repeating
 * animator whose every tick calls step. step moves each flake by its speed times the real time
 * since the previous tick, and puts any flake that has passed the bottom back at the top in a new
 * column. subtractFlakes removes the newest flakes and stops the animator once none remain;
 * detaching from the window also stops it.
 */
package com.velvora.toelfzj.views.flakeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Flakes that fall and turn over the screen (the level-up celebration); flakes are added and taken away. */
public class FlakeView extends View {

    private static class Flake {
        float x;
        float y;
        float speed;
        float size;
        int color;
    }

    private static final int[] COLORS = {Color.rgb(0xFF, 0xB2, 0x00), Color.rgb(0x2A, 0x9B, 0xE8),
            Color.rgb(0xE8, 0x59, 0x59), Color.rgb(0x6E, 0xC8, 0x5A)};

    private final List<Flake> flakes = new ArrayList<Flake>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The animator is only a frame clock: step ignores the animated value and measures elapsed
     * time itself, so the 3000 ms duration only sets how often the animator repeats.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private long lastFrame;

    public FlakeView(Context context) {
        super(context);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                step();
            }
        });
    }

    public int getNumFlakes() {
        return flakes.size();
    }

    public void addFlakes(int count) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            Flake flake = new Flake();
            // Size is 4 to 9 dp and speed is 60 to 179 dp per second. On a density-2 screen,
            // nextInt(6) returning 3 gives a flake (4 + 3) * 2 = 14 px wide.
            flake.size = (4 + random.nextInt(6)) * density;
            // Before layout the width is 0, so max(1, ...) places every flake at an x in [0, 1).
            flake.x = random.nextFloat() * Math.max(1, getWidth());
            flake.y = -flake.size;
            flake.speed = (60 + random.nextInt(120)) * density;
            flake.color = COLORS[random.nextInt(COLORS.length)];
            flakes.add(flake);
        }
        if (!animator.isStarted()) {
            // lastFrame is reset at start so the first step does not count the idle time as
            // elapsed.
            lastFrame = System.currentTimeMillis();
            animator.start();
        }
    }

    public void subtractFlakes(int count) {
        for (int i = 0; i < count && !flakes.isEmpty(); i++) {
            flakes.remove(flakes.size() - 1);
        }
        if (flakes.isEmpty()) {
            animator.cancel();
        }
        invalidate();
    }

    private void step() {
        long now = System.currentTimeMillis();
        // For example, 16 ms between ticks moves a flake with a speed of 120 px/s down by 1.92 px.
        float seconds = (now - lastFrame) / 1000f;
        lastFrame = now;
        for (Flake flake : flakes) {
            flake.y += flake.speed * seconds;
            if (flake.y > getHeight() + flake.size) {
                flake.y = -flake.size;
                flake.x = random.nextFloat() * Math.max(1, getWidth());
            }
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Flake flake : flakes) {
            paint.setColor(flake.color);
            // Each rectangle is half as tall as it is wide.
            canvas.drawRect(flake.x, flake.y, flake.x + flake.size, flake.y + flake.size / 2, paint);
        }
    }
}
