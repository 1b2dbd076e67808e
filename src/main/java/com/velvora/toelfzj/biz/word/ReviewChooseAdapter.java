/*
 * Shows review question choices as list rows. Each row carries its select number followed by a
 * dot, part-of-speech plus meaning text, and a background drawable marking the answer right or
 * wrong. Questions arrive through setQuestions. getView reuses rows through a ReviewChooseHolder
 * kept in the row's tag and sets the separator lines by position.
 */
package com.velvora.toelfzj.biz.word;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.Models.Question;
import com.velvora.toelfzj.R;

import java.util.List;

/**
 * 
 * @desc 复习选项
 */
public class ReviewChooseAdapter extends BaseAdapter {

	private List<Question> questions;
	private Context context;
	
	public ReviewChooseAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ReviewChooseHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.review_choose_item, null);
			holder = new ReviewChooseHolder();

			holder.instance = (TextView) convertView
					.findViewById(R.id.instance);
			holder.topLine = convertView.findViewById(R.id.list_line);
			holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.tv_ll);
			holder.selectNum = (TextView) convertView.findViewById(R.id.select_num);
			holder.bottomLine = convertView.findViewById(R.id.fooder_list_line);
			convertView.setTag(holder);
		} else {
			holder = (ReviewChooseHolder) convertView.getTag();
		}
		
		// When the row view itself is selected, the number and text views are also put into the
		// selected state.
		if(convertView.isSelected())
		{
			holder.selectNum.setSelected(true);
			holder.instance.setSelected(true);
		}
		// getView reads questions without a null check; getCount returns zero for a null list, so
		// no rows are requested then.
		if(questions.get(position).isIs_right())
		{
			holder.tagLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_type_right));
		}
		else
		{
			holder.tagLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_type_wrong));

		}
		
		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} 
		
		// Only the last row hides its bottom separator; with four questions position 3 gets GONE
		// and positions 0 to 2 get VISIBLE.
		if (position == questions.size() -1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		List<Mean> meansList = questions.get(position).getSelection_text();
		if(meansList != null)
		{
			// Each pass writes the same number and overwrites the text, so the row ends up showing
			// the last meaning in the list.
			for (int i = 0;  i< meansList.size(); i++) {
				holder.selectNum.setText(questions.get(position).getSelect_num()+".");
				holder.instance.setText(meansList.get(i).getPos()
						+ meansList.get(i).getText());
			}
			
		}


		return convertView;
	}

	public class ReviewChooseHolder {
		LinearLayout tagLayout;
		public TextView instance;
		public TextView selectNum;
		View topLine;
		View bottomLine;
		
	}

}
