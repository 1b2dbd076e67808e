/*
 * Computes the end of a segment that starts at (x0, y0) with a given length and angle in degrees,
 * and stores the result for getX and getY. Each quadrant is reduced to an acute angle with signs
 * applied; for example, angle 120 and length 10 from (0, 0) use 60 degrees and give (-5, about
 * 8.66).
 */
package com.velvora.toelfzj.utils;

public class PointCalculator {
	private float x = 0;
	private float y = 0;
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public void computeEndPoint(float x0, float y0, float length, float angle) {
		float radian = (float) (angle * Math.PI / 180);
		// Angles below 90, including negatives, use cos and sin directly. Exact 90, 180 and 270
		// are set without trigonometry, and angles above 270 take the final branch.
		if (angle < 90) {
			x = x0 + length * (float) Math.cos(radian);
			y = y0 + length * (float) Math.sin(radian);
		} else if (angle == 90) {
			x = x0;
			y = y0 + length;
		} else if (angle > 90 && angle < 180) {
			radian = (float) ((180 - angle) * Math.PI / 180);
			x = x0 - length * (float) Math.cos(radian);
			y = y0 + length * (float) Math.sin(radian);
		} else if (angle == 180) {
			x = x0 - length;
			y = y0;
		} else if (angle > 180 && angle < 270) {
			radian = (float) ((angle - 180) * Math.PI / 180);
			x = x0 - length * (float) Math.cos(radian);
			y = y0 - length * (float) Math.sin(radian);
		} else if (angle == 270) {
			x = x0;
			y = y0 - length;
		} else {
			radian = (float) ((360 - angle) * Math.PI / 180);
			x = x0 + length * (float) Math.cos(radian);
			y = y0 - length * (float) Math.sin(radian);
		}
	}
}
