/*
 * Supplies the rows of the reading passage list. setPassages swaps the backing list and asks the
 * list to redraw, and getView binds each row's labels, titles, last score and thumbnail, with one
 * placeholder image for even positions and another for odd ones. Thumbnails load through the image
 * loader with one PassageImageLoadingListener per row, which fills loadedPositions so that rows
 * already loaded skip the placeholder when they are bound again.
 */
package com.velvora.toelfzj.biz.reading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.dao.BookTitleDao;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.views.MoveImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PassageListAdapter extends BaseAdapter {

	/**
	 * Shared by all instances and rebuilt by each constructor call; even rows use the item_nol
	 * placeholder, odd rows item_nol2.
	 */
	private static DisplayImageOptions optionsEven, optionsOdd;

	private Context context;
	private List<BaseDataBookPassages> passages;
	// 已加载过图片的位置
	List<Integer> loadedPositions;
	private BookTitleDao bookNumberMapper;
	private String category; // 保存当前显示文章类型

	public PassageListAdapter(Context context, String category) {
		this.context = context;
		this.category = category;
		// The field has no initializer, so this always creates an empty list and getCount is 0
		// until setPassages runs.
		if (null == passages) {
			passages = new ArrayList<BaseDataBookPassages>();
		}
		loadedPositions = new ArrayList<Integer>();
		bookNumberMapper = new BookTitleDao(context);
		this.optionsEven = BitmapUtils2.getEmptyUriOptions(
				R.drawable.item_nol);
		this.optionsOdd = BitmapUtils2.getEmptyUriOptions(
				R.drawable.item_nol2);
	}

	@Override
	public int getCount() {
		return passages.size();
	}

	/**
	 * Gives null at or past the end, e.g. position 5 with five passages.
	 */
	public BaseDataBookPassages getPassage(int position) {
		return passages.size() > position ? passages.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getPassage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the holder of the row most recently bound by getView.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A new row is inflated and its views are looked up once into a ViewHolder stored as the
		// view's tag; a recycled row reuses that holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_readandlisten_listview_item, null);
			holder = new ViewHolder();
			holder.thumbnail = (MoveImageView) view
					.findViewById(R.id.item_bg_image);
			holder.tpoIdText = (TextView) view.findViewById(R.id.tpo_id);
			holder.epoLabel = (TextView) view
					.findViewById(R.id.tpo_title_view);
			holder.zhTitle = (TextView) view
					.findViewById(R.id.passage_zh_title);
			holder.enTitle = (TextView) view
					.findViewById(R.id.passage_en_title);
			holder.typeIcon = (ImageView) view
					.findViewById(R.id.passage_type);
			holder.scoreText = (TextView) view
					.findViewById(R.id.tv_score);
			holder.tpoTypeText = (TextView) view
					.findViewById(R.id.tpo_title_type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		BaseDataBookPassages passage = getPassage(position);
		// setCompoundDrawables draws only drawables with bounds set, so the marker gets its
		// intrinsic minimum size.
		Drawable epoImage = context.getResources().getDrawable(
				R.drawable.epo_type);
		epoImage.setBounds(0, 0, epoImage.getMinimumWidth(),
				epoImage.getMinimumHeight());
		// EPO rows show the type label, an "EPO" tag with the marker and 5dp right padding, and
		// the passage number. Other rows clear all three and show the title the dao returns for
		// book_num. Each branch resets what the other sets, because the row may be recycled.
		if (passage.is_epo == 1) {
			holder.tpoTypeText.setVisibility(View.VISIBLE);

			holder.epoLabel.setText("EPO");
			holder.epoLabel.setPadding(0, 0,
					DensityUtil.dpToPx(context, 5.0F), 0);
			holder.epoLabel.setCompoundDrawables(null, null,
					epoImage, null);

			holder.tpoIdText.setText(passage.passage_num + "");
		} else {
			holder.tpoTypeText.setVisibility(View.GONE);

			holder.epoLabel.setText("");
			holder.epoLabel.setPadding(0, 0, 0, 0);
			holder.epoLabel.setCompoundDrawables(null, null, null,
					null);

			holder.tpoIdText.setText(bookNumberMapper
					.getTitle(passage.book_num));
		}

		// For that package name the Chinese title, id text and label are hidden; otherwise they
		// are made visible again.
		if ("com.velvora.toelfzj.en".equals(AppInfoUtils
				.getAppPackageName(context))) {
			holder.zhTitle.setVisibility(View.GONE);
			holder.tpoIdText.setVisibility(View.GONE);
			holder.epoLabel.setVisibility(View.GONE);

		} else {
			holder.zhTitle.setVisibility(View.VISIBLE);
			holder.tpoIdText.setVisibility(View.VISIBLE);
			holder.epoLabel.setVisibility(View.VISIBLE);
		}

		holder.zhTitle.setText(passage.passage_title_cn);
		holder.enTitle.setText(passage.passage_title);

		holder.typeIcon
				.setBackgroundResource(R.drawable.type_reading);
		holder.thumbnail.setVisibleRegionHeight(ScreenUtils
				.getScreenHeight(context));

		String imageUri = passage.android_img_url;
		holder.thumbnail.setTag(imageUri);

		if (!TextUtils.isEmpty(imageUri)) {
			// Only rows not yet in loadedPositions show the placeholder first, e.g. row 3 shows
			// item_nol2 until its image arrives.
			if (!loadedPositions.contains(position)) {
				if (position % 2 == 0) {
					holder.thumbnail
							.setImageResource(R.drawable.item_nol);
				} else {
					holder.thumbnail
							.setImageResource(R.drawable.item_nol2);
				}
			}
			ImageLoader.getInstance().displayImage(
					imageUri,
					holder.thumbnail,
					position % 2 == 0 ? optionsEven : optionsOdd,
					new PassageImageLoadingListener(PassageListAdapter.this,
							imageUri, position));
		} else {
			if (position % 2 == 0) {
				holder.thumbnail.setImageResource(R.drawable.item_nol);
			} else {
				holder.thumbnail.setImageResource(R.drawable.item_nol2);
			}
		}
		String score = ExerciseLog.getScoreById(
				context, passage.passage_id + "");
		// With no saved score the text is cleared; a score saved by PullReadCallback reads like
		// 7/10 after the last_score string.
		if (TextUtils.isEmpty(score)) {
			holder.scoreText.setText("");
		} else {
			holder.scoreText.setText(context.getResources()
					.getString(R.string.last_score)
					+ score);
		}

		return view;
	}

	public void setPassages(List<BaseDataBookPassages> newPassages,
			String category) {
		passages = newPassages;
		if (null == passages) {
			passages = new ArrayList<BaseDataBookPassages>();
		}

		// Unless the show_tpo preference is "1", which is also its default, the given list is
		// dropped for an empty one, leaving no rows.
		String isShowTpo = PrefsUtil.getString(
				context, "show_tpo", "1");
		if (!"1".equals(isShowTpo)) {
			passages = new ArrayList<BaseDataBookPassages>();
		}

		this.category = category;

		notifyDataSetChanged();
	}

	class ViewHolder {
		MoveImageView thumbnail;
		TextView tpoIdText;
		TextView epoLabel;
		TextView zhTitle;
		TextView enTitle;
		ImageView typeIcon;
		TextView scoreText;
		TextView tpoTypeText;
	}

}
