/*
 * Builds the profile screen. It shows menu rows, the settings button, the nickname, an avatar and
 * the number of correctly answered questions, all filled from preferences and UserInfo. It also
 * fetches the user's seat registrations: an empty result shows a dialog, and otherwise the list is
 * passed to a seat-info screen. The user can replace the avatar from the camera or the gallery,
 * and the chosen image is saved again as a timestamped file and uploaded. context is taken from
 * the host activity in onCreate, which the Fragment lifecycle runs before onViewCreated, and the
 * logout receiver registered there is unregistered in onDestroy.
 */
package com.velvora.toelfzj.biz.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.SeatDetails;
import com.velvora.toelfzj.Models.UploadParams;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.request.UploadOneFileRequest;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.FileUtils;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.CircleImageViewva;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Server callbacks for the seat request arrive here as MapResponseCallback through a
 * MapResponseListener, and the popup's buttons arrive through onClick.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener,MapResponseCallback{

	private static final String tag = ProfileFragment.class.getSimpleName();
	Context context;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_profile, container, false);
	}

	private TextView updateBadge;		
	private PopupWindow photoPopup;
	private CircleImageViewva avatarView;
	/**
	 * Shown before the seat request and during the avatar upload; onRequestFinish cancels it for
	 * the seat request.
	 */
	ProgressDialog loadingDialog;

	private RelativeLayout seatLayout;
	private RelativeLayout speakLayout;
	private RelativeLayout goalLayout;
	private RelativeLayout downloadLayout;

	private ImageView seatTagLine;
	private ImageView speakTagLine;
	private ImageView goalTagLine;

	ImageButton settingButton;

	/**
	 * Made visible while the photo popup is open and hidden again whenever a popup option is
	 * handled.
	 */
	View emptyView;
	
	private SeatDetails seatDetails;
	/**
	 * Refilled from scratch on each successful seat response and passed whole to the seat-info
	 * screen.
	 */
	private List<SeatDetails> seatList;
	
	/**
	 * Computed once when the class loads; camera captures and the re-saved copies of both camera
	 * and gallery images are written here.
	 */
	private static final File cameraDir = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");//拍照时调用，保存拍照之后的图片路径
	
	/**
	 * Path of the re-saved avatar image; onActivityResult sets it before calling uploadAvatar,
	 * which reads it.
	 */
	private String imagePath;
	
	@Override
	@SuppressLint("NewApi")
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		// Relies on context, which onCreate has already set.
		loadingDialog = DialogUtils.createLoadingDialog(context);

		seatList = new ArrayList<SeatDetails>();
		// Created once here and reused by onRequestSuccess for the "no seat" alert.
		chooseDialog = new Dialog(context , R.style.customDialog );
		
		rootView.findViewById(R.id.navi_back_btn).setOnClickListener(new ProfileBackClickListener(this));
		((TextView)rootView.findViewById(R.id.navi_title_text)).setText(R.string.profile_title);
		updateBadge = ((TextView)rootView.findViewById(R.id.tv_have_update));
		seatLayout = (RelativeLayout) rootView.findViewById(R.id.my_seat_info);
		seatTagLine = (ImageView) rootView.findViewById(R.id.tag_line);
		//按包名隐藏座位信息选项
		if(getActivity() != null){
			String appPackageName = AppInfoUtils.getAppPackageName(getActivity());
			// For the "com.velvora.toelfzj.en" package the seat row and its divider are hidden and
			// get no click listener; if the fragment is detached, neither branch runs and the
			// layout's own visibility stands.
			if("com.velvora.toelfzj.en".equals(appPackageName)){
				seatLayout.setVisibility(View.GONE);
				seatTagLine.setVisibility(View.GONE);
			}else{
				seatLayout.setVisibility(View.VISIBLE);
				seatTagLine.setVisibility(View.VISIBLE);
				seatLayout.setOnClickListener(new SeatInfoClickListener(this));
			}
		}
		speakLayout = (RelativeLayout)  rootView.findViewById(R.id.my_speak_info);
		speakTagLine = (ImageView) rootView.findViewById(R.id.tag_line2);
		if(getActivity() != null){
			String appPackageName = AppInfoUtils.getAppPackageName(getActivity());	
			// Same package rule as the seat row, applied to the speaking row and its divider.
			if("com.velvora.toelfzj.en".equals(appPackageName)){
				speakLayout.setVisibility(View.GONE);
				speakTagLine.setVisibility(View.GONE);
			}else{
				speakLayout.setVisibility(View.VISIBLE);
				speakTagLine.setVisibility(View.VISIBLE);
				speakLayout.setOnClickListener(new MySpeakClickListener(this));
			}
		}	
		goalLayout = (RelativeLayout) rootView.findViewById(R.id.my_goal_info);
		goalTagLine = (ImageView) rootView.findViewById(R.id.tag_line3);
		goalLayout.setOnClickListener(new SetGoalClickListener(this));
		downloadLayout = (RelativeLayout) rootView.findViewById(R.id.my_download_info);
		downloadLayout.setOnClickListener(new OfflineManageClickListener(this));

		settingButton = (ImageButton) rootView.findViewById(R.id.go_setting_btn);
		boolean first_night = PrefsUtil.getBoolean(context, "first_night_profile", false);
		boolean night = PrefsUtil.getBoolean(context, "night_style", false);
		// When first_night_profile is true the setting_new icon wins over the night style;
		// otherwise night_style picks setting_night or setting.
		if(first_night){
			settingButton.setImageResource(R.drawable.setting_new);
		}else {
			settingButton.setImageResource(night ? R.drawable.setting_night : R.drawable.setting);
		}		
		// The listener gets the first_night flag as it was read here.
		settingButton.setOnClickListener(new SettingClickListener(this, first_night));

		TextView nickNameText = (TextView) rootView.findViewById(R.id.nick_name_text);
		String nicknameVal = UserInfo.getInstance(context).nickName;
		// A null or empty nickname shows the placeholder string instead.
		nickNameText.setText(TextUtils.isEmpty(nicknameVal) ? getResources().getString(R.string.nickname) : nicknameVal);
		avatarView = (CircleImageViewva) rootView.findViewById(R.id.profile_image);
		avatarView.setOnClickListener(new ModifyPhotoClickListener(this));
		String img_url = UserInfo.getInstance(context).head_url;
		if (!TextUtils.isEmpty(img_url)) {
			// The stored URL is trimmed before loading, so surrounding spaces don't break the
			// request.
			RequestManager.loadImage(img_url.trim(), avatarView);
		} else {
			try {
				// Fallback avatar: userId mod 16, plus 1, names a drawable head_1 to head_16 found
				// by reflection. For example, userId 35 gives 35 % 16 = 3, so head_4. A userId
				// that doesn't parse, or a negative one (which yields a negative remainder and no
				// such field), lands in the catch, which shows head_1.
				long tempId = Long.parseLong(UserInfo.getInstance(context).userId +"");
				int drawblesId = (int)(tempId%16)+1;
				Field avatarField = R.drawable.class.getField("head_"+drawblesId);
				// The drawable fields are static, so the object passed to getInt is ignored.
				int avatarResId = avatarField.getInt(avatarField.getName());
				Bitmap bitmap = BitmapFactory.decodeStream(this.getResources().openRawResource(avatarResId), null, new BitmapFactory.Options());
				avatarView.setImageBitmap(bitmap);
			} catch (Exception e) {
				LogUtil.logException(e);
				avatarView.setImageResource(R.drawable.head_1);
			}
		}
		int successNum = LearningProgressPrefs.getSuccQuestionAddSum(context);
		TextView successText = (TextView) rootView.findViewById(R.id.success_question_sum);
		// Concatenated with an empty string so setText gets text rather than an int, which it
		// would treat as a resource id.
		successText.setText(""+successNum);
		emptyView = rootView.findViewById(R.id.empty_view);

		// The photo popup is built once per view creation and reused on each showPhotoChooser
		// call.
		initPhotoPopup();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Listens for "com.velvora.toelfzj.LOGOUT_ACTION" for the whole life of the fragment; this
		// pairs with the unregister in onDestroy.
		context.registerReceiver(logoutReceiver, new IntentFilter("com.velvora.toelfzj.LOGOUT_ACTION"));
	}

	/**
	 * Field initializers run at construction, so the receiver exists before onCreate registers it.
	 */
	private BroadcastReceiver logoutReceiver = new ProfileFinishReceiver(this);

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("profile_page");
		MobclickAgent.onResume(context);
		if(getActivity() != null){
			// Checked on every resume, so the badge follows word updates made while the screen was
			// away.
			boolean haveUpdates = WordPrefs.isWordHaveUpdate(getActivity());
			if(haveUpdates){
				updateBadge.setVisibility(View.VISIBLE);
			}else{
				updateBadge.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("profile_page");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(logoutReceiver);
	}

	/**
	 * Without a network a toast is shown and no request is made. The forced update and the
	 * zero-second cache expiry make every call go to the server. The login cookie from UserInfo is
	 * sent in the Cookie header.
	 */
	final void loadSeatRegistrations() {
	    if (!NetworkUtils.isNetworkAvailable(context)) {
	        ToastUtils.showToast(context, R.string.no_network);
	        return;
	    }
	    final String request_url = ServerConfig.userApiUrl + "/toeflseat/registers";
	    ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.GET, request_url, null,
	            new MapResponseListener(this));
	    request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
	    request.setForceUpdate(true);
	    request.setCacheExpireTime(TimeUnit.SECONDS, 0);
	    RequestManager.addRequest(request);
	}
	private Dialog chooseDialog;
	
	@Override
	public void onRequestPreExecute() {
		loadingDialog.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(Map<String, Object> map) {
		List<Map<String,String>> datas=(List<Map<String, String>>) map.get("data");
		
		// Cleared first so a repeated request does not append to the previous results.
		seatList.clear();
		for (int i = 0; i < datas.size(); i++) {
			Map<String, String> seat = datas.get(i);
			String id = seat.get("id");
			String province_name = seat.get("province_name");
			String seat_code = seat.get("seat_code");
			String seat_name = seat.get("seat_name");
			String exam_time = seat.get("exam_time");
		 	
			// Each map entry becomes one SeatDetails built from its id, province, seat code, seat
			// name and exam time strings.
			seatDetails = new SeatDetails(id, province_name, seat_code,seat_name, exam_time);
			seatList.add(seatDetails);
		}
		// An empty result shows the profile_have_no_rob_seat alert, and only while the fragment is
		// attached and the dialog is not already up.
		if(seatList == null || seatList.size() == 0 ){
			View alertView = LayoutInflater.from(context).inflate(R.layout.seat_info_alert, null);
			TextView txt = (TextView) alertView.findViewById(R.id.alert_txt);
			txt.setText(R.string.profile_have_no_rob_seat);
			Button gotoButton = (Button) alertView.findViewById(R.id.go_seat);
			gotoButton.setOnClickListener(new ProfileNoOpClickListener(this));
			chooseDialog.setContentView(alertView);
			if (getActivity() != null && chooseDialog != null && !chooseDialog.isShowing()) {
				chooseDialog.show();
			}
		}else{
			Intent startIntent = BaseActivity.createIntent(context, R.layout.fragment_seat_info);
			// seatList is always the ArrayList created in onViewCreated, so this cast holds;
			// "mSeatDetailsList" is the key SeatInfoFragment reads back.
			startIntent.putParcelableArrayListExtra("mSeatDetailsList", (ArrayList<? extends Parcelable>) seatList);
			startActivity(startIntent);
		}
	}

	/**
	 * No error-specific handling is done here.
	 */
	@Override
	public void onRequestError(ResponseResult error) {
	}

	@Override
	public void onRequestFinish() {
		loadingDialog.cancel();
	}

	/**
	 * The popup is shown at the bottom of the anchor's window, with emptyView made visible behind
	 * it.
	 */
	void showPhotoChooser(View anchor) {
		showPopupAtBottom(anchor);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void showPopupAtBottom(View anchor) {
		photoPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void initPhotoPopup() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.profile_choose_photo, null);
		photoPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable and focusable lets a tap outside
		// the popup or the back key close it.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setOutsideTouchable(true);
		photoPopup.setFocusable(true);
		photoPopup.setAnimationStyle(R.style.exitStyle);
		photoPopup.setOnDismissListener(new PopupDismissHideListener(this));
		// The blank area and the three text options all route to onClick below.
		contentView.findViewById(R.id.blank).setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.tv_camera)).setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.tv_photo)).setOnClickListener(this);
		((TextView) contentView.findViewById(R.id.tv_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every handled option dismisses the popup and hides emptyView; the camera is opened only
		// when external storage is mounted, otherwise a toast is shown.
		switch (v.getId()) {
		case R.id.blank:
		case R.id.tv_cancel:
			photoPopup.dismiss();
			emptyView.setVisibility(View.GONE);
			break;
		case R.id.tv_photo:
			openGallery();
			photoPopup.dismiss();
			emptyView.setVisibility(View.GONE);
			break;
		case R.id.tv_camera:
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				openCamera();
			}else{
				if (getActivity() != null) {
					ToastUtils.showToast(getActivity(), "外部存储不可用");
				}
			}
			photoPopup.dismiss();
			emptyView.setVisibility(View.GONE);
			break;	
		}
	}

	/**
	 * Ensures the directory exists, then names a fresh timestamped target file that the camera app
	 * writes the full image into through EXTRA_OUTPUT. If no camera app exists, a toast is shown
	 * instead.
	 */
	private void openCamera() {
		try {
			cameraDir.mkdirs();
			pendingPhotoFile = new File(cameraDir, createImageFileName());
			startActivityForResult(buildCameraIntent(pendingPhotoFile), REQUEST_TAKE_PICTURE);
		} catch (ActivityNotFoundException ae) {
			if (getActivity() != null) {
				ToastUtils.showToast(getActivity(), "没有照相机程序");
			}
		}
	}

	/**
	 * The two request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int REQUEST_TAKE_PICTURE = 3023;

	public static Intent buildCameraIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	protected void openGallery() {
		try {
			cameraDir.mkdirs();
			pendingPhotoFile = new File(cameraDir, createImageFileName());
			startActivityForResult(buildPickIntent(pendingPhotoFile), REQUEST_PICK_PICTURE);
		} catch (ActivityNotFoundException ae) {
			if (getActivity() != null) {
				ToastUtils.showToast(getActivity(), "not find photo");
			}
		}
	}

	private static final int REQUEST_PICK_PICTURE = 3021;

	public static Intent buildPickIntent(File file) {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK);
		// Restricts the picker to images in the external media store; the chosen image comes back
		// as the result's data Uri.
		galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return galleryIntent;
	}

	/**
	 * Static, so the target path survives the fragment being recreated while the process lives.
	 */
	private static File pendingPhotoFile;

	/**
	 * Produces a name like "IMG_", eight date digits, "_", six 24-hour time digits, then ".jpg";
	 * two calls in the same second give the same name.
	 */
	public static String createImageFileName() {
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat date = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return date.format(curDate) + ".jpg";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled camera or picker leaves the avatar
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_TAKE_PICTURE) {
				Bitmap bitmap = null;
				if (null != pendingPhotoFile) {
					// The captured file is decoded, then saved again under a new timestamped name,
					// and that new copy is what gets uploaded.
					bitmap = BitmapUtils2.decodeFile(pendingPhotoFile.getPath());
					imagePath = new File(cameraDir, createImageFileName()).getPath();
					BitmapUtils2.saveBitmap(imagePath, bitmap);
					avatarView.setImageBitmap(bitmap);
					uploadAvatar();
				}
			} else if (requestCode == REQUEST_PICK_PICTURE) {
				ContentResolver resolver = getActivity().getContentResolver();
				// The returned content Uri is resolved to a file path before decoding.
				Bitmap bitmap = BitmapUtils2.decodeFile(BitmapUtils2.getPathFromUri(data.getData(), resolver));
				imagePath = new File(cameraDir, createImageFileName()).getPath();
				BitmapUtils2.saveBitmap(imagePath, bitmap);
				avatarView.setImageBitmap(bitmap);
				uploadAvatar();
			}
		}
	}

	/**
	 * Posts the file at imagePath to /user/image under the form field "image", together with the
	 * push client id and the login cookie, and shows the loading dialog first.
	 * AvatarUploadCallback receives completion.
	 */
	private void uploadAvatar() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		UploadParams params = new UploadParams();
		params.setPostUrl(ServerConfig.userApiUrl + "/user/image");
		params.setCid(PushManager.getInstance().getClientid(context));
		params.setCookie(UserInfo.getInstance(context).requestCookieKey());
		params.setFormDataName("image");
		params.setQuestionId("8");

		params.setFileName(FileUtils.getFileName(imagePath));

		params.setUploadFile(new File(imagePath));
		UploadOneFileRequest uploadTask = new UploadOneFileRequest(context);
		uploadTask.execute(params);
		uploadTask.setOnCompleteListener(new AvatarUploadCallback(this));
	}
}
