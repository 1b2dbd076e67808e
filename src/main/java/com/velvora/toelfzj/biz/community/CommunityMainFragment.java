/*
 * Runs the community home screen: a two-page ViewPager whose pages come from
 * CommunityMainPagerAdapter, with two tab buttons kept in step with it in both directions. The
 * fragment listens on EventBus from onCreate to onDestroy; one event type switches the page and
 * the other swaps the messages icon. That icon also reflects the "isHaveInfo" preference, which is
 * re-read on every resume. Opening the messages screen or the post screen needs a logged-in user.
 * A successful post, returned under request code 1000, switches to page 1 and refreshes it.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CommunityMessageEvent;
import com.velvora.toelfzj.Models.CommunityTypeEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CommunityMainFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager pager;
    private CommunityMainPagerAdapter pagerAdapter;
    private Button oldButton, tpoButton;
    private View oldLine, tpoLine;

    private ImageView myInfoIcon,sendInfoIcon;

    /**
     * Mirrors the "isHaveInfo" preference; it is re-read in initViews and in onResume.
     */
    private boolean hasNewInfo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, which covers the whole
        // fragment lifetime rather than just the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking: the page name "home_social" must match the one passed to
        // onPageStart in onResume.
        MobclickAgent.onPageEnd("home_social");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("home_social");
        MobclickAgent.onResume(getActivity());
        // Re-reading the flag on each resume lets the icon go back to normal after the my_info
        // click clears the flag and the user returns.
        hasNewInfo = PrefsUtil.getBoolean(getActivity(), "isHaveInfo", false);
        if (hasNewInfo) {
            myInfoIcon.setImageResource(R.drawable.community_main_info);
        } else {
            myInfoIcon.setImageResource(R.drawable.community_main_info_normal);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_community_main, container, false);
        initViews(root);
        return root;
    }

    /**
     * Picks the highlighted icon when event.isNight() is true and the normal icon otherwise.
     */
    public void onEventMainThread(CommunityMessageEvent event) {
        if (event.isNight()) {
            myInfoIcon.setImageResource(R.drawable.community_main_info);
        } else {
            myInfoIcon.setImageResource(R.drawable.community_main_info_normal);
        }
    }

    /**
     * Uses event.type directly as the page index; ViewPager clamps out-of-range values to its two
     * pages.
     */
    public void onEventMainThread(CommunityTypeEvent event) {
        if (event != null) {
            pager.setCurrentItem(event.type);
        }
    }

    /**
     * Chooses the start page from the intent's "type" extra. "0", or no extras at all, selects
     * page 0, and any other value selects page 1; for example, "2" opens page 1.
     */
    private void initViews(View view) {
        //获取点亮的标签
        String type = "0";
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type", "0");
        }

        hasNewInfo = PrefsUtil.getBoolean(getActivity(), "isHaveInfo", false);
        myInfoIcon = (ImageView) view.findViewById(R.id.my_info);
        if (hasNewInfo) {
            myInfoIcon.setImageResource(R.drawable.community_main_info);
        } else {
            myInfoIcon.setImageResource(R.drawable.community_main_info_normal);
        }
        myInfoIcon.setOnClickListener(this);

        sendInfoIcon = (ImageView) view.findViewById(R.id.send_info);
        sendInfoIcon.setOnClickListener(this);

        tpoButton = (Button) view.findViewById(R.id.btn_tpo);
        oldButton = (Button) view.findViewById(R.id.btn_old);
        tpoLine = view.findViewById(R.id.line_tpo);
        oldLine = view.findViewById(R.id.line_old);
        oldButton.setOnClickListener(this);
        tpoButton.setOnClickListener(this);
        // The TPO tab starts selected whatever "type" is. The page-change listener is attached
        // before setCurrentItem, so a start on page 1 can reach onPageSelected and correct the
        // tabs.
        tpoButton.setSelected(true);

        pager = (ViewPager) view.findViewById(R.id.pager);

        pagerAdapter = new CommunityMainPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if ("0".equals(type)) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;

            // The tab is updated here as well as in onPageSelected, which may repeat the update;
            // the repeat only restores the same state.
            case R.id.btn_tpo:
                EventTracker.onEvent(getActivity(), "social_recommendClick");
                updateTabs(true, false);
                pager.setCurrentItem(0);
                break;
            case R.id.btn_old:
                EventTracker.onEvent(getActivity(), "social_discoverClick");
                updateTabs(false, true);
                pager.setCurrentItem(1);
                break;

            case R.id.my_info:
                EventTracker.onEvent(getActivity(), "social_myNews");
                if (UserInfo.getInstance(getActivity()).isLogin()) {
                    //清除论坛消息标记
                    PrefsUtil.putBoolean(getActivity(), "isHaveInfo", false);

                    startActivity(BaseActivity.createIntent(getActivity(), R.layout.fragment_mycommunity));
                } else {
                    // A logged-out user is sent to login only when online; offline, only a tip is
                    // shown.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        startActivity(BaseActivity.createLoginIntent(getActivity()));
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.login_nonetwork_tips);
                    }
                }
                break;

            case R.id.send_info:
                EventTracker.onEvent(getActivity(), "social_postClick");
                if (UserInfo.getInstance(getActivity()).isLogin()) {
                    // The ban flag is the string "1" when banned; a missing value defaults to "0",
                    // which allows posting.
                    if ("1".equals(PrefsUtil.getString(getActivity(), "is_community_banned", "0"))) {
                        ToastUtils.showToast(getActivity(), R.string.user_community_banned);
                        return;
                    } else {
                        Intent createPostIntent = BaseActivity.createIntent(getActivity(), R.layout.fragment_postmessage);
                        // An empty "tag" extra opens the post screen with no preset tag. Request
                        // code 1000 is the one onActivityResult checks.
                        createPostIntent.putExtra("tag", "");
                        startActivityForResult(createPostIntent, 1000);
                    }

                } else {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        startActivity(BaseActivity.createLoginIntent(getActivity()));
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.login_nonetwork_tips);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * If both flags are true, the second block wins and the old tab ends up selected; if both are
     * false, nothing changes.
     */
    private void updateTabs(boolean isTpoSelected, boolean isOldSelected) {
        if (isTpoSelected) {
            tpoButton.setSelected(true);
            oldButton.setSelected(false);
            tpoLine.setVisibility(View.VISIBLE);
            oldLine.setVisibility(View.INVISIBLE);
        }

        if (isOldSelected) {
            oldButton.setSelected(true);
            tpoButton.setSelected(false);
            tpoLine.setVisibility(View.INVISIBLE);
            oldLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed post with request code 1000 switches to page 1 and asks the adapter's
        // live FindFragment to refresh.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            updateTabs(false, true);
            pager.setCurrentItem(1);

            FindFragment findFragment = (FindFragment) pagerAdapter.getFragment(1);
            findFragment.onRefresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the tab buttons and underline in step when the user swipes between the two pages.
     */
    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                updateTabs(true, false);
                break;
            case 1:
                updateTabs(false, true);
                break;

            default:
                break;
        }
    }

}
