/*
 * Each row and button of the settings page gets a small listener object that holds this fragment,
 * for example LogoutClickListener, which calls showLogoutDialog. Logout runs in stages: a
 * confirmation dialog first, then a successful QuitEvent delivered over EventBus sends the logout
 * request, and logout() clears the local session, opens login and broadcasts the logout action.
 * Update prompts depend on an UpdateMsg stored as JSON in preferences; it lights the new badge
 * here and is the input type of showUpdateDialog and downloadUpdate. Night mode and connectivity
 * together decide the logout button's colour and whether it is enabled.
 */
package com.velvora.toelfzj.biz.setting;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.baselib.session.SessionManager;
import com.velvora.framework.event.LoginStateEvent;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.toelfzj.Models.QuitEvent;
import com.velvora.toelfzj.Models.UpdateMsg;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.biz.receiver.SettingConnectionReceiver;
import com.velvora.toelfzj.biz.service.UpdateCompleteService;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * Settings screen with feedback, cache clearing, version check, agreements, about, night mode and
 * logout. onCreate registers a connectivity receiver and an EventBus subscription, and
 * onDestroy releases both.
 */
public class SettingFragment extends Fragment {
    static final String TAG = SettingFragment.class.getSimpleName();
    /**
     * Host activity cached in onCreate; the listeners in this package read it for analytics events
     * and intents, and most dialogs and requests here are built with it.
     */
    Context activity;
    /**
     * Download provider client created in onCreate and replaced in downloadUpdate by one built
     * from the current activity, before each enqueue.
     */
    com.mozillaonline.providers.DownloadManager systemDownloader;
    /**
     * Created during field initialization with a reference to this fragment.
     */
    Handler handler = new SettingMessageHandler(this);
    /**
     * Download manager obtained in onCreate from the application context rather than from the
     * activity.
     */
    com.velvora.framework.download.DownloadManager frameworkDownloadManager;
    ProgressDialog loadingDialog;
    /**
     * Update badge, made visible in onViewCreated only when the stored UpdateMsg has has_update
     * equal to "1".
     */
    ImageView newBadge;
    /**
     * Data access object built once per fragment instance in onCreate, from the cached activity.
     */
    OsrDao database;
    private DownloadManager fantingDownloadManager;
    private RelativeLayout aboutLayout;
    private CheckBox nightCheckBox;
    private ImageView redDot;

    private SettingConnectionReceiver connectionReceiver;

    private Button logoutButton;
    /**
     * Update info parsed from the "updateMsg" preference in onViewCreated; it stays null when that
     * preference is empty, and keeps its earlier value when parsing fails.
     */
    UpdateMsg updateMsg;
    /**
     * Copy of the "night_style" preference read in onViewCreated; refreshLogoutButton picks its
     * colours from it.
     */
    private boolean nightStyle;

