/*
 * Backs a two-level expandable list of studied words in which each group row shows a word with a
 * short meaning and has exactly one child row that shows the full meaning text and phonetic. Words
 * arrive through setmList. When a bean lacks its word or phonetic, getGroupView loads them, with
 * meanings and examples, from three DAOs keyed by the word id and writes the results back into the
 * bean. The child view reads that same bean, so it shows the loaded data once its group has been
 * bound. Group rows hide the top divider on the first row, and hide the bottom line and short
 * meaning while expanded.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.InstanceDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.utils.ListUtils;

import java.util.List;

/**
 * 总结页面adapter
 *
 */
public class FirstStudySummaryAdapter extends BaseExpandableListAdapter {
	/**
	 * Null until setmList is called, and getGroupCount treats null as zero groups.
	 */
	private List<WordBean> mList;
	private Context context;
    /**
     * The three DAOs are used only to fill in beans that lack a word or phonetic.
     */
    private EwordDao wordDao;
    private MeaningDao wordMeaningDao;
    private InstanceDao wordInstanceDao;
    private LayoutInflater mInflater;
	public FirstStudySummaryAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		wordDao = new EwordDao(context);
		wordInstanceDao = new InstanceDao(context);
		wordMeaningDao = new MeaningDao(context);
	}
	/**
	 * Only replaces the reference, so the caller must notify the list for the change to appear.
	 */
	public void setmList(List<WordBean> mList) {
		this.mList = mList;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole meaning list whatever childPosition is, since each group has a single
		// child.
		return mList.get(groupPosition).getMeans();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view ==null){
			view=LayoutInflater.from(context).inflate(R.layout.summary_child_item, null);
			holder=new ViewHolder();
			holder.mean=(TextView) view.findViewById(R.id.tv_means);
			holder.soundmark=(TextView) view.findViewById(R.id.soundmark);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		WordBean mBean = mList.get(groupPosition);
		if(mBean != null){
			List<Mean> means = mBean.getMeans();
			// The child shows the full meaning string, and a null phonetic shows as empty text.
			holder.mean.setText(Html.fromHtml(ListUtils.getTransferStrByList(means)));
			holder.soundmark.setText(mBean.getPhonetic() == null ? "" : Html.fromHtml(mBean.getPhonetic()));
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each word has exactly one detail child.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0:mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			view=LayoutInflater.from(context).inflate(R.layout.summary_group_item, null);
			holder=new ViewHolder();
			holder.mean = (TextView) view.findViewById(R.id.mean);
			holder.soundmark = (TextView) view.findViewById(R.id.soundmark);
			holder.word = (TextView) view.findViewById(R.id.word);
			holder.item_header_line = view.findViewById(R.id.item_header_line);
			holder.view_fooder_line = view.findViewById(R.id.view_fooder_line);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
	
		// The first group has no divider above it.
		if(groupPosition == 0){
			holder.item_header_line.setVisibility(View.GONE);
		}else{
			holder.item_header_line.setVisibility(View.VISIBLE);
		}
		// The bottom line is hidden while expanded because the child row follows directly.
		if(isExpanded){
			holder.view_fooder_line.setVisibility(View.GONE);
		}else{
			holder.view_fooder_line.setVisibility(View.VISIBLE);
		}
		
		final WordBean mBean = mList.get(groupPosition);
		if(mBean != null){
			// If the DAO finds no word, the bean stays unchanged and this lookup repeats on every
			// bind.
			if(TextUtils.isEmpty(mBean.getWord())||TextUtils.isEmpty(mBean.getPhonetic())){
				Eword eword = wordDao.findWord(mBean.getWid());
				List<EwordInstance> ewordInstances = wordInstanceDao.listByWordId(mBean.getWid());
				List<EwordMeaning> ewordMeanings = wordMeaningDao.listByWordId(mBean.getWid());
				if(eword != null){
					mBean.setWord(eword.getWord());
					if(TextUtils.isEmpty(eword.getPhonetic())){
						// A placeholder keeps the phonetic non-empty, so this bean is not looked
						// up again on later binds.
						mBean.setPhonetic("暂无");
					}else{
						mBean.setPhonetic(eword.getPhonetic());
					}
					mBean.setInstances(ListUtils.transferInstanceList(ewordInstances));
					mBean.setMeans(ListUtils.transferMeanList(ewordMeanings));
				}
			}
			List<Mean> means = mBean.getMeans();
			// The group row uses the short form from getTransferStr1ByList, while the child row
			// uses the full form.
			holder.mean.setText(Html.fromHtml(ListUtils.getTransferStr1ByList(means)));
			// The group's phonetic is cleared on purpose, because the phonetic is shown only in
			// the child row.
			holder.soundmark.setText("");// 这里设置的是空内容
			holder.word.setText(Html.fromHtml(mBean.getWord()));
			// The short meaning is hidden while expanded because the child row shows the full
			// text.
			if(isExpanded){
				holder.mean.setVisibility(View.GONE);
			}else{
				holder.mean.setVisibility(View.VISIBLE);
			}
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	class ViewHolder {
		TextView soundmark;
		TextView mean;
		TextView word;
		View view_fooder_line;
		View item_header_line;
	}
}
