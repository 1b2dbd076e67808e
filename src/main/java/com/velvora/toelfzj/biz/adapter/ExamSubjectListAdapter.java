/*
 * Binds reading categories the same way as ExamSubjectAdapter, but with the listview layout, the
 * English name and an English "right:/total:" label. A null list is replaced by an empty one, and
 * rows are recycled through a holder kept in each view's tag.
 */
package com.velvora.toelfzj.biz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.ReadingCategoryBean;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.views.DownloadingRoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ExamSubjectListAdapter extends BaseAdapter {

	private Context context;
	private List<ReadingCategoryBean> categories;
	
	public ExamSubjectListAdapter(Context context, List<ReadingCategoryBean> list) {
		super();
		this.categories = list;
		this.context = context;
		
		if(this.categories == null){
			this.categories = new ArrayList<ReadingCategoryBean>();
		}
	}

	@Override
	public int getCount() {
		return categories == null?0:categories.size();
	}

	@Override
	public Object getItem(int p) {
		return getCategory(p);
	}

	@Override
	public long getItemId(int p) {
		// Every row reports id 0.
		return 0;
	}
	
	public ReadingCategoryBean getCategory(int p){
		// Throws IndexOutOfBoundsException for a position outside the list.
		return categories.get(p);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ExamSubjectListViewHolder holder = null;
		// Inflation and child lookup happen only for a new view; a reused view returns its cached
		// holder.
		if(convertView == null){
			holder = new ExamSubjectListViewHolder();
			convertView = View.inflate(context, R.layout.layout_exam_subject_listview_item, null);
			holder.progressBar = (DownloadingRoundProgressBar) convertView.findViewById(R.id.rpb_progress);
			holder.finishNum = (TextView) convertView.findViewById(R.id.tv_finishNum);
		    holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            holder.progressView = (TextView)convertView.findViewById(R.id.progress_view);
			convertView.setTag(holder);
		}else{
		    holder =  (ExamSubjectListViewHolder) convertView.getTag();
		}
		ReadingCategoryBean category = getCategory(position);
		
		String  name_en = category.name_en;
        // parseInt below needs these texts to be plain integers, and text such as "12.0" would
        // throw NumberFormatException.
        String  finish_num = category.finish_num+"";
		String  question_total = category.question_total+"";
		String  right_num = category.right_num+"";

		// With question_total 30 and finish_num 30, the bar is full: max 30, progress 30.
		if(StringUtils.isNotEmpty(finish_num)){
			holder.progressBar.setMax(Integer.parseInt(question_total));
		}else{
			holder.progressBar.setMax(100);
		}
		
		if(StringUtils.isNotEmpty(question_total)){
			holder.progressBar.setProgress(Integer.parseInt(finish_num));
		}else{
			holder.progressBar.setProgress(0);
		}
		
		// Zero finished items shows "Start" rather than "0".
		if("0".equals(finish_num)){
			holder.finishNum.setText("Start");
		}else{
			holder.finishNum.setText(finish_num);
		}
		
		holder.subjectTitle.setText(name_en);
		// For example, right_num 5 and question_total 30 give "right:5 total:30".
		holder.progressView.setText("right:"+right_num+" total:"+question_total);
		return convertView;
	}
	
	/**
	 * Holds a row's child views so a recycled row is rebound without new lookups.
	 */
	class ExamSubjectListViewHolder{
	    DownloadingRoundProgressBar progressBar;
	    TextView finishNum;
	    TextView subjectTitle;
        TextView progressView;
	}

}
