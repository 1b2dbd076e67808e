/*
 * Hosts five tab fragments in one content frame and shows one at a time by hiding and showing them
 * in fragment transactions. It also turns event-bus posts into tab switches or the level-up
 * screen. onCreate rebuilds the tab array, reusing fragments the fragment manager restored under
 * the tags "tab0" to "tab4" or making new ones, then starts services and polling, registers with
 * the event bus and selects the starting tab. selectTab keeps currentTab, the shown fragment and
 * the selected tab text in step. onDestroy undoes the activity-stack entry and the bus
 * registration made in onCreate.
 */
package com.velvora.toelfzj.biz.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.framework.home.CourseHomeFragment;
import com.velvora.framework.service.CourseService;
import com.velvora.toelfzj.Models.CustomsData;
import com.velvora.toelfzj.Models.MessageTaskBean;
import com.velvora.toelfzj.Models.SelectionTabEvent;
import com.velvora.toelfzj.Models.TaskPullMsgEvent;
import com.velvora.toelfzj.Models.UpgradeData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.community.CommunityMainFragment;
import com.velvora.toelfzj.biz.profile.MyProfileFragment;
import com.velvora.toelfzj.biz.seat.SeatCityStore;
import com.velvora.toelfzj.biz.seat.SeatMainFragment;
import com.velvora.toelfzj.biz.service.EasyPageService;
import com.velvora.toelfzj.biz.service.MyWindowService;
import com.velvora.toelfzj.biz.tasksystem.TaskRequests;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.Constant;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PollingUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * The tab screen: course home (0), study (1), seats (2), community (3), profile (4). The "index"
 * extra picks the tab; a second back press within 2 s leaves the app. A level message of the task
 * poll opens the level-up screen. At start it fetches the seat provinces and the update info.
 */
public class MainActivity3 extends FragmentActivity implements View.OnClickListener {

    /**
     * The order of these ids is the tab index used by createTab, by the "tab"+i fragment tags and
     * by the "index" extra, and the tabs array takes its length from it.
     */
    private static final int[] TAB_IDS = {R.id.tv_main3_tab0, R.id.tv_main3_tab1, R.id.tv_main3_tab2,
            R.id.tv_main3_tab3, R.id.tv_main3_tab4};
    /**
     * Indexed like TAB_IDS; an entry stays null when createTab returns null, and selectTab then
     * refuses that tab.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means nothing is shown yet, so the first selectTab has no fragment to hide.
     */
    private int currentTab = -1;
    /**
     * Set only on the second back press, just before the app is torn down; isExiting returns it.
     */
    private boolean exiting;
    /**
     * Time in ms of the last back press that showed the toast; it starts at 0, so the first press
     * always gives a difference above 2000 and toasts.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // After a recreation currentTab is -1 and selectTab hides nothing, so this one transaction
        // hides every restored fragment until the chosen tab is shown.
        FragmentTransaction restoredTabs = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = (TextView) findViewById(TAB_IDS[i]);
            tab.setOnClickListener(this);
            // Fragments added earlier under "tab"+i come back from the fragment manager after
            // recreation; reusing them keeps a second copy of the same tab from being added.
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (tabs[i] != null) {
                restoredTabs.hide(tabs[i]);
            } else {
                // A new fragment is only created here; selectTab adds it the first time its tab is
                // chosen.
                tabs[i] = createTab(i);
            }
            // A tab with no fragment is removed from the bar, so it can never be clicked.
            tab.setVisibility(tabs[i] != null ? View.VISIBLE : View.GONE);
        }
        // Allowing state loss lets the commit go through even when the activity state has already
        // been saved.
        restoredTabs.commitAllowingStateLoss();
        PushManager.getInstance().initialize(getApplicationContext());
        startService(new Intent(this, EasyPageService.class));
        startService(new Intent(this, CourseService.class));
        PollingUtils.startPollingService(this);
        PollingUtils.startTaskPullService(this);
        ActivityStack.getInstance().push(this);
        // Lets the two onEventMainThread methods receive SelectionTabEvent and MessageTaskBean
        // posts on the main thread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // the seat tab's city picker reads the stored provinces: fetched here, as MainActivityEn2 does
        SeatCityStore seatStore = new SeatCityStore(this);
        // Provinces are requested only while no cities are stored, so later launches reuse the
        // stored list.
        if (seatStore.getAllCities().isEmpty()) {
            seatStore.requestProvinces(false);
        }
        requestUpdateMsg();
        // With no "index" extra the study tab (1) opens; an extra of 3 opens community.
        selectTab(getIntent().getIntExtra("index", 1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying "index" switch tabs, so an intent that just brings this screen
        // forward keeps the current tab.
        if (intent.hasExtra("index")) {
            selectTab(intent.getIntExtra("index", 1));
        }
    }

    /**
     * The fragment of each tab; null while that part is not in the build.
     */
    private Fragment createTab(int index) {
        // Each case number is the tab's position in TAB_IDS.
        switch (index) {
            case 0:
                return new CourseHomeFragment();
            case 1:
                return new StudyMainFragment();
            case 2:
                return new SeatMainFragment();
            case 3:
                return new CommunityMainFragment();
            case 4:
                return new MyProfileFragment();
            default:
                return null;
        }
    }

