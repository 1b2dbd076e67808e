/*
 * Collects the app's shared string constants: two server base URLs, the relative request paths
 * used against them, and the names of preference files and keys. It also holds one content URI.
 * Every path begins with a slash and both base URLs end without one, so joining a base URL and a
 * path by plain string concatenation yields exactly one separator. The class holds only static
 * final fields and has no methods or state.
 */
package com.velvora.toelfzj.utils;

import android.net.Uri;

public class Constant {

	/**
	 * Two separate hosts; which one a given path belongs to is decided by the caller, not recorded
	 * here.
	 */
	public static final String BASE_URL = "http://easyapi.velvora.com";
	public static final String BASE_URL2 = "http://userapi.velvora.com";
	
	/**跳转**/
	public static final String COURSE_SCHEDULE = "/course/schedule";//课程表页
	/**
	 * Page-jump paths: each names a screen or feature, as the inline notes say, and is used as a
	 * relative path.
	 */
	public static final String COURSE_SCHEDULE_JOIN = "/course/schedule/join";//进入课程足迹
	public static final String TOEFLEXP_HISTORYS = "/toeflexp/historys";//模考足迹
	public static final String TOEFLEXP_DETAILS = "/toeflexp/details";//真题模考详情页
	public static final String TOEFLEXP_COLLECT = "/toeflpractice/collects";//我的收藏
	public static final String WORD_GROUPSTATE = "/word/groupstate";//单词学习首页
	public static final String WORD_HOMEPAGE = "/word/homepage";
	public static final String HOME_HOME = "/home/home";//进入首页
	public static final String HOME_DAILY = "/home/Daily";//进入每日一句
	public static final String WORD_STUDYING = "/word/studying";//正在学习的单词库
	public static final String WORD_CADIDATE = "/word/candidate";//选择单词库
	public static final String WORD_GROUP = "/word/group";//单词背诵页
	public static final String WORD_NEWS = "/word/news";//生词本
	public static final String WORD_AGENDA_GLOBAL = "/word/agenda/global";//全局学习计划
	public static final String WORD_AGENDA = "/word/agenda";//修改每日任务量
	public static final String WORD_PROGRESS = "/word/progress";//单词学习进度
	public static final String TOPIC_SPEAKINDEX = "/topic/speakindex";//口语话题
	public static final String TOPIC_HISTORY = "/topic/topic/history";//话题历史
	
	
	/**
	 * Practice paths; the last one keeps a capital letter in "Tasks", and server paths may be case
	 * sensitive, so it must not be normalised.
	 */
	public static final String TOEFLPRACTICE_TASKS_BASETYPE = "/toeflpractice/tasks/basetype";
	public static final String TOEFLPRACTICE_EXPHISTORYS = "/toeflpractice/exphistorys";
	public static final String TOEFLPRACTICE_EXPDETAILS = "/toeflpractice/expdetails";
	public static final String TOEFLPRACTICE_MYVOICES = "/toeflpractice/myvoices";
	public static final String TOEFLPRACTICE_TASKS_INFO = "/toeflpractice/Tasks/info";
	
	/**
	 * Account paths for checking email and SMS codes, WeChat login and password reset.
	 */
	public static final String CHECKEMAILCODE_PATH = "/user/checkemailcode";
	public static final String CHECKSMSCODE_PATH = "/user/checksmscode";
	public static final String WEIXINLOGIN_PATH = "/user/wxlogin";
	public static final String RESETPASSWORD_PATH = "/user/resetpassword";
	
	public static final String SPEAK_QUESTION_PREDICT = "/toeflpractice/question/predict";
	public static final String COLLECT_PATH = "/toeflpractice/collections";
	
	public static final String ACTIVITIES_ACTIVITIES = "/activities/activities";
	public static final String ACTIVITIES_EVENT = "/activities/event";
	
	public static final String QUESTIONS_PATH = "/question/questions";
	public static final String CATEGORIES_PATH = "/question/categories";
	public static final String CLASSIFIES_PATH = "/question/classifies";
	public static final String LOGIN_PATH = "/user/login";
	
	/**
	 * Paths for the exam-application service, covering its login, captcha and registration steps.
	 */
	public static final String TOEFLAPPLY_PROCESS_PATH = "/toeflapply/processes";
	public static final String TOEFLAPPLY_LOGIN_CAPTCHAS = "/toeflapply/logincaptchas";
	public static final String TOEFLAPPLY_LOGIN = "/toeflapply/logins";
	public static final String TOEFLAPPLY_CAPTCHAS = "/toeflapply/captchas";
	
	public static final String TOEFLAPPLY_REG_CAPTCHAS = "/toeflapply/registercaptchas";
	public static final String TOEFLAPPLY_REG = "/toeflapply/registers";
	
	public static final String REGISTER_PATH = "/user/register";
	public static final String LOGOUT_PATH = "/user/logout";
	/**
	 * Feedback submission path.
	 */
	public static final String FEED_BACK_PATH="/feedback/feedbacks";
	//语音文件上传
	public static final String VOICE_PATH = "/toeflpractice/voices";
	
