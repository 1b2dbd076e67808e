/*
 * Handles a tap on one recommended course: a logged-out user is sent to the login screen, while a
 * logged-in user gets the course detail opened through the fragment and an analytics event
 * recording the course id and the item's position.
 */
package com.velvora.framework.home;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.model.PositionItem;
import com.velvora.login.LoginActivity;

import java.util.Arrays;

class CourseItemClickListener implements View.OnClickListener {
    final RecommendCourseFragment fragment;
    final PositionItem item;
    final int position;

    CourseItemClickListener(RecommendCourseFragment fragment, PositionItem item, int position) {
        super();
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(!UserInfo.getInstance(fragment.getActivity()).isLogin()){
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }else {
            fragment.openCourseDetail(item.item_data.course_id);
            // The position is turned into text by string concatenation, so position 4 is sent as
            // "4".
            EventTracker.onEvent(fragment.getActivity(), "course_everyday_slideAndClickCourse", Arrays.asList("course_id", "position"), Arrays.asList(item.item_data.course_id, "" + position));
        }

    }
}
