/*
 * Backs the expandable list shown after a review: one group per word, showing the word, phonetic
 * and first meaning, and one child per group showing the full meaning text and phonetic. setmList
 * supplies the beans. getGroupView loads a bean whose word is empty from the word, meaning and
 * example DAOs and stores the results in that bean, which the child view later reads. The load is
 * triggered only by an empty word, and group text is shown only when the bean has at least one
 * meaning.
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
import com.velvora.toelfzj.db.dao.QuestionDao2;
import com.velvora.toelfzj.utils.ListUtils;

import java.util.List;

public class ReviewFinishAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Null until setmList is called, and getGroupCount treats null as zero groups.
	 */
	private List<WordBean> mList;
	private EwordDao dao;
	private InstanceDao instanceDao;
	private MeaningDao meaningDao;
	private QuestionDao2 questionDao;
	public ReviewFinishAdapter(Context mContext) {
		this.mContext = mContext;
		dao = new EwordDao(mContext);
		instanceDao = new InstanceDao(mContext);
		meaningDao = new MeaningDao(mContext);
		questionDao = new QuestionDao2(mContext);
	}
	
	/**
	 * Returns the same list reference, including any beans filled in by getGroupView.
	 */
	public List<WordBean> getmList() {
		return mList;
	}

	public void setmList(List<WordBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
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
	public Object getChild(int groupPosition, int childPosition) {
		// Since childPosition is always 0, this returns the first meaning, and it throws if that
		// word has no meanings.
		return mList.get(groupPosition).getMeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			view=LayoutInflater.from(mContext).inflate(R.layout.review_finish_item, null);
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
	
		// While expanded, the short meaning and bottom line are hidden because the child row shows
		// the full meaning.
		if(isExpanded){
			holder.mean.setVisibility(View.GONE);
			holder.view_fooder_line.setVisibility(View.GONE);
		}else{
			holder.mean.setVisibility(View.VISIBLE);
			holder.view_fooder_line.setVisibility(View.VISIBLE);
		}
		
		// The first group has no divider above it.
		if(groupPosition == 0){
			holder.item_header_line.setVisibility(View.GONE);
		}else{
			holder.item_header_line.setVisibility(View.VISIBLE);
		}
		
		WordBean mBean = mList.get(groupPosition);
		if(mBean != null){
			// Only an empty word triggers the lookup. If the DAO finds nothing, the bean stays
			// unchanged and the lookup repeats on every bind.
			if(TextUtils.isEmpty(mBean.getWord())){
				Eword word = dao.findWord(mBean.getWid());
				List<EwordMeaning> wordmMeanings = meaningDao.listByWordId(mBean.getWid());
				List<EwordInstance> wordInstances = instanceDao.listByWordId(mBean.getWid());
				if(word != null){
					mBean.setWord(word.getWord());
					// The phonetic is copied as stored, and an empty value later shows as blank
					// text.
					mBean.setPhonetic(word.getPhonetic());
					mBean.setMeans(ListUtils.transferMeanList(wordmMeanings));
					mBean.setInstances(ListUtils.transferInstanceList(wordInstances));
				}
					
			}
			List<Mean> means = mBean.getMeans();
			// Group text is set only when at least one meaning exists, and cleared otherwise. The
			// short meaning is the first one, part of speech followed by text.
			if(means != null && means.size()>0){
				// Part of speech and text are joined with no separator, so a pos of "n." and text
				// "book" renders as "n.book".
				holder.mean.setText(Html.fromHtml(new StringBuilder().append(means.get(0).getPos()).append(means.get(0).getText()).toString()));
				if(!TextUtils.isEmpty(mBean.getPhonetic())){
					holder.soundmark.setText(Html.fromHtml(mBean.getPhonetic()));
				}else{
					holder.soundmark.setText("");
				}
				// This fallback text appears when a bean has meanings but its word is still empty.
				if(TextUtils.isEmpty(mBean.getWord())){
					holder.word.setText("服务器返回空了");
				}else{
					holder.word.setText(Html.fromHtml(mBean.getWord()));
				}
			}else{
				// Every field is cleared so a recycled row does not keep another word's text.
				holder.mean.setText("");
				holder.soundmark.setText("");
				holder.word.setText("");
			}
			
		}
		
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.review_summary_child_item, null);
			mHolder = new ChildViewHolder();
			mHolder.means = (TextView) convertView.findViewById(R.id.tv_means);
			mHolder.soundmark = (TextView) convertView.findViewById(R.id.soundmark);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ChildViewHolder) convertView.getTag();
		}
		// Reads the same bean the group view may have filled, so the child shows that loaded data.
		WordBean mBean = mList.get(groupPosition);
		if(mBean != null){
			List<Mean> means = mBean.getMeans();
			if(means != null){
				mHolder.means.setText(Html.fromHtml(ListUtils.getTransferStrByList(means)));
				if(!TextUtils.isEmpty(mBean.getPhonetic())){
					mHolder.soundmark.setText(Html.fromHtml(mBean.getPhonetic()));
				}else{
					mHolder.soundmark.setText("");
				}
			}
		}
		return convertView;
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
	
	/**
	 * A separate holder is used because the child layout has different views from the group
	 * layout.
	 */
	class ChildViewHolder {
		TextView soundmark;
		TextView means;
	}

}
