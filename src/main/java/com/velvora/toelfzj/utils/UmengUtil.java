/*
 * Holds string constants that name the app's screens, one per page, covering welcome, login,
 * registration steps, password reset, seat screens, review and study screens, vocabulary practice,
 * speaking, writing samples, ranking, settings, feedback, about and aim editing. Callers use the
 * string values, not the constant names, so renaming a constant is harmless while editing a value
 * changes the name every caller passes.
 */
package com.velvora.toelfzj.utils;

/**
 * Holds no state and no methods, only static final String fields grouped by screen area.
 */
public class UmengUtil {
	/**欢迎页*/
	public static final String WELCOME_PAGE="welcome_page";
	/**登录页*/
	public static final String LOGIN_PAGE="login_page";
	/**注册页*/
	public static final String REGISTER_PAGE="register_page";
	/**注册页*/
	public static final String REGISTER_FIRST_PAGE="register_first_page";
	/**注册页*/
	public static final String REGISTER_SECOND_PAGE="register_second_page";
	/**重新设置密码页*/
	public static final String RESET_PASSWORD_FIRST_PAGE="reset_password_first_page";
	/**重新设置密码页*/
	public static final String RESET_PASSWORD_SECOND_PAGE="reset_password_second_page";
	/**NEEA登录页*/
	public static final String NEEA_LOGIN_PAGE="neea_login_page";
	/**NEEA协议页*/
	public static final String NEEA_PROTOCOL_PAGE="neea_protocol_page";
	/** 主页*/
	public static final String MAIN_PAGE="main_page";
	/**个人中心*/
	public static final String PROFILE_PAGE="profile_page";
	/**考位中心*/
	public static final String SEAT_SUMMARY_PAGE="seat_summary_page";
	/**考位资料*/
	public static final String SEAT_INFO_PAGE="seat_info_page";
	/**考位详情*/
	public static final String SEAT_DETAIL_PAGE="seat_detail_page";
	/**我的考位*/
	public static final String MY_SUBSCRIBE_SEAT_PAGE="my_subscribe_seat_page";
	/**复习中心*/
	public static final String REVIEW_SUMMARY_PAGE="review_summary_page";
	/**复习内容*/
	public static final String REVIEW_CONTENT_PAGE="review_content_page";
	/**复习详情*/
	public static final String REVIEW_DETAIL_PAGE="review_detail_page";
	/**复习结束*/
	public static final String REVIEW_FINISH_PAGE="review_finish_page";
	/**学习中心*/
	public static final String LEARNING_SUMMARY_PAGE="learning_summary_page";
	/**视听説*/
	public static final String LISTENING_PAGE="listening_page";
	/**阅读内容*/
	public static final String READING_CONTENT_PAGE="reading_content_page";
	/**阅读*/
	public static final String READING_PRACTICE_PAGE="reading_practice_page";
	/**口语练习*/
	public static final String ORALPRACTICE_PAGE="oralpractice_page";
	
	/**词汇练习*/
	public static final String WORD_PRACTICE_PAGE="word_practice_page";
	/**难词解析*/
	public static final String WORD_PARAPHRASE_PAGE="word_paraphrase_page";
	/**复习筛选*/
	public static final String WORD_FILTER_PAGE="word_filter_page";
	/**自组词组*/
	public static final String WORD_GROUP_BUILD_PAGE="word_group_build_page";
	/**首次学习*/
	public static final String WORD_FIRST_DTUDY_PAGE="word_first_study_page";
	/**首次学习-设置*/
	public static final String WORD_FIRST_DTUDY_SUMMARY_PAGE="word_first_study_summary_page";
	/**首次学习-单词详情*/
	public static final String WORD_FIRST_DTUDY_DETAIL_PAGE="word_first_study_detail_page";
	
	/**词组专练*/
	public static final String SPECIAL_PRACTICE_PAGE="special_practice_page";
	/**昨日错词*/
	public static final String LEARNING_ERROR_PAGE="learning_error_page";
	/**填空听力*/
	public static final String LEARNING_LISTENING_PAGE="learning_listening_page";
	/**学习报告*/
	public static final String LEARNING_SUCCESS_PAGE="learning_success_page";
	/**学习检查答案*/
	public static final String CHECK_ANSWER_PAGE="check_answer_page";
	
	/**MY口语*/
	public static final String MY_SPEAK_LIST_PAGE="my_speak_list_page";
	/**详情*/
	public static final String MY_SPEAK_VOICE_PAGE="my_speak_voice_page";
	/**范音*/
	public static final String GRESPEAK_LIST_PAGE="gre_speak_list_page";
	
	/**GRE写作精品范文列表*/
	public static final String GRE_EXP_COLLECT_PAGE="gre_exp_collect_page";
	/**GRE写作精品范文详情*/
	public static final String GRE_EXP_PDF_PAGE="gre_exp_pdf_page";
	/**GRE写作精品范文详情*/
	public static final String GRE_EXP_DETAIL_PAGE="gre_exp_detail_page";
	/**GRE写作精品范文详情*/
	public static final String GRE_EXP_WHAT_PAGE="gre_exp_what_page";
	/**GRE写作精品范文排行榜*/
	public static final String GRE_RANKING_PAGE="gre_ranking_page";
	/**抢座页*/
	public static final String ROB_SEAT_RESULT_PAGE="rob_seat_result_page";
	/**设置页*/
	public static final String SETTING_PAGE="setting_page";
	/**意见反馈*/
	public static final String FEEDBACK_PAGE="feedback_page";
	/**关于我们*/
	public static final String ABOUT_US_PAGE="about_us_page";
	/**修改个人目标*/
	public static final String MODIFY_AIM_PAGE="modify_aim_page";
	
	
	
}
