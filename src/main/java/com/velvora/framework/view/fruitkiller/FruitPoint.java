package com.velvora.framework.view.fruitkiller;

/**
 * A point of the teacher's pointer on the lesson page, in view pixels.
 */
public class FruitPoint {
    public final float x;
    public final float y;

    public FruitPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
