/*
 * Computes the end point of an arc from a circle's centre, radius and angle in degrees. The angle
 * is measured from the positive x axis toward positive y. The result is kept in posX and posY, so
 * call CalcArcEndPointXY first and then read the getters; each call overwrites the previous
 * result.
 */
package com.velvora.toelfzj.utils;

public class XChartCalc {
	private float posX;
	private float posY;
	
	public XChartCalc(){
		posX = 0f;
		posY = 0f;
	}
	
	/**
	 * @param centerPosX 圆心X
	 * @param centerPosY 圆心Y
	 * @param cirR 圆半径
	 * @param cirAngle 角度
	 */
	public void CalcArcEndPointXY(float centerPosX,float centerPosY,float cirR, float cirAngle){
		float arcAngle = (float) (Math.PI * cirAngle / 180.0);
		
		// Each quadrant is folded into an acute angle and the signs are set by branch. For
		// example, 120° becomes 60°, so centre (100,100) with radius 50 gives (75, about 143.3).
		if(cirAngle < 90){
			posX = centerPosX + (float)Math.cos(arcAngle) * cirR;
			posY = centerPosY + (float)Math.sin(arcAngle) * cirR;
		}else if(cirAngle == 90){
			posX = centerPosX;
			posY = centerPosY + cirR;
		}else if(cirAngle > 90 && cirAngle < 180){
			arcAngle = (float) (Math.PI * (180 - cirAngle) / 180.0);
			posX = centerPosX - (float)Math.cos(arcAngle) * cirR;
			posY = centerPosY + (float)Math.sin(arcAngle) * cirR;
		}else if(cirAngle == 180){
			posX = centerPosX - cirR;
			posY = centerPosY;
		}else if(cirAngle > 180 && cirAngle < 270){
			arcAngle = (float) (Math.PI * (cirAngle - 180) / 180.0);
			posX = centerPosX - (float)Math.cos(arcAngle) * cirR;
			posY = centerPosY - (float)Math.sin(arcAngle) * cirR;
		}else if(cirAngle == 270){
			posX = centerPosX;
			posY = centerPosY - cirR;
		}else{
			arcAngle = (float) (Math.PI * (360 - cirAngle) / 180.0);
			posX = centerPosX + (float)Math.cos(arcAngle) * cirR;
			posY = centerPosY - (float)Math.sin(arcAngle) * cirR;
		}
	}
	
	public float getPosX(){
		return posX;
	}
	
	public float getPosY(){
		return posY;
	}
}