    /**
     * Receives the reply to the POST built in requestLogout.
     */
    private MapResponseCallback logoutResponseCallback = new LogoutRequestCallback(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        systemDownloader = new com.mozillaonline.providers.DownloadManager(activity
                .getContentResolver(), activity.getPackageName());
        fantingDownloadManager = DownloadService
                .getDownloadManager(getActivity());
        frameworkDownloadManager = com.velvora.framework.download.DownloadService
                .getDownloadManager(getActivity().getApplicationContext());

        // The receiver wraps a ConnectionStateListener that holds this fragment, so connectivity
        // broadcasts can reach the fragment.
        connectionReceiver = new SettingConnectionReceiver(
                new ConnectionStateListener(this));

        getActivity().registerReceiver(connectionReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        database = new OsrDao(activity);
        // Without this registration, onEventMainThread would never receive QuitEvent.
        EventBus.getDefault().register(this);
    }


    /**
     * Four cases: online in night mode uses color_9a9daa and online in day mode uses color_666666,
     * both enabled; offline uses the 7F-prefixed colour of the same mode and disables the button,
     * so logout cannot start without a network. logoutButton and nightStyle must be set in
     * onViewCreated before this runs.
     */
    final void refreshLogoutButton() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (nightStyle) {
                logoutButton
                        .setTextColor(getResources().getColor(R.color.color_9a9daa));
            } else {
                logoutButton
                        .setTextColor(getResources().getColor(R.color.color_666666));
            }
            logoutButton.setEnabled(true);
        } else {
            if (nightStyle) {
                logoutButton.setTextColor(getResources().getColor(
                        R.color.color_7F9a9daa));
            } else {
                logoutButton.setTextColor(getResources().getColor(
                        R.color.color_7F666666));
            }
            logoutButton.setEnabled(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_settting, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is still non-null during onDestroy, so the receiver is removed from the
        // same activity it was registered on.
        getActivity().unregisterReceiver(connectionReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new SettingBackListener(this));
        TextView textView = (TextView) view.findViewById(R.id.navi_title_text);
        textView.setText(R.string.set_title);
        // Built here from the activity cached in onCreate; clearCacheAndStart shows it.
        loadingDialog = DialogUtils.createLoadingDialog(activity);
        view.findViewById(R.id.feedback_layout).setOnClickListener(new FeedBackChatListener(this));
        view.findViewById(R.id.clear_cache_layout).setOnClickListener(new ClearCacheClickListener(this));
        view.findViewById(R.id.check_version_layout).setOnClickListener(new UpgradeClickListener(this));
        view.findViewById(R.id.community_layout).setOnClickListener(new OpenCommunityNormListener(this));
        view.findViewById(R.id.course_layout).setOnClickListener(new OpenCourseAgreementListener(this));
        aboutLayout = (RelativeLayout) view.findViewById(R.id.about_layout);
        // All remaining wiring, including the logout button and the night switch, is skipped when
        // no activity was cached in onCreate.
        if (activity != null) {
            String pkg = AppInfoUtils.getAppPackageName(activity);

            // Example: the package name com.velvora.toelfzj.en hides the about row and gives it no
            // listener; any other package name keeps the row clickable.
            if ("com.velvora.toelfzj.en".equals(pkg)) {
                aboutLayout.setVisibility(View.GONE);
            } else {
                aboutLayout.setOnClickListener(new OpenAboutListener(this));
            }

            logoutButton = (Button) view.findViewById(R.id.logout_button);
            logoutButton.setOnClickListener(new LogoutClickListener(this));
            newBadge = (ImageView) view.findViewById(R.id.iv_new);

            redDot = (ImageView) view.findViewById(R.id.iv_red);

            // The flag is read and then written back as false, so the red dot shows only on the
            // first opening after the flag was stored as true. For example, a stored true shows
            // the dot now and hides it the next time.
            boolean firstNightSet = PrefsUtil.getBoolean(activity, "first_night_set", false);
            if (firstNightSet) {
                redDot.setVisibility(View.VISIBLE);

            } else {
                redDot.setVisibility(View.GONE);
            }

            PrefsUtil.putBoolean(activity, "first_night_set", false);

            if (getActivity() != null) {
                // The empty default means no stored update info, and then the badge is left as
                // inflated.
                String json = PrefsUtil.getString(getActivity(), "updateMsg", "");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        updateMsg = JSON.parseObject(json, UpdateMsg.class);
                        if (updateMsg != null && "1".equals(updateMsg.getHas_update())) {
                            newBadge.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        LogUtil.logDebug("json数据异常");
                        LogUtil.logException(e);
                    }

                }
            }

            nightCheckBox = (CheckBox) view.findViewById(R.id.cb_night);
            if (getActivity() != null) {
                nightStyle = PrefsUtil.getBoolean(getActivity(), "night_style", false);
                // The check state is restored before the listener is attached below, so restoring
                // it does not fire NightModeCheckListener.
                nightCheckBox.setChecked(nightStyle);
            }
            // Runs after nightStyle is read, so the button's first colour matches the current
            // mode.
            refreshLogoutButton();

            nightCheckBox.setOnCheckedChangeListener(new NightModeCheckListener(this));
        }
    }


