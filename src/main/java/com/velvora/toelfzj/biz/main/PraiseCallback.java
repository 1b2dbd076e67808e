/*
 * Handles the response of a praise request for the main activity. On a 200 status it plays a
 * plus-one animation and raises the daily message's praise count by one locally, updating
 * zanCountText without reloading home data. Pre-execute, cancel, error and finish do nothing, so a
 * failed request leaves the count as it was and shows nothing.
 */
package com.velvora.toelfzj.biz.main;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.BaseBean;
import com.velvora.toelfzj.Models.HomeDailyMessage;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

class PraiseCallback implements StringResponseCallback {
    final MainActivityEn2 activity;
    PraiseCallback(MainActivityEn2 activity){
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String httpResult) {
        try {
            // Parse failures and runtime exceptions in this block are caught below and only
            // logged.
            BaseBean bean = JSON.parseObject(httpResult, BaseBean.class);
            if (bean != null) {
                String statusCode = bean.getStatus_code();
                // The status code is compared as a string; any other code, or a missing one, skips
                // both the animation and the count change.
                if ("200".equals(statusCode)) {
                    // Moves the image up by its own height (0 to -1.0 relative to itself) while
                    // fading it from transparent to opaque, both over the set's 300 ms.
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                            Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,-1.0f);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(300);
                    activity.plusOneImage.startAnimation(animationSet);

                    // The new count is stored back into the cached daily message so later reads of
                    // homeData see it; a count of 12 becomes 13 and the text shows 13.
                    if (activity.homeData != null) {
                        HomeDailyMessage dailyMessage = activity.homeData.getDaily_message();
                        if (dailyMessage != null) {
                            int cnt = dailyMessage.getPraise_num();
                            cnt++;
                            dailyMessage.setPraise_num(cnt);

                            activity.zanCountText.setText(cnt + "");
                        }
                    }
                }

            }
        } catch (Exception exception) {
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(exception);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestError(ResponseResult requestError) {

    }

    @Override
    public void onRequestFinish() {

    }
}
