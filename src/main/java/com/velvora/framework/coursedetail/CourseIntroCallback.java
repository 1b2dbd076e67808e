/*
 * Fills the course detail page from the course intro response. On status 200 it stores the intro
 * on the activity, fills the cover, title, buyer count, rating and free flag, then calls the
 * activity's view refresh and buy-status request. It sets the buy button label, shows or hides the
 * package button and labels the lesson and comment tabs. The coupon callback reads the course
 * stored here, and the buy-status data stored earlier on the activity decides the event and the
 * package button. Parse errors are logged, and request errors close the dialog and show a toast.
 */
package com.velvora.framework.coursedetail;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.event.CourseTextEvent;
import com.velvora.framework.model.CourseIntroResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 课程详情介绍页面接口回调
 */
class CourseIntroCallback extends BaseRequestCallback
{
	final CourseDetailActivity activity;
	
	CourseIntroCallback(CourseDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRequestSuccess(String response)
	{
		try
		{
			CourseIntroResponse introResponse = JSON
					.parseObject(response, CourseIntroResponse.class);

			if (null != introResponse)
			{
				String rspCode = "" + introResponse.getStatus_code();
				
				if ("200".equals(rspCode))
				{
					// Stored before anything else reads it, because refreshViews and the coupon
					// callback read the course from activity.courseIntro.
					activity.courseIntro = introResponse.data;

					if (activity.courseIntro != null)
					{
                        activity.introContent.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(activity.courseIntro.course.course_img, activity.coverImage,
                                activity.imageOptions);
						activity.titleText.setText(activity.courseIntro.course.course_name);
                        activity.headerTitleText.setText(activity.courseIntro.course.course_name);
						activity.purchaseNumText.setText(activity.courseIntro.course.purchase_num+"人已加入");
						activity.ratingBar.setStarLevel(activity.courseIntro.course.mark);
						activity.freeFlag = activity.courseIntro.course.isFree();
						
						// Runs after courseIntro and freeFlag are set, so the refresh sees this
						// response's values.
						activity.refreshViews();

                        // The goods id is turned into a string for the buy-status request.
                        activity.requestIsBuy(""+activity.courseIntro.course.goods_id);

                        //刷新一次底价顺带刷新一次免费加入
                        if (activity.buyLayout.getVisibility() == View.VISIBLE)
                        {
                            int intFree = activity.courseIntro.course.isFree();
                            if (1 == intFree)//1-免费
                            {
                                activity.buyButton.setText("免费加入!");
                            }
                            else
                            {
                                activity.buyButton.setText("加入课程   ¥" + activity.courseIntro.course.getPrice() + "元");
                            }

                        }
						
						// Only when buyStatus is already set and is_buy is 0; while buyStatus is
						// null, no text event is posted and the package button is hidden.
						if (activity.buyStatus != null && activity.buyStatus.is_buy == 0)
						{
							EventBus.getDefault().post(new CourseTextEvent(activity.courseIntro.course.text));
						}

						if (activity.buyStatus != null && activity.buyStatus.is_buy == 0
								&& !"0".equals(activity.courseIntro.course.server_id))
						{
							//不是 0 显示超值加包活动按钮
							activity.packageButton.setVisibility(View.VISIBLE);
						}
                        else
						{
							activity.packageButton.setVisibility(View.GONE);
						}

						//课表和评价
						if (!"0".equals(activity.courseIntro.course.lesson_num))
						{
							activity.lessonNumText.setText("课表("
									+ activity.courseIntro.course.lesson_num
									+ ")");
						}

						if (activity.courseIntro.course.comments_num != 0)
						{
							activity.commentNumText.setText("评价("
									+ activity.courseIntro.course.comments_num
									+ ")");
						}
					}
				}
			}
		}
		catch (Exception e)
		{
            Logger.log("json数据异常");
            Logger.log(e);
		}
	}
	
	@Override
	public void onRequestPreExecute()
	{
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing())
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
