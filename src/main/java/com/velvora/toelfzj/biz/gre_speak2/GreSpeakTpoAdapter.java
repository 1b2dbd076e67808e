/*
 * Binds a list of GreSpeakTpoBean items to list rows showing a TPO title, follow count, practice
 * progress and a background image. The constructor prepares two placeholder option sets and the
 * ImageLoader singleton, and setList supplies the data afterwards. getView recycles rows through a
 * ViewHolder stored in the row tag, fills the texts, then either starts an image load or shows a
 * placeholder, using the row's position as a tag to match late load results.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreSpeakTpoBean;
import com.velvora.toelfzj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GreSpeakTpoAdapter extends BaseAdapter{

	private Context mContext;
	private List<GreSpeakTpoBean> list;
	/**
	 * Points to the holder of the last row bound; the load callback reads this field when it
	 * fires.
	 */
	ViewHolder holder = null;
	
	/**
	 * Shared by all instances because they are static, and rebuilt whenever an adapter is
	 * constructed.
	 */
	private static DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private static DisplayImageOptions options2;
	
	public GreSpeakTpoAdapter(Context ctx) {
		mContext = ctx;
		if (list == null) {
			list = new ArrayList<GreSpeakTpoBean>();
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.item_nol)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.item_nol)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.item_nol)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.build();// 构建完成complete
		
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.item_nol2)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.item_nol2)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.item_nol2)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.build();// 构建完成complete
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
				.build();
		// The singleton is configured here so that displayImage in getView runs against an
		// initialised loader.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Stores the reference without notifying, so notifyDataSetChanged is needed afterwards; a null
	 * list simply counts as 0 rows.
	 */
	public void setList(List<GreSpeakTpoBean> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup happen only for a new row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_speaktpo_listview_item, null);
			holder = new ViewHolder();
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.tv_practiceProgress = (TextView) convertView.findViewById(R.id.tv_practiceProgress);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_tpoId = (TextView) convertView.findViewById(R.id.tv_tpoId);
			holder.tpo_title_view = (TextView) convertView.findViewById(R.id.tpo_title_view);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GreSpeakTpoBean greSpeakTpoBean = list.get(position); 
		if (null != greSpeakTpoBean) {
			
			holder.tpo_title_view.setText(greSpeakTpoBean.getTpo_title());
			// String.valueOf turns the follow count into text for the taskUse format.
			holder.tv_number.setText(String.format(mContext.getResources().getString(R.string.taskUse), new StringBuilder(String.valueOf(greSpeakTpoBean.getFollow_num())).toString()));
			// A practice_num of "0" clears the progress text; any other value is shown with the
			// total, e.g. "4" of "12" through grespeak_tpo_finish.
			if (!"0".equals(greSpeakTpoBean.getPractice_num())) {
				holder.tv_practiceProgress.setText(String.format(mContext.getResources().getString(R.string.grespeak_tpo_finish),  greSpeakTpoBean.getPractice_num(), greSpeakTpoBean.getTotal_num()));
			} else {
				holder.tv_practiceProgress.setText("");
			}
			
			// tag the view with its position so late image loads can be matched
			holder.iv_bg.setTag(new StringBuilder(String.valueOf(position)).toString());
			if (!TextUtils.isEmpty(greSpeakTpoBean.getAndroid_img())) {
				// Even positions use the item_nol placeholders and odd ones item_nol2, e.g. row 7
				// loads with options2.
				ImageLoader.getInstance().displayImage(greSpeakTpoBean.getAndroid_img(), holder.iv_bg, position % 2 == 0 ? options : options2, new ImageLoadingListener(){
										@Override
										public void onLoadingStarted(String arg0, View arg1) {
				
										}
				
										@Override
										public void onLoadingFailed(String arg0, View arg1,
												FailReason arg2) {
				
										}
				
										// The bitmap is applied only when the tag on holder.iv_bg
										// still equals this row's position, e.g. "7" for row 7;
										// otherwise it is ignored.
										@Override
										public void onLoadingComplete(String imageUri, View view,
												Bitmap loadedImage) {
											// avoid image position not match
											if (new StringBuilder(String.valueOf(position)).toString().equals(holder.iv_bg.getTag())) {
												holder.iv_bg.setImageBitmap(loadedImage);
											}
										}
				
										@Override
										public void onLoadingCancelled(String arg0, View arg1) {
				
										}
									});
			} else {
				// With no URL, a load still pending for this recycled view is cancelled before the
				// parity placeholder is set, so a late image cannot overwrite it.
				ImageLoader.getInstance().cancelDisplayTask(holder.iv_bg);
				holder.iv_bg.setImageResource(position % 2 == 0 ? R.drawable.item_nol : R.drawable.item_nol2);
			}
		}
		
		return convertView;
	}

	
	class ViewHolder {
		ImageView iv_bg;
		TextView tv_practiceProgress;
		TextView tv_number;
		TextView tv_tpoId;
		TextView tpo_title_view;
	}
}
