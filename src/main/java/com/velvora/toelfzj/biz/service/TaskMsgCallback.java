/*
 * Handles the message-poll response: the raw body is cached, then parsed into TaskPullMsgData.
 * When is_success is "1" and the task list is non-empty, the tasks are grouped by learning type.
 * One MessageTaskBean per learning type is posted on the default EventBus, and parse failures are
 * caught and logged.
 */
package com.velvora.toelfzj.biz.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.MessageTaskBean;
import com.velvora.toelfzj.Models.MessageTaskEvent;
import com.velvora.toelfzj.Models.TaskPullMsgData;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TaskMsgCallback implements StringResponseCallback {


    final TaskPullMsgService service;

    TaskMsgCallback(TaskPullMsgService service) {
        this.service = service;
    }

    @Override
    public void onRequestPreExecute() {

    }

    /*
     *  解析任务消息，按考试类型（learning_type）归并后逐个发送事件
     */
    @Override
    public void onRequestSuccess(String response) {
        System.out.println("请求成功：++++++++++++++++++++++++++++++++++++++++++++");
        // The body is cached before any checks, so even an empty body replaces the stored msgMsg.
        PrefsUtil.putString(service, "msgMsg", response);
        response.replace("/", "");
        if (!TextUtils.isEmpty(response)) {
            try {
                TaskPullMsgData taskPullMsgData = JSON.parseObject(response, TaskPullMsgData.class);
                if (taskPullMsgData != null && "1".equals(taskPullMsgData.is_success)) {
                    //符合要求的任务信息
                    List<MessageTaskEvent> taskList = taskPullMsgData.data;
                    if (taskList != null && taskList.size() != 0) {
                        Map<String, MessageTaskBean> map = new HashMap<String, MessageTaskBean>();
                        for (MessageTaskEvent task : taskList) {
                            // Keyed by learning type, so a later task of the same type overwrites
                            // an earlier one: tasks (A, code 1), (B, code 2), (A, code 3) yield
                            // two beans, A with code 3 and B with code 2.
                            map.put(task.parameters.learning_type, new MessageTaskBean(task.event_code, task.parameters.learning_type));
                        }
                        lastMessage = null;
                        // HashMap iteration order is unspecified, so events for different types
                        // may arrive in any order.
                        for (String type : map.keySet()) {
                            EventBus.getDefault().post(map.get(type));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logDebug("json数据异常");
                LogUtil.logException(e);
            }
        }
    }

    private String lastMessage;


    @Override
    public void onRequestError(ResponseResult e) {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestCancel() {

    }


}
