/*
 * Receives image-loader callbacks for one row thumbnail and adds that row to the adapter's
 * loadedPositions once it has an image, so getView stops resetting it to the placeholder. Each
 * instance is bound to one URL and one row position.
 */
package com.velvora.toelfzj.biz.reading;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.views.MoveImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PassageImageLoadingListener implements ImageLoadingListener {

	final PassageListAdapter adapter;
	final String imageUrl;
	final int position;

	PassageImageLoadingListener(final PassageListAdapter adapter,
			final String imageUrl, final int position) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		LogUtil.logDebug("started");
		// A URL already in the disk cache counts the row as loaded as soon as loading starts.
		if (null != ImageLoader.getInstance().getDiskCache().get(imageUrl)) {
			if (!adapter.loadedPositions.contains(position)) {
				adapter.loadedPositions.add(position);
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		LogUtil.logDebug("failed");

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Checks the URL against the tag of the loaded view. On a mismatch nothing is applied.
		if (imageUrl.equals(view.getTag())) {
			if (!adapter.loadedPositions.contains(position)) {
				adapter.loadedPositions.add(position);
			}

			// Before the bitmap is shown, the view gets a matrix scale type and listens to scroll
			// changes of its view tree.
			MoveImageView imgView = (MoveImageView) view;
			imgView.setScaleType(ImageView.ScaleType.MATRIX);
			imgView.getViewTreeObserver().addOnScrollChangedListener(imgView);
			imgView.setImageBitmap(loadedImage);
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		LogUtil.logDebug("cancel");

	}
}