	/**
	 * Voice upload path for the TPO speaking section, parallel to VOICE_PATH above for practice
	 * questions.
	 */
	public static final String VOICE_TPO_PATH = "/tpospeak/voices";
	//语音文件下载路径
	public static final String PLAY_PATH = "/toeflpractice/voices/getvoiceurl";
	//点赞
	public static final String PRAISEVOICE_PATH = "/toeflpractice/voices/praisevoice";
	/**
	 * TPO speaking counterparts of the practice endpoints; TPOSPEAK_TASK extends TPOSPEAK_TASKS by
	 * one segment.
	 */
	public static final String PRAISEVOICE_SPEAK_PATH = "/tpospeak/voices/praisevoice";
	public static final String TPOSPEAK_TASKS = "/tpospeak/tasks";
	public static final String TPOSPEAK_TASK = "/tpospeak/tasks/task";
	public static final String TPOSPEAK_CATEGORY = "/tpospeak/category";
	/**
	 * Same prefix as TOEFLPRACTICE_TASKS_INFO, which adds "/info".
	 */
	public static final String ORALCONTENTQUESTION_PATH = "/toeflpractice/Tasks";
	
	//手机找回密码路径
	public static final String PHONE_GET_ZHANZHENGMA_PATH = "/user/sendsmscode";
	//邮箱找回密码路径
	public static final String EMAIL_GET_ZHANZHENGMA_PATH = "/user/sendemailcode";
	
	//学习进度
	public static final String LEARNING_PROCESS_PATH = "/learning/processes";
	
	//更新学习目标
	public static final String UPDATE_DAY_AIM_PATH ="/learning/dailyaims";
	
	/**
	 * Seat registration path under the newer "/toeflseat" prefix.
	 */
	public static final String SEATINFO_PATH = "/toeflseat/registers";
	
	//我的备考
	public static final String TOPIC_FIRST = "/topic/topic";
	
	/**
	 * The older seat endpoints use the "/seat" prefix with the segment spelled "toelfseat...";
	 * these spellings are part of the server paths and must be kept as written.
	 */
	public static final String SEAT_SUBSCRIBE_PATH = "/seat/toelfseatsubscriptions";
	
	//查看考位
	public static final String NEW_SUBSCRIBE_SEAR_PATH = "/toeflseat/subscriptions";//查看我的约考
	/**
	 * Holds the same value as NEW_SUBSCRIBE_SEAR_PATH, so both names reach one endpoint.
	 */
	public static final String My_SEAT_SUBSCRIBE_PATH = "/toeflseat/subscriptions";
	
	public static final String TOTAL_SEAT_PATH = "/seat/toelfseats";
	public static final String CITY_DATA_PATH = "/seat/toelfseatprovinces";
	/**
	 * Unlike every other path here, this one ends with a slash.
	 */
	public static final String DETAIL_SEAT_PATH = "/seat/toelfseatdetails/";
	
	/**
	 * Score-improvement ranking path.
	 */
	public static final String GRERANKING_PATH = "/toeflexp/ranks";//提分排行
	

	//新接口
	//约考大厅
	public static final String TOTAL_SEAT_PATH2 = "/toeflseat/seats";
	//约考详情页
	public static final String DETAIL_SEAT_PATH2 = "/toeflseat/details";
	
	/**
	 * Matches the standard HTTP request header name for cookies.
	 */
	public static final String COOKIE_KEY = "Cookie";
	
	/**
	 * Preference file name and key names; they are identifiers for local storage, not server
	 * paths, and changing one leaves existing stored values unreadable under the new name.
	 */
	public static final String PREFERENCE_SHARE_KEY = "preference_share_key";
	
	public static final String PREFERENCE_SHARE_LIST = "preference_share_list";
	
	/**
	 * Preference file and keys for seats the user has already subscribed to.
	 */
	public static final String SEAT_SUBSCRIBE_KEY_FILE = "seat_subscribe_key_file";
	
	public static final String ALREADY_SUBSCRIBE_SEAT_KEY = "already_subscribe_seat_key";
	
	public static final String ALREADY_SUBSCRIBE_SEAT_LIST = "already_subscribe_seat_list";
	
	/**
	 * Province list path for the newer seat endpoints, replacing CITY_DATA_PATH.
	 */
	public static final String CITY_DATA_PATH2 = "/toeflseat/provinces";
	/**用户信息存储**/
	public static final String USER_INFO_PREF_NAME = "user_info_preferences_file";
	
	/**
	 * Despite the "KEY" suffix, the value is named like a preference file.
	 */
	public static final String CITY_DATA_PREF_KEY = "seat_city_preferences_file";

	/**
	 * Content URI of the system download provider's table of the calling app's own downloads.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");
	
	/**
	 * Data update path, used alongside TPO_UPDATE_PATH below.
	 */
	public static final String DATA_UPDATE = "/data/update";
	
	/**TPO数据获取路径**/
	public static final String TPO_DATA_PATH = "/question/tpos";
	/**TPO升级**/
	public static final String TPO_UPDATE_PATH = "/data/infos";
}
