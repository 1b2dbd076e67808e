/*
 * Click handler for a grid cell's image: it passes its bound position to the adapter's
 * ItemActionListener, read when the click happens.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;
	final int position;

	ImageClickListener(ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(position);
	}

}
