package com.velvora.toelfzj.biz.community;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velvora.toelfzj.views.SelectableRoundedImageView;

/**
 * Puts a hot tag's picture into its tile once loaded, while the fragment is attached.
 */
class TagImageLoadListener extends SimpleImageLoadingListener {
	final FindFragment fragment;
	final SelectableRoundedImageView imageView;

	TagImageLoadListener(FindFragment fragment, SelectableRoundedImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (fragment.getActivity() != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
