/*
 * Binds the masters list. Each row shows a teacher's photo, an optional hot or new badge, the
 * name, click count, years, background and a strip of course logo icons. The list activity sets
 * the data with setMasters before attaching the adapter. getView reuses recycled rows through a
 * holder kept in the view's tag, and rebuilds the icon strip with renderCourses on each bind.
 */
package com.velvora.framework.theMaster;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.DisplayOptionsFactory;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.velvora.framework.R;
import com.velvora.framework.model.TheMasterBean;
import com.velvora.framework.model.TheMasterCourse;
import com.velvora.framework.model.TheMasterItemData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TheMasterAdapter extends BaseAdapter {
	private Context context;
	private List<TheMasterBean> masters;
	/**
	 * Both option sets are static, so all adapter instances share them, and they are replaced
	 * whenever an adapter is constructed.
	 */
	private static DisplayImageOptions courseImageOptions;
	private static DisplayImageOptions imageOptions;
	TheMasterViewHolder holder;

	public TheMasterAdapter(Context context) {
		this.context = context;
		imageOptions = DisplayOptionsFactory.create();
		// Teacher photos use the placeholder-backed courseImageOptions, while course icons use the
		// default imageOptions.
		courseImageOptions = DisplayOptionsFactory.create(R.drawable.image_placeholder);
	}

	public
	void setMasters(List<TheMasterBean> masters) {
		this.masters = masters;
	}

	@Override
	public
	int getCount() {
		return masters == null ? 0 : masters.size();
	}

	@Override
	public
	Object getItem(int position) {
		// Returns the position itself, not the master entry.
		return position;
	}

	@Override
	public
	long getItemId(int position) {
		return position;
	}

	@Override
	public
	View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_the_master, null);
			holder = new TheMasterViewHolder();
			holder.labelView = (ImageView) convertView.findViewById(R.id.master_label);
			holder.photoView = (SelectableRoundedImageView) convertView.findViewById(R.id.teacher_photo);
			holder.photoView.setCornerRadiiDP(5f, 5f, 5f, 5f);
			holder.courseContainer = (LinearLayout) convertView.findViewById(R.id.master_course_container);
			holder.clickNumView = (TextView) convertView.findViewById(R.id.click_num);
			holder.yearsView = (TextView) convertView.findViewById(R.id.teacher_years);
			holder.backgroundView = (TextView) convertView.findViewById(R.id.teacher_background);
			holder.nameView = (TextView) convertView.findViewById(R.id.teacher_name);
			convertView.setTag(holder);
		}else {
			holder = (TheMasterViewHolder) convertView.getTag();
		}
        // With no list or a null entry, the row is returned without binding any data.
        if(masters == null) {
	        return convertView;
        }
		TheMasterBean master = masters.get(position);
		if(master == null) {
			return convertView;
		}
		TheMasterItemData itemBean = master.getItem_data();
		ImageLoader.getInstance().displayImage(itemBean.getTeacher_med_image(), holder.photoView, courseImageOptions);
		// The label string picks the badge. "hot" or "new" shows its drawable, and anything else,
		// including null, hides the badge, which also clears a badge left on a recycled row.
		if("hot".equals(master.getLabel())){
			holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setImageResource(R.drawable.label_hot);
		}else if("new".equals(master.getLabel())) {
			holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setImageResource(R.drawable.label_new);
		}else {
			holder.labelView.setVisibility(View.GONE);
		}
		holder.nameView.setText(itemBean.getTeacher_name());
		// The click count is appended to "", so the format argument is a string whatever the
		// count's numeric type.
		holder.clickNumView.setText(context.getResources().getString(R.string.click_count_format, itemBean
				.getTeacher_course_click_num() + ""));
		holder.yearsView.setText(itemBean.getTeacher_years());
		holder.backgroundView.setText(itemBean.getTeacher_background());
		renderCourses(holder.courseContainer, itemBean.getCourses());
		return convertView;
	}

	private
	void renderCourses(LinearLayout courseContainer, List<TheMasterCourse> courseList) {
		// Clearing first matters because a recycled row still holds the previous teacher's icons.
		courseContainer.removeAllViews();
		for(int i=0; i<courseList.size(); i++) {
			TheMasterCourse masterCourse = courseList.get(i);
			final ImageView image = new ImageView(context);
			// Each icon is a fixed 40 by 40 dp square, converted to pixels for the current screen
			// density.
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtil.dpToPx
					(context, 40.0F), DensityUtil.dpToPx(context, 40.0F));
			image.setLayoutParams(params);
			// Courses with an empty logo URL get no icon, so a list of three courses with one
			// missing logo shows two icons.
			if(!TextUtils.isEmpty(masterCourse.getLogo())) {
				ImageLoader.getInstance().displayImage(masterCourse.getLogo(), image,
						imageOptions, new MasterCourseImageListener(TheMasterAdapter.this, image));
                courseContainer.addView(image);
			}
		}
	}

	class TheMasterViewHolder {
		ImageView labelView;
		SelectableRoundedImageView photoView;
		LinearLayout courseContainer;
		TextView clickNumView;
		TextView yearsView;
		TextView backgroundView;
		TextView nameView;
	}
}
