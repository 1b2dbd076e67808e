/*
 * Supplies rows for a list of GreSpeakListBean items. It inflates layout_grespeak_listview_item
 * only for rows with no recycled view and keeps that view's children in a GreSpeakViewHolder
 * stored as its tag. Callers hand over the list with setItems; the adapter keeps that reference,
 * does not notify on its own, and reports zero rows while the list is null.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreSpeakListBean;
import com.velvora.toelfzj.R;

import java.util.List;

public class GreSpeakListAdapter extends BaseAdapter {
	private Context context;
	private List<GreSpeakListBean> items;
	private LayoutInflater inflater;

	public GreSpeakListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<GreSpeakListBean> anItems) {
		items = anItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which also keeps getView from being asked for rows before
		// setItems has run.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class GreSpeakViewHolder {
		ImageView backgroundImage;
		ImageView bestBadge;
		TextView tpoTitle;
		TextView tpoId;
		TextView greTitle;
		TextView followNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GreSpeakViewHolder holder;
		// A new row is inflated and its views looked up once; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_grespeak_listview_item, null);
			holder = new GreSpeakViewHolder();
			holder.backgroundImage = (ImageView) convertView.findViewById(R.id.item_bg_image);
			holder.bestBadge = (ImageView) convertView.findViewById(R.id.iv_jian);
			holder.tpoTitle = (TextView) convertView.findViewById(R.id.tpo_title_view);
			holder.tpoId = (TextView) convertView.findViewById(R.id.tpo_id);
			holder.greTitle = (TextView) convertView.findViewById(R.id.tv_gre_title);
			holder.followNum = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(holder);
		} else {
			holder = (GreSpeakViewHolder) convertView.getTag();
		}
		GreSpeakListBean bean = items.get(position);
		if (bean != null) {
			// Positions 0 through 5 each set task_bg_01, while rows from position 6 on leave the
			// image as the inflated or recycled view already has it.
			if (position == 0) {
				holder.backgroundImage.setImageResource(R.drawable.task_bg_01);
			} else if (position == 1) {
				holder.backgroundImage.setImageResource(R.drawable.task_bg_01);
			} else if (position == 2) {
				holder.backgroundImage.setImageResource(R.drawable.task_bg_01);
			} else if (position == 3) {
				holder.backgroundImage.setImageResource(R.drawable.task_bg_01);
			} else if (position == 4) {
				holder.backgroundImage.setImageResource(R.drawable.task_bg_01);
			} else if (position == 5) {
				holder.backgroundImage.setImageResource(R.drawable.task_bg_01);
			}
			
			// The badge shows only when getIs_best() is exactly the string "1"; null or any other
			// value hides it.
			if ("1".equals(bean.getIs_best())) {
				holder.bestBadge.setVisibility(View.VISIBLE);
			} else {
				holder.bestBadge.setVisibility(View.GONE);
			}
			
			holder.tpoId.setText(bean.getTask_no());
			holder.greTitle.setText(bean.getName());
			holder.followNum.setText(bean.getFollow_num());
		}
		return convertView;
	}

}
