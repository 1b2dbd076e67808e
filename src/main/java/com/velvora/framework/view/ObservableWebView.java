/*
 * A WebView that reports short taps through OnTapListener and scroll deltas through
 * OnScrollListener, and filters some touches before the WebView handles them.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ObservableWebView extends WebView{

	public ObservableWebView(Context context) {
		super(context);
		
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public interface OnTapListener{
		void onTap();
	}
	public interface OnScrollListener{
		void onScrolled(int dx,int dy);
	}
	private OnTapListener tapListener;
	private OnScrollListener scrollListener;
	float touchDownX;
	float touchDownY;
	long lastTapTime = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			long currentTime = System.currentTimeMillis();
			// A down within 1000 ms of the previous down is consumed and never reaches the
			// WebView. The time still updates, so a fast series of taps keeps being swallowed.
			if(currentTime - lastTapTime < 1000){
				lastTapTime = currentTime;
				return true;
			}
			lastTapTime = currentTime;
			break;
			
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			// A tap means the finger moved less than 10 px on each axis; for example, down at
			// (100,200) and up at (105,208) fires onTap.
			if(Math.abs(touchDownX-upX)< 10 && Math.abs(touchDownY - upY) < 10){
				if(tapListener != null) {
					tapListener.onTap();
				}
				return super.onTouchEvent(event);
			}
			break;
		
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			// Once the finger is more than 10 px vertically from the down point, moves are
			// consumed here and not passed to the WebView.
			if (Math.abs(touchDownY - moveY) > 10) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Reports the change since the last position; for example, t 300 after oldt 250 gives dy
		// 50.
		if(scrollListener != null)
			scrollListener.onScrolled(l - oldl,t- oldt);
	}

	public void setTapListener(OnTapListener tapListener) {
		this.tapListener = tapListener;
	}
}
