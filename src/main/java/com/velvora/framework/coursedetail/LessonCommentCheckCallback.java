package com.velvora.framework.coursedetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.view.CourseRatingDialog;

/**
 * 检查评价请求回调
 */
class LessonCommentCheckCallback extends BaseRequestCallback
{
	final LessonDetailActivity activity;
	final CommentDialogData data;

	LessonCommentCheckCallback(LessonDetailActivity activity, CommentDialogData data)
	{
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onRequestSuccess(String response)
	{
		// The base class handles the response first.
		super.onRequestSuccess(response);

		try
		{
			// A missing "data" object throws, which is logged, and no dialog appears.
			JSONObject object = JSON.parseObject(response);
			JSONObject dataObj = object.getJSONObject("data");
			String is_comment = dataObj.getString("is_comment");//1-判断评价（0 没评过 1 评过）
			String is_underway = dataObj.getString("is_underway");//1-判断是否可评价 （0 评价过期 1 可评价）
			//弹出对话框
			if ("0".equals(is_comment) && "1".equals(is_underway))
			{
				// Any other value, including a missing field, shows nothing. The dialog rates the
				// lesson of the event.
				CourseRatingDialog ratingDialog = new CourseRatingDialog(activity,
						R.style.ratingDialog);
				ratingDialog.showForCourse(data.getCourseId());
			}
		}
		catch (Exception e)
		{
			Logger.log(e);
		}
	}
}
