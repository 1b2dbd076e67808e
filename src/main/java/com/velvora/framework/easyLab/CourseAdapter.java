/*
 * Binds a list of Easy Lab course beans to list rows and reuses row views through a ViewHolder
 * stored as each row's tag. setCourses only replaces the reference, so callers must call
 * notifyDataSetChanged afterwards, as CourseLoadCallback does. Each row shows the cover, title,
 * teacher, audience, lesson count and enrolment. The free tag, the live tag and the live-lesson
 * line are then switched on or off from the bean's price and course type.
 */
package com.velvora.framework.easyLab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.framework.R;
import com.velvora.framework.model.EasyLabCourseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Easy Lab教室列表数据适配器
 *
 */
public class CourseAdapter extends BaseAdapter {
	
	private List<EasyLabCourseBean> courses;
	private Context context;
	private DisplayImageOptions displayOptions;
	/**
	 * Shared by every getView call and overwritten on each one, so it only describes the row
	 * currently being bound.
	 */
	ViewHolder holder = null;
	
	class ViewHolder {
        ImageView cover;
        TextView title;
        TextView teacher;
        TextView crowd;
        TextView liveTime;
        TextView lessonInfo;
        TextView liveTag;
        TextView freeTag;
        TextView price;
        TextView liveLessonTime;
    }
	
	
	public CourseAdapter(Context context) {
		this.context = context;
		// Built once and reused for every cover image load.
		displayOptions = DisplayOptionsFactory.create(R.drawable.problem_thumb);
	}
	
	
	
	public void setCourses(List<EasyLabCourseBean> courses) {
		this.courses = courses;
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list never asks getView for a row before setCourses
		// supplies one.
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the bean; CourseItemClickListener reads beans
		// from the activity's list instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's root element in XML
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.classroom_easy_lab_list_item, null);
            
            holder = new ViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.iv_item_public_course_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_course_title);
            holder.teacher = (TextView) convertView.findViewById(R.id.tv_item_course_teacher);
            holder.crowd = (TextView) convertView.findViewById(R.id.tv_item_course_crowd);
            holder.liveTime = (TextView) convertView.findViewById(R.id.tv_item_course_live_time);
            holder.lessonInfo = (TextView) convertView.findViewById(R.id.tv_item_course_lesson);
            holder.liveTag = (TextView) convertView.findViewById(R.id.tv_item_course_type_tag);
            holder.freeTag = (TextView) convertView.findViewById(R.id.tv_item_course_free_tag);
            holder.price = (TextView) convertView.findViewById(R.id.tv_item_course_price);
            holder.liveLessonTime = (TextView) convertView.findViewById(R.id.tv_item_course_live_lesson_time);

            // Stored on the row so that a recycled convertView can skip the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        EasyLabCourseBean course = courses.get(position);
		// A null entry is skipped, and the row is returned without being rebound.
		if(course != null) {
			
			ImageLoader.getInstance().displayImage(course.getCourse_img(),holder.cover,displayOptions);
			
			holder.title.setText(course.getCourse_name());
			holder.teacher.setText(course.getTeacher_nickname());
			holder.crowd.setText(course.getCrowd());
			holder.liveTime.setText("开课时段："+course.getLive_course_time());
			holder.lessonInfo.setText(course.getTotal_lesson()+"个课时 | "+course.getOutnumber()+"人已加入");
			
			// Only the exact string 免费 counts as free. Any other value, including null, shows the
			// price with the yuan sign in front, so 99 becomes ¥ 99.
			if("免费".equals(course.getPrice())) {
				holder.freeTag.setVisibility(View.VISIBLE);
				holder.price.setVisibility(View.GONE);
			} else {
				holder.freeTag.setVisibility(View.GONE);
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText("¥ "+course.getPrice());
			}
			
			// Type 1 shows the live tag in place of the opening-hours line; every other type shows
			// the hours.
			if("1".equals(course.getCourse_type())) {
				holder.liveTag.setVisibility(View.VISIBLE);
				holder.liveTime.setVisibility(View.GONE);
			} else {
				holder.liveTag.setVisibility(View.GONE);
				holder.liveTime.setVisibility(View.VISIBLE);
			}
			
			// Types 2 and 3 show the live-lesson time with different prefixes, so a type 2 row
			// shows both the hours line and this line. Every other type hides this line.
			if("2".equals(course.getCourse_type())) {
				holder.liveLessonTime.setText("正在直播："+course.getLive_lesson_time());
				holder.liveLessonTime.setVisibility(View.VISIBLE);
			} else if("3".equals(course.getCourse_type())){
				holder.liveLessonTime.setVisibility(View.VISIBLE);
				holder.liveLessonTime.setText("直播预告："+course.getLive_lesson_time());
			} else {
				holder.liveLessonTime.setVisibility(View.GONE);
			}
		}
		
		
		return convertView;
	}

}
