/*
 * Shows a full-screen guide dialog inviting the user to take the listening and reading placement
 * tests. A caller builds it, then calls toShow with the server's pre-test state and a listener for
 * the later button. toShow either returns without showing, shows the default layout, or rewrites
 * the texts into a resume-progress variant before showing. Taps on the two test items come back to
 * onClick, which closes the dialog and opens either the matching test screen or the login screen.
 * The isFirst flag set by toShow decides which tracking event the later button reports.
 */
package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.Logger;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.HomePreTestInfo;
import com.velvora.toelfzj.Models.HomePreTest_info;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;

/**
 * 首页测试引导弹窗
 */
public class HomeGuildFullDialog extends Dialog implements View.OnClickListener {

    private static int default_width = -1;
    private static int default_height = -1;
    /**
     * Set by toShow: true when neither test has started, false once either has progress or is
     * done; onClick uses it to pick the later button's tracking event. A null info passed to
     * toShow leaves it as it was.
     */
    private boolean isFirst = true;
    /**
     * Sizes the window to the full screen as returned by DensityUtil.getScreenSize, width at index
     * 0 and height at index 1, and centres it; the width and height arguments do not enter that
     * calculation.
     */
    public HomeGuildFullDialog(Context context, int width, int height, int style) {

        super(context, style);
        setContentView(R.layout.layout_home_guild);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DensityUtil.init(context);
        int[] wh = DensityUtil.getScreenSize(context);
        lp.width = wh[0];
        lp.height = wh[1];
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public HomeGuildFullDialog(Context context, int style) {
        this(context, default_width, default_height, style);
    }

    /**
     * Wires the test items to this dialog and the later button to the caller's listener, then
     * decides what to show. It returns without showing when either section's data is missing or
     * when both sections have need_pre_test "0".
     */
    public void toShow(HomePreTestInfo homePreTestInfo, View.OnClickListener listener) {
        LinearLayout ll_listen = (LinearLayout) this.findViewById(R.id.ll_listen);
        LinearLayout ll_read = (LinearLayout) this.findViewById(R.id.ll_read);
        ll_listen.setOnClickListener(this);
        ll_read.setOnClickListener(this);

        Button btn_say_later = (Button) this.findViewById(R.id.btn_say_later);
        btn_say_later.setOnClickListener(listener);
        // With no info the layout is shown unchanged, with its default texts.
        if (homePreTestInfo == null) {
            this.show();
        } else {
            if (homePreTestInfo != null) {
                HomePreTest_info readInfo = homePreTestInfo.reading_data;
                HomePreTest_info listenInfo = homePreTestInfo.listening_data;
                if (null == readInfo || null == listenInfo) {
                    return;
                } else if ("0".equals(readInfo.need_pre_test) && "0".equals(listenInfo.need_pre_test)) {
                    return;
                } else {
                    Logger.log("summer", "弹窗中：" + homePreTestInfo.toString());
                    // test_progress_rate is parsed as a fraction such as "0.35"; a non-numeric
                    // value throws NumberFormatException here, before the dialog is shown.
                    double read_progress = Double.parseDouble(readInfo.test_progress_rate);
                    double listen_progress = Double.parseDouble(listenInfo.test_progress_rate);
                    // If both sections are still needed and neither has any progress, the
                    // first-time layout is kept; every other mix switches to the resume texts
                    // below.
                    if ("1".equals(readInfo.need_pre_test) && "1".equals(listenInfo.need_pre_test) && read_progress == 0 && listen_progress == 0) {
                        isFirst = true;
                    } else {
                        isFirst = false;
                        TextView tv_welcome = (TextView) this.findViewById(R.id.tv_welcome);
                        TextView tv_welcome_hint = (TextView) this.findViewById(R.id.tv_welcome_hint);
                        TextView tv_guild_listen_test_progress = (TextView) this.findViewById(R.id.tv_guild_listen_test_progress);
                        TextView tv_guild_read_test_progress = (TextView) this.findViewById(R.id.tv_guild_read_test_progress);

                        // Both items start enabled with hidden labels. So when the other section
                        // has moved on, a section that is still needed but at zero progress stays
                        // tappable and shows no label.
                        ll_read.setEnabled(true);
                        tv_guild_read_test_progress.setVisibility(View.INVISIBLE);

                        ll_listen.setEnabled(true);
                        tv_guild_listen_test_progress.setVisibility(View.INVISIBLE);

                        tv_welcome.setText(R.string.home_guild_welcome_ing);
                        tv_welcome_hint.setText(R.string.home_guild_welcome_hint_ing);

                        btn_say_later.setText(R.string.home_guild_say_later_ing);

                        // Percentages are truncated, not rounded: a rate of 0.356 becomes 35 and
                        // shows as 35% in the continue label.
                        int read_progress_int = (int) (read_progress * 100);
                        int listen_progress_int = (int) (listen_progress * 100);
                        if ("1".equals(readInfo.need_pre_test) && read_progress > 0) {
                            tv_guild_read_test_progress.setVisibility(View.VISIBLE);
                            tv_guild_read_test_progress.setText(String.format("已完成%s，点击继续", read_progress_int + "%"));
                        } else if ("0".equals(readInfo.need_pre_test)) {
                            // need_pre_test "0" marks the section finished: the item is disabled
                            // so it can no longer start the test, and its label reads 100%.
                            ll_read.setEnabled(false);
                            tv_guild_read_test_progress.setVisibility(View.VISIBLE);
                            tv_guild_read_test_progress.setText("已完成100%");
                        }

                        if ("1".equals(listenInfo.need_pre_test) && listen_progress > 0) {
                            tv_guild_listen_test_progress.setVisibility(View.VISIBLE);
                            tv_guild_listen_test_progress.setText(String.format("已完成%s，点击继续", listen_progress_int + "%"));
                        } else if ("0".equals(listenInfo.need_pre_test)) {
                            ll_listen.setEnabled(false);
                            tv_guild_listen_test_progress.setVisibility(View.VISIBLE);
                            tv_guild_listen_test_progress.setText("已完成100%");
                        }
                    }
                }
            }

            this.show();
        }
    }

    /**
     * Handles the two test items. Each records a tracking event and cancels the dialog if it is
     * showing. It then opens the test screen when the user is logged in, or the login screen
     * otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_listen:
                EventTracker.onEvent(getContext(),"home_listenTest");
                if (HomeGuildFullDialog.this.isShowing()) {
                    this.cancel();
                }
                if (UserInfo.getInstance(getContext()).isLogin()) {
                    Intent intent = BaseActivity.createIntent(getContext(), R.layout.fragment_test_listen_main);
                    getContext().startActivity(intent);
                } else {
                    Intent loginItent = BaseActivity.createLoginIntent(getContext());
                    // isSkip carries "1" for the listening item; the reading branch sends "2".
                    loginItent.putExtra("isSkip", "1");
                    getContext().startActivity(loginItent);
                }
                break;
            case R.id.ll_read:
                EventTracker.onEvent(getContext(),"home_readTest");
                if (HomeGuildFullDialog.this.isShowing()) {
                    this.cancel();
                }
                if (UserInfo.getInstance(getContext()).isLogin()) {
                    Intent intent = BaseActivity.createIntent(getContext(), R.layout.fragment_test_read_main);
                    getContext().startActivity(intent);
                } else {
                    Intent loginItent = BaseActivity.createLoginIntent(getContext());
                    loginItent.putExtra("isSkip", "2");
                    getContext().startActivity(loginItent);
                }
                break;
            // The later button's listener is the one passed to toShow, so this case runs only when
            // that listener is this dialog. It records home_later on the first-time layout and
            // home_noRemind otherwise, then stores false under guild_is_show_.
            case R.id.btn_say_later:
                if (isFirst) {
                    EventTracker.onEvent(getContext(), "home_later");
                } else {
                    EventTracker.onEvent(getContext(), "home_noRemind");
                }
                PrefsUtil.putBoolean(getContext(), "guild_is_show_", false);
                if (HomeGuildFullDialog.this.isShowing()) {
                    this.cancel();
                }
                break;
            default:
                break;
        }
    }
}
