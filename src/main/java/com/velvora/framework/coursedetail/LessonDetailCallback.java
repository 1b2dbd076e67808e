/*
 * Fills the lesson detail page from the lesson detail response. It stores the lesson, course,
 * homework list and homework total on the activity, and feeds the lesson and list to the homework
 * adapter. It sets the bottom bar and share button from the homework type, then shows one of three
 * courseware states and records it in lessonType. Any parse or missing-field error stops the
 * update midway and is logged; the loading dialog closes either way.
 */
package com.velvora.framework.coursedetail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;
import com.velvora.framework.model.LessonDetailData;
import com.velvora.framework.model.LessonDetailResponse;
import com.velvora.framework.util.ListUtils;

/**
 * 课程详情请求回调
 */
class LessonDetailCallback extends BaseRequestCallback
{
	final LessonDetailActivity activity;
	
	LessonDetailCallback(LessonDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRequestSuccess(String response)
	{
		try
		{
			LessonDetailResponse lessonResponse = JSON.parseObject(response, LessonDetailResponse.class);
			
			if (null != lessonResponse)
			{
				// data and its lesson are used without null checks; a missing one throws and is
				// caught below.
				LessonDetailData data = lessonResponse.data;
				
				activity.homeworkList = data.lesson.question;
				activity.lesson = data.lesson;
				activity.course = data.course;

				String question_num = data.question_num;
				String[] nmArr = question_num.split("/");
				// question_num is read as "done/total": "2/5" gives homeworkTotal 5. A value
				// without "/" throws, so nothing after this line runs.
				activity.homeworkTotal = Integer.parseInt(nmArr[1]);
		
				/* 展示Listview */
				activity.listView.setVisibility(View.VISIBLE);
				
				/* 刷新课表内容 */
				activity.lessonAdapter.setLesson(data.lesson);
				// The adapter gets the lesson and list before notifyDataSetChanged, because its
				// row count depends on both.
				activity.lessonAdapter.setHomeworkList(activity.homeworkList);
				activity.lessonAdapter.notifyDataSetChanged();
				
				/* 设置底部 */
				if ("1".equals(data.lesson.homework_type) || "3".equals(data.lesson.homework_type))
				{
					if (ListUtils.isEmpty(activity.homeworkList))
					{
						activity.bottomBar.setVisibility(View.VISIBLE);
						activity.shareButton.setVisibility(View.GONE);
					}
					else
					{
						activity.shareButton.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					activity.shareButton.setVisibility(View.VISIBLE);
				}
				
				/* 设置标题和课程状态 */
				activity.titleView.setText(activity.course.course_name);
				activity.lessonTitle.setText(activity.lesson.lesson_name);
                activity.actionText.setText("课后作业(" + data.question_num + ")");

				// The course is treated as expired only when expiry_time is this exact text;
				// lessonType 1 marks that state.
				if ("已过期".equals(activity.course.expiry_time))
				{
					activity.lessonIcon.setImageResource(R.drawable.lessonStatusIcon);
					activity.lessonTimeView.setVisibility(View.VISIBLE);
					activity.lessonTimeView.setTextColor(Color.WHITE);
					activity.lessonTimeView.setText("课件已过期,点此重新获取");
					activity.lessonCountView.setText("");
					activity.lessonStatusView.setText("");
					activity.lessonTypeIcon.setVisibility(View.GONE);
					
					activity.lessonType = 1;
				}
				else
				{
					if (TextUtils.isEmpty(activity.lesson.lesson_status))
					{
						// An empty status is written back as "0" into the same lesson object the
						// adapter holds, so the lesson is treated as still being prepared.
						activity.lesson.lesson_status = "0";
					}
					
					if ("0".equals(activity.lesson.lesson_status))
					{
						activity.lessonIcon.setImageResource(R.drawable.processingIcon);
						activity.lessonTimeView.setVisibility(View.VISIBLE);
						activity.lessonTimeView.setTextColor(Color.WHITE);
						activity.lessonTimeView.setText("课件整理中，请稍后查看... ...");
						activity.lessonCountView.setText("");
						activity.lessonStatusView.setText("");
						activity.lessonTypeIcon.setVisibility(View.GONE);
						
						// lessonType 2 marks courseware still being prepared; 3 below marks
						// courseware ready to use.
						activity.lessonType = 2;
					}
					else
					{
						activity.lessonIcon.setImageResource(R.drawable.lessonStatusIcon);
						activity.lessonTimeView.setVisibility(View.VISIBLE);
						activity.lessonTimeView.setText("课件有效期至："+ activity.course.expiry_time);
						activity.lessonCountView.setVisibility(View.VISIBLE);
						activity.lessonCountView.setText("流量: 仅需"+ activity.lesson.size);
						activity.lessonStatusView.setText("时长: " + activity.lesson.time);
						
						activity.lessonTypeIcon.setVisibility(View.VISIBLE);
						
						activity.lessonType = 3;
					}
				}
				
			}
		}
		catch (Exception e)
		{
            Logger.log("json数据异常");
            Logger.log(e);
		}
		
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.cancel();
		}
	}
	
	@Override
	public void onRequestPreExecute()
	{
		/* 作业列表为空时才显示加载框 */
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing() && ListUtils.isEmpty(activity.homeworkList))
		{
			activity.loadingDialog.show();
		}
	}
	
	@Override
	public void onRequestError(RequestError error)
	{
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.cancel();
		}

		ErrorToaster.show(activity, error);
	}
}
