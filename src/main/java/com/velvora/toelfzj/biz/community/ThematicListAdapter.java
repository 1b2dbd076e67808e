/*
 * Lists thematic items as rows with a rounded cover image, a type icon, a count line and a title.
 * Types 1, 2 and 3 each pick their own icon and count string. The cover URL comes from the
 * thumbnail, or from android_img when the thumbnail is blank, with a width suffix added. Once the
 * cover loads, its view is resized to 130 dp wide at the bitmap's aspect ratio. Both setItems and
 * appendItems trigger a redraw.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.Models.ZhuanTiBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 专题列表的adapter.<br/>
 * List 界面使用
 * 
 */
public class ThematicListAdapter extends BaseAdapter {
	private Context context;
	private List<ZhuanTiBean> items;
	private String imageSuffix;

	ThematicViewHolder holder = null;
	/**
	 * Static and shared by all instances; each constructor call reassigns it.
	 */
	private static DisplayImageOptions defaultOptions;

	public ThematicListAdapter(Context context) {
		this.context = context;
		defaultOptions = BitmapUtils2.getStubOptions(R.drawable.item_nol);
		imageSuffix = "@" + DensityUtil.dpToPx(context, 130.0f)
				+ "w_90q.jpg";
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ThematicViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_chat_list_item, null);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.iv_look);
			holder.cover = (SelectableRoundedImageView) convertView
					.findViewById(R.id.iv_show);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			// 设置圆角
			holder.cover.setCornerRadiiDP(5, 5, 5, 5);
			convertView.setTag(holder);
		} else {
			holder = (ThematicViewHolder) convertView.getTag();
		}

		// This requires setItems to have been called, since getView reads items directly.
		ZhuanTiBean bean = items.get(position);
		if (bean != null) {
			// 根据主题类型设置不同的icon和文字
			if (1 == bean.getThematic_type()) {
				holder.typeIcon.setImageResource(R.drawable.jingxuan_look);
				holder.numText.setText(context.getResources().getString(R.string.huati_jingxuan_num, bean.getThematic_num()));
			} else if (3 == bean.getThematic_type()) {
				holder.typeIcon.setImageResource(R.drawable.chat_look);
				holder.numText.setText(context.getResources().getString(R.string.huati_chat_num, bean.getThematic_num()));
			} else if (2 == bean.getThematic_type()) {
				holder.typeIcon.setImageResource(R.drawable.vote_look);
				holder.numText.setText(context.getResources().getString(R.string.huati_vote_num, bean.getThematic_num()));
			}
			
			holder.title.setText(bean.getTitle());
			String url =null;
			// A thumbnail that is non-blank after trimming wins; a null or blank thumbnail falls
			// back to android_img.
			if(bean.getThumbnail()!=null&&!"".equals(bean.getThumbnail().trim())){
				url = bean.getThumbnail();
			}else{
				url = bean.getAndroid_img();
			}
			
			// The suffix is appended to whichever URL was chosen.
			ImageLoader.getInstance().displayImage(url + imageSuffix,
					holder.cover, defaultOptions, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							//设置imageview的大小
							if(loadedImage!=null){
								int w = loadedImage.getWidth();
								int h = loadedImage.getHeight();
								LayoutParams layoutParams = view.getLayoutParams();
								layoutParams.width = DensityUtil.dpToPx(
										context, 130.0f);
								if(w>0){
									// The height follows the bitmap's aspect ratio; a 600x400
									// bitmap at a width of 390 px gives 390*400/600 = 260. A
									// zero-width bitmap skips this and keeps the previous height.
									layoutParams.height = (int)(h*1.0*layoutParams.width/w);
								}
								view.setLayoutParams(layoutParams);
							}
							// The default handling runs only after the new layout size has been
							// applied.
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
						
					});
		}
		return convertView;
	}

	public void setItems(List<ZhuanTiBean> items) {
		// Replaces the list and redraws right away.
		this.items = items;
		notifyDataSetChanged();
	}

	public void appendItems(List<ZhuanTiBean> items) {
		// Adds to the current list in place, so setItems must have supplied a list first.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	class ThematicViewHolder {
		ImageView typeIcon;
		SelectableRoundedImageView cover;
		TextView numText;
		TextView title;
	}

}
