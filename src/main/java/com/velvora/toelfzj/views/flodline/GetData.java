/*
 * Holds one chart point: x carries the level, y the day offset.
 */
package com.velvora.toelfzj.views.flodline;

public class GetData {
	public float x;
	public float y;
	public GetData(float x,float y)
	{
		this.x = x;
		this.y = y;
	}
}
