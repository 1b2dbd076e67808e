/*
 * Lists the homework for one lesson. The lesson's homework_type picks the layout: type "2" shows
 * one row built from the lesson's post text and is_post flag. Other types show one row per
 * HomeworkBean, with its question stem and a status flag. Row count and binding both follow this
 * rule, so setLesson and setHomeworkList should be called before notifyDataSetChanged.
 */
package com.velvora.framework.coursedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.HomeworkBean;
import com.velvora.framework.model.LessonDetailLesson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 课程详情作业列表适配器
 */
public class LessonHomeworkAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private LessonDetailLesson lesson;
	private List<HomeworkBean> homeworkList;
	
	/**
	 * One holder field is reused across getView calls and always points at the row being bound.
	 */
	HomeworkViewHolder holder = null;

	public LessonHomeworkAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageOptions = DisplayOptionsFactory.create(R.drawable.placeholder);
	}

	public void setLesson(LessonDetailLesson lesson)
	{
		this.lesson = lesson;
	}
	
	public LessonDetailLesson getLesson()
	{
		return lesson;
	}
	public void setHomeworkList(List<HomeworkBean> homeworkList)
	{
		this.homeworkList = homeworkList;
	}

	@Override
	public int getCount()
	{
        // No lesson gives 0 rows; type "2" always gives 1; otherwise the list size, or 0 when the
        // list is null.
        int num = 0;

        if(lesson != null) {
            if ("2".equals(lesson.homework_type)) {
                num = 1;
            } else {
                if (homeworkList != null) {
                    num = homeworkList.size();
                }
            }
        }

		return num;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.homework_item, null);
			holder = new HomeworkViewHolder();

			holder.titleView = (TextView)convertView.findViewById(R.id.homeworkTitle);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.homeworkIcon);
			holder.statusText = (TextView)convertView.findViewById(R.id.homeworkStatus);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (HomeworkViewHolder)convertView.getTag();
		}
		
		if (lesson != null)
		{
			if ("2".equals(lesson.homework_type))
			{
				holder.titleView.setText(lesson.post_text);
				
				// is_post "0" shows the icon; any other value shows the status text instead.
				if ("0".equals(lesson.is_post))
				{
					holder.statusText.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
				}
			}
			else
			{
				// Reached only when the list size set the count, so homeworkList is not null here.
				HomeworkBean bean = homeworkList.get(position);
				
				if (bean != null)
				{
					holder.titleView.setText(bean.question_stem);
					
					// status "1" shows the status text; any other value, including null, shows the
					// icon.
					if ("1".equals(bean.status))
					{
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusIcon.setVisibility(View.GONE);
					}
					else
					{
						holder.statusText.setVisibility(View.GONE);
						holder.statusIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return convertView;
	}

	class HomeworkViewHolder
	{
		TextView titleView;
		ImageView statusIcon;
		TextView statusText;
	}
	
}
