/*
 * Drives the timed behaviour of RecommendCourseFragment through three message codes. 111 fades out
 * the live card, 222 advances currentLiveIndex and redraws it, and 333 counts the enrolled
 * course's countleft down once a second. FadeInListener links 111 to 222 after the fade-out.
 */
package com.velvora.framework.home;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.velvora.framework.util.ListUtils;

class RecommendHandler extends Handler {

    final RecommendCourseFragment fragment;

    RecommendHandler(RecommendCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // fade out the live card before switching to the next live course
            case 111:
                if (!ListUtils.isEmpty(fragment.liveCourses)) {
                    // With a single live course there is nothing to fade between, so the handler
                    // goes straight to the advance step; with none, nothing happens.
                    if (fragment.liveCourses.size() == 1) {
                        fragment.refreshHandler.sendEmptyMessage(222);
                    }
                }
                if (!ListUtils.isEmpty(fragment.liveCourses) && fragment.liveCourses.size() > 1) {
                    final AlphaAnimation animationOut = new AlphaAnimation(1.0f, 0.1f);
                    animationOut.setDuration(500);
                    animationOut.setFillAfter(true);
                    animationOut.setInterpolator(new DecelerateInterpolator());
                    fragment.lastedLive.startAnimation(animationOut);
                    // When this fade-out ends, FadeInListener fades the card back in and sends
                    // 222.
                    animationOut.setAnimationListener(new FadeInListener(this));
                }
                break;
            // show the next live course
            case 222:
                fragment.currentLiveIndex++;
                fragment.showCourse();
                break;
            // one-second countdown tick for the enrolled course
            case 333:
                if (fragment.userCourseData != null) {
                    // Each tick lowers countleft by one and reschedules itself a second later
                    // while time remains. For example, countleft 2 ticks to 1 and reschedules,
                    // then the next tick reaches 0, stops and sets course_start to "1".
                    fragment.userCourseData.countleft -= 1;
                    fragment.updateCountdown();
                    if (fragment.userCourseData.countleft > 0) {
                        fragment.refreshHandler.sendEmptyMessageDelayed(333, 1000);
                    } else {
                        fragment.userCourseData.course_start = "1";
                    }
                }
                break;
            default:
                break;
        }
    }
}
