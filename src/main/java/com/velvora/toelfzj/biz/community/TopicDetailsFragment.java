/*
 * Shows one community topic: a header with its title and post count, a two-tab pager of newest and
 * hottest posts, a post button and a share popup. The header text and the share data arrive as an
 * EventBus PostInfoShareEvent. The fragment registers for that event in onCreate and unregisters
 * in onDestroy, where ShareSDK is also started and stopped. Tab taps and page swipes both go
 * through updateTabSelection, so the selected button and its underline follow the visible page.
 * Sharing runs in order: showSharePopup builds the link and fills shareParams, then shareToQQ or
 * shareToQZone reads it, and ShareSDK's callbacks become Messages that handleMessage turns into a
 * closed popup and a toast.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.PostInfoShareEvent;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.scrollable.ScrollableLayout;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Serves as its own click, page-change, ShareSDK result and Handler callback, so every share
 * result comes back to handleMessage on this same instance.
 */
public class TopicDetailsFragment extends Fragment implements Handler.Callback, ViewPager.OnPageChangeListener,
		View.OnClickListener, PlatformActionListener {

	private ImageView backButton;
	private TitleTextView titleText;

	private TextView topicTitleView;
	private TextView communityNumView;
	private ImageView shareView;
	/**
	 * Made visible when showSharePopup opens the popup.
	 */
	View emptyView;

	/**
	 * Read from the host activity's intent in initViews, with "1" as the default. It goes into the
	 * share link and is passed on when composing a post.
	 */
	private String topicId;
	/**
	 * Title, image, subtitle and post count are set only by onEventMainThread, so they stay null
	 * until that event arrives.
	 */
	private String topicTitle;
	private String topicImageUrl;
	private String topicSubTitle;
	private String postCount;
	/**
	 * Built by prepareShareParams and read by both share methods.
	 */
	Platform.ShareParams shareParams;

	private Button newestButton;
	private Button hotButton;

	private View newestLine;
	private View hotLine;

	ViewPager viewPager;
	TopicDetailsPagerAdapter pagerAdapter;

	private ScrollableLayout scrollableLayout;


	LinearLayout henavigationLayout;
	LinearLayout headLayout;

	private ImageView postButton;

	CommunitySharePopupWindow sharePopup;
	
	/**
	 * Read once from preferences in onCreate, false when the key is absent.
	 */
	boolean nightStyle = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is started here and stopped in onDestroy, so the platform lookups in the share
		// methods rely on this fragment having been created.
		ShareSDK.initSDK(getActivity());
		nightStyle = PrefsUtil.getBoolean(getActivity(), "night_style", false);
		// Paired with unregister in onDestroy; without it no PostInfoShareEvent would reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match onPageStart in onResume so Umeng can pair the page's start and
		// end.
		MobclickAgent.onPageEnd("topic_details_page");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("topic_details_page");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
		EventBus.getDefault().unregister(this);
	}
	

	/**
	 * EventBus calls this on the main thread for each PostInfoShareEvent, and it writes into
	 * header views created in initViews. An empty android image falls back to a fixed URL. For a
	 * post count of "12" the count line reads 已有12条帖子.
	 */
	public void onEventMainThread(PostInfoShareEvent postInfo) {
		topicTitle = postInfo.getTopic_title();
		postCount = postInfo.getPost_num();
		if(TextUtils.isEmpty(postInfo.getAndroid_img())){
			topicImageUrl = "http://image.host.example/web/2017_03_02/108.png";
		} else {
			topicImageUrl = postInfo.getAndroid_img();
		}
		topicSubTitle = postInfo.getTopic_sub_title();
		topicTitleView.setText(topicTitle);
		communityNumView.setText("已有"+postCount+"条帖子");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_topic_details, container, false);
		initViews(rootView);
		// The popup is built once per view creation and reused for every share.
		initSharePopup();
		return rootView;
	}

	private void initViews(View v) {
		emptyView = v.findViewById(R.id.empty_view);
		backButton = (ImageView) v.findViewById(R.id.navi_back_btn);
		titleText = (TitleTextView) v.findViewById(R.id.navi_title_text);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.easy_community_title);

		// A missing topicId falls back to "1". TopicHotFragment repeats the same lookup, so both
		// read the same topic.
		topicId = getActivity().getIntent().getExtras().getString("topicId", "1");

		topicTitleView = (TextView) v.findViewById(R.id.topic_title);
		communityNumView = (TextView) v.findViewById(R.id.community_num);

		postButton = (ImageView) v.findViewById(R.id.iv_post);
		postButton.setOnClickListener(this);

		shareView = (ImageView) v.findViewById(R.id.community_share);
		newestButton = (Button) v.findViewById(R.id.btn_tpo);
		newestButton.setText("最新");

		hotButton = (Button) v.findViewById(R.id.btn_old);
		hotButton.setText("最热");

		newestLine = v.findViewById(R.id.line_tpo);
		hotLine = v.findViewById(R.id.line_old);


		hotButton.setOnClickListener(this);
		newestButton.setOnClickListener(this);
		// Newest is marked selected before setCurrentItem(0) below, so the tab bar matches the
		// first page from the start.
		newestButton.setSelected(true);

		shareView.setOnClickListener(this);

		viewPager = (ViewPager) v.findViewById(R.id.pager);
		pagerAdapter = new TopicDetailsPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);


		scrollableLayout = (ScrollableLayout) v.findViewById(R.id.scrollable_layout);
		henavigationLayout = (LinearLayout) v.findViewById(R.id.viewpager_henavigation);
		headLayout = (LinearLayout) v.findViewById(R.id.layout_community_topic_head);
		// The scroll container takes the tab bar as its draggable view and gets helper objects
		// built around this fragment for its can-scroll and scroll-change callbacks.
		scrollableLayout.setDraggableView(henavigationLayout);
		scrollableLayout.setCanScrollVerticallyDelegate(new TopicScrollDelegate(this));
		scrollableLayout.setOnScrollChangedListener(new TopicScrollListener(this));
	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.navi_back_btn:
			if (getActivity() != null) {
				getActivity().finish();
			}
			break;
		case R.id.navi_img_right:
			intent = BaseActivity.createIntent(getActivity(),
					R.layout.fragment_mycommunity);
			startActivity(intent);
			break;
		// Tab taps update the buttons and then move the pager. The onPageSelected call that
		// follows repeats the same update, which does no harm because updateTabSelection only sets
		// state.
		case R.id.btn_tpo:
			EventTracker.onEvent(getActivity(), "social_topic_newest");
			updateTabSelection(true, false);
			viewPager.setCurrentItem(0);
			break;
		case R.id.btn_old:
			EventTracker.onEvent(getActivity(), "social_topic_hotest");
			updateTabSelection(false, true);
			viewPager.setCurrentItem(1);
			break;
		case R.id.community_share:
			EventTracker.onEvent(getActivity(), "social_topic_share");
			showSharePopup(view);
			break;
		// The compose screen receives the current topicId as an extra.
		case R.id.iv_post:
			EventTracker.onEvent(getActivity(), "social_topic_postCard");
			intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_postmessage);
			intent.putExtra("topicId", topicId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initSharePopup() {
		sharePopup = new CommunitySharePopupWindow(getActivity());
		sharePopup.initPopupWindow();
		sharePopup.setOnDismissListener(new TopicPopupDismissListener(this));
		sharePopup.setOnBtnclickListener(new TopicDetailsShareListener(this));
	}
	
	/**
	 * Reads shareParams, so it works only after showSharePopup has filled it. The link already
	 * holds a query string, so channel=5 is joined with "&". QZone also gets the plain link as its
	 * site URL, plus a fixed comment and site name.
	 */
	final  void shareToQZone() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()+"&channel=5"); // 标题的超链接
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setComment("我对此分享内容的评论");
		sp.setSite("Example Site");
		sp.setSiteUrl(shareParams.getUrl());
		Platform qzone = ShareSDK.getPlatform(getActivity(), "QZone");
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	/**
	 * Works like shareToQZone but targets QQ, with channel=3 on the title link and no comment or
	 * site fields.
	 */
	final void shareToQQ() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()+"&channel=3");
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
		qq.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qq.share(sp);
	}

	/**
	 * Does nothing when UserInfo.getInstance returns null. Otherwise, with topicId "8" and userId
	 * "42", the link on the wap base URL ends in
	 * /community/posts?topic_id=8&app_name=toefl&share_id=42. That model becomes shareParams
	 * before the popup shows at the bottom.
	 */
	private void showSharePopup(View view) {
		UserInfo userInfo = UserInfo.getInstance(getActivity());
		if (userInfo != null) {
			String url = ServerConfig.wapCnUrl + "/community/posts?topic_id=" + topicId
					+ "&app_name=toefl&share_id=" + userInfo.userId;
			ShareModel model = new ShareModel();
			model.setImageUrl(topicImageUrl);
			model.setText(topicSubTitle);
			model.setTitle(topicTitle);
			model.setUrl(url);
			prepareShareParams(model);
			sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			emptyView.setVisibility(View.VISIBLE);
		}
	}


	
	/**
	 * A null model leaves the previous shareParams in place.
	 */
	public void prepareShareParams(ShareModel model) {
		if (model != null) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(model.getTitle());
			sp.setText(model.getText());
			sp.setUrl(model.getUrl());
			sp.setImageUrl(model.getImageUrl());
			shareParams = sp;
		}
	}

	/**
	 * Callers pass exactly one true flag. If both were true, the hot block runs last and wins; if
	 * both were false, nothing changes.
	 */
	private void updateTabSelection(boolean newestSelected, boolean hotSelected) {

		if (newestSelected) {
			newestButton.setSelected(true);
			hotButton.setSelected(false);

			newestLine.setVisibility(View.VISIBLE);

			hotLine.setVisibility(View.GONE);
		}
		if (hotSelected) {
			hotButton.setSelected(true);
			newestButton.setSelected(false);

			newestLine.setVisibility(View.GONE);
			hotLine.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps the tab bar in step with swipes; positions other than 0 and 1 are ignored.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			updateTabSelection(true, false);
			break;
		case 1:
			updateTabSelection(false, true);
			break;
		}
	}

	/**
	 * Each ShareSDK callback packs an outcome code into arg1 (1 complete, 2 error, 3 cancel) and
	 * the action into arg2, then hands the Message to handleMessage through UIHandler instead of
	 * acting here.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = HAND_SHARE;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = HAND_SHARE;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = HAND_SHARE;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The throwable, not the platform, goes in obj; handleMessage reads only arg1.
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Set as what on every share Message, though handleMessage switches only on arg1.
	 */
	private static final int HAND_SHARE = 2;
	
	@Override
	public boolean handleMessage(Message msg) {
		// Any result closes the popup first. Toasts are skipped once the fragment has no activity,
		// and returning false reports the message as not consumed.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
		switch (msg.arg1) {
		case 1:
			if (getActivity() != null) {
				Toast.makeText(getActivity(),
						R.string.gre_exp_share_success, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 2:
			if (getActivity() != null) {
				Toast.makeText(getActivity(), R.string.gre_exp_share_fail,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (getActivity() != null) {
				Toast.makeText(getActivity(),
						R.string.gre_exp_share_cancel, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		return false;
	}

}
