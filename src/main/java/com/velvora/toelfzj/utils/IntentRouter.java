/*
 * Turns a push or link target into an Intent and reports push opens to tracking. buildIntent
 * checks, in order, the "summaryTag" tip, a non-empty action URI and a blank tip, and only then
 * matches the tip against the app's own screen names, filling extras from value and collecting up
 * to two key/value pairs that go with a getui_pushMsg event when trackflag is 1. showUpdateDialog
 * stands apart: it builds a dialog asking the user to update, with yes and no buttons.
 */
package com.velvora.toelfzj.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chosen.kf5sdk.KF5ChatActivity;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.course.LessonEvent;
import com.velvora.framework.course.MonitorRequest;
import com.velvora.framework.util.CourseRouteHelper;
import com.velvora.framework.util.TrackingEventBuilder;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.community.TagDetailActivity;
import com.velvora.toelfzj.biz.exam.ExamProgressPreferences;
import com.velvora.toelfzj.biz.main.MainActivity3;
import com.velvora.toelfzj.biz.welcome.HuoDongDetailActivity;

import java.util.Arrays;

public class IntentRouter {

	/**
	 * @param trackflag  1 : 来自推送点击，会上报 getui_pushMsg 事件.
	 */
	public static Intent buildIntent(Context context, int trackflag, String action, String tip, String value) {
		// Stays null for a blank tip, an unmatched tip and the onlineCourse_List and
		// onlineCourse_detail tips, so callers must handle a null return.
		Intent intent = null;
		// key/val and k/v collect the tracking parameters; an empty key means the event carries
		// only the tip, and an empty k means only the first pair is sent.
		String key = "", val = "", k = "", v = "";
		// Checked before action, so "summaryTag" opens HuoDongDetailActivity even when an action
		// URI is present.
		if ("summaryTag".equalsIgnoreCase(tip)) {
			intent = new Intent(context, HuoDongDetailActivity.class);
		} else if (!TextUtils.isEmpty(action)) {
			final Uri uri = Uri.parse(action);
			intent = new Intent(Intent.ACTION_VIEW, uri);
		} else if(tip == null || TextUtils.isEmpty(tip.trim())){
			intent = null;
		} else { // 自定义协议
			// Tips up to "community_main" are compared ignoring case; the kefu_chat,
			// course_homepage and invitation checks and the course key choices use equals, so
			// "Kefu_Chat" matches nothing.
			tip = tip.trim();
			if ("home_Page".equalsIgnoreCase(tip)) { // 首页
				intent = new Intent(context, MainActivity3.class);
			} else if ("speak_Topic".equalsIgnoreCase(tip)) {	// 口语话题
				intent = BaseActivity.createIntent(context, R.layout.fragment_speak_first);
				intent.putExtra("requestId", value);
				key = "request_id";
				val = value;
			} else if ("question_Godown".equalsIgnoreCase(tip)) {	// 口语坠题练习
				intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
				intent.putExtra("entryNum", 3);
				intent.putExtra("predict_id", value);
				intent.putExtra("predict_name", "");
				intent.putExtra("task_time", "");
				key = "predict_id";
				val = value;
			} else if ("oral_tpo".equalsIgnoreCase(tip)) {	// tpo
				// value must hold at least three comma-separated parts or the indexing below
				// throws; "12,3,Title" gives tpo_id "12", follow_num "3", tpo_title "Title" and
				// tracks tpo_id=12.
				final String[] args = value.split(",");
				intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
				intent.putExtra("entryNum", 4);
				intent.putExtra("tpo_id", args[0]);
				intent.putExtra("follow_num", args[1]);
				intent.putExtra("tpo_title", args[2]);
				intent.putExtra("is_current", true);
				// The key is "tpo_id" followed by the id, for example "tpo_id12".
				ExamProgressPreferences.loadProgress(context, "tpo_id" + args[0]);
				key = "tpo_id";
				val = args[0];
			} else if ("oral_jijing".equalsIgnoreCase(tip)) {	// 季经练习
				// Same three-part split as oral_tpo, read here as id, name and task time;
				// "7,Spring,2" tracks predict_id=7.
				final String[] args = value.split(",");
				intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
				intent.putExtra("entryNum", 3);
				intent.putExtra("predict_id", args[0]);
				intent.putExtra("predict_name", args[1]);
				intent.putExtra("task_time", args[2]);
				intent.putExtra("is_current", true);
				key = "predict_id";
				val = args[0];
			} else if ("index_Godown".equalsIgnoreCase(tip)) {	// 排行榜
				intent = BaseActivity.createIntent(context, R.layout.fragment_gre_ranking);
			} else if ("social_HomeHot".equalsIgnoreCase(tip)) {	// 社区首页最热
				intent = BaseActivity.createIntent(context, R.layout.fragment_community_main);
				intent.putExtra("type", "0");
			} else if ("social_HomeTopic".equalsIgnoreCase(tip)) { // 社区首页话题
				intent = BaseActivity.createIntent(context, R.layout.fragment_community_main);
				intent.putExtra("type", "1");
			} else if ("social_Topic".equalsIgnoreCase(tip)) {	// Topic 详情
				intent = BaseActivity.createIntent(context, R.layout.fragment_topic_details);
				intent.putExtra("topicId", value);
				key = "topic_id";
				val = value;
			} else if ("social_Card".equalsIgnoreCase(tip)) {	// Post 详情
				intent = BaseActivity.createIntent(context, R.layout.fragment_postdetail);
				intent.putExtra("post_id", value);
				key = "post_id";
				val = value;
			} else if ("speakImitate_List".equalsIgnoreCase(tip)) {	// tpo 列表
				intent = BaseActivity.createIntent(context, R.layout.fragment_tpo);
				// Replaces the intent with a copy of the one just created, with the same component
				// and extras.
				intent=new Intent(intent);
			} else if ("speakImitate_Text".equalsIgnoreCase(tip)) {	// tpo 内容
				intent = BaseActivity.createIntent(context, R.layout.fragment_tpo);
				intent= new Intent(intent);
				intent.putExtra("passage_id", value);
				key = "passage_id";
				val = value;
			} else if ("listenImitate_List".equalsIgnoreCase(tip)) { // 听边模仿列表
				intent = BaseActivity.createIntent(context, R.layout.fragment_listening);
			} else if ("listenImitate_Text".equalsIgnoreCase(tip)) {	// 听边模仿内容
				intent = BaseActivity.createIntent(context, R.layout.fragment_listening);
				intent.putExtra("paragraph_id", value);
				key = "paragraph_id";
				val = value;
			} else if ("onlineCourse_List".equalsIgnoreCase(tip)) {	// 线上课列表
			} else if ("onlineCourse_detail".equalsIgnoreCase(tip)) {	// 线上课程
			} else if ("seatTrend_List".equalsIgnoreCase(tip)) {	// 席位趋势列表
				intent =new Intent(context,MainActivity3.class);
				intent.putExtra("index", 2);
			} else if ("tagList".equalsIgnoreCase(tip)) {	// 标签列表
				intent = BaseActivity.createIntent(context, R.layout.fragment_label);
			} else if ("postListAboutTag".equalsIgnoreCase(tip)) {	//指定标签下的社区帖子列表
				intent =new Intent(context, TagDetailActivity.class);
				intent.putExtra("tag_title", "");
				intent.putExtra("tag_id", value);
				key = "tag_id";
				val = value;
			} else if ("word_practice".equalsIgnoreCase(tip)) {	//  单词练习
				intent = BaseActivity.createIntent(context, R.layout.fragment_wordpractice);
			} else if ("word_core".equalsIgnoreCase(tip)) {	//  核心词汇
				intent = BaseActivity.createIntent(context, R.layout.fragment_word_core);
			} else if ("new_word_list".equalsIgnoreCase(tip)) {	//  生词列表
				intent = BaseActivity.createIntent(context, R.layout.fragment_new_word);
			} else if ("course_red_active".equalsIgnoreCase(tip)) {	//  发红包详情页面
				intent = new Intent(context, HuoDongDetailActivity.class);
			} else if ("thematic_chats".equalsIgnoreCase(tip)) {	//  聊天类型专题
				// The three thematic tips send their own social_topic_topicDetail event with
				// source "1" whatever trackflag is, and fill k/v so the push event carries both
				// thematic_id and thematic_type.
				EventTracker.onEvent(context, "social_topic_topicDetail", Arrays.asList("topic_id", "source"), Arrays.asList(value, "1"));
				intent = BaseActivity.createIntent(context, R.layout.fragment_chat);
				intent.putExtra("thematic_id", value);
				intent.putExtra("thematic_type", "3");
				key = "thematic_id";
				val = value;
				k = "thematic_type";
				v = "3";
			} else if ("thematic_choiceness".equalsIgnoreCase(tip)) {	//  精选类型专题
				EventTracker.onEvent(context, "social_topic_topicDetail", Arrays.asList("topic_id", "source"), Arrays.asList(value, "1"));
				intent = BaseActivity.createIntent(context, R.layout.fragment_thematic_sift);
				intent.putExtra("thematic_id", value);
				intent.putExtra("thematic_type", "1");
				key = "thematic_id";
				val = value;
				k = "thematic_type";
				v = "1";
			} else if ("thematic_votes".equalsIgnoreCase(tip)) {	//  投票类型专题
				EventTracker.onEvent(context, "social_topic_topicDetail", Arrays.asList("topic_id", "source"), Arrays.asList(value, "1"));
				intent = BaseActivity.createIntent(context, R.layout.fragment_thematic_sift);
				intent.putExtra("thematic_id", value);
				intent.putExtra("thematic_type", "2");
				key = "thematic_id";
				val = value;
				k = "thematic_type";
				v = "2";
			} else if ("community_main".equalsIgnoreCase(tip)) {	// 首页社区
				intent = new Intent(context, MainActivity3.class);
				intent.putExtra("index", 3);
			} else if ("kefu_chat".equals(tip)) {
				intent = new Intent(context, KF5ChatActivity.class);
			} else if ("course_homepage".equals(tip)) {
				intent = new Intent(context, MainActivity3.class);
				intent.putExtra("index", 0);
			} else if (CourseRouteHelper.isCourseTip(tip)) {
				// The key names below only choose the tracking parameter; a course tip outside
				// these four leaves key empty, so the push event carries only the tip although val
				// is set. A monitor record is sent for every course tip whatever trackflag is.
				intent = CourseRouteHelper.createIntent(context, action, tip, value);
				if ("course_catalog".equals(tip) || "course_introduction".equals(tip)) {
					key = "course_id";
				} else if ("thematic_courses".equals(tip)) {
					key = "course_topic_id";
				} else if ("course_type".equals(tip)) {
					key = "course_type_id";
				} else if ("course_package".equals(tip)) {
					key = "package_id";
				}
				val = value;
				MonitorRequest.sendMonitorRecord(context,
						LessonEvent.course_onLesson_receivePush,
						LessonEvent.course_onLesson_receivePush.buildParams(value, "5"));
			} else if ("invitation".equals(tip)) { // 边听边说邀请函
				intent = BaseActivity.createIntent(context, R.layout.fragment_invitation);
				intent.putExtra("invitation_id", value);
			}

			// Runs for every tip reaching this branch, matched or not, so an unknown tip with
			// trackflag 1 still yields a tip-only event and a null intent.
			if (trackflag == 1) {
				if (TextUtils.isEmpty(key)) {
					FrameworkHelper.trackEvent(context, "getui_pushMsg", TrackingEventBuilder.build("getui_pushMsg", tip));
				} else {
					if (TextUtils.isEmpty(k)) {
						FrameworkHelper.trackEvent(context, "getui_pushMsg", TrackingEventBuilder.build("getui_pushMsg", tip, key, val));
					} else {
						FrameworkHelper.trackEvent(context, "getui_pushMsg", TrackingEventBuilder.build("getui_pushMsg", tip, key, val, k, v));
					}
				}
			}
		}
		return intent;
	}


