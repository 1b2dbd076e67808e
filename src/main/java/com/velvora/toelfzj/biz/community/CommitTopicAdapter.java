/*
 * Binds CommitTopicBean items into ListView rows, filling the comment count, subtitle, title and
 * logo, and loading a background image. Rows reuse inflated views through a CommitTopicViewHolder
 * stored as each row's tag. Before the background image loads, the ImageView is tagged with its
 * row position, and the load callback scales and sets the bitmap only if that tag still matches.
 * setItems swaps the list without a refresh, while appendItems adds to the list and refreshes.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.CommitTopicBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 写入主题的adapter.<br/>
 * List 界面使用
 * 
 */
public class CommitTopicAdapter extends BaseAdapter {
	private Context context;
	private List<CommitTopicBean> items;

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	/**
	 * Holder of the row bound most recently; getView reassigns it on every call.
	 */
	CommitTopicViewHolder holder = null;
	/**
	 * Static, so every adapter instance shares these options, and each constructor call reassigns
	 * them.
	 */
	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions alternateOptions;
	private static DisplayImageOptions iconOptions;

	public CommitTopicAdapter(Context context) {

		this.context = context;
		// The field has no initializer, so this always creates an empty list, which lets
		// appendItems run before any setItems call.
		if (items == null)
			items = new ArrayList<CommitTopicBean>();
		defaultOptions = BitmapUtils2.getStubOptions(R.drawable.item_nol);
		alternateOptions = BitmapUtils2.getStubOptions(R.drawable.item_nol2);
		iconOptions = BitmapUtils2.getDefaultOptions();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取指定位置的话题，越界时返回null
	 */
	public CommitTopicBean getTopic(int position) {
		// Any position at or past the end yields null; for example, position 3 in a three-item
		// list returns null.
		return items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_list_item, null);
			holder = new CommitTopicViewHolder();
			holder.bgImage = (ImageView) convertView
					.findViewById(R.id.item_bg_image);
			holder.infoNum = (TextView) convertView
					.findViewById(R.id.info_num);
			holder.subhead = (TextView) convertView
					.findViewById(R.id.topic_subhead);
			holder.title = (TextView) convertView
					.findViewById(R.id.topic_title);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.topic_logo);
			convertView.setTag(holder);
		} else {
			holder = (CommitTopicViewHolder) convertView.getTag();
		}

		CommitTopicBean topic = getTopic(position);
		if (topic != null) {
			holder.infoNum.setText(topic.getComment_num());
			holder.subhead.setText(topic.getSub_title());
			holder.title.setText(topic.getTitle());
			ImageLoader.getInstance().displayImage(topic.getAndroid_icon_img(),holder.logo,iconOptions);
			
		}

		// The recycled ImageView is tagged with the position it is now showing, so the async
		// callback can tell whether the view was rebound to another row while the image was
		// loading.
		holder.bgImage.setTag("" + position);
		if (!TextUtils.isEmpty(topic.getAndroid_img())) {
			// Even rows use the item_nol placeholder and odd rows use item_nol2; for example,
			// position 5 gets alternateOptions.
			ImageLoader.getInstance().displayImage(topic.getAndroid_img(),
					holder.bgImage,
					position % 2 == 0 ? defaultOptions : alternateOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// After the default handling, the bitmap is swapped for a scaled copy
							// only if the tag still equals this row's position. The target size is
							// the screen width minus 70 dp by half the screen height.
							super.onLoadingComplete(imageUri, view, loadedImage);
							// 获取ImageView上的position
							if (position == Integer.parseInt(((ImageView) view)
									.getTag().toString())) {
								((ImageView) view)
										.setImageBitmap(BitmapUtils2
												.zoomImage(loadedImage, ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(context, 70),
												ScreenUtils.getScreenHeight(context) / 2));
							}

						}
					});
		}
		return convertView;
	}

	public void setItems(List<CommitTopicBean> items) {
		// Replaces the list reference without calling notifyDataSetChanged, so the caller must
		// trigger the redraw.
		this.items = items;
	}

	public void appendItems(List<CommitTopicBean> items) {
		// Adds to the current list in place and then redraws.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	class CommitTopicViewHolder {
		ImageView bgImage;
		ImageView logo;
		TextView subhead;
		TextView infoNum;
		TextView title;
	}

}
