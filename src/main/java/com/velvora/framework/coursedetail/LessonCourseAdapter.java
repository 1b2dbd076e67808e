/*
 * Lists a course's lessons. Each row shows one of three states taken from lesson_progress: live
 * now, not yet started, or recorded. Recorded lessons are split into locked and unlocked by
 * unlock_type. Rows are recycled through a view holder, so each branch sets the visibility and
 * text of the views it uses. setCourses only swaps the list reference; callers refresh the list
 * afterwards.
 */
package com.velvora.framework.coursedetail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.LessonCourseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 课程详情课程列表适配器
 */
public class LessonCourseAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;

	private List<LessonCourseBean> courses;

	/**
	 * A single holder field is reused and reassigned on every getView call, so it holds only the
	 * row being bound.
	 */
	CourseViewHolder holder = null;

	public LessonCourseAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageOptions = DisplayOptionsFactory.create(R.drawable.placeholder);
	}

	public void setCourses(List<LessonCourseBean> courses)
	{
		this.courses = courses;
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows, so getView never reads courses while it is null.
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem returns the position, not the bean; callers get the lesson from their own list.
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
			// A new row is inflated only when none can be recycled, and the holder is stored as
			// its tag for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.lesson_course_item, null);
			holder = new CourseViewHolder();

			holder.coverView = (GifImageView)convertView.findViewById(R.id.courseCover);
			holder.lockIcon = (ImageView)convertView.findViewById(R.id.courseLockIcon);
			holder.lockText = (TextView)convertView.findViewById(R.id.courseLockText);
			holder.titleView = (TextView)convertView.findViewById(R.id.courseTitle);
			holder.timeView = (TextView)convertView.findViewById(R.id.courseTime);
			holder.progressText = (TextView)convertView.findViewById(R.id.courseProgress);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (CourseViewHolder)convertView.getTag();
		}
		
		LessonCourseBean bean = courses.get(position);
		
		if (bean != null)
		{
			String lesson_progress = bean.lesson_progress;
			
			holder.titleView.setText(bean.lesson_name);
			
			// For a lesson_progress other than these three, only the title is written and the row
			// keeps its other views as they were.
			if ("living".equals(lesson_progress))
			{
				// A live lesson hides the lock icon and lock text that a recycled row may have
				// shown.
				holder.lockIcon.setVisibility(View.GONE);
				holder.coverView.setImageResource(R.drawable.livingCover);
				holder.lockText.setVisibility(View.GONE);
				holder.progressText.setText("正在直播");
				holder.progressText.setTextColor(Color.rgb(255, 178, 0));
				holder.timeView.setText(bean.time);
			}
			else if ("unliving".equals(lesson_progress))
			{
				holder.coverView.setImageResource(R.drawable.courseCover);
				
				holder.lockIcon.setImageResource(R.drawable.unliveIcon);
				holder.lockIcon.setVisibility(View.VISIBLE);
				
				holder.lockText.setVisibility(View.VISIBLE);
				holder.lockText.setText("尚未开课");
				// Lock text here is white at about half opacity, used for lesson states that
				// cannot be played.
				holder.lockText.setTextColor(Color.argb(127, 255, 255, 255));

				holder.progressText.setText("上课时间");
				holder.progressText.setTextColor(Color.rgb(155, 155, 155));
				holder.timeView.setText(bean.time);
			}
			else if ("recorded".equals(lesson_progress))
			{
				holder.coverView.setImageResource(R.drawable.courseCover);
				
				// unlock_type "0" means locked, and the row shows unlock_time; any other value,
				// including null, counts as unlocked.
				if ("0".equals(bean.unlock_type))
				{
					holder.lockIcon.setImageResource(R.drawable.lockedIcon);
					holder.lockIcon.setVisibility(View.VISIBLE);
					
					holder.lockText.setVisibility(View.VISIBLE);
					holder.lockText.setText("尚未解锁");
					holder.lockText.setTextColor(Color.argb(127, 255, 255, 255));
					
					holder.progressText.setText("解锁时间");
					holder.progressText.setTextColor(Color.rgb(155, 155, 155));
					holder.timeView.setText(bean.unlock_time);
				}
				else
				{
					holder.lockIcon.setImageResource(R.drawable.unlockedIcon);
					holder.lockIcon.setVisibility(View.VISIBLE);
					
					holder.lockText.setVisibility(View.VISIBLE);
					// A count of 0 invites the first play; for example, 3 shows "3次播放".
					if (bean.click_count == 0)
					{
						holder.lockText.setText("立即播放");
					}
					else
					{
						holder.lockText.setText(bean.click_count+"次播放");
					}
					holder.lockText.setTextColor(Color.WHITE);
					
					// "0/0" means no homework, so the progress text is blank. "2/5" shows "作业进度:
					// 2/5".
					if ("0/0".equals(bean.question_num))
					{
						holder.progressText.setText("");
					}
					else
					{
						holder.progressText.setText("作业进度: "+ bean.question_num);
					}
					holder.progressText.setTextColor(Color.rgb(255, 178, 0));
					holder.timeView.setText("大小："+ bean.size +"   时长："+ bean.long_time);
				}
			}
		}
		
		return convertView;
	}
	
	class CourseViewHolder
	{
		GifImageView coverView;
		ImageView lockIcon;
		TextView lockText;
		TextView titleView;
		TextView timeView;
		TextView progressText;
	}
	
}
