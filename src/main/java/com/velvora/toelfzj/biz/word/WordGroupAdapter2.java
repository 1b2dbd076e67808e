/*
 * List adapter for CadicatesBean words handed in through setItems, one row per word showing the
 * word, phonetic and first meaning, each rendered from HTML. Rows are inflated once and reused
 * through a ViewHolder kept in the view's tag. The adapter holds the caller's list reference, so
 * callers must call notifyDataSetChanged after changing that list.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.List;

public class WordGroupAdapter2 extends BaseAdapter {
	
	private List<CadicatesBean> items;
	private LayoutInflater inflater;
	private Context context;
	
	public WordGroupAdapter2(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setItems(List<CadicatesBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems.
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
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the row root's layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_word_group_listview_item, null);
			holder = new ViewHolder();
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.wordView = (TextView) convertView.findViewById(R.id.tv_word);
			holder.phoneticView = (TextView) convertView.findViewById(R.id.tv_phonetic);
			holder.transferView = (TextView) convertView.findViewById(R.id.tv_transfer);
			holder.headView = (TextView) convertView.findViewById(R.id.tv_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CadicatesBean bean = items.get(position);
		// A null bean leaves the recycled row's previous text in place.
		if(bean!=null){
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.wordView.setText(Html.fromHtml(bean.getWord()));
			holder.phoneticView.setText(Html.fromHtml(bean.getPhonetic()));
			List<Mean> meanList = bean.getMeans();
			holder.transferView.setText(Html.fromHtml(QuestionUtils.firstMeanString(meanList)));
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout contentLayout;
		TextView wordView;
		TextView phoneticView;
		TextView transferView;
		TextView headView;
	}
	
}
