/*
 * Lists the photo folders held in AlbumActivity's static contentList, showing a cover thumbnail,
 * the folder name and the image count for each. The constructor calls AlbumHelper's init and then
 * renames entry 0 to the "all pictures" string; getView matches that string to choose a different
 * cover image for that entry. Tapping a row copies that folder's images into AlbumActivity's
 * static dataList, sets its folderName and starts AlbumActivity. Covers load through a per-adapter
 * BitmapCache, and the callback matches the path against the view's tag before setting the bitmap.
 */
package com.velvora.toelfzj.views.photoviews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.views.photoviews.activity.AlbumActivity;
import com.velvora.toelfzj.views.photoviews.utils.AlbumHelper;
import com.velvora.toelfzj.views.photoviews.utils.BitmapCache;
import com.velvora.toelfzj.views.photoviews.utils.ImageItem;

public class FolderAdapter extends BaseAdapter {
	Context mContext;
	private AlbumHelper helper;
		
	public FolderAdapter(Context context) {
		mContext = context;
		init();
	}
	public void init() {
		helper = AlbumHelper.getHelper();
		// This runs before contentList is read, and get(0) below needs at least one entry.
		helper.init(mContext);
		AlbumActivity.contentList.get(0).bucketName = mContext.getString(R.string.all_pictrue);
			
	}
	@Override
	public int getCount() {
		return AlbumActivity.contentList.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, null);
			viewHolder = new ViewHolder();
			viewHolder.select_layout = (RelativeLayout) convertView.findViewById(R.id.select_layout);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
			viewHolder.imageView.setAdjustViewBounds(true);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.folderName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String imgpath = null;
		// Cover choice: the "all pictures" entry with more than one image uses index 1, and every
		// other entry uses index 0. For example, all pictures with 5 images shows
		// imageList.get(1), while a folder of 3 shows get(0).
		if (AlbumActivity.contentList.get(position).imageList != null) {
			if (AlbumActivity.contentList.get(position).bucketName.equals(mContext.getResources().getString(R.string.all_pictrue))&&AlbumActivity.contentList.get(position).imageList.size()>1) {
				imgpath = AlbumActivity.contentList.get(position).imageList.get(1).imagePath;
			} else {
				imgpath = AlbumActivity.contentList.get(position).imageList.get(0).imagePath;
			}
			viewHolder.folderName.setText(AlbumActivity.contentList.get(position).bucketName);
			// The imageFile_item_num format string receives the folder's count field, not the size
			// of imageList.
			viewHolder.fileNum.setText(String.format(mContext.getString(R.string.imageFile_item_num), AlbumActivity.contentList.get(position).count));
		}else{
			// This marker routes the row to the camera drawable below, as does a null or empty
			// path.
			imgpath = "android_hybrid_camera_default";
		}
		if (imgpath == null || imgpath.equals("")) {
			imgpath = "android_hybrid_camera_default";
		}
		// The two branches below repeat the index choice made above, so the thumbnail that loads
		// is the same item whose path was picked.
		if (imgpath.contains("android_hybrid_camera_default")) {
			viewHolder.imageView.setImageResource(R.drawable.take_pictrue);
		} else if (imgpath != null&& AlbumActivity.contentList.get(position).bucketName.equals(mContext.getResources().getString(R.string.all_pictrue))&&AlbumActivity.contentList.get(position).imageList.size()>1) {
			ImageItem item = AlbumActivity.contentList.get(position).imageList.get(1);
			// The tag is what the callback compares against, so it has to be set before displayBmp
			// is called.
			viewHolder.imageView.setTag(item.imagePath);
			cache.displayBmp(viewHolder.imageView, item.thumbnailPath, item.imagePath, callback);
		} else {
			ImageItem item = AlbumActivity.contentList.get(position).imageList.get(0);
			viewHolder.imageView.setTag(item.imagePath);
			cache.displayBmp(viewHolder.imageView, item.thumbnailPath, item.imagePath, callback);
		}
		viewHolder.select_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AlbumActivity.class);
				// Clearing first makes dataList hold exactly this folder's images. folderName is
				// set before the activity starts so AlbumActivity can read both values when it
				// opens.
				AlbumActivity.dataList.clear();
				AlbumActivity.dataList.addAll(AlbumActivity.contentList.get(position).imageList);
				AlbumActivity.folderName = AlbumActivity.contentList.get(position).bucketName;
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Each adapter has its own cache, so thumbnails are not shared with AlbumGridViewAdapter's
	 * cache.
	 */
	private BitmapCache cache = new BitmapCache();
	private class ViewHolder {
		public ImageView imageView;
		public TextView folderName;
		public TextView fileNum;
		public RelativeLayout select_layout;
	}
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
    @Override
    public void imageLoad(ImageView imageView, Bitmap bitmap,
			Object... params) {
    	if (null != imageView && null != bitmap) {
    		String path = (String) params[0];
    		// A recycled row whose tag now names another path drops the late bitmap and only logs
    		// it.
    		if (null != path && path.equals((String) imageView.getTag())) {
    			imageView.setImageBitmap(bitmap);
    		} else {
    			LogUtil.logError("callback, bmp not match");
    		}
    	} else {
    		LogUtil.logError("callback, bmp null");
    	}
    }
};
}
