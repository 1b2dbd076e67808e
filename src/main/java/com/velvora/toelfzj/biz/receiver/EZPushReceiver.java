/*
 * Handles Getui push broadcasts, keyed by the int action extra. For action 10001 it sends a
 * feedback receipt with code 90001 and parses the byte payload as JSON into a string map. It
 * reports the push type to EventTracker for every type except 7, then dispatches on the type.
 * Types 1 to 6 open a screen with the new-task flag, and most of them record a tracking event.
 * Type 7 sets a community flag in preferences and posts it on EventBus. Action 10002 only reads
 * the client id; other actions are ignored.
 */
package com.velvora.toelfzj.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.OfflineEventType;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.util.TrackingEventBuilder;
import com.velvora.toelfzj.Models.CommunityMessageEvent;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.IntentRouter;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.SeatInfoStore;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EZPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

			// getInt returns 0 when the action key is missing, which falls through to the default
			// case.
			switch (bundle.getInt("action")) {

			case 10001:

				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// The receipt is sent before the payload is checked, so it goes out even when the
				// payload is null; its result is only printed.
				boolean result = //第三方回执接口调用
				PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid,90001);
				System.out.println("第三方回执接口调用"+(result?"成功":"失败"));
				if (payload != null) {
					try {
						// The bytes are decoded with the platform default charset.
						final String data = new String(payload);
						System.out.println("第三方回执接口返回内容："+data);
						Gson gson = new Gson();
						// Malformed JSON makes Gson throw; the catch below logs it and skips all
						// dispatch.
						Map<String, String> pushMap = gson.fromJson(data, new PushMessageMapType(this).getType());
						String type = pushMap.get("type");
						LogUtil.logDebugWithTag("summer",type+"type");
						// A missing type gives null, which is not "7", so it is still reported,
						// and no branch below matches it.
						if (!"7".equals(type)) {
							//除社区类型的推送消息 均需上报
							Map<String, String> mapMessage = new HashMap<>();
							mapMessage.put("type",type);
							EventTracker.onEvent(context,"getui_pushMsg",OfflineEventType.GETUI_PUSHMSG.getLabel(type),mapMessage);
						}
						if ("1".equals(type)) {
							// 座位
							String exam_time = pushMap.get("exam_time");
							// exam_time is parsed with the pattern yyyy-MM-dd HH:mm:ss and
							// rendered as year and month only. The raw and the short forms are
							// saved with the province before the seat list screen starts.
							String format_exam_time =DateUtils.formatDate(exam_time,
									"yyyy-MM-dd HH:mm:ss", "yyyy-MM");
							String province = pushMap.get("province");
							String province_name = pushMap.get("province_name");
							SeatInfoStore.saveSeatInfo(context, province, province_name,
									format_exam_time,exam_time);
							Intent in = BaseActivity.createIntent(context,R.layout.fragment_seat_detail_list);
							in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(in);
							Map<String, String> properties = TrackingEventBuilder.build("getui_pushMsg", "seat_seatDetail", "exam_time", exam_time, "province", province, "province_name", province_name);
							FrameworkHelper.trackEvent(context, "getui_pushMsg", properties);
						} else if ("2".equals(type)) {
							// 集经
							Intent intent2 = BaseActivity.createIntent(context,R.layout.fragment_gre_ranking);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							Map<String, String> properties = TrackingEventBuilder.build("getui_pushMsg", "jijing_jijingIndex");
							FrameworkHelper.trackEvent(context, "getui_pushMsg", properties);
						} else if ("3".equals(type)) {
							// 口语题目
							String requestId = pushMap.get("topid");
							Intent intent2 = BaseActivity.createIntent(context,R.layout.fragment_speak_first);
							intent2.putExtra("requestId", requestId);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							Map<String, String> properties = TrackingEventBuilder.build("getui_pushMsg",
									"speak_speakHome", "request_id", requestId);
							FrameworkHelper.trackEvent(context, "getui_pushMsg", properties);
						} else if ("4".equals(type)) {
							// 单词
							Intent intent2 = BaseActivity.createIntent(context,R.layout.fragment_wordpractice);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							Map<String, String> properties = TrackingEventBuilder.build("getui_pushMsg", "coreWord");
							FrameworkHelper.trackEvent(context, "getui_pushMsg", properties);
						} else if ("5".equals(type)) {
							// 跳转

							String jump_page = pushMap.get("jump_page");
							String jump_params = pushMap.get("jump_params");
							// Mode 1 and an empty url are passed. A null result falls back to
							// MainActivity3, so this type always opens a screen. Unlike the other
							// screen types, it records no tracking event.
							Intent intent1 = IntentRouter.buildIntent(
									context, 1, "", jump_page,
									jump_params);
							if (intent1 != null) {
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent1);
							} else {
								Intent intent2 = new Intent(context,
										MainActivity3.class);
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);
							}
						} else if ("6".equals(type)) {
							// 社区

							String post_id = pushMap.get("post_id");
							String topic_id = pushMap.get("topic_id");
							// A post id wins over a topic id. An empty or "0" id counts as absent.
							// If both are absent, no screen opens, but the event is still tracked.
							if (!TextUtils.isEmpty(post_id) && !"0".equals(post_id)) {
								Intent intent2 = BaseActivity.createIntent(context,R.layout.fragment_postdetail);
								intent2.putExtra("post_id", post_id);
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);
							} else if (!TextUtils.isEmpty(topic_id)
									&& !"0".equals(topic_id)) {
								Intent intent2 = BaseActivity.createIntent(context,R.layout.fragment_topic_details);
								intent2.putExtra("topicId", topic_id);
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);
							}
							// Only post_id is tracked, even when the topic page was opened.
							Map<String, String> properties = TrackingEventBuilder.build("getui_pushMsg", "social_postDetail", "post_id", post_id);
							FrameworkHelper.trackEvent(context, "getui_pushMsg", properties);
						} else if ("7".equals(type)){
							//社区有推送
							LogUtil.logDebugWithTag("summer","收到社区推送了");
							// The flag is persisted under isHaveInfo and also posted as an event,
							// so both preference readers and current EventBus subscribers see it.
							boolean isHaveInfo = true;
							PrefsUtil.putBoolean(context, "isHaveInfo", isHaveInfo);
							EventBus.getDefault().post(new CommunityMessageEvent(isHaveInfo));//社区推送
						}
					} catch (Exception e) {
						LogUtil.logException(e);
					}
				}

				break;
			case 10002:

				String cid = bundle.getString("clientid");

				break;
			default:
				break;
			}
		}
	}
}
