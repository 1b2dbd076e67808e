/*
 * Plain data holder that fastjson serializes as the upload payload: three record lists, one per
 * local table, and a headers object describing the app, device and user. The public snake_case
 * field names become the JSON keys unchanged, so renaming a field changes the wire format.
 */
package com.velvora.toelfzj.offlineService;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LocalData {
	/**
	 * 上课记录表
	 */
	public List<LearningRecordEntity> learning_record;

	/**
	 * 错误行为表
	 */
	public List<BehaviorRecordEntity> behavior_record;

	/**
	 * 异常错误表
	 */
	public List<ExceptionRecordEntity> exception_record;

	public HeadersEntity headers;

	public static class LearningRecordEntity {
		public String uid;
		public String start_time;
		public String finish_time;
		public String type;
		/**
		 * Because parameters is a JSON object, it is embedded as nested JSON rather than as a
		 * quoted string.
		 */
		public JSONObject parameters;
	}

	public static class BehaviorRecordEntity {
		public String uid;
		public String event_code;
		public String happen_time;
		public JSONObject parameters;
	}

	public static class ExceptionRecordEntity {
		public String uid;
		public String error_code;
		public String happen_time;
		public String message;
	}

	public static class HeadersEntity {
		public String app_name;

		public String build_number;

		public String device;

		public String device_id;

		public String system_version;

		public String system;

		public JSONObject umeng_open_id;

		public String channel_name;

		public String android_cid;

		public String android_md5_sign;

		public String uid;
		public String login_key;
	}
}