    /**
     * Builds and shows the cache confirmation dialog, which a touch outside cannot close; the yes
     * and no listeners each receive this dialog instance.
     */
    final void clearCache() {
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.layout_rob_warn_dialog, null);
        Dialog dialog = new Dialog(activity, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();

        // Lookups go through dialogView directly, so showing the dialog first does not affect
        // them.
        TextView contentText = (TextView) dialogView
                .findViewById(R.id.tv_content);
        contentText.setText(R.string.set_is_clear_cache);
        LinearLayout layout1 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout2);

        // Only ll_layout1 is shown here; ll_layout2 is the row that showUpdateDialog uses for
        // forced updates.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        Button yesButton = (Button) dialogView.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new DialogConfirmListener(this, dialog));

        Button noButton = (Button) dialogView.findViewById(R.id.btn_no);
        noButton.setOnClickListener(new DialogDismissListener(this, dialog));

    }


    /**
     * Uses the same dialog layout and setup as clearCache, with the logout text and
     * LogoutConfirmListener on yes; this method itself sends no request.
     */
    final void showLogoutDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.layout_rob_warn_dialog, null);
        Dialog dialog = new Dialog(activity, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();

        TextView contentText = (TextView) dialogView
                .findViewById(R.id.tv_content);
        contentText.setText(R.string.set_is_logout);
        LinearLayout layout1 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout1);
        LinearLayout layout2 = (LinearLayout) dialogView
                .findViewById(R.id.ll_layout2);

        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        Button yesButton = (Button) dialogView.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new LogoutConfirmListener(this, dialog));

        Button noButton = (Button) dialogView.findViewById(R.id.btn_no);
        noButton.setOnClickListener(new DialogCloseListener(this, dialog));


    }


    /**
     * EventBus delivers QuitEvent here on the main thread because of the method name; only a
     * non-null, successful event sends the logout request, and anything else is ignored.
     */
    public void onEventMainThread(QuitEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                LogUtil.logDebug("学习记录提交成功，可以退出了");
                requestLogout();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("setting_page");
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("setting_page");
        MobclickAgent.onPause(activity);
    }

    /**
     * Sends a POST to userApiUrl + "/user/logout" with no body parameters; it uses the same
     * cookie, tag and no-cache settings as the other requests in this package.
     */
    final void requestLogout() {
        StringBuilder urlBuilder = new StringBuilder(
                ServerConfig.userApiUrl).append("/user/logout");
        ParamJsonRequest request = new ParamJsonRequest(activity, Request.Method.POST,
                urlBuilder.toString(), null, new MapResponseListener(
                logoutResponseCallback, activity));

        // 添加请求头cookie
        request.addHeader("Cookie", UserInfo.getInstance(activity)
                .requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));

        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);

        // 将请求加入全局队列中
        RequestManager.addRequest(request);
    }

    /**
     * 退出登录
     */
    final void logout() {
        // Entry point for ending the session locally; all the steps live in performLogout.
        performLogout();
    }


    /**
     * Order of steps: the logged-out events and the toast go out first, then the stored user,
     * login key and uid are cleared, then the login screen starts and this host finishes. The
     * LOGOUT_ACTION broadcast comes last, and FeedBackFragment registers for the same action
     * string, so an open feedback screen receives it.
     */
    private void performLogout() {
        EventBus.getDefault().post(new LoginStateEvent(false));
        EventBus.getDefault().post(new RnLoginEvent(0));
        Toast.makeText(activity, R.string.set_logout_success,
                Toast.LENGTH_SHORT).show();
        UserInfo.getInstance(activity).logout();
        SessionManager.getInstance().setLoginKey("");
        SessionManager.getInstance().setUid("");
        Intent loginIntent = BaseActivity.createLoginIntent(activity);
        // The fromLogout extra tells the login screen that this logout opened it.
        loginIntent.putExtra("fromLogout", true);
        startActivity(loginIntent);
        getActivity().finish();
        activity.sendBroadcast(new Intent("com.velvora.toelfzj.LOGOUT_ACTION"));

    }

    /**
     * Does nothing when no activity is attached. Example: is_force "1" shows ll_layout2 and makes
     * the dialog non-cancelable, so the back key cannot close it; any other value, null included,
     * shows ll_layout1 and allows cancelling. All three buttons get listeners in both cases.
     */
    final void showUpdateDialog(UpdateMsg updateMsg1) {
        if (getActivity() != null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_update_msg_dialog, null);
            Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogView);
            dialog.show();

            TextView contentText = (TextView) dialogView
                    .findViewById(R.id.tv_content);
            // The content is rendered from HTML, so markup in the server text becomes styled text
            // instead of raw tags.
            contentText.setText(Html.fromHtml(updateMsg1.getContent()));
            LinearLayout layout1 = (LinearLayout) dialogView
                    .findViewById(R.id.ll_layout1);

            LinearLayout layout2 = (LinearLayout) dialogView
                    .findViewById(R.id.ll_layout2);

            String isForce = updateMsg1.getIs_force();
            if ("1".equals(isForce)) {
                layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                dialog.setCancelable(false);
            } else {
                layout2.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                dialog.setCancelable(true);
            }

            Button yesButton = (Button) dialogView.findViewById(R.id.btn_yes);
            Button noButton = (Button) dialogView.findViewById(R.id.btn_no);
            Button knowButton = (Button) dialogView.findViewById(R.id.btn_know);

            noButton.setOnClickListener(new SafeDialogCancelListener(this, dialog));
            yesButton.setOnClickListener(new UpdateConfirmListener(this, dialog, updateMsg1));
            knowButton.setOnClickListener(new UpdateNoticeListener(this, dialog, updateMsg1));

        }

    }


    /**
     * Checks run in order: no activity, then no network (toast), then null update info, then
     * unmounted external storage (toast). Any failing check stops the method before anything is
     * queued.
     */
    final void downloadUpdate(UpdateMsg updateMsg1) {
        if (getActivity() != null) {
            // Replaces the instance from onCreate with one built from the currently attached
            // activity.
            systemDownloader = new com.mozillaonline.providers.DownloadManager(getActivity()
                    .getContentResolver(), getActivity().getPackageName());

            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.no_network);
                return;
            }

            if (updateMsg1 != null) {
                String state = Environment.getExternalStorageState();
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.showToast(getActivity(), "外部存储不可用");
                    return;
                }

                ToastUtils.showToast(getActivity(), "新版后台下载中...");
                com.mozillaonline.providers.DownloadManager.Request request = new com.mozillaonline.providers.DownloadManager.Request(Uri.parse(updateMsg1
                        .getUrl()));

                // The title is also parsed as HTML, like the dialog content.
                request.setTitle(Html.fromHtml(updateMsg1.getTitle()));

                // The time prefix makes the string different on every call, for example
                // "1234567890123_EasyApp_velvora.apk".
                request.setDestinationInExternalPublicDir("easyjieApp",
                        System.currentTimeMillis() + "_EasyApp_velvora.apk");
                // The id is stored under "downloadId" before UpdateCompleteService starts, so it
                // is already in preferences when the service runs.
                long downloadId = systemDownloader.enqueue(request);
                PrefsUtil.putLong(getActivity(), "downloadId", downloadId);
                getActivity().startService(
                        new Intent(getActivity(), UpdateCompleteService.class));

            }
        }
    }


    /**
     * 清空缓存
     */
    final void clearCacheAndStart() {
        // The dialog is shown only when an activity is attached and the dialog exists, and never
        // twice; the clearing thread starts in every case.
        if (getActivity() != null && loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        new CacheClearThread(this).start();
    }
}
