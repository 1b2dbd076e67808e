/*
 * Shows a three-tab message screen (received, posted, collected) and keeps the tabs in step with a
 * ViewPager. When the view is created, it reads the starting tab from the host activity's intent.
 * It then wires the tab buttons and a refresh button to onClick and calls loadContent, which
 * either sets the pager adapter and jumps to the starting tab or shows a no-network panel. Tab
 * clicks go through selectTab, which sets the button selection, the underline views and the pager
 * page together. Analytics page timing opens in onResume and closes in onPause.
 */
package com.velvora.toelfzj.biz.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.adapter.MyCommunityAdapter;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.views.TitleTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * <p>我的交流消息界面
 */
public class MyCommunityFragment extends Fragment implements View.OnClickListener {

    /**
     * Activity captured in onCreate; initViews later reads the title string through it, so
     * onCreate must run before onCreateView, which the fragment lifecycle ensures.
     */
    private Context context;

    private ImageView backButton;
    private TitleTextView titleText;

    /**
     * Each tab has a button and an underline view, and selectTab marks exactly one pair as
     * selected and visible.
     */
    private Button receivedButton;
    private Button releaseButton;
    private Button collectionButton;
    private View receivedLine;
    private View releaseLine;
    private View collectionLine;

    private FrameLayout contentLayout;
    private LinearLayout topMenuLayout;
    private LinearLayout noNetworkLayout;
    private Button refreshButton;

    private ViewPager viewPager;
    /**
     * A new instance is built each time loadContent runs with network available, including after a
     * refresh tap.
     */
    private MyCommunityAdapter adapter;
    
    /**
     * Starting tab from the intent extra itemPosition, defaulting to 0. A value outside 0 to 2
     * leaves every tab unselected, because selectTab ignores it.
     */
    private int initialTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_mycommunity, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-level analytics start here and end in onPause under the same page name, so the two
        // calls must stay paired.
        MobclickAgent.onPageStart("mycommunity_page");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mycommunity_page");
        MobclickAgent.onPause(getActivity());
    }

    private void initViews(View content) {

        // Read before loadContent so the pager can jump to this tab as soon as its adapter is set.
        initialTab=getActivity().getIntent().getIntExtra("itemPosition", 0);

        backButton = (ImageView) content.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(this);
        titleText = (TitleTextView) content.findViewById(R.id.navi_title_text);
        titleText.setText(context.getResources().getString(R.string.mycommunity_title));

        receivedButton = (Button) content.findViewById(R.id.btn_received);
        receivedButton.setOnClickListener(this);
        receivedLine = content.findViewById(R.id.line_received);
        releaseButton = (Button) content.findViewById(R.id.btn_release);
        releaseButton.setOnClickListener(this);
        releaseLine = content.findViewById(R.id.line_release);
        collectionButton = (Button) content.findViewById(R.id.btn_collection);
        collectionButton.setOnClickListener(this);
        collectionLine = content.findViewById(R.id.line_collection);

        contentLayout = (FrameLayout) content.findViewById(R.id.fl_content_layout);
        topMenuLayout = (LinearLayout) content.findViewById(R.id.ll_top_menu_layout);

        noNetworkLayout = (LinearLayout) content.findViewById(R.id.no_network_layout);
        refreshButton = (Button) content.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        viewPager = (ViewPager) content.findViewById(R.id.pager);
        // A limit of 2 keeps two pages on each side of the current one alive, so all three pages
        // stay created whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        // The listener is built with this fragment. selectTab is package-private, so classes in
        // this package can call it.
        viewPager.setOnPageChangeListener(new MyCommunityPageChangeListener(this));
        loadContent();
    }

    private void loadContent() {
        // Checked on every call, so the refresh button only needs to re-run this method. With
        // network, the content and tab bar are shown and a new adapter is set. Without it, only
        // the no-network panel is visible.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            contentLayout.setVisibility(View.VISIBLE);
            topMenuLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            adapter = new MyCommunityAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            // the pager ignores setCurrentItem until it has an adapter
            selectTab(initialTab);
        } else {
            contentLayout.setVisibility(View.GONE);
            topMenuLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中Tab
     * 
     * @param tabIndex Tab索引
     */
    void selectTab(int tabIndex) {
        // Each case selects one button and shows its underline, clears the other two, then moves
        // the pager to the same index. For example, tabIndex 1 selects the posted button, shows
        // releaseLine and moves to pager page 1. Any other index changes nothing.
        switch (tabIndex) {

            case 0:
            	// "我收到"点击
                receivedButton.setSelected(true);
                releaseButton.setSelected(false);
                collectionButton.setSelected(false);

                receivedLine.setVisibility(View.VISIBLE);
                releaseLine.setVisibility(View.GONE);
                collectionLine.setVisibility(View.GONE);

                viewPager.setCurrentItem(0);
                break;

            case 1:
            	// "我发布"点击
                receivedButton.setSelected(false);
                releaseButton.setSelected(true);
                collectionButton.setSelected(false);

                receivedLine.setVisibility(View.GONE);
                releaseLine.setVisibility(View.VISIBLE);
                collectionLine.setVisibility(View.GONE);

                viewPager.setCurrentItem(1);
                break;

            case 2:
            	// "我收藏"点击
                receivedButton.setSelected(false);
                releaseButton.setSelected(false);
                collectionButton.setSelected(true);

                receivedLine.setVisibility(View.GONE);
                releaseLine.setVisibility(View.GONE);
                collectionLine.setVisibility(View.VISIBLE);

                viewPager.setCurrentItem(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks log an analytics event before switching, so the event is sent even when that
        // tab is already selected.
        switch (v.getId()) {
            case R.id.navi_back_btn:
            	// getActivity() returns null once the fragment is detached, so the back button
            	// only finishes a host that is still attached.
            	if (getActivity() != null) {
            		getActivity().finish();
            	}
                break;

            case R.id.btn_received:
                EventTracker.onEvent(getActivity(), "social_myNews_receive");
                selectTab(0);
                break;

            case R.id.btn_release:
                EventTracker.onEvent(getActivity(), "social_myNews_post");
                selectTab(1);
                break;

            case R.id.btn_collection:
                EventTracker.onEvent(getActivity(), "social_myNews_collection");
                selectTab(2);
                break;

            case R.id.btn_refresh:
                // A retry rebuilds the adapter and reapplies the starting tab from the intent, not
                // the tab the user last viewed.
                loadContent();
                break;
        }

    }

}
