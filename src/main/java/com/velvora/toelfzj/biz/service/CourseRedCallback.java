/*
 * Processes the login-course response: fastjson parses it, and processing continues only when the
 * status code is 200. The is_live value is saved through FrameworkHelper. When the course list is
 * non-empty, the bells are stored and the window service is started with the current login state.
 * Any exception is caught and logged, so nothing after the point of failure is saved.
 */
package com.velvora.toelfzj.biz.service;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.session.SessionManager;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.model.CourseBell;
import com.velvora.framework.model.CourseRedData;
import com.velvora.framework.model.CourseRedResponse;
import com.velvora.framework.util.CourseBellStore;
import com.velvora.framework.util.ListUtils;
import com.velvora.toelfzj.utils.PollingUtils;

import java.util.List;

class CourseRedCallback implements RequestCallback {


    final TaskPullMsgService service;

    CourseRedCallback(TaskPullMsgService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            CourseRedResponse courseRedResponse = JSON.parseObject(response, CourseRedResponse.class);
            // Appending "" turns the status code into a string whatever its type, so 200 as a
            // number or as text both match.
            if (courseRedResponse != null && "200".equals(courseRedResponse.getStatus_code() + "")) {
                CourseRedData data = courseRedResponse.data;
                if (data != null) {
                    String live = data.is_live;
                    FrameworkHelper.saveRedLiveState(service, live);
                    List<CourseBell> courses = data.courses;
                    // A null or empty course list still saves the live state but skips storing
                    // bells and starting the window service.
                    if (!ListUtils.isEmpty(courses)) {
                        CourseBellStore.saveCourseBells(service, courses);
                        boolean isLogin = SessionManager.getInstance().isLoggedIn();
                        PollingUtils.startWindowService(service, isLogin);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("json数据异常");
            Logger.log(e);
        }
    }


    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(RequestError e) {

    }

    @Override
    public void onRequestCancel() {

    }


}
