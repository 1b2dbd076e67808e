/*
 * List adapter that shows reading categories as rows with a round progress bar, a finished count,
 * a title and a Chinese correct/total label. A null list becomes an empty one, and getView reuses
 * rows through a holder stored in each view's tag.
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

public class ExamSubjectAdapter extends BaseAdapter {

	private Context context;
	private List<ReadingCategoryBean> categories;
	
	
	public ExamSubjectAdapter(Context context, List<ReadingCategoryBean> list) {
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
		return categories.get(p);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ExamSubjectViewHolder holder = null;
		// Only a fresh view is inflated and has its children looked up; a recycled view brings its
		// holder back through getTag.
		if(convertView == null){
		    holder = new ExamSubjectViewHolder();
			convertView = View.inflate(context, R.layout.layout_exam_subject_item, null);
			holder.progressBar = (DownloadingRoundProgressBar) convertView.findViewById(R.id.rpb_progress);
			holder.finishNum = (TextView) convertView.findViewById(R.id.tv_finishNum);
		    holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            holder.progressView = (TextView)convertView.findViewById(R.id.progress_view);
			convertView.setTag(holder);
		}else{
		    holder =  (ExamSubjectViewHolder) convertView.getTag();
		}
		ReadingCategoryBean category = getCategory(position);
		
		String  name = category.name;
		// The numbers become text by concatenation, and parseInt below needs that text to be an
		// integer such as "40", or it throws NumberFormatException.
		String  finishNum = category.finish_num+"";
		String  questionTotal = category.question_total+"";
		String  rightNum = category.right_num+"";

		// With question_total 40 and finish_num 12, the bar gets max 40 and progress 12.
		if(StringUtils.isNotEmpty(finishNum)){
			holder.progressBar.setMax(Integer.parseInt(questionTotal));
		}else{
			holder.progressBar.setMax(100);
		}
		
		if(StringUtils.isNotEmpty(questionTotal)){
			holder.progressBar.setProgress(Integer.parseInt(finishNum));
		}else{
			holder.progressBar.setProgress(0);
		}
		
		// A count of zero shows "Start" instead of the number.
		if("0".equals(finishNum)){
			holder.finishNum.setText("Start");
		}else{
			holder.finishNum.setText(finishNum);
		}
		
		holder.subjectTitle.setText(name);
		// For example, right_num 8 and question_total 40 give "正确8 共40题".
		holder.progressView.setText("正确"+rightNum+" 共"+questionTotal+"题");
		return convertView;
	}
	
	
	/**
	 * Caches one row's four child views so that getView skips findViewById when a row is reused.
	 */
	class ExamSubjectViewHolder{
	    DownloadingRoundProgressBar progressBar;
	    TextView finishNum;
	    TextView subjectTitle;
        TextView progressView;
	}

}