	/**
	 * The dialog can't be closed by touching outside; the second layout row is hidden in favour of
	 * the first, and the yes and no buttons get AdDownloadListener and AdCloseListener built from
	 * the context and this dialog.
	 */
	public static void showUpdateDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.layout_update_msg_dialog, null);
		Dialog mDialog = new Dialog(context, R.style.customDialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(dialogView);
		// TYPE_SYSTEM_ALERT places the dialog in a system overlay window, which Android only
		// permits when the app holds the system-alert-window permission.
		mDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
		// Attached after show(), which still covers the later dismissal.
		mDialog.setOnDismissListener(new DialogDismissListener());
		TextView tv_content = (TextView)dialogView.findViewById(R.id.tv_content);
		// Lets a long message scroll inside the text view.
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_content.setText("该版本暂不支持跳转，更新后才能访问哦");
		LinearLayout ll_layout1 = (LinearLayout)dialogView.findViewById(R.id.ll_layout1);
		LinearLayout ll_layout2 = (LinearLayout)dialogView.findViewById(R.id.ll_layout2);
		ll_layout2.setVisibility(View.GONE);
		ll_layout1.setVisibility(View.VISIBLE);
		Button btn_yes = (Button)dialogView.findViewById(R.id.btn_yes);
		Button btn_no = (Button)dialogView.findViewById(R.id.btn_no);
		btn_no.setOnClickListener(new AdCloseListener(context,mDialog));
		btn_yes.setOnClickListener(new AdDownloadListener(context,mDialog));
	}
}
