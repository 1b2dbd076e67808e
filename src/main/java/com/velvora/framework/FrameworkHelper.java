/*
 * Static entry points that the app's screens call for analytics, navigation, customer-service
 * chat, phone-binding checks, course sharing and payment. Analytics calls refresh the shared super
 * properties before each tracked event. The binding checks store one pending listener and post a
 * start StatusEvent. They then either answer at once from the locally stored phone numbers or ask
 * the server through MobileBindCallback or ExamSeatBindCallback, with BindTimeoutTask ticking on
 * the shared handler for the first kind. Sharing needs setShareAnchor first; showCourseSharePopup
 * then builds shareParams, which the QQ and QZone methods read, and share results return to
 * ShareResultHandler.
 */
package com.velvora.framework;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.chosen.kf5sdk.KF5ChatActivity;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DeviceIdHelper;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.util.PrefsUtil;
import com.velvora.baselib.util.TextFormatter;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.course.LessonEvent;
import com.velvora.framework.course.MonitorRequest;
import com.velvora.framework.event.RedLiveEvent;
import com.velvora.framework.event.StatusEvent;
import com.velvora.framework.model.ChangePopupBgEvent;
import com.velvora.framework.model.ShareModel;
import com.velvora.framework.util.OnResultListener;
import com.velvora.framework.util.TrackingEventBuilder;
import com.velvora.framework.view.ShareMenuPopup;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.paythem.alipay.AlipayPayment;
import com.velvora.paythem.wechatpay.WechatPayment;
import com.kf5sdk.utils.SDKPreference;
import com.mob.tools.utils.UIHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameworkHelper {

    /**
     * Collection and config endpoints used only when analytics is set up in debug mode.
     */
    private static final String SA_TEST_URL = "http://203.0.113.10:8006/sa?project=default";
    private static final String SA_TEST_CONFIGURL = "http://203.0.113.10:8006/config/?project=default";

    public static void initSensors(Context context, boolean debug) {
        // Debug mode sends to the test endpoints with SDK debugging on; otherwise the SDK is set
        // up with empty endpoints and debugging off.
        if (debug) {
            SensorsDataAPI.sharedInstance(context, SA_TEST_URL, SA_TEST_CONFIGURL, TrackingEventBuilder.DEBUG_ON);
        } else {
            SensorsDataAPI.sharedInstance(context, "", "", TrackingEventBuilder.DEBUG_OFF);
        }
    }

    /**
     * Attaches app name, login state and device id as super properties to every later analytics
     * event, and sets the distinct id: the user id when logged in, the device id otherwise. Any
     * exception, such as a JSON error, is swallowed so analytics errors do not reach the caller.
     */
    public static void registerCommonProperties(Context context) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_name", "toefl");
            if (UserInfo.getInstance(context).isLogin()) {
                properties.put("is_login", true);
                identifyUser(context, "" + UserInfo.getInstance(context).userId);
            } else {
                properties.put("is_login", false);
                identifyUser(context, DeviceIdHelper.getDeviceId(context));
            }
            properties.put("device_id", DeviceIdHelper.getDeviceId(context));
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
        } catch (Exception e) {
            // Ignore exception
        }
    }

    public static void identifyUser(Context context, String userId) {
        try {
            SensorsDataAPI.sharedInstance(context).identify(userId);
        } catch (Exception e) {
            // Ignore exception
        }
    }


    /**
     * Re-registers the common properties before each event so the login state and distinct id
     * match the moment of tracking, then sends the map as JSON properties; errors are ignored.
     */
    public static void trackEvent(Context context, String eventName, Map properties) {
        try {
            registerCommonProperties(context);
            JSONObject jsonObj = new JSONObject(properties);
            SensorsDataAPI.sharedInstance(context).track(eventName, jsonObj);
        } catch (Exception e) {
            // Ignore exception
        }

    }

    /**
     * 按 homework_type 打开练习：SIMPLE 直接打开页面，POST、SPEAKING、WORD 发送广播
     */
    public static void openHomeworkByType(Context context, JSONObject mJSONObject) throws JSONException {
        // optString and optInt give an empty string or 0 for absent keys, so a missing
        // homework_type matches no branch and nothing happens.
        String homeworkType = mJSONObject.optString("homework_type");
        String lessonId = mJSONObject.optString("lesson_id");
        String questionId = mJSONObject.optString("question_id");
        String postId = mJSONObject.optString("post_id");
        int index = mJSONObject.optInt("index");
        int total = mJSONObject.optInt("total");
        int questionIndex = mJSONObject.optInt("question_index");
        // SIMPLE opens the exercise screen directly; its index extra comes from question_index,
        // not from index, so for question_index 3 and index 7 the screen receives 3.
        if ("SIMPLE".equals(homeworkType)) {
            Intent intent = new Intent(context, CourseExerciseMainActivity.class);
            intent.putExtra("lesson_id", lessonId);
            intent.putExtra("index", questionIndex);
            intent.putExtra("total", total);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("POST".equals(homeworkType)) {
            Intent intent = new Intent();// 创建Intent对象
            intent.setAction("com.velvora.jump.to.post");// 用Intent传递Action
            intent.putExtra("post_id", postId);
            intent.putExtra("lesson_id", lessonId);
            intent.putExtra("type", homeworkType);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            // Restricting the broadcast to this package keeps it from reaching components of other
            // apps.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

        } else if ("SPEAKING".equals(homeworkType)) {
            Intent intent = new Intent();// 创建Intent对象
            intent.setAction("com.velvora.jump.to.post");// 用Intent传递Action
            intent.putExtra("lesson_id", lessonId);
            intent.putExtra("type", homeworkType);
            intent.putExtra("question_index", questionIndex);
            intent.putExtra("total", total);
            intent.putExtra("index", index);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } else if ("WORD".equals(homeworkType)) {
            Intent intent = new Intent();
            intent.setAction("com.velvora.jump.to.post");// 用Intent传递Action
            intent.putExtra("lesson_id", lessonId);
            intent.putExtra("type", homeworkType);
            intent.putExtra("question_id", questionId);
            intent.putExtra("total", total);
            intent.putExtra("index", index);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送跳转广播
     */
    public static void sendJumpBroadcast(Context context, String jumpUrl, String jumpPage, String jumpParams) {
        // Hands the jump target to a receiver in this app through a package-restricted broadcast;
        // the receiver decides which page to open from the url, page and params.
        Intent intent = new Intent();// 创建Intent对象
        intent.setAction("com.velvora.jump.to.everywhere");// 用Intent传递Action
        intent.putExtra("jump_url", jumpUrl);
        intent.putExtra("jump_page", jumpPage);
        intent.putExtra("jump_params", jumpParams);
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

    }

    /**
     * 打开课程直播、点播页面
     */
    public static void openLesson(Context context, String lesson_type, String lesson_id) {
        Log.d("", lesson_type + lesson_id);
        Intent intent = new Intent();
        // Live, delayed or brief, and imitation-live lessons each go to their own player; any
        // other type returns before anything is started.
        if ("live".equals(lesson_type)) {
            intent.setClass(context, PlayCourseActivity.class);
        } else if ("delayed".equals(lesson_type) || ("brief".equals(lesson_type))) {
            intent.setClass(context, PlayRecordActivity.class);
            // delayed and brief share one player, so the type is passed along for it to tell them
            // apart.
            intent.putExtra("lesson_type", lesson_type);
        } else if ("imitation_live".equals(lesson_type)) {
            intent.setClass(context, PlayCopyLiveActivity.class);
            intent.putExtra("lesson_type", lesson_type);
        } else {
            return;
        }
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lesson_id", lesson_id);
        context.startActivity(intent);
        // Only live lessons record a begin-lesson monitoring event, sent after the player has been
        // started.
        if ("live".equals(lesson_type)) {
            MonitorRequest.sendMonitorRecord(context.getApplicationContext(),
                    LessonEvent.course_lessonDetail_beginLesson,
                    LessonEvent.course_lessonDetail_beginLesson.buildParams(lesson_id));
        }
    }

    /**
     * 打开客服聊天页面，未登录客服系统时给出提示
     */
    public static void openKeFuChat(Context context, String userName, String userAvatar) {
        // The chat screen is styled with the user's name and avatar before the login check, so
        // this runs even when the chat cannot open.
        KeFuUtils.setActivityUi(context, userName, userAvatar, "Demo App Android");
        // The chat opens only after the customer-service SDK reports a successful login; otherwise
        // a toast asks the user to log in.
        if (SDKPreference.isLoginSuccess(context)) {
            Intent intent = new Intent(context, KF5ChatActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ErrorToaster.show(context, "登录失败，登录后才能使用呦！");
        }
    }


    /**
     * 打开课程助手（客服聊天），以当前用户的昵称和头像登录客服
     */
    public static void openHelper(Context context, String source, String title) {
        openCustomerService(context, source, title);
    }

    public static void openCustomerService(Context context, String source, String title) {
        UserInfo userInfo = UserInfo.getInstance(context);
        openKeFuChat(context, userInfo.nickName, userInfo.head_url);
    }

    public static void showLoginConflictDialog(Context context) {
        AppWarnDialog dialog = new AppWarnDialog(context, R.style.dialogTheme);
        dialog.setOneButton(true);
        dialog.setMessage("你的账号已在另一台设备登录课堂。如非本人操作，则密码可能已泄露，请尽快联系助手，并修改密码");
        dialog.setKnowButton("");
        dialog.setCancelable(true);
        dialog.show();
        // The listener is attached after show; WarnDialogCloser cancels this dialog when its
        // onDestroy callback fires.
        dialog.setListener(new WarnDialogCloser(dialog));
    }

    public static void saveRedLiveState(Context mContext, String isLive) {
        // A null or empty state is stored and posted as an empty string, so RedLiveEvent
        // subscribers never receive null.
        if (TextUtils.isEmpty(isLive)) {
            isLive = "";
        }
        PrefsUtil.putString(mContext, "red_is_live", isLive);
        EventBus.getDefault().post(new RedLiveEvent(isLive));
    }

    /**
     * Only one binding listener is pending at a time; each check call replaces it, so an earlier
     * caller whose check is still running is never answered.
     */
    private static OnResultListener mobileBindCallback;

    /**
     * Posts StatusEvent 1 for success or 2 for failure, then answers the pending listener once and
     * clears it; a later call still posts the event but reaches no listener.
     */
    static void notifyBindResult(boolean result) {
        if (result) {
            EventBus.getDefault().post(new StatusEvent(1));
        } else {
            EventBus.getDefault().post(new StatusEvent(2));
        }
        if (mobileBindCallback != null) {
            mobileBindCallback.onResult(result);
            mobileBindCallback = null;
        }
    }

    /**
     * Created at class load without a looper argument, so it uses the looper of the thread that
     * first loads this class, which must have one; the timeout ticks and their removal all go
     * through it.
     */
    static Handler handler = new Handler();
    /**
     * Shared with BindTimeoutTask and MobileBindCallback: the task sets it after 30 ticks, and the
     * callback then drops any late server reply.
     */
    static boolean bindTimedOut = false;
    /**
     * Seconds counted by BindTimeoutTask, reset here before each new wait starts.
     */
    static int waitSeconds = 0;
    static Runnable timeoutTask = new BindTimeoutTask();

    /**
     * A null context fails at once without posting the start event. Otherwise the timeout state is
     * reset and StatusEvent 0 is posted, then the locally stored numbers decide: any phone means
     * immediate success; none means a server lookup guarded by the 30-second timeout.
     */
    public static void checkMobileBinding(String bindType, Context mContext, OnResultListener callback) {
        Logger.log("绑定手机方法调用了++++++++++++++++++++++++++++++++++++++++");
        mobileBindCallback = callback;
        if (mContext == null) {
            notifyBindResult(false);
            return;
        }
        bindTimedOut = false;
        waitSeconds = 0;
        EventBus.getDefault().post(new StatusEvent(0));
        String mobile = UserInfo.getInstance(mContext).mobile;
        String contact_mobile = UserInfo.getInstance(mContext).contact_mobile;
        if ((TextUtils.isEmpty(mobile)) && (TextUtils.isEmpty(contact_mobile))) {
            // Removing first keeps a single tick chain when a previous check is still waiting, so
            // the count does not advance twice per second.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 1000);
            // bindType goes both to the request and to the callback, which uses it to pick its
            // decision rule.
            CourseApi.getUserInfo(mContext, bindType, new MobileBindCallback(bindType, mContext));
        } else {
            notifyBindResult(true);
        }
    }

    /**
     * Same flow without a null check on the context and without a timeout; the lookup passes no
     * bind type, and ExamSeatBindCallback decides only by the phone numbers.
     */
    public static void checkExamSeatBinding(Context mContext, OnResultListener callback) {
        Logger.log("抢考位绑定手机方法调用了++++++++++++++++++++++++++++++++++++++++");
        mobileBindCallback = callback;
        EventBus.getDefault().post(new StatusEvent(0));
        String mobile = UserInfo.getInstance(mContext).mobile;
        String contact_mobile = UserInfo.getInstance(mContext).contact_mobile;
        if ((TextUtils.isEmpty(mobile)) && (TextUtils.isEmpty(contact_mobile))) {
            CourseApi.getUserInfo(mContext, null, new ExamSeatBindCallback(mContext));
        } else {
            notifyBindResult(true);
        }
    }

    /**
     * Set by setShareAnchor and needed before sharing: the popup is built on this activity, its
     * window is anchored to shareAnchor and result toasts use it.
     */
    static Activity hostActivity;
    private static View shareAnchor;
    static String courseId;
    static ShareMenuPopup sharePopup;
    static Platform.ShareParams shareParams;

    public static void setShareAnchor(Activity activity, View anchor) {
        hostActivity = activity;
        shareAnchor = anchor;
    }

    /**
     * Does nothing until setShareAnchor has supplied an activity; with an activity but no anchor,
     * it records the share event and then returns. A new popup is built on each call.
     */
    public static void showCourseSharePopup(String course_id, String image_url, String title) {
        if (hostActivity != null) {
            EventTracker.onEvent(hostActivity, "course_detail_shareCourse");
            UserInfo userInfo = UserInfo.getInstance(hostActivity);
            if (userInfo == null || shareAnchor == null) {
                return;
            }
            courseId = course_id;
            initSharePopup();
            String baseUrl = ApiConfig.baseUrl;
            if ("".equals(baseUrl)) {
                baseUrl = "";
            }
            // The share link carries the course id, the app name and the sharer's user id; QQ and
            // QZone later append their own channel parameter after it.
            String shareUrl = baseUrl + "/course/course?course_id=" + course_id + "&app_name=toefl&share_id=" + userInfo.userId;
            ShareModel shareModel = new ShareModel();
            shareModel.setImageUrl(TextUtils.isEmpty(image_url) ? "http://image.sample.example/web/2017_03_02/108.png" : image_url);
            String shareContent = TextFormatter.formatText("" + title + "》，勤奋的人早就报名了！");
            // Text over 140 characters is cut to 137 plus three dots, keeping it at 140: a
            // 150-character text becomes its first 137 characters and "...".
            shareContent = shareContent.length() > 140 ? (shareContent.substring(0, 137) + "...") : shareContent;
            shareModel.setText(shareContent);
            shareModel.setTitle("分享一节好课给你");
            shareModel.setUrl(shareUrl);
            setShareParams(shareModel);
            // Dims the screen behind the popup to 0.4; PopupDismissListener restores 1.0 when the
            // popup closes.
            EventBus.getDefault().post(new ChangePopupBgEvent(0.4f));
            sharePopup.showAtLocation(shareAnchor, Gravity.BOTTOM, 0, 0);
        }
    }

    private static void initSharePopup() {
        sharePopup = new ShareMenuPopup(hostActivity);
        sharePopup.initView();
        sharePopup.setOnDismissListener(new PopupDismissListener());
        sharePopup.setShareListener(new CourseShareListener());
    }

    /**
     * Reads title, text, image and link from shareParams, so setShareParams must have run first;
     * the title link gets channel=5 appended, while the site link stays as built.
     */
    static void shareToQZone() {
        if (hostActivity != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareParams.getTitle());
            sp.setTitleUrl(shareParams.getUrl() + "&channel=5"); // 标题的超链接
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            sp.setComment("我对此分享内容的评论");
            sp.setSiteUrl(shareParams.getUrl());
            Platform qzone = ShareSDK.getPlatform(hostActivity, "QZone");
            qzone.setPlatformActionListener(getPlatformActionListener());
            qzone.share(sp);
        }
    }

    /**
     * Same as shareToQZone for QQ, with channel=3 on the title link and no comment or site link.
     */
    static void shareToQQ() {
        if (hostActivity != null) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareParams.getTitle());
            sp.setTitleUrl(shareParams.getUrl() + "&channel=3"); // 标题的超链接
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            Platform qq = ShareSDK.getPlatform(hostActivity, QQ.NAME);
            qq.setPlatformActionListener(getPlatformActionListener());
            qq.share(sp);
        }
    }

    /**
     * A null model leaves the previous shareParams in place.
     */
    public static void setShareParams(ShareModel model) {
        if (model != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(model.getTitle());
            params.setText(model.getText());
            params.setUrl(model.getUrl());
            params.setImageUrl(model.getImageUrl());
            shareParams = params;
        }
    }

    private static Handler.Callback resultCallback;

    /**
     * Created lazily, then reused for every share result.
     */
    private static Handler.Callback getResultCallback() {
        if (resultCallback == null) {
            resultCallback = new ShareResultHandler();
        }
        return resultCallback;
    }

    /**
     * Receives the messages that PlatformShareListener sends through UIHandler: it first closes
     * the popup, then picks a toast by arg1, where 1 is complete, 2 is error and 3 is cancel.
     */
    private static class ShareResultHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            switch (msg.arg1) {
                case 1: {
                    if (hostActivity != null) {
                        Toast.makeText(hostActivity, R.string.paySuccess, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2: {
                    if (hostActivity != null) {
                        // For errors, obj holds the Throwable, so its class name separates the two
                        // WeChat client exceptions from other failures.
                        String simpleName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(simpleName) ||
                                "WechatTimelineNotSupportedException".equals(simpleName)) {
                            Toast.makeText(hostActivity, R.string.wechatNotInstalled, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(hostActivity, R.string.payFailed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 3: {
                    if (hostActivity != null) {
                        Toast.makeText(hostActivity, R.string.payCancelled, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
            return false;
        }

    }

    private static PlatformActionListener platformListener;

    /**
     * One listener instance is created lazily and set on every platform share.
     */
    static PlatformActionListener getPlatformActionListener() {
        if (platformListener == null) {
            platformListener = new PlatformShareListener();
        }
        return platformListener;
    }

    /**
     * Wraps each SDK result in a message with what 2, the outcome code in arg1 and the platform's
     * action code in arg2, and hands it to the shared result callback.
     */
    private static class PlatformShareListener implements PlatformActionListener {


        @Override
        public void onCancel(Platform arg0, int arg1) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 3;
            msg.arg2 = arg1;
            msg.obj = arg0;
            UIHandler.sendMessage(msg, getResultCallback());
        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 1;
            msg.arg2 = arg1;
            msg.obj = arg0;
            UIHandler.sendMessage(msg, getResultCallback());
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            arg2.printStackTrace();
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 2;
            msg.arg2 = arg1;
            // Unlike the other two outcomes, obj is the Throwable here, which ShareResultHandler
            // inspects by class name.
            msg.obj = arg2;
            UIHandler.sendMessage(msg, getResultCallback());
        }

    }

    public static void showPayError(Activity mActivity, int errorCode) {
        ErrorToaster.show(mActivity, R.string.payError);
        Logger.log("" + errorCode);
    }

    private static OnResultListener payCallback;

    /**
     * payType must not be null, since equals is called on it. The listener is stored before the
     * type check, so an unknown type leaves it pending with no payment started.
     */
    public static void startPay(Activity activity, String orderId, String payType, String payInfo, OnResultListener callback) {
        payCallback = callback;
        if (payType.equals("WEIXINPAY")) {
            EventTracker.onEvent(activity, "course_detail_wechatpay");
            WechatPayment.create(activity, orderId, payType, payInfo).start();
        } else if (payType.equals("ALIPAY")) {
            EventTracker.onEvent(activity, "course_detail_alipay");
            AlipayPayment.create(activity, orderId, payType, payInfo).start();
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only result 1 counts as success. The listener is not cleared, so each later result also
     * reaches it until startPay stores another one.
     */
    public static void onPayResult(int result) {

        Log.e("pay", "" + result);
        if (payCallback != null) {
            Log.e("", "........." + result);
            payCallback.onResult(result == 1);
        }
    }
}
