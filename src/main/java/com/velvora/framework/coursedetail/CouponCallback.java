/*
 * Updates the course page's bottom buy button once the coupon list arrives. A successful response
 * stores the coupons on the activity and subtracts the first coupon's value from the course price.
 * For paid courses it shows the original price struck through and smaller, next to the discounted
 * price. The course data must already be on the activity from the intro request; if it is not, the
 * error is caught and logged. The loading dialog is shown before the request and closed on success
 * or error.
 */
package com.velvora.framework.coursedetail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.CouponResponse;
import com.velvora.framework.util.ListUtils;

import java.text.DecimalFormat;

/**
 * 计算优惠券价格来刷新底部按钮实现免费课程免费加入
 */
class CouponCallback extends BaseRequestCallback
{
	final CourseDetailActivity activity;

	CouponCallback(CourseDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String response)
	{
		try
		{
			CouponResponse couponResponse = JSON.parseObject(response, CouponResponse.class);

			if (null != couponResponse)
			{
				// The status code is made into a string so it can be compared with "200" whatever
				// numeric type the model uses; any other code leaves the activity untouched.
				String rspCode = "" + couponResponse.getStatus_code();

				if ("200".equals(rspCode))
				{
					// The coupon list is stored even when it is empty, so later readers of
					// activity.coupons see the latest response.
					activity.coupons = couponResponse.data;

					if(!ListUtils.isEmpty(activity.coupons))
					{
						String price = activity.courseIntro.course.getPrice();
						String coupon_value = activity.coupons.get(0).coupon_value;
						//计算底价
						double db_price = Double.parseDouble(price);
						double db_coupon_value = Double.parseDouble(coupon_value);
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						// Only the first coupon counts: price "99" and coupon_value "20" give 99.0
						// - 20.0 = 79.0, which is formatted as "79.00".
						String calcPrice = decimalFormat.format(db_price-db_coupon_value);

						// The label is only changed while the buy layout is visible, so a hidden
						// bar keeps its old text.
						if (activity.buyLayout.getVisibility() == View.VISIBLE)
						{
							int intFree = activity.courseIntro.course.isFree();
							if (1 == intFree)//1-免费
							{
								activity.buyButton.setText("免费加入!");
							}
							else
							{
								activity.buyButton.setText("加入课程  ¥" + activity.courseIntro.course.getPrice()
										+ "元  ¥" + calcPrice + "元");

								String buyText = "加入课程  ¥" + activity.courseIntro.course.getPrice()
										+ "元  ¥" + calcPrice + "元";

								SpannableString spannableString = new SpannableString(buyText);
								//首先，得到你要添加样式的文字区域
								int firstRMBIndex = buyText.indexOf("¥");
								int textSizeDip = 14;

								int firstIndex = buyText.indexOf("元");


								//第一个参数是设置字体大小，第二个true表示单位为dip
								AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSizeDip, true);
								//第二、三个参数为开始和结束位置
								spannableString.setSpan(absoluteSizeSpan, firstRMBIndex, firstIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								//设置删除线
								StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
								spannableString.setSpan(strikethroughSpan, firstRMBIndex, firstIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								//在TextView显示这段textView
								activity.buyButton
										.setText(spannableString);

								//显示原价
								activity.originalPriceText.setVisibility(View.VISIBLE);
							}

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

		// This runs after the try block, so the dialog closes even when parsing fails or the
		// status is not 200.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.cancel();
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
