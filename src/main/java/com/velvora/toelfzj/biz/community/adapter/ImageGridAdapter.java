/*
 * Shows the pictures held in the shared static Bimp.tempSelectBitmap list as grid cells, followed
 * by an add cell while fewer than nine are chosen. The adapter keeps no copy of the pictures;
 * counts and bitmaps are read from that list on each call. Each bind reads the night-style
 * preference to pick the add-button drawable. It also attaches new ImageClickListener and
 * ImageDeleteListener instances, which report the cell's position to the listener held in the
 * package-visible field.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;
import com.velvora.toelfzj.views.photoviews.utils.ImageItem;

/**
 * 显示GridView中的图片信息
 * 
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Package-private so the two click listener classes in this package can reach it.
	 */
	ItemActionListener listener;

	public ImageGridAdapter(Context context, ItemActionListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Nine pictures fill the grid with no add cell; otherwise one extra cell follows them. For
		// example, 4 pictures give 5 cells, and position 4 is the add cell.
		return (Bimp.tempSelectBitmap.size() == 9) ? 9 : (Bimp.tempSelectBitmap.size() + 1);
	}

	@Override
	public Object getItem(int arg0) {
		return getImageItem(arg0);
	}

	public ImageItem getImageItem(int position) {
		// Valid only below the picture count; the add cell has no item.
		return Bimp.tempSelectBitmap.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;

		// Read from preferences on every bind with a default of false, so a style change applies
		// the next time cells are drawn.
		boolean isNightStyle = PrefsUtil.getBoolean(context, "night_style", false);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_gallery_item, null);

			holder = new GridViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_gallery_item_img);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.tv_gallery_item_delete);
			// The cell has no background of its own.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// The slot after the last picture is the "add" button, hidden once 9 pictures are chosen
		if (position == Bimp.tempSelectBitmap.size()) {
			if (position == 9) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.deleteView.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				if (isNightStyle) {
					holder.imageView.setImageResource(R.drawable.btn_gallery_add_selector_night);
				} else {
					holder.imageView.setImageResource(R.drawable.btn_gallery_add_selector);
				}
			}
		} else {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.imageView.setImageBitmap(getImageItem(position).getBitmap());
		}

		// New listeners on each bind keep recycled cells reporting their current position; the add
		// cell reports a position equal to the picture count.
		holder.imageView.setOnClickListener(new ImageClickListener(this, position));
		holder.deleteView.setOnClickListener(new ImageDeleteListener(this, position));

		return convertView;
	}

	public class GridViewHolder {
		public ImageView imageView;
		public ImageView deleteView;
	}

}
