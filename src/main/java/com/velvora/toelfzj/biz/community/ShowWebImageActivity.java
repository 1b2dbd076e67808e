/*
 * Displays one image whose address arrives in the intent extra "image". The address is shown as
 * text and handed to the shared Universal Image Loader instance, which loads it into a zoomable
 * view. loadWebImage is a separate, blocking helper that opens a URL and decodes its content into
 * a Drawable.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.ZoomableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShowWebImageActivity extends Activity{
	private TextView pathView = null;
	private String imagePath = null;
	private ZoomableImageView imageView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_webimage);
		this.imagePath = this.getIntent().getStringExtra("image");
		this.pathView = (TextView)this.findViewById(R.id.show_webimage_imagepath_textview);
		this.pathView.setText(this.imagePath);
		this.imageView = (ZoomableImageView)this.findViewById(R.id.show_webimage_imageview);
		ImageLoader.getInstance().displayImage(this.imagePath, this.imageView);
	}

	public static Drawable loadWebImage(String imageUrl) throws IOException{
		// The read happens on the calling thread, so on Android this belongs off the main thread;
		// a bad URL or failed connection surfaces as the declared IOException.
		return Drawable.createFromStream((InputStream) new URL(imageUrl).getContent(), "src");
	}
}
