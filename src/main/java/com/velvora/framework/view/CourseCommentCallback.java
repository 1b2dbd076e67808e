/*
 * Handles the response to a course rating submission for CourseRatingDialog. Status 200 sends
 * message 333 to the dialog's handler, which runs its closing sequence, and logs a comment event.
 * Other statuses show the server message, and request errors show a network toast.
 */
package com.velvora.framework.view;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.DialogUtil;
import com.velvora.baselib.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 课程评价
 */
class CourseCommentCallback extends BaseRequestCallback {
	
	final CourseRatingDialog dialog;
	/**
	 * The whole-star rating that was submitted, reused for the tracking event.
	 */
	final int rating;
    CourseCommentCallback(CourseRatingDialog dialog, int rating) {
        this.dialog = dialog;
        this.rating = rating;
    }

    @Override
    public void onRequestSuccess(String s) {
        super.onRequestSuccess(s);
        try {
            BaseResponse baseResponse = JSON.parseObject(s, BaseResponse.class);
            // A null parse shows nothing and sends no message.
            if (baseResponse != null) {
                if (baseResponse.getStatus_code() == 200) {
                    dialog.handler.sendEmptyMessage(333);
                    
                    // The values line up with the key list: course id as lesson_id, rating as
                    // mark, and a fixed page code.
                    List<Object> list = new ArrayList<Object>();
					list.add(dialog.courseId);
					list.add(rating);
					list.add("course_detail");
                    EventTracker.onEvent(dialog.getContext(), "course_onLesson_comment", 
                    		Arrays.asList("lesson_id", "mark", "page_code"),list );

                } else {
                	DialogUtil.showToast(dialog.getContext(), baseResponse.getMsg());
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onRequestError(RequestError requestError) {
        super.onRequestError(requestError);
        DialogUtil.showToast(dialog.getContext(), com.velvora.framework.R.string.network_error);
    }

}
