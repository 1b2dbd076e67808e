/*
 * Names the lesson-flow events that are reported for monitoring, each carrying the event code sent
 * to the server, which here equals the constant's own name. buildParams turns positional strings
 * into the parameter map for that event. MonitorRequest.sendMonitorRecord sends that map together
 * with getEventCode().
 */
package com.velvora.framework.course;

import com.velvora.baselib.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 上课流程日志
 */
public enum LessonEvent {

	/**
	 * 开始上课
	 */
	course_lessonDetail_beginLesson("course_lessonDetail_beginLesson"),

	/**
	 * 测评时下载文件成功
	 */
	course_onLesson_downloadZip("course_onLesson_downloadZip"),

	/**
	 * 开始拉流
	 */
	course_onLesson_startStream("course_onLesson_startStream"),

	/**
	 * 收到业务事件
	 */
	course_onLesson_receiveEvent("course_onLesson_receiveEvent"),

	/**
	 * 收到推送
	 */
	course_onLesson_receivePush("course_onLesson_receivePush"),

	/**
	 * 从后台或者来电话拉起
	 */
	course_onLesson_interruptStream("course_onLesson_interruptStream"),

	/**
	 * 卡或者后台等部恢复
	 */
	course_onLesson_resumeStream("course_onLesson_resumeStream");


	/**
	 * Each buildParams call replaces this with a new map and returns it.
	 */
	private Map<String, String> params;

	/**
	 * 上传平台的事件代码
	 */
	private String eventCode;

	LessonEvent(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventCode() {
		return eventCode;
	}

	/**
	 * Arguments are read by position. receiveEvent needs lesson_id, message_code and
	 * message_happen_time, receivePush needs course_id and type, and every other event needs only
	 * lesson_id; extra arguments are ignored. For receiveEvent("7", "A1") the third read throws,
	 * the exception is caught and logged, and the returned map holds only lesson_id and
	 * message_code. With no arguments at all the map comes back empty.
	 */
	public Map<String, String> buildParams(String... string) {
		params = new HashMap<>();
		try {
			switch (this) {
				case course_lessonDetail_beginLesson://开始上课
					params.put("lesson_id", string[0]);
					break;
				case course_onLesson_downloadZip://测试的时以下载资源成功
					params.put("lesson_id", string[0]);
					break;
				case course_onLesson_startStream://开始拉流
					params.put("lesson_id", string[0]);
					break;
				case course_onLesson_receiveEvent://收到业务事件
					params.put("lesson_id", string[0]);
					params.put("message_code", string[1]);
					params.put("message_happen_time", string[2]);
					break;
				case course_onLesson_receivePush://收到推送
					params.put("course_id", string[0]);
					params.put("type", string[1]);
					break;
				case course_onLesson_interruptStream://拉流中断
					params.put("lesson_id", string[0]);
					break;
				case course_onLesson_resumeStream://拉流恢复
					params.put("lesson_id", string[0]);
					break;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return params;
	}


}
