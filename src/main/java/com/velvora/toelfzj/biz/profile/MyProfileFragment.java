/*
 * Runs the user's profile tab: it shows the nickname, a certification badge and the avatar, and
 * sends taps on its rows to other screens, a sync service, a support chat or a seat request. To
 * change the avatar, the user picks a gallery image or takes a photo. onActivityResult saves a
 * copy under cameraDir, sets headerPath and posts HEADER_READY to the handler, and uploadHeader
 * sends the file at headerPath. If the device is offline, the saved path is also kept in
 * CacheStore, and refreshUserInfo shows it and posts it again once a network is available. Seat
 * data comes from requestSeatDetails through the MapResponseCallback methods, and each response is
 * cached for offline taps. The word-note, seat and upload flows all share one loading dialog.
 */
package com.velvora.toelfzj.biz.profile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chosen.kf5sdk.KF5ChatActivity;
import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.Models.SyncMessageEvent;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.kefulib.KeFuMessageEvent;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.toelfzj.Models.SeatDetails;
import com.velvora.toelfzj.Models.UploadParams;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.request.UploadOneFileRequest;
import com.velvora.toelfzj.utils.AnimationHelper;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.FileUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.igexin.sdk.PushManager;
import com.kf5sdk.utils.SDKPreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyProfileFragment extends Fragment implements View.OnClickListener,MapResponseCallback{

	private static final String TAG = MyProfileFragment.class.getSimpleName();

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private static final int REQUEST_CAPTURE = 3023;
	private static final int REQUEST_PICK = 3021;

	private int userId;
	private PopupWindow photoPopup;                 //选择拍照或者相册显示的pop
	/**
	 * Holds both the camera's output file and the re-saved avatar copies; the path is fixed once,
	 * when the class loads.
	 */
	private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Static, so every instance shares it; it is set just before the camera or picker is launched
	 * and read when the camera result returns.
	 */
	private static File captureFile;


	private TextView nicknameText;                   //昵称显示控件
	CircleImageViewva profileImage;                  //显示的用户头像
	private RelativeLayout seatInfoLayout,offlineLayout;             //seatInfoLayout   托福座位信息
	private RelativeLayout speakInfoLayout;          //speakInfoLayout 开口说
	private RelativeLayout targetInfoLayout,setInfoLayout;  //targetInfolayout 目标  setInfoLayout 设置
	private RelativeLayout wordLayout;               //背单词
	private RelativeLayout zhushouLayout;           //联系助手
	private RelativeLayout couponLayout;   //优惠券
	private ImageView redDot;                     //当是夜间模式时，设置模块右上方显示的小红点
	private ImageView approveIcon;                  //显示加V 助教 达人的图标
	LinearLayout functionAnimLayout;                        //动画播放的时候，中间部分的背景
	private LinearLayout headAnimLayout;                      //动画播放时头像背景
	private DisplayImageOptions displayOptions;
	private TextView readLevelText,listenLevelText,newsNumText;
	/**
	 * Set just before HEADER_READY is posted, either from a fresh pick or capture or from a
	 * pending offline path; uploadHeader reads the file at this path.
	 */
	private String headerPath;                           //显示头像的地址
	View emptyView;                                 //点击选取照片时显示
	Bitmap headerBitmap;
	private View line1,line2,line3,line4;

	/**
	 * HEADER_READY is posted here once headerPath points to a saved avatar file.
	 */
	Handler handler = new MyProfileHandler(MyProfileFragment.this);

	static final int HEADER_READY = 1111;

	/**
	 * Shared by the word-note sync, the seat request and the avatar upload; each flow closes it on
	 * its own completion path.
	 */
	ProgressDialog loadingDialog;
	Dialog seatDialog;
	/**
	 * Refilled on each showSeatDetails call and handed to the seat screen as a parcelable list.
	 */
	private List<SeatDetails> seatDetailsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment registers with EventBus here and unregisters in onDestroy, so the event
		// methods receive events for the whole fragment lifetime, even while no view exists.
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		loadingDialog = DialogUtils.createLoadingDialog(getActivity());
		seatDialog = new Dialog(getActivity(), R.style.customDialog);

		seatDetailsList = new ArrayList<SeatDetails>();


		// A missing or failed avatar URL falls back to the default head icon; RGB_565 uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ph_head_icon)
		.showImageOnFail(R.drawable.ph_head_icon)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
		.cacheInMemory().build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_myprofile, container, false);
		initViews(v);
		return v;
	}


	/**
	 * Binds the rows and sets this fragment as their click listener, builds the photo popup once
	 * so later taps reuse it, and plays the entry animation.
	 */
	private void initViews(View v) {
		UserInfo userInfo=UserInfo.getInstance(getActivity());	
		System.out.println("mobile---------------------------:" +userInfo.mobile);

		nicknameText = (TextView) v.findViewById(R.id.tv_nickname);

		profileImage = (CircleImageViewva) v.findViewById(R.id.profile_image);

		profileImage.setOnClickListener(this);

		seatInfoLayout = (RelativeLayout) v.findViewById(R.id.seatinfo_layout);
		offlineLayout = (RelativeLayout) v.findViewById(R.id.offline_layout);
		speakInfoLayout = (RelativeLayout) v.findViewById(R.id.speakinfo_layout);
		targetInfoLayout = (RelativeLayout) v.findViewById(R.id.targetinfo_layout);
		setInfoLayout = (RelativeLayout) v.findViewById(R.id.setinfo_layout);
		wordLayout = (RelativeLayout) v.findViewById(R.id.word_layout);
		zhushouLayout = (RelativeLayout) v.findViewById(R.id.zhushou_layout);
		couponLayout = (RelativeLayout)v.findViewById(R.id.coupon_layout);
		redDot = (ImageView) v.findViewById(R.id.iv_red);
		newsNumText = (TextView) v.findViewById(R.id.tv_news_num);
		approveIcon = (ImageView) v.findViewById(R.id.my_approve_teacher);          //“V   助教  达人  三种状态
		listenLevelText = (TextView) v.findViewById(R.id.tv_listen_level);
		readLevelText = (TextView) v.findViewById(R.id.tv_read_level);

		seatInfoLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
		speakInfoLayout.setOnClickListener(this);
		targetInfoLayout.setOnClickListener(this);
		setInfoLayout.setOnClickListener(this);
		wordLayout.setOnClickListener(this);
		zhushouLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);

		// The goal row is hidden, although onClick still handles its id.
		targetInfoLayout.setVisibility(View.GONE);
		headAnimLayout = (LinearLayout) v.findViewById(R.id.ll_headAnim);
		functionAnimLayout = (LinearLayout) v.findViewById(R.id.ll_functionAnim);

		line1 = v.findViewById(R.id.line1);
		line2 = v.findViewById(R.id.line2);
		line3 = v.findViewById(R.id.line3);
		line4 = v.findViewById(R.id.line4);
		line4.setVisibility(View.GONE);

		// The red dot shows only while first_night_profile is true; both other branches hide it,
		// so night_style alone never changes the result.
		boolean firstNight = PrefsUtil.getBoolean(getActivity(), "first_night_profile", false);
		boolean nightStyle = PrefsUtil.getBoolean(getActivity(), "night_style", false);
		if(firstNight){
			redDot.setVisibility(View.VISIBLE);
		}else if(nightStyle){
			redDot.setVisibility(View.GONE);
		}else{
			redDot.setVisibility(View.GONE);
		}

		emptyView = v.findViewById(R.id.empty_view);
		initPhotoPopup();
		playAnimation();

		KeFuUtils.getUnReadMessageCount(getActivity());
	}


	/**
	 * Returns early when the fragment is detached, because every step below needs the activity for
	 * resources, caches or network state.
	 */
	final void refreshUserInfo() {

		if (getActivity() == null) return ;
		UserInfo userInfo = UserInfo.getInstance(getActivity());
		userId = userInfo.userId;
		if (userInfo == null) return;
		nicknameText.setText(userInfo.nickName);
		
		// The string badge codes map as "1" to the teacher icon, "2" to the ezj icon and "3" to
		// the daren icon; any other value, including null, hides the badge, because equals is
		// called on the literal.
		if ("2".equals(userInfo.is_certified)) {
			approveIcon.setVisibility(View.VISIBLE);
			approveIcon.setImageResource(R.drawable.my_approve_ezj);
		} else if ("1".equals(userInfo.is_certified)) {
			approveIcon.setVisibility(View.VISIBLE);
			approveIcon.setImageResource(R.drawable.my_approve_teacher);
		} else if ("3".equals(userInfo.is_certified)) {
			approveIcon.setVisibility(View.VISIBLE);
			approveIcon.setImageResource(R.drawable.my_approve_daren);
		} else {
			approveIcon.setVisibility(View.GONE);
		
		}
		
		
		// A non-empty value here is an avatar saved while offline and not yet uploaded, so it
		// takes priority over the server's head_url.
		String path = CacheStore.getInstance(getActivity()).getString("myprofile_userinfo_header");
		if (!TextUtils.isEmpty(path)) {
			
			headerBitmap = BitmapUtils2.decodeFile(path);                           //显示没有上传成功的Bitmap
			profileImage.setImageBitmap(headerBitmap);
			boolean hasConnectedNet = NetworkUtils.isNetworkAvailable(getActivity());       //hasConnectedNet获取当前连接的网络信息
            // When online, the key is cleared before the upload is posted, so a later refresh does
            // not post it again; when offline, the key is kept, so each later refresh retries.
            if (hasConnectedNet) {
				headerPath = path;
				CacheStore.getInstance(getActivity()).put("myprofile_userinfo_header", "");
				handler.sendEmptyMessage(HEADER_READY);
			}
		} else {

			final String httpUri = userInfo.head_url;          		//获取从服务器传来的用户的头像地址
			if (!TextUtils.isEmpty(httpUri)) {  			//判断地址不为空
				ImageLoader.getInstance().displayImage(				//显示图像
						httpUri.trim(), profileImage, displayOptions,
						new HeadLoadListener(this));
			} else {
				// With no remote URL, a default avatar is chosen from the user id as a string; if
				// that lookup throws, head_1 is shown instead.
				try {
					int avatarResId = StringUtils.getDefaultAvatar(UserInfo.getInstance(getActivity())
							.userId + "");
					profileImage.setImageResource(avatarResId);
				} catch (Exception e) {
					LogUtil.logException(e);
					profileImage.setImageResource(R.drawable.head_1);
				}
			}
		}
	}


	/**
	 * Runs each time the tab returns to the foreground, so edits made on other screens, such as a
	 * new nickname, show up without rebuilding the view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			//umeng stat
			MobclickAgent.onPageStart("my_profile_page"); 
			MobclickAgent.onResume(getActivity());
		}

		if (getActivity() != null) {
			userId = UserInfo.getInstance(getActivity()).userId;
			refreshUserInfo();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}



	/**
	 * Fragments switched with show and hide do not pass through onResume again, so the entry
	 * animation is replayed here each time the tab becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			playAnimation();
		}
	}


	/**
	 * Closes the analytics page span opened in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (getActivity() != null) {
			//umeng stat
			MobclickAgent.onPageEnd("my_profile_page"); 
			MobclickAgent.onPause(getActivity());
		}
	}


	public void onEventMainThread(KeFuMessageEvent event) {
	}


	/**
	 * EventBus delivers this on the main thread. It acts only while the loading dialog is showing,
	 * which the word-note tap arranges; a sync event at any other time is dropped.
	 */
	public void onEventMainThread(SyncMessageEvent event) {


		if (getActivity() == null || event == null)
			return;

		if (getActivity() == null || loadingDialog == null)
			return;

		if (loadingDialog.isShowing()) {
			loadingDialog.cancel();
			showNewWordsOrToast();
		}
	}


	@Override
	public void onClick(View v) {
		// One listener serves both the profile rows and the popup's items; the cases that need a
		// context return early when the fragment is detached.
		switch (v.getId()) {
		case R.id.tv_cancel:
			photoPopup.dismiss();
			emptyView.setVisibility(View.GONE);
			break;
		// A tap on the popup's blank area behaves like cancel: it closes the popup and removes the
		// dimming view behind it.
		case R.id.blank:
			photoPopup.dismiss();
			emptyView.setVisibility(View.GONE);
			break;
		case R.id.profile_image:            //修改头像绑定的事件
			if(getActivity() == null)
				return;
			EventTracker.onEvent(getActivity(), "personCenter_modifyPhoto");
			showPhotoPopup(v);
			break;
		case R.id.coupon_layout:
			if(getActivity()==null)
				return;
			startActivity(BaseActivity.createIntent(getActivity(), R.layout.fragment_my_coupon));
			break;
		// Online, the seats are fetched fresh; offline, the last response stored by
		// onRequestSuccess is shown, and the no-seat dialog appears only when nothing was ever
		// cached.
		case R.id.seatinfo_layout:         //托福座位选择 
			if(getActivity()==null)
				return;
			EventTracker.onEvent(getActivity(), "personCenter_mySeatInfo");       //事件统计

			boolean hasNetWorkConnected = NetworkUtils.isNetworkAvailable(getActivity());    //判断是否连接网络
			if (hasNetWorkConnected) {                 
				requestSeatDetails();   									 //如果连接网络获取即将要参加的考试
			} else {													    //若无网络链接							
				Map<String, Object> responseMap = (Map<String, Object>) CacheStore.getInstance(getActivity()).getObject("seat_details_data");
				if (responseMap != null) {   
					showSeatDetails(responseMap);                        //显示缓存中的座位信息
				} else {
					showNoSeatDialog();                                  //缓存中没有座位信息
				}
			}
			break;
		case R.id.speakinfo_layout:                       //开口说信息
			if(getActivity()==null)
				return;
			EventTracker.onEvent(getActivity(), "personCenter_mySpoken");           //事件统计
			startActivity(BaseActivity.createIntent(getActivity(),R.layout.fragment_my_speak_list));      //打开开口说界面
			break;
		case R.id.offline_layout:                         //离线模块
			if (getActivity() == null)
				return;
			EventTracker.onEvent(getActivity(), "set_my_offline_manage");            //事件统计
			startActivity(BaseActivity.createIntent(getActivity(), R.layout.fragment_offline_manage));
			break;
		// The throttle blocks a quick second tap. The service sync runs with the dialog up, and
		// the SyncMessageEvent handler then closes it and opens the notes.
		case R.id.word_layout:	                          //背单词
			if(getActivity()==null)
				return;
			EventTracker.onEvent(getActivity(), "personCenter_personCenterHome_wordNote");         //事件统计
			if(ClickThrottle.isFastDialogClick())                  //防止快速点击
				return;
			getActivity().startService(new Intent(getActivity(), OfflineDataService.class));     //启动服务
			loadingDialog.show();
			break;
		case R.id.targetinfo_layout:                   //设置目标模块
			if (getActivity() == null)
				return;
			EventTracker.onEvent(getActivity(), "set_my_goal");                //事件统计
			startActivity(BaseActivity.createIntent(getActivity(),R.layout.fragment_set_aim));
			break;
		// The chat screen opens only when the support SDK reports a successful login; otherwise an
		// error toast is shown. The database is closed and the labels are set before either
		// branch.
		case R.id.zhushou_layout:                      //联系助手
			if(getActivity()==null)
				return;
			KeFuUtils.closeDB(getActivity());                      //关闭客服数据库
			KeFuUtils.setActivityUi(getActivity(), "我的", "", "StudyPal Android");  //显示label

			if (SDKPreference.isLoginSuccess(getActivity())) {
				Intent nIntent = new Intent(getActivity(), KF5ChatActivity.class);
				nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(nIntent);
			} else {
				ErrorToaster.show(getActivity(), "登录失败，登录后才能使用呦！");
			}
			break;
		// The first tap clears first_night_profile, so initViews will not show the red dot again
		// on later visits.
		case R.id.setinfo_layout:                       //设置
			if (getActivity() == null)
				return;
			//当是夜间的红点第一次点击时，隐藏红点
			boolean isFirstNight = PrefsUtil.getBoolean(getActivity(), "first_night_profile", false);
			if(isFirstNight){
				PrefsUtil.putBoolean(getActivity(), "first_night_profile", false);
				redDot.setVisibility(View.GONE);
			}
			EventTracker.onEvent(getActivity(), "personCenter_setting");
			startActivity(BaseActivity.createIntent(getActivity(), R.layout.fragment_setting));
			break;
		// Launches the picker before dismissing, so the popup's dismiss handling runs after the
		// pick request is made.
		case R.id.tv_photo:                                      //从相册选择

			pickPhoto();
			photoPopup.dismiss();
			emptyView.setVisibility(View.GONE);

			break;
		// The capture file lives on external storage, so the camera opens only when that storage
		// is mounted; the popup closes in either case.
		case R.id.tv_camera:                                          //拍照
			boolean mExternalStorageAvailable = false;
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mExternalStorageAvailable = true;   //判断外部存储是否可用
			}
			if (mExternalStorageAvailable==true) {
				openCamera();
			} else if (getActivity() != null) {
				ToastUtils.showToast(getActivity(), "外部存储不可用");
			}
			photoPopup.dismiss();
			emptyView.setVisibility(View.GONE);

			break;
		}
	}

	/**
	 * A count of zero or less shows a toast and stops there. Otherwise the notes screen opens and
	 * the time is recorded, so ClickThrottle can reject a repeat tap that would open a second
	 * notes screen.
	 */
	private void showNewWordsOrToast() {

		if (NewWordDao.getInstance(getActivity()).getNewWordCount(
				UserInfo.getInstance(getActivity()).userId) <= 0) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.new_word_null), Toast.LENGTH_SHORT)
							.show();
			return;
		}
		startActivity(BaseActivity.createIntent(getActivity(),R.layout.fragment_new_word));

		//为了防止快速连击打开多个“我的生词本”的界面
		ClickThrottle.setLastDialogTime(System.currentTimeMillis());
	}


	/**
	 * This repeats the network check, then sends a GET with the user's cookie. Forced update and a
	 * zero-second expiry ask the request layer not to reuse a cached HTTP response; offline reuse
	 * goes through CacheStore instead. The MapResponseListener sends the outcome to the four
	 * callbacks below.
	 */
	private void requestSeatDetails() {                     //发出请求获取座位信息
		if(getActivity()==null)
			return;
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			return;
		}

		final String url = ServerConfig.easyApiUrl+"/toeflseat/registers";    //获取的url
		ParamJsonRequest request=new ParamJsonRequest(getActivity(),Request.Method.GET, url,null, new MapResponseListener(this));
		request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS,0);

		RequestManager.addRequest(request);
	}


	/**
	 * Shows the shared dialog unless it is already up, for example from a word-note tap.
	 */
	@Override
	public void onRequestPreExecute() {
		if (getActivity() == null)
			return;

		if (loadingDialog != null && !loadingDialog.isShowing())
			loadingDialog.show();
	}


	/**
	 * The whole response map is stored before it is displayed, so a later offline tap can show the
	 * same seats.
	 */
	@Override
	public void onRequestSuccess(Map<String, Object> responseMap) {

		if (getActivity() == null)
			return;

		CacheStore.getInstance(getActivity()).put("seat_details_data", responseMap);
		showSeatDetails(responseMap);
	}


	/**
	 * Closes the dialog before the error toast so the toast is not hidden behind it.
	 */
	@Override
	public void onRequestError(ResponseResult errorResponse) {
		if (getActivity() == null)
			return;

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}

		if (getActivity() == null)
			return;
		ToastUtils.showError(getActivity(), errorResponse);
	}


	/**
	 * Closes the dialog whether the request succeeded or failed.
	 */
	@Override
	public void onRequestFinish() {
		if (getActivity() == null)
			return;

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}
	//弹出头像的pop
	private void showPhotoPopup(View v) {
		// The popup is full-screen and anchored at the bottom, and emptyView is shown behind it;
		// the cancel, blank, photo and camera cases hide both together.
		showPopupWindow(v);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void showPopupWindow(View parent) {
		photoPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}


	//初始化pop
	private void initPhotoPopup() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.profile_choose_photo, null);
		// The popup is sized to fill the screen, so its blank area covers everything outside the
		// choice buttons.
		photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //设置宽和高
		// On older Android versions, PopupWindow only closes on an outside touch or Back when it
		// has a background drawable, so an empty one is set alongside the outside-touch and focus
		// flags.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setOutsideTouchable(true);
		photoPopup.setFocusable(true);
		photoPopup.setAnimationStyle(R.style.exitStyle);
		photoPopup.setOnDismissListener(new MyProfilePopupDismissListener(this) );

		contentView.findViewById(R.id.blank).setOnClickListener(this);
		contentView.findViewById(R.id.tv_camera).setOnClickListener(this);

		contentView.findViewById(R.id.tv_photo).setOnClickListener(this);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	/**
	 * Creates the camera directory if it is missing, names the output after the current time, and
	 * launches the capture. If no camera app can handle the intent, a toast is shown unless the
	 * fragment is detached.
	 */
	private void openCamera() {
		try {

			if(!cameraDir.exists() && !cameraDir.isDirectory()) {
				cameraDir.mkdirs();
			}
			captureFile = new File(cameraDir, createImageFileName());

			startActivityForResult(getCaptureIntent(captureFile),
					REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			if(getActivity()==null)
				return;
			ToastUtils.showToast(getActivity(), "没有照相机程序");
		}
	}

	/**
	 * EXTRA_OUTPUT asks the camera app to write the full-size image to this file as a file URI,
	 * rather than returning a thumbnail in the result.
	 */
	public static Intent getCaptureIntent(File tmpFile) {
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));

		return it;
	}



	/**
	 * Same setup as openCamera, but the gallery's result comes back as a content URI in
	 * onActivityResult.
	 */
	protected void pickPhoto() {
		try {
			if(!cameraDir.exists() && !cameraDir.isDirectory()) {
				cameraDir.mkdirs();
			}
			captureFile = new File(cameraDir, createImageFileName());

			startActivityForResult(getPickIntent(captureFile),
					REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			if(getActivity()==null)
				return;
			ToastUtils.showToast(getActivity(), "not find photo");

		}
	}


	public static Intent getPickIntent(File tmpFile) {
		// The picker is pointed at MediaStore's external image collection. The chosen item's URI
		// comes back as data.getData() in onActivityResult.
		Intent it = new Intent(Intent.ACTION_PICK);
		it.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		return it;
	}
	//获取时间做为图像的文件名
	public static String createImageFileName() {
		// 以时间作为文件名
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text and the pattern has one-second resolution; a call at
		// 14:05:09 gives a name ending in _140509.jpg, and two calls in the same second produce
		// the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}


	@Override   
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so headerPath and the pending cache key keep
		// their old values.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == REQUEST_CAPTURE) {
				if(captureFile != null){

					// The photo is decoded and saved again under a new timestamped name, and that
					// copy, not the camera's file, becomes headerPath for the upload.
					headerBitmap = BitmapUtils2.decodeFile(captureFile.getPath());
					headerPath = new File(cameraDir, createImageFileName()).getPath();
					BitmapUtils2.saveBitmap(headerPath, headerBitmap);
					//当这个头像有没有上传成功时，需要记下这个头像在sd卡中的地址
					//下一次在获取头像时，可以直接显示没有上传成功的头像
					if (getActivity() != null && !NetworkUtils.isNetworkAvailable(getActivity())) {
						CacheStore.getInstance(getActivity()).put("myprofile_userinfo_header", headerPath);
					}

					handler.sendEmptyMessage(HEADER_READY);
				}
			}else if(requestCode == REQUEST_PICK){
				// The returned URI is turned into a file path, then decoded and re-saved the same
				// way as a camera photo.
				ContentResolver resolver = getActivity().getContentResolver();
				String sourcePath = BitmapUtils2.getPathFromUri(data.getData(), resolver);
				headerBitmap = BitmapUtils2.decodeFile(sourcePath);
				headerPath = new File(cameraDir, createImageFileName()).getPath();
				BitmapUtils2.saveBitmap(headerPath, headerBitmap);

				//当这个头像有没有上传成功时，需要记下这个头像在sd卡中的地址
				//下一次在获取头像时，可以直接显示没有上传成功的头像
				if (getActivity() != null && !NetworkUtils.isNetworkAvailable(getActivity())) {
					CacheStore.getInstance(getActivity()).put("myprofile_userinfo_header", headerPath);
				}

				handler.sendEmptyMessage(HEADER_READY);
			}
		}

	}


	/**
	 * Shows the loading dialog even before the detach check. Then it builds the form upload: the
	 * user image endpoint, the push client id, the cookie, the form field "image", question id
	 * "8", and the file at headerPath with its own file name.
	 */
	final void uploadHeader() {

		if(loadingDialog!=null)
			loadingDialog.show();

		if(getActivity()==null)
			return;

		UploadParams params = new UploadParams();
		params.setPostUrl(ServerConfig.userApiUrl + "/user/image");
		params.setCid(PushManager.getInstance().getClientid(getActivity()));
		params.setCookie(UserInfo.getInstance(getActivity()).requestCookieKey());
		params.setFormDataName("image");
		params.setQuestionId("8");
		String fileName = FileUtils.getFileName(headerPath);
		params.setFileName(fileName);
		params.setUploadFile(new File(headerPath));

		UploadOneFileRequest task = new UploadOneFileRequest(getActivity());
		task.execute(params);
		// Completion is handled by MyProfileAvatarUploadCallback, which receives this fragment.
		task.setOnCompleteListener(new MyProfileAvatarUploadCallback(this));
	}


	//设置动画，头像下落，中间部分的背景，上升
	private void playAnimation() {
		// Returns when called before initViews has bound the layouts, for example if
		// onHiddenChanged runs before a view exists.
		if(functionAnimLayout==null || headAnimLayout==null)
			return;

		// The head layout starts at -0.2 and the function area at 0.2, and both move to 0, so they
		// slide in from opposite sides.
		Animation headAnim = AnimationHelper.createTranslateAnimation(0, 0, -0.2f, 0f);
		headAnimLayout.startAnimation(headAnim);
		Animation functionAnim = AnimationHelper.createTranslateAnimation(0, 0, 0.2f, 0f);
		functionAnimLayout.startAnimation(functionAnim);
		functionAnim.setAnimationListener(new AnimationEndListener(MyProfileFragment.this));

	}


	/**
	 * Each entry's five string fields are copied into a SeatDetails. The list is cleared first, so
	 * repeated taps do not pile up entries; for example, a response with two entries starts the
	 * seat screen with a list of two.
	 */
	public void showSeatDetails(Map<String, Object> responseObject) {
		List<Map<String, Object>> list = ((List<Map<String, Object>>) responseObject.get("data"));

		seatDetailsList.clear();

		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);			
			String id = (String) map.get("id");
			String province_name = (String) map.get("province_name");
			String seat_code = (String) map.get("seat_code");
			String seat_name = (String) map.get("seat_name");
			String exam_time = (String) map.get("exam_time");
			SeatDetails mSeatDetails = new SeatDetails(id, province_name, seat_code, seat_name, exam_time);

			seatDetailsList.add(mSeatDetails);
		}

		// An empty data list shows the no-seat dialog instead of opening an empty seat screen.
		if (seatDetailsList == null || seatDetailsList.size() == 0) {
			showNoSeatDialog();
		} else {
			Intent intent = BaseActivity.createIntent(getActivity(),R.layout.fragment_seat_info);
			// The cast works because seatDetailsList is always built as an ArrayList.
			intent.putParcelableArrayListExtra("mSeatDetailsList", (ArrayList<? extends Parcelable>) seatDetailsList);
			startActivity(intent);
		}
	}

	/**
	 * Reuses the single seatDialog and shows it only when it is not already showing, so repeated
	 * taps do not stack dialogs; its button is wired to ShowTabPopupClickListener.
	 */
	private void showNoSeatDialog() {
		View v = LayoutInflater.from(getActivity())
				.inflate(R.layout.seat_info_alert, null);
		TextView alertTxt = (TextView) v.findViewById(R.id.alert_txt);
		alertTxt.setText(R.string.profile_have_no_rob_seat);

		Button goSeatBtn = (Button) v.findViewById(R.id.go_seat);

		goSeatBtn.setOnClickListener(new ShowTabPopupClickListener(this));

		seatDialog.setContentView(v);
		if (getActivity() == null || seatDialog == null)
			return;

		if (!seatDialog.isShowing())
			seatDialog.show();
	}

}
