/*
 * Shows listening passages as list rows with a TPO id, Chinese and English titles, a conversation
 * or lecture icon, a background image and the last score. The constructor prepares two image
 * option sets and the ImageLoader singleton; resetData supplies the ParagraphBean list and
 * triggers a redraw. setListeningConversation and setListeningLecture supply the category lists
 * that getView passes to ListUtils to choose each row's type icon. The score text is read from
 * ExerciseLog by paragraph id each time a row is bound.
 */
package com.velvora.toelfzj.biz.listening;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.utils.ListUtils;
import com.velvora.toelfzj.utils.SystemTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListeningListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<ParagraphBean> mDataList;
	ViewHolder holder = null;
	/**
	 * Category lists passed to ListUtils.getListeningType together with each paragraph's classify
	 * id; they stay null until their setters are called.
	 */
	private List<Map<String, Object>> listeningConversation;
	private List<Map<String, Object>> listeningLecture;

	private String mType;

	/**
	 * Static and shared by all instances; each constructor call rebuilds both option sets.
	 */
	private static DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private static DisplayImageOptions options2;

	public ListeningListViewAdapter(Context ctx, String type) {
		mContext = ctx;
		mType = type;
		if (mDataList == null) {
			mDataList = new ArrayList<ParagraphBean>();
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

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ctx).build();
		// Configures the ImageLoader singleton before getView asks it to display images.
		ImageLoader.getInstance().init(config);
	}

	public void setListeningConversation(
			List<Map<String, Object>> listeningConversation) {
		this.listeningConversation = listeningConversation;
	}

	public void setListeningLecture(List<Map<String, Object>> listeningLecture) {
		this.listeningLecture = listeningLecture;
	}

	@Override
	public int getCount() {
		// mDataList is never null here, because the constructor and resetData both replace null
		// with an empty list.
		return mDataList.size();
	}

	@Override
	public ParagraphBean getItem(int position) {
		// Returns null for a position past the end instead of throwing, e.g. position 5 in a
		// 5-item list.
		return mDataList.size() > position ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once; recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_readandlisten_listview_item, null);
			holder = new ViewHolder();
			holder.bgImageView = (ImageView) convertView
					.findViewById(R.id.item_bg_image);
			holder.tpoId = (TextView) convertView.findViewById(R.id.tpo_id);
			holder.tpo_title_view = (TextView) convertView
					.findViewById(R.id.tpo_title_view);
			
			holder.passageZHTitle = (TextView) convertView
					.findViewById(R.id.passage_zh_title);
			holder.passageENTitle = (TextView) convertView
					.findViewById(R.id.passage_en_title);
			holder.passageType = (ImageView) convertView
					.findViewById(R.id.passage_type);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.tv_score);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ParagraphBean b = getItem(position);
		holder.tpoId.setText(b.tpoId);
		// The build whose package name is com.velvora.toelfzj.en hides the Chinese title, TPO id
		// and TPO title; both branches set visibility because a recycled row may carry the other
		// state.
		if("com.velvora.toelfzj.en".equals(SystemTool.getPackageName(mContext))){
			holder.passageZHTitle.setVisibility(View.GONE);
			holder.tpoId.setVisibility(View.GONE);
			holder.tpo_title_view.setVisibility(View.GONE);
		}else{
			holder.passageZHTitle.setVisibility(View.VISIBLE);
			holder.tpoId.setVisibility(View.VISIBLE);
			holder.tpo_title_view.setVisibility(View.VISIBLE);
		}
		holder.passageZHTitle.setText(b.paragraphTitleCn);
		// The English title is parsed as HTML, so markup in paragraphTitle is rendered rather than
		// shown as text.
		holder.passageENTitle.setText(Html.fromHtml(b.paragraphTitle));

		String type = ListUtils.getListeningType(b.paragraphClassifyId,
				listeningConversation, listeningLecture);
		// Only the exact string "Conversation" selects the conversation icon; any other result,
		// including null, shows the lecture icon.
		if ("Conversation".equals(type)) {
			holder.passageType.setBackgroundResource(R.drawable.type_conversation);
		} else {
			holder.passageType.setBackgroundResource(R.drawable.type_lecture);
		}

		// tag the view with its position so late image loads can be matched
		holder.bgImageView.setTag(new StringBuilder(String.valueOf(position))
				.toString());
		// Even rows load with item_nol placeholders and odd rows with item_nol2, e.g. row 3 uses
		// options2.
		if (!TextUtils.isEmpty(b.paragraphImageUrl)) {
			ImageLoader.getInstance().displayImage(
					b.paragraphImageUrl,
					holder.bgImageView,
					position % 2 == 0 ? options : options2,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						// Checks the tag of the view given to the callback: if that view was
						// recycled from row 2 to row 9 it now holds "9", so a late row-2 bitmap is
						// not applied.
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (new StringBuilder(String.valueOf(position))
									.toString().equals(
											view.getTag())) {
								((ImageView) view).setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}
		// An empty or null score leaves the text blank; otherwise it follows the last_score label,
		// e.g. score "25" is appended directly after that string.
		String score = ExerciseLog.getScoreById(mContext, b.paragraphId);
		if (TextUtils.isEmpty(score)) {
			holder.tv_score.setText(""); // 未完成
		} else {
			holder.tv_score.setText(new StringBuilder(mContext.getResources().getString(R.string.last_score)).append(score).toString()); // 已完成，显示分数
		}
		return convertView;
	}

	class ViewHolder {
		ImageView bgImageView;
		TextView tpoId;
		TextView tpo_title_view;
		
		TextView passageZHTitle;
		TextView passageENTitle;
		ImageView passageType;
		TextView tv_score;
	}

	/**
	 * Swaps in a new list and the type, turns null into an empty list so getCount and getItem
	 * never see null, then redraws through notifyDataSetChanged.
	 */
	public void resetData(List<ParagraphBean> list, String type) {
		mDataList = list;
		if (mDataList == null) {
			mDataList = new ArrayList<ParagraphBean>();
		}
		mType = type;
		notifyDataSetChanged();
	}

	/**
	 * Returns the held list itself, not a copy, so edits made through it appear after the next
	 * notifyDataSetChanged.
	 */
	public List<ParagraphBean> getList() {
		return mDataList;
	}
}
