/*
 * Handles the lesson image load in the intro fragment. When a bitmap loads, the fragment works out
 * a height from it. The stored image view is then resized to full width and that height and given
 * the bitmap. A failed load leaves the view unchanged.
 */
package com.velvora.framework.coursedetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 图片加载完成回调
 */
class LessonImageLoadCallback extends BitmapLoadCallBack<View>
{
	final IntroFragment fragment;
	/**
	 * The view that is resized and filled, kept apart from the view the loader passes in.
	 */
	final ImageView imageView;
	
	LessonImageLoadCallback(IntroFragment fragment, ImageView imageView)
	{
		this.fragment = fragment;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
	{
		// The loader's view is cast to ImageView, so this callback must only be attached to an
		// ImageView.
		showBitmap((ImageView) view, uri, bitmap, config, from);
	}
	
	@Override
	public void onLoadFailed(View view, String s, Drawable drawable)
	{
		showDrawable((ImageView) view, s, drawable);
	}
	
	public void showBitmap(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
	{
		int imageHeight = fragment.computeImageHeight(bitmap);
		
		// Full parent width, with the height taken from the fragment's calculation for this
		// bitmap.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
		this.imageView.setLayoutParams(params);
		this.imageView.setImageBitmap(bitmap);
	}
	
	public void showDrawable(ImageView imageView, String s, Drawable drawable)
	{
	}
}
