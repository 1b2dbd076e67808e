/*
 * Reports one monitoring event. It wraps the event code, the current time and the parameter map
 * into a single MonitorRecord inside a MonitorBean, turns that into JSON and POSTs it as the
 * "data" form field, bypassing the cache. No caller callback is passed, so only the
 * HandlerRequestCallback sees the reply.
 */
package com.velvora.framework.course;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.http.BaseHttpRequest;
import com.velvora.easyofflinelib.config.OfflineApiConfig;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.model.MonitorBean;
import com.velvora.framework.model.MonitorRecord;
import com.velvora.framework.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据收集相关请求
 */
public class MonitorRequest extends BaseRequest {


	/**
	 * 数据采集
	 */
	public static void sendMonitorRecord(Context context, LessonEvent event, Map<String, String> parameters) {
		// The host comes from OfflineApiConfig while the path comes from ApiConfig.
		String url = new StringBuilder(OfflineApiConfig.BASE_URL).append(ApiConfig.MONITOR_RECORD).toString();
		HashMap<String, Object> params = new HashMap<>();
		MonitorBean monitorBean = new MonitorBean();
        List<MonitorRecord> monitorRecords = new ArrayList<>();
		MonitorRecord monitorRecord = new MonitorRecord();
		monitorRecord.event_code = event.getEventCode();
		monitorRecord.happen_time = TimeUtils.currentDateTime();
		// The map goes through a JSON string to become a fastjson JSONObject; for {lesson_id=5}
		// the record's parameters become {"lesson_id":"5"}.
		monitorRecord.parameters = JSONObject.parseObject(JSON.toJSONString(parameters));
        monitorRecords.add(monitorRecord);
        monitorBean.monitoring_record = monitorRecords;
		// The record sits in a one-element monitoring_record list, so the posted data field holds
		// one JSON object with that list.
		params.put("data", JSON.toJSONString(monitorBean));
		BaseHttpRequest baseHttpRequest = new BaseHttpRequest(context, Request.Method.POST, url, params, new HandlerRequestCallback(null, context, ApiConfig.MONITOR_RECORD, false));
		sendWithoutCache(baseHttpRequest, "DataCollectRequest");
	}
}