    public void selectTab(int index) {
        // Indexes outside 0 to 4, the tab already shown and tabs without a fragment are ignored;
        // for example, selectTab(5) returns at once because TAB_IDS.length is 5.
        if (index < 0 || index >= TAB_IDS.length || index == currentTab || tabs[index] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, while currentTab is still -1.
        if (currentTab >= 0) {
            transaction.hide(tabs[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        // Restored fragments and fragments added by an earlier call are only shown again; others
        // are added under "tab"+index so onCreate can find them after recreation.
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.fl_main3_content, tabs[index], "tab" + index);
        }
        transaction.commitAllowingStateLoss();
        // The tab text's selected state changes at once, outside the transaction.
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
    }

    public boolean isExiting() {
        return exiting;
    }

    @Override
    public void onClick(View v) {
        // Every tab id is compared, and selectTab drops a click on the tab already shown.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "main_page" timing starts here and ends in onPause, so the two calls stay paired.
        MobclickAgent.onPageStart("main_page");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_page");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the push and the registration made in onCreate.
        ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /** Posted by ShareDialog and JavascriptInterface to switch the tab. */
    public void onEventMainThread(SelectionTabEvent event) {
        selectTab(event.index);
    }

    /**
     * A message of the task poll (TaskPullMsgService): the upgrade or clearance figures of its
     * learning type, shown on the level-up screen (fragment_home_upgrade).
     */
    public void onEventMainThread(final MessageTaskBean bean) {
        // Worked out before the request so the callback knows which model to parse; an event code
        // other than upgrade or clear sends no request.
        final boolean upgrade = TaskPullMsgEvent.TASK_LEVEL_UPGRADE.equals(bean.event_code);
        StringResponseCallback callback = new SuccessCallback() {
            @Override
            public void onRequestSuccess(String response) {
                Intent intent = BaseActivity.createIntent(MainActivity3.this, R.layout.fragment_home_upgrade);
                intent.putExtra("isShengji", upgrade);
                // For an upgrade the answer becomes UpgradeData under "upgradeData", otherwise
                // CustomsData under "customsData"; the cast to Serializable is what lets putExtra
                // take the parsed object.
                intent.putExtra(upgrade ? "upgradeData" : "customsData",
                        (Serializable) JSON.parseObject(response, upgrade ? UpgradeData.class : CustomsData.class));
                // The original message goes along as well, so the level-up screen has both the
                // figures and the event.
                intent.putExtra("messageTaskBean", bean);
                startActivity(intent);
            }

        };
        if (upgrade) {
            TaskRequests.requestUpgradeInfo(this, callback, "MainActivity3", bean.learning_type);
        } else if (TaskPullMsgEvent.TASK_LEVEL_CLEAR.equals(bean.event_code)) {
            TaskRequests.requestClearInfo(this, callback, "MainActivity3", bean.learning_type);
        }
    }

    /**
     * The update info, fetched at start as MainActivity2 did, kept under "updateMsg" for the
     * settings screen's version check.
     */
    private void requestUpdateMsg() {
        // With no network nothing is sent, and the stored "updateMsg" keeps its earlier value.
        if (NetworkUtils.isNetworkAvailable(this)) {
            StringResponseCallback callback = new SuccessCallback() {
                @Override
                public void onRequestSuccess(String response) {
                    // Only the "data" field of the answer's JSON object is stored, as a string.
                    PrefsUtil.putString(MainActivity3.this, "updateMsg", JSON.parseObject(response).getString("data"));
                }

            };
            ParamStringRequest request = new ParamStringRequest(this, Request.Method.GET, ServerConfig.easyApiUrl + Constant.ACTIVITIES_ACTIVITIES,
                    null, new StringResponseListener(callback, this, Constant.ACTIVITIES_ACTIVITIES, false));
            // The request carries the cookie that UserInfo builds.
            request.addHeader("Cookie", UserInfo.getInstance(this).requestCookieKey());
            request.setTag(RequestManager.buildTag("MainActivity3"));
            // Forced update and a zero cache expiry make each launch reach the server instead of a
            // cached answer.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }

    /** A request of this screen that only acts on its answer. */
    private abstract static class SuccessCallback implements StringResponseCallback {
        /**
         * Error, start, finish and cancel do nothing, so a failed request leaves no trace on
         * screen; subclasses write only onRequestSuccess.
         */
        @Override
        public void onRequestError(ResponseResult result) {
        }

        @Override
        public void onRequestPreExecute() {
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onRequestCancel() {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses leave the app only within 2000 ms. A press at 10000 toasts and stores
            // 10000; a press at 11500 gives 1500 and exits; a press at 12500 instead gives 2500,
            // toasts again and restarts the window.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.showToast(this, R.string.back_again);
                lastBackTime = System.currentTimeMillis();
            } else {
                // Set before the window service stops and the activity stack is torn down, so
                // isExiting reports true during that teardown.
                exiting = true;
                stopService(new Intent(this, MyWindowService.class));
                MobclickAgent.onKillProcess(this);
                ActivityStack.getInstance().exitApp(this);
            }
            // The key is consumed both ways, so super never finishes this activity on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
