/*
 * Supplies a three-column grid of image thumbnails and tracks which images are selected. dataList
 * is the caller's list and is shown as given. addList is the adapter's own copy of the initially
 * selected items; toggle clicks change it, and each bind rebuilds an item's selected flag and
 * checkmark from it. Thumbnails load through BitmapCache, and the callback checks each cell's tag
 * so a recycled cell does not show a stale bitmap. Clicks go to the OnItemClickListener, which
 * must be set before the user taps an image.
 */
package com.velvora.toelfzj.views.photoviews.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.photoviews.utils.BitmapCache;
import com.velvora.toelfzj.views.photoviews.utils.ImageItem;

import java.util.ArrayList;

public class AlbumGridViewAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * Because addAll copies the elements into a new list, later toggles never write back to the
	 * list passed to the constructor.
	 */
	private ArrayList<ImageItem> addList = new ArrayList<ImageItem>();
	private DisplayMetrics dm;
	BitmapCache cache;
	/**
	 * When true, the cell at position 0 always shows the camera tile, so the dataList element at
	 * index 0 is counted but never drawn.
	 */
	private boolean isAllPhoto = false;
	public void initIsAll(boolean isAll){
		isAllPhoto = isAll;
	}
	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList,ArrayList<ImageItem> list) {
		mContext = c;
		cache = new BitmapCache();
		this.dataList = dataList;
		addList.addAll(list);
		// The cast needs the context to be an Activity. The screen metrics read here set the cell
		// width in getView.
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	/**
	 * Only the reference is swapped, not copied. addList is kept, so selections carry over to the
	 * new list.
	 */
	public void initDataList(ArrayList<ImageItem> list) {
		dataList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return dataList.size();
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	OnItemClickListener mOnItemClickListener;
	
	
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// Example: a screen 1080 px wide at density 3 turns 30dp into 90 px, which gives (1080 -
		// 90) / 3 = 330 px square cells.
		int w = (dm.widthPixels - dipToPx(30)) / 3;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			// The size is set only when a cell is inflated. Recycled cells keep the size they
			// already have.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
			viewHolder.imageView.setLayoutParams(params);
			viewHolder.chooseView = (ImageView) convertView.findViewById(R.id.image_choose);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(isAllPhoto&&position == 0){
			viewHolder.imageView.setImageResource(R.drawable.take_pictrue);
			viewHolder.chooseView.setVisibility(View.GONE);
		}else{
			final ImageItem imageItem = dataList.get(position);
			// The path goes on the tag before the load is requested, so the callback can compare
			// its result against whatever the cell shows now.
			viewHolder.imageView.setTag(imageItem.imagePath);
            cache.displayBmp(viewHolder.imageView, imageItem.thumbnailPath, imageItem.imagePath, callback);
            viewHolder.chooseView.setVisibility(View.VISIBLE);
    		// The position is stored on the checkmark view because ToggleClickListener is shared
    		// logic and reads the position from there.
    		viewHolder.chooseView.setTag(position);
    		viewHolder.chooseView.setOnClickListener(new ToggleClickListener());
    		// Membership uses ImageItem's equals. The flag set here is what ToggleClickListener
    		// reads to decide between add and remove.
    		if(addList.contains(imageItem)){
    			imageItem.setSelected(true);
    			viewHolder.chooseView.setImageResource(R.drawable.btn_grid_choose_press);
    		}else{
    			imageItem.setSelected(false);
    			viewHolder.chooseView.setImageResource(R.drawable.btn_grid_choose_normal);
    		}
		}
		// This listener is also set on the camera tile, so onImageClick(0) is how the caller
		// learns that the camera tile was tapped.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onImageClick(position);
			}
		});
		return convertView;
	}
	    public int dipToPx(int dip) {
		   // Adding 0.5 before truncating rounds to the nearest pixel: 30dp at density 1.5 gives
		   // 45.5, which becomes 45.
		   return (int) (dip * dm.density + 0.5f);
	    }
	    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		    @Override
		    public void imageLoad(ImageView imageView, Bitmap bitmap,
				 Object... params) {
		    	if (null != imageView && null != bitmap) {
		    		String path = (String) params[0];
		    		// params[0] is the path the load was started with; if the cell has since been
		    		// rebound to another path, the bitmap is dropped.
		    		if (null != path && path.equals((String) imageView.getTag())) {
		    			imageView.setImageBitmap(bitmap);
		    		} else {
		    			Log.e(TAG, "callback, bmp not match");
		    		}
		    	} else {
		    		Log.e(TAG, "callback, bmp null");
		    	}
		    }
	    };

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
	
	private class ViewHolder {
		public ImageView imageView;
		public ImageView chooseView;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int position, ImageView chooseBt);
		public void onImageClick(int position);
	}
	
	private class ToggleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ImageView chooseBt = (ImageView) view;
			int position = (Integer)chooseBt.getTag();
			// Only addList changes here. The checkmark image and the item's flag are left to the
			// listener, which gets the button, or to the next bind.
			if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
				if(dataList.get(position).isSelected){
					addList.remove(dataList.get(position));
				}else{
					addList.add(dataList.get(position));
				}
				mOnItemClickListener.onItemClick(position, chooseBt);
			}
		}
		
	}
	
}
