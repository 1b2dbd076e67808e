/*
 * Drives the settings screen the way a user reaches it: the profile screen is built, its settings
 * row is clicked, and the started intent, checked to carry the fragment_setting layout, is built
 * into a new BaseActivity. Logout and clear-cache each go through a confirm dialog before the
 * server or the cache is touched. Night mode has to be saved to preferences and show in the night
 * theme. Check-version relies on update info that MainActivity3 fetched at start and stored under
 * updateMsg, and its "update" choice must reach the server's APK path. The About and
 * community-rules rows must each open a filled screen.
 */
package com.velvora.toelfzj.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.login.LoginActivity;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened from the profile tab's settings row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingFragmentTest {

    private MainTestServer standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        standIn = new MainTestServer();
        // Every test starts logged in, so the profile screen shows the settings row and logout has
        // a session to end.
        MainTestServer.login(context);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private FragmentActivity openSettings() {
        return settings().setup().get();
    }

    /**
     * Returns a controller that is not yet set up, so the night-mode test can keep it and read the
     * activity it holds after the click.
     */
    private ActivityController<BaseActivity> settings() {
        FragmentActivity profile = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(context, R.layout.fragment_myprofile)).setup().get();
        profile.findViewById(R.id.setinfo_layout).performClick();
        Intent toSettings = shadowOf(profile).getNextStartedActivity();
        // param_layout_res is the int extra by which BaseActivity picks which layout to host; 0 is
        // the default when it is missing.
        assertEquals(R.layout.fragment_setting, toSettings.getIntExtra("param_layout_res", 0));
        return Robolectric.buildActivity(BaseActivity.class, toSettings);
    }

    @Test
    public void logoutAsksThenLogsOutAtTheServerAndOpensLogin() throws Exception {
        final FragmentActivity settings = openSettings();
        settings.findViewById(R.id.logout_button).performClick();
        // The confirm dialog is the latest one shown, and its tv_content text tells which action
        // it guards.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.set_is_logout),
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();

        // The server logout finishes after the click, so the test waits for the screen to finish
        // before checking the login state.
        MainTestServer.waitFor(settings::isFinishing);
        assertFalse(UserInfo.getInstance(context).isLogin());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // fromLogout marks that the login screen was opened by logging out.
        assertTrue(login.getBooleanExtra("fromLogout", false));
    }

    @Test
    public void clearCacheAsksFirstThenClears() throws Exception {
        FragmentActivity settings = openSettings();
        settings.findViewById(R.id.clear_cache_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.set_is_clear_cache),
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();
        // Waits for the success toast rather than asserting right away, since the clear may finish
        // after the click returns.
        MainTestServer.waitFor(() -> context.getString(R.string.set_clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Night mode is kept and the screen is built again in the night theme. */
    @Test
    public void nightModeIsKeptAndTheScreenShowsInTheNightTheme() throws Exception {
        ActivityController<BaseActivity> controller = settings();
        FragmentActivity settings = controller.setup().get();
        settings.findViewById(R.id.cb_night).performClick();
        // The choice is saved under night_style right away on the click.
        assertTrue(com.velvora.toelfzj.utils.PrefsUtil.getBoolean(context, "night_style", false));

        // controller.get() is read after the click, so the checks cover the activity the
        // controller holds at that point.
        FragmentActivity night = controller.get();
        CheckBox box = (CheckBox) night.findViewById(R.id.cb_night);
        assertTrue(box.isShown() && box.isChecked());
        TypedValue background = new TypedValue();
        night.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The night theme's colorBackground has to resolve to plain black.
        assertEquals(Color.BLACK, background.data);
    }

    /** The update info that the main screen fetched at start: check version offers it, and "update" downloads it. */
    @Test
    public void checkVersionOffersTheUpdateFetchedAtStart() throws Exception {
        // Storage is marked mounted before the main screen is built, so it is in place when the
        // update download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        // A non-empty updateMsg shows that MainActivity3's start-up fetch of the update info has
        // finished.
        MainTestServer.waitFor(() -> !com.velvora.toelfzj.utils.PrefsUtil.getString(context, "updateMsg", "").isEmpty());
        main.findViewById(R.id.tv_main3_tab4).performClick();
        // Idling lets the profile tab's screen be committed before its settings row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setinfo_layout).performClick();
        FragmentActivity settings = Robolectric.buildActivity(BaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.check_version_layout).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("新版本 1.1"));
        update.findViewById(R.id.btn_yes).performClick();
        assertEquals("新版后台下载中...", ShadowToast.getTextOfLatestToast());
        // The APK path showing up in the server's request log proves the background download
        // actually requested the file.
        MainTestServer.waitFor(() -> standIn.server.log().toString().contains("/files/toefl-1.1.apk"));
        assertTrue(standIn.server.log().toString().contains("/files/toefl-1.1.apk"));
    }

    @Test
    public void aboutAndCommunityRulesOpen() throws Exception {
        FragmentActivity settings = openSettings();
        settings.findViewById(R.id.about_layout).performClick();
        FragmentActivity about = Robolectric.buildActivity(BaseActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().length() > 0);

        settings.findViewById(R.id.community_layout).performClick();
        FragmentActivity rules = Robolectric.buildActivity(BaseActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        final WebView web = (WebView) rules.findViewById(R.id.wv_community_content);
        // The rules page is loaded into the WebView through loadDataWithBaseURL once its content
        // arrives, so the test waits for that call.
        MainTestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("社区规范"));
    }
}
