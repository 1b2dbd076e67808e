/*
 * Runs the listening player screen: it keeps a play list of DownloadListenBean items, plays the
 * item at playIndex through a MediaPlayer, and shows its transcript in an LrcView. onCreate builds
 * the player, local store and listeners; onCreateView restores the saved index, mode and list
 * choice; onViewCreated loads the lists, builds the list popup and then wires the click listeners.
 * Taps go through playAudio, playNext and playPrevious, which share playIndex, the needPrepare and
 * lrcPending flags, and the history used by random mode. Lists and transcripts are read from
 * LocalDataStore first and requested from the server otherwise.
 */
package com.velvora.toelfzj.biz.fanting;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.Models.LrcBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.biz.receiver.ConnectionChangeReceiver2;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.autofittextview.AutofitTextView;
import com.velvora.toelfzj.views.lrcview_master.ILrcView;
import com.velvora.toelfzj.views.lrcview_master.LrcRow;
import com.velvora.toelfzj.views.lrcview_master.LrcView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 练习模块播放界面及播放器
 */
public class FantingPracticeFragment extends Fragment implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		ILrcView.LrcViewListener, LrcView.OnLrcClickListener {

	private View rootView;
	private ImageView backBtn;
	TextView titleText;
	private TextView navTitleText;
	ImageView langToggleBtn;
	/**
	 * Public and static, so the field holds the view of whichever fragment ran initViews last, and
	 * other classes can reach it without an instance.
	 */
	public static ImageView playBtn;
	private ImageView playModelBtn;		// 播放模式
	public static ImageView nextBtn;
	public static ImageView lastBtn;
	private ImageView playListBtn;
	public static SeekBar playSeekBar;
	public static TextView currentTimeText;
	public static TextView totalTimeText;
	private RelativeLayout llInfoSynopsis;	// 存放原文Button的布局
	private RelativeLayout rlTitle;	  	// 存放原文title信息的布局
	private LinearLayout wordsLayout;
	LinearLayout noNetworkLayout;		// 没有网络链接的布局
	/**
	 * Static like playBtn; bindListeners registers this fragment as both its seek listener and its
	 * click listener.
	 */
	public static LrcView lrcView;
	
	private RelativeLayout wifiPlayLayout;
	private Button refreshBtn;
	
	public static NotificationManager notificationManager;
	
	private static final String TAG = FantingPracticeFragment.class.getSimpleName();
	
	// 标题信息
	// TPO标题
	TextView logoText;
	// 中文标题
	TextView titleZhText;
	// 英文标题
	AutofitTextView titleEnText;
	// 分类标题
	TextView classifyText;
	
	/************************* 播放器相关变量 *******************************/
	MediaPlayer mediaPlayer;				// 播放器
	/**
	 * Static, so it is shared by every instance of this fragment; the wifi-play entry rebuilds it
	 * as type1List followed by type0List.
	 */
	public static List<DownloadListenBean> playList = new ArrayList<DownloadListenBean>();	// 当前预备播放的列表
	/**
	 * Persisted under "playIndex" on destroy only in online mode; in download mode the current
	 * item's e_id is stored under "playContent" instead.
	 */
	int playIndex;							// 播放索引，播放列表中的位置
	String playContent;
	/**
	 * True while the current item's transcript is not loaded. playNext and playPrevious set it
	 * back to true, and loadLrc clears it once rows come from the store. While it is true,
	 * onLrcSeeked does not seek.
	 */
	boolean lrcPending = true;				// 原文是否尚未加载，默认需要获取
	boolean advanceAllowed = true;			// 是否允许音频前进，默认播放第一个允许前进
	/**
	 * fetchListenList returns at once unless loadDownloadList has set this first.
	 */
	private boolean needsFetch = false;				// 是否需要从服务器获取播放列表
	/**
	 * True means the player has no source for the current item, so playAudio builds a new
	 * MediaPlayer and prepares it; false means a tap only pauses or resumes.
	 */
	boolean needPrepare = true;				// 标记playBtn点击后是否需要从头开始播放
	public List<DownloadListenBean> downloadList = new ArrayList<DownloadListenBean>();    // 下载列表
	
	/**
	 * Indexes into playList in the order they were started; random mode walks it through
	 * historyIndex. Example: history [4, 9, 2] with historyIndex 1 gives next = 2 and previous =
	 * 4.
	 */
	private List<Integer> historyList = new ArrayList<Integer>();	// 播放的历史数据列表
	/**
	 * The mode button cycles the values 0 → 1 → 2 → 0, and onDestroy stores the value under
	 * "playModel".
	 */
	private int playModel = 1;					// 默认为随机播放，播放模式：0-列表循环 1-随机播放 2-单曲循环
	/**
	 * playNext and playPrevious clear it when they take an index from history, so playAudio does
	 * not append that replayed index a second time.
	 */
	private boolean recordHistory = true;		// 是否记录历史数据，在播放下一首/前一首时进行历史操作，
												// 在playAudio方法中记录历史数据
	
	boolean isDownloadMode = false;    // 是否为展示下载列表的模式
	/**
	 * While this is true and networkState is 1, playAudio shows the mobile-data dialog instead of
	 * playing.
	 */
	boolean warnOnMobileData = true;   // 用户手机在移动网络是继续播放给点提示
	private boolean mobileWarnShown = false;	// 移动网络提醒标记
	
	/**
	 * Message 0 is removed while the seek bar is being dragged and on exit, then queued again 100
	 * ms after a drag ends; message 2 is sent once the local lists are loaded.
	 * FantingPracticeMessageHandler decides what each message does.
	 */
	Handler progressHandler = new FantingPracticeMessageHandler(this);
	/**
	 * Its networkState is read as 0 for no network; 1 counts as mobile data whenever
	 * warnOnMobileData is set. It is registered in onCreate and unregistered in onDestroy.
	 */
	private ConnectionChangeReceiver2 networkReceiver;
	
	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
	/************************* 播放器结束 *******************************/
	
	/** 下载的ExpandableListView及相关变量,功能及实现类似其他模块筛选 */
	PopupWindow listPopup;			// 展示列表的弹窗
	ExpandableListView expandableListView;		// 弹窗中的筛选
	/**
	 * setSelectedPositions takes a position in the first group and one in the second, with -1
	 * meaning no selection in that group.
	 */
	ListenGroupAdapter groupAdapter;
	
	// 下载的列表集合
	List<DownloadListenBean> partList;
	List<DownloadListenBean> tpoList;
	// 播放列表
	List<DownloadListenBean> type0List = new ArrayList<DownloadListenBean>();
	List<DownloadListenBean> type1List = new ArrayList<DownloadListenBean>();
	
	LocalDataStore localStore;			// 操作本地存储的类
	/** 下载的ExpandableListView及相关变量,结束 */

	/** 切换语言相关变量 */
	private boolean showChinese = true;

	DownloadManager downloadManager;
	
	ProgressDialog loadingDialog;
	
	/**
	 * Position in historyList of the item now playing; playAudio points it at the newest entry
	 * after appending.
	 */
	private int historyIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = DialogUtils.createLoadingDialog(getActivity());
		localStore = new LocalDataStore(getActivity());
		mediaPlayer = new MediaPlayer();
		partList = new ArrayList<DownloadListenBean>();
		tpoList = new ArrayList<DownloadListenBean>();
		groupAdapter = new ListenGroupAdapter(getActivity());
		// Uses the application context, so the manager does not hold on to this activity.
		downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
		
		IntentFilter mFilter = new IntentFilter(); 
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); 
		if (networkReceiver == null) {
			networkReceiver = new ConnectionChangeReceiver2();
		}
		// Registered against the activity; onDestroy unregisters the same receiver instance.
		getActivity().registerReceiver(networkReceiver, mFilter); 
		// 添加电话状态的监听
		TelephonyManager mTelephonyManager = (TelephonyManager)getActivity(). 
                 getSystemService(Context.TELEPHONY_SERVICE); 
		// phoneStateListener is a field initialised when the fragment is constructed, so it
		// already exists here even though it is declared further down; onDestroy stops it with
		// LISTEN_NONE.
		mTelephonyManager.listen(phoneStateListener, 
                 PhoneStateListener.LISTEN_CALL_STATE); 
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_fanting_practice, container, false);
		initViews(v);
		return v;
	}

	private void initViews(View v) {

		// Restores state saved by onDestroy. The defaults are index 0, no content id, random mode
		// (1) and online mode.
		playIndex = PrefsUtil.getInt(getActivity(), "playIndex", 0);
		playContent = PrefsUtil.getString(getActivity(), "playContent", null);
		playModel = PrefsUtil.getInt(getActivity(), "playModel", 1);
		isDownloadMode = PrefsUtil.getBoolean(getActivity(), "isDownLoad", false);
		LogUtil.logDebugWithTag("summer","当前位置：" + playIndex);
		
		backBtn = (ImageView) v.findViewById(R.id.navi_back_btn);
		backBtn.setOnClickListener(this);
		navTitleText = (TextView) v.findViewById(R.id.navi_title_text);
		navTitleText.setText(R.string.fanting_title_txt);
		lrcView = (LrcView) v.findViewById(R.id.words_list);
		
		titleText = (TextView) v.findViewById(R.id.tv_listening_title);
		langToggleBtn = (ImageView) v.findViewById(R.id.iv_e_zh_change);
		// loadLrc shows or hides this button once it knows whether the transcript has Chinese
		// lines.
		langToggleBtn.setVisibility(View.GONE);		// 默认没有歌词，隐藏切换按钮
		playBtn = (ImageView) v.findViewById(R.id.iv_play);
		
		playModelBtn = (ImageView) v.findViewById(R.id.iv_play_model);
		// The icon matches the restored mode; any other stored value keeps the icon from the
		// layout.
		if(playModel == 0){
			playModelBtn.setImageResource(R.drawable.order_play);
		}else if(playModel == 1){
			playModelBtn.setImageResource(R.drawable.random_play);
		}else if(playModel == 2){
			playModelBtn.setImageResource(R.drawable.single_play);
		}
		
		nextBtn = (ImageView) v.findViewById(R.id.iv_next);
		lastBtn = (ImageView) v.findViewById(R.id.iv_last);
		
		playListBtn = (ImageView) v.findViewById(R.id.iv_play_list);
		playSeekBar = (SeekBar) v.findViewById(R.id.sb_play_bar);
		currentTimeText = (TextView) v.findViewById(R.id.tv_current_time);
		totalTimeText = (TextView) v.findViewById(R.id.tv_total_time);
		
		llInfoSynopsis = (RelativeLayout) v.findViewById(R.id.ll_info_synopsis);
		rlTitle = (RelativeLayout) v.findViewById(R.id.rl_title);
		wordsLayout = (LinearLayout) v.findViewById(R.id.ll_words);
		noNetworkLayout = (LinearLayout) v.findViewById(R.id.no_network_layout);
		rootView = v.findViewById(R.id.rootView);
		
		logoText = (TextView)v.findViewById(R.id.tv_listening_logo);
		titleZhText = (TextView)v.findViewById(R.id.tv_listening_title_zh);
		titleEnText = (AutofitTextView)v.findViewById(R.id.tv_listening_title_en);
		classifyText = (TextView)v.findViewById(R.id.tv_listening_classify);

		refreshBtn = (Button) v.findViewById(R.id.btn_refresh);
		refreshBtn.setOnClickListener(this);
	
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("fanting_practice_page");
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("fanting_practice_page"); //统计页面
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loads the lists before the popup exists; the popup is built next and holds the
		// ExpandableListView that playAudio touches in download mode.
		loadDownloadList();
		initPopup();
		bindListeners(view);
	}
	
	private void bindListeners(View view) {
		lrcView.setListener(this);
		lrcView.setOnLrcClickListener(this);	// 跳转播放监听
		playSeekBar.setOnSeekBarChangeListener(this);	// 滑动条滑动监听
		playBtn.setOnClickListener(this);
		llInfoSynopsis.setOnClickListener(this);
		playModelBtn.setOnClickListener(this);
		playListBtn.setOnClickListener(this);
		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		wordsLayout.setOnClickListener(this);
		langToggleBtn.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(networkReceiver);
		((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		// The player is released here too, for every way the screen closes other than exitPlayer.
		progressHandler.removeMessages(0);
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		//***************** 存储数据 ************//
		PrefsUtil.putBoolean(getActivity(), "isDownLoad", isDownloadMode);
		PrefsUtil.putInt(getActivity(), "playModel", playModel);
		if(isDownloadMode){
			// Stores the content id only when the list is non-empty and the index is in range, so
			// a stale index can't throw here.
			if(!QuestionUtils.isListEmpty(playList))
			{
				if(playIndex<playList.size())
				{
					PrefsUtil.putString(getActivity(), "playContent", playList.get(playIndex).getE_id());
				}
			}
		}else{
			PrefsUtil.putInt(getActivity(), "playIndex", playIndex);
		}
		
		LogUtil.logDebug("FantingPracticeFragment onDestroy");
		// Only the root view's own background callback is cleared; child views are not visited.
		unbindDrawables(rootView);
		System.gc();	// 提示虚拟机该回收垃圾对象了。
	}
	
	@Override
	public void onLrcSeeked(int newPosition, LrcRow row) {
		EventTracker.onEvent(getActivity(), "fanting_clickPlay_afterScroll");
	    if (mediaPlayer == null) {
	      return;
	    }
	    if (mediaPlayer.isPlaying()) {
	      if(lrcPending==false){
	    	  mediaPlayer.seekTo((int) row.time);
	      }
	    }else{
	       if(needPrepare){
						if (playList != null && playList.size() > playIndex) {
							try{
								// Cleared before the source is set, so a second seek during
								// preparation takes the resume branch instead of calling
								// setDataSource again.
								needPrepare = false;
								
								playBtn.setImageResource(R.drawable.play_load);
								Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.play_loading);
								playBtn.startAnimation(anim);
								
								// Unlike playAudio, this reuses the existing MediaPlayer instead
								// of creating a new one.
								mediaPlayer.setDataSource(playList.get(playIndex).getMp3_path());
								mediaPlayer.prepareAsync();
								mediaPlayer.setOnPreparedListener(new LrcRowPreparedListener(this, row));
								mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
							}catch(Exception e){
								e.printStackTrace();
								// The source was not set up: the next seek or tap prepares it again.
								needPrepare = true;
								playBtn.clearAnimation();
								playBtn.setImageResource(R.drawable.listening_play);
							}
						}

	       }else if(!lrcPending){
	        	mediaPlayer.start();
	        	mediaPlayer.seekTo((int)row.time);
	        	playBtn.setImageResource(R.drawable.listening_pause);
	       }
	     }
	}
	
	// 将毫秒格式化为 mm:ss
	public static String formatTime(int duration){
		// Turns milliseconds into mm:ss with whole seconds. Example: 125000 → sec 125, min 2, sec
		// 5 → "02:05". Minutes are never cut off, so 6000000 gives "100:00".
		StringBuilder stringBuilder = new StringBuilder();
		int sec = duration / 1000;
		int min = sec / 60;
		sec = sec % 60;
		if (min < 10) {
			stringBuilder.append("0");
		}
		stringBuilder.append(min);
		stringBuilder.append(":");
		if (sec < 10) {
			stringBuilder.append("0");
		}
		stringBuilder.append(sec);
		return stringBuilder.toString();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navi_back_btn:
				EventTracker.onEvent(getActivity(), "fanting_backBtn");
				exitPlayer();
				break;
				
			case R.id.btn_refresh:
				// Tries the local store again and, failing that, the server, for example after the
				// no-network layout was shown.
				loadDownloadList();
				break;
				
			case R.id.iv_e_zh_change:
				// Flips between English only and English plus Chinese; invalidate is needed
				// because setShowCh alone does not trigger a redraw here.
				if (showChinese) {
					EventTracker.onEvent(getActivity(), "fanting_onlyShowEn");
					showChinese = false;
					lrcView.setShowCh(showChinese);
					lrcView.invalidate();		// 重绘
					langToggleBtn.setImageResource(R.drawable.en_show);
				} else {
					EventTracker.onEvent(getActivity(), "fanting_showEnAndCh");
					showChinese = true;
					lrcView.setShowCh(showChinese);
					lrcView.invalidate();
					langToggleBtn.setImageResource(R.drawable.en_zh_show);
				}
				break;
			case R.id.iv_play:
				// Plays or pauses the current item; nothing happens when the index is outside the
				// list.
				if (playList != null && playList.size() > playIndex) {
					playAudio(playList.get(playIndex).getMp3_path());
				}
				break;
			case R.id.iv_next:
				EventTracker.onEvent(getActivity(), "fanting_next");
				// Set to true so that single-loop mode moves to the next item on a manual skip.
				advanceAllowed = true;
				playBtn.setImageResource(R.drawable.listening_play);
				playNext();
				break;
			case R.id.iv_last:
				EventTracker.onEvent(getActivity(), "fanting_previous");
				advanceAllowed = true;
				playPrevious();
				break;
			case R.id.iv_play_list:
				EventTracker.onEvent(getActivity(), "fanting_clickListBtn");
				togglePopup(v);
				break;
			case R.id.iv_play_model:
				// Cycles order (0) → random (1) → single (2) → order; the new mode applies from
				// the next track change on.
				if(playModel == 0){
					EventTracker.onEvent(getActivity(), "fanting_playRandom");
					playModel = 1;	// 随机播放
					ToastUtils.showToast(getActivity(), R.string.random_txt);
					playModelBtn.setImageResource(R.drawable.random_play);
				}else if(playModel == 1){
					EventTracker.onEvent(getActivity(), "fanting_playOneCycle");
					playModel = 2; // 单曲循环
					ToastUtils.showToast(getActivity(), R.string.single_txt);
					playModelBtn.setImageResource(R.drawable.single_play);
				}else if(playModel == 2){
					EventTracker.onEvent(getActivity(), "fanting_playListCycle");
					playModel = 0; // 列表循环
					ToastUtils.showToast(getActivity(), R.string.order_txt);
					playModelBtn.setImageResource(R.drawable.order_play);
				}
				break;
			case R.id.ll_words:		// 隐藏原文
				EventTracker.onEvent(getActivity(), "fanting_hideOriginal");
				llInfoSynopsis.setVisibility(View.VISIBLE);
				rlTitle.setVisibility(View.GONE);
				lrcView.setVisibility(View.GONE);
				break;
			case R.id.ll_info_synopsis:	// 查看原文
				EventTracker.onEvent(getActivity(), "fanting_lookOriginal");
				// The network check applies only in online mode. On mobile data with the warning
				// on, the method returns before the transcript is shown. With no network it only
				// shows a toast and still opens the panel.
				if (!isDownloadMode) {
					if(1 == networkReceiver.networkState && warnOnMobileData) {
						mobileWarnShown = true;
						return;
					}else if(0 == networkReceiver.networkState){
						ToastUtils.showToast(getActivity(), R.string.no_network);
					}	
				}
				llInfoSynopsis.setVisibility(View.GONE);
				rlTitle.setVisibility(View.VISIBLE);
				lrcView.setVisibility(View.VISIBLE);
				// The transcript is requested once per item: the flag is cleared before loadLrc,
				// so repeated taps don't request it again until playNext or playPrevious sets it
				// back to true.
				if (lrcPending) {
					lrcPending = false;
					if (playList != null && playList.size() > playIndex) {
						loadLrc(playList.get(playIndex).getE_id());
					}
				}
				break;
			case R.id.btn_off:
				EventTracker.onEvent(getActivity(), "fanting_clickListCloseBtn");
				if (listPopup != null && listPopup.isShowing()) {
					listPopup.dismiss();
				}
				break;
			case R.id.rl_wifi_play:	// 切换为在线播放列表
				EventTracker.onEvent(getActivity(), "fanting_clickPlayByWifi");
				if (listPopup != null && listPopup.isShowing()) {
					listPopup.dismiss();
				}
				// Switches to the online list and clears the download-list highlight in both
				// groups.
				isDownloadMode = false;
				groupAdapter.setSelectedPositions(-1, -1);
				// Until the online list has loaded there is nothing to play online.
				if (playList != null && type1List.size() + type0List.size() > 0) {
					playList.clear();
					playList.addAll(type1List);
					playList.addAll(type0List);
					// Math.random() is in [0, 1), so the index is always within range; with 40
					// items, 0.99 gives 39.
					playIndex = (int)(Math.random() * playList.size()); // 随机播放！
					logoText.setText(playList.get(playIndex).getClassify_name_en() + " " + playList.get(playIndex).getCategory());
					titleEnText.setText(playList.get(playIndex).getTitle_en());
					titleText.setText(playList.get(playIndex).getTitle_en());
					titleZhText.setText(playList.get(playIndex).getTitle());
					// Type "0" items get the Part C label with their old number; every other type
					// gets the TPO label.
					if (playList.get(playIndex).getType().equals("0") ) {
						classifyText.setText("老托福 Part C " + playList.get(playIndex).getOld_no());
					}else {
						classifyText.setText("TPO " + playList.get(playIndex).getTpo());
					}
					// Forces playAudio to load the newly chosen source instead of resuming the
					// previous one.
					needPrepare = true;
					playAudio(playList.get(playIndex).getMp3_path());
				}
				break;
			default:
				break;
		}
	}

	public void exitPlayer(){
		if(getActivity() != null){
			// Finishes the activity first; onDestroy runs later and skips the release because
			// mediaPlayer is already null.
			getActivity().finish();
		}
		
		progressHandler.removeMessages(0);
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * 用户手机在移动网络下继续播放的提示对话框
	 * @param context
	 */
	private void showMobileDataDialog(Context context) {
		// A null context, for example after the fragment has been detached, shows nothing.
		if (context == null) return;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_rob_warn_dialog, null);
		Dialog dialog = new Dialog(context, R.style.customDialog);
		// Touches outside don't dismiss the dialog, so the user has to answer with one of the two
		// buttons, each of which gets the dialog instance.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		tvContent.setText(R.string.listenDownload_wifi_change);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		
		Button btnYes = (Button) view.findViewById(R.id.btn_yes);
		Button btnNo = (Button) view.findViewById(R.id.btn_no);
		btnYes.setOnClickListener(new PlayByMobileDataConfirmListener(this, dialog));
		btnNo.setOnClickListener(new PlayByMobileDataCancelListener(this, dialog));
	}
	
	/**
	 * 播放或暂停指定音频，在手机移动网络下先展示提示对话框
	 * @param mp3Path
	 */
	public void playAudio(String mp3Path) {
		// In online mode the network is checked before anything else: mobile data with the warning
		// on shows the dialog, and no network shows a toast and sets needPrepare so that the next
		// attempt reloads the source.
		if (!isDownloadMode) {
			if(1 == networkReceiver.networkState && warnOnMobileData) {
				mobileWarnShown = false;
				showMobileDataDialog(getActivity());
				return;
			}else if(0 == networkReceiver.networkState){
				ToastUtils.showToast(getActivity(), R.string.no_network);
				needPrepare = true;
				return;
			}
		}
		if (mediaPlayer != null) {
			// Pauses only when the player is playing its prepared current item; every other case
			// starts or resumes.
			if (mediaPlayer.isPlaying() && needPrepare == false) {	// 正在播放，暂停 
				EventTracker.onEvent(getActivity(), "fanting_pausePlayBtn");
				mediaPlayer.pause();
				playBtn.setImageResource(R.drawable.listening_play);
			} else {				// 开始或继续播放
				EventTracker.onEvent(getActivity(), "fanting_startPlayBtn");
				// Records only fresh starts. Steps taken from history arrive here with
				// recordHistory false, so history stays unchanged.
				if(recordHistory){	// 是否记录下首数据，防止在切换的过程中将历史数据记录进去。
					// 将播放列表中当前播放音频索引添加到历史数据列表中
					historyList.add(playIndex);
					
					// 记录当前历史数据在整个历史记录中的位置
					historyIndex = historyList.size() - 1;
				}
				
				// Keeps the popup highlight in step with the item. For a type "0" item the second
				// group's position is playIndex minus partList.size(); with 5 items in partList,
				// index 7 selects child 2.
				if (isDownloadMode && groupAdapter != null) {
					if (playList.get(playIndex).getType().equals("0") && partList != null) {
						groupAdapter.setSelectedPositions(-1, playIndex - partList.size());
						if (partList.size() > 0 && expandableListView.getChildCount() > playIndex - partList.size())
							expandableListView.setSelectedChild(1, playIndex - partList.size(), true);
						else if (expandableListView.getChildCount() > playIndex)
								expandableListView.setSelectedChild(0, playIndex, true);
					}else {
						groupAdapter.setSelectedPositions(playIndex, -1);
						if (expandableListView != null && expandableListView.getChildCount() > 0)
							expandableListView.setSelectedChild(0, playIndex, true);
					}
				}
				
				// 准备播放，初始化播放器，重设数据源
				if (needPrepare) {
					
					// Cleared before preparing, so a tap during preparation does not start another
					// load.
					needPrepare = false;
					// The old player is stopped, reset and released, then replaced, so no state
					// from the previous source carries over.
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					mediaPlayer = new MediaPlayer();
					try {
						playBtn.setImageResource(R.drawable.play_load);
						Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.play_loading);
						playBtn.startAnimation(anim);
						
						mediaPlayer.setDataSource(mp3Path);
						// prepareAsync returns at once; PlaybackPreparedListener receives the
						// callback when the source is ready, and PlaybackErrorListener receives
						// any failure.
						mediaPlayer.prepareAsync();		// 异步加载
						mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
						mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
						// 原文可见时同时加载原文
						if (lrcView.getVisibility() == View.VISIBLE) {
							loadLrc(playList.get(playIndex).getE_id());
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The source was not set up: the next tap prepares it again.
						needPrepare = true;
						playBtn.clearAnimation();
						playBtn.setImageResource(R.drawable.listening_play);
					}
				} else {
					// Resumes the already prepared source from where it was paused.
					mediaPlayer.start();
					playBtn.setImageResource(R.drawable.listening_pause);
				}
			}
		}
	}

	/**
	 * 播放下一首
	 */
	public void playNext() {
		// Pauses first so the old audio stops while the next one is chosen; playAudio then
		// releases that player because needPrepare is set below.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) { // 在下一首之前暂停
			mediaPlayer.pause();
		}
	
		// Does nothing on an empty list or when playIndex is already out of range.
		if (playList.size() != 0 && playList.size() > playIndex) {
			if (playModel == 0) {		// 顺序播放
				// Order mode wraps around: with 10 items, index 9 goes to 0.
				if (playIndex == playList.size() - 1) {  // 在列表的最后播放，将playIndex重置为第一个
					playIndex = 0;
				} else {
					playIndex += 1;
				}
			} else if (playModel == 1) {		// 随机播放
				// If historyIndex is before the last history entry, the next recorded index is
				// replayed; otherwise a new random index is drawn, which may equal the current
				// one.
				if(historyList.size() != 0 && historyIndex != historyList.size() - 1 
						&& historyList.size() >= historyIndex){
					recordHistory = false;
					historyIndex += 1;
					playIndex = historyList.get(historyIndex);
				}else{
					playIndex = (int)(Math.random() * playList.size());
				}
			} else if (playModel == 2) {		// 单曲循环
				// With advanceAllowed false the same index is replayed. The next and previous buttons
				// set it to true, so a manual skip moves on even in single-loop mode.
				if (advanceAllowed) {	// 允许单曲循环时 ，并且手动更改播放项，则不再单曲循环。
					if (playIndex == playList.size() - 1) {
						playIndex = 0;
					} else {
						playIndex += 1;
					}
				} else {
					playIndex = playIndex;
				}
			}
			// Refreshes the title labels from the new item before its audio loads.
			logoText.setText(playList.get(playIndex).getClassify_name_en() + " " + playList.get(playIndex).getCategory());
			titleEnText.setText(playList.get(playIndex).getTitle_en());
			titleText.setText(playList.get(playIndex).getTitle_en());
			titleZhText.setText(playList.get(playIndex).getTitle());
			if (playList.get(playIndex).getType().equals("0") ) {
				classifyText.setText("老托福 Part C " + playList.get(playIndex).getOld_no());
			}else {
				classifyText.setText("TPO " + playList.get(playIndex).getTpo());
			}
			// Both flags are reset so the new item gets a new source and its own transcript.
			needPrepare = true;
			lrcPending = true;
			if (playList != null && playList.size() > playIndex) {
				playAudio(playList.get(playIndex).getMp3_path());
			}
		}
	}
	
	public void playPrevious() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) { // 在上一首之前暂停
			mediaPlayer.pause();
		}

		// Mirrors playNext, moving backwards instead of forwards.
		if (playList != null && playList.size() != 0 && playList.size() > playIndex) {
			if (playModel == 0) {
				// Order mode wraps backwards: index 0 goes to the last item.
				if (playIndex == 0) {
					playIndex = playList.size() - 1;
				} else {
					playIndex -= 1;
				}
			} else if (playModel == 1) {
				// Random mode steps back through history while historyIndex is above 0; at the
				// first entry it falls back to a random pick.
				if(historyList.size() != 0 && historyIndex != 0 && historyList.size() >= historyIndex){
					recordHistory = false;
					historyIndex -= 1;
					playIndex = historyList.get(historyIndex);
				}else{
					playIndex = (int)(Math.random() * playList.size());
				}
			} else if (playModel == 2) {
				if (advanceAllowed) {
					if (playIndex == 0) {
						playIndex = playList.size() - 1;
					} else {
						playIndex -= 1;
					}
				} else {
					playIndex = playIndex;
				}
			}

			logoText.setText(playList.get(playIndex).getClassify_name_en() + " " + playList.get(playIndex).getCategory());
			titleEnText.setText(playList.get(playIndex).getTitle_en());
			titleText.setText(playList.get(playIndex).getTitle_en());
			titleZhText.setText(playList.get(playIndex).getTitle());
			if (playList.get(playIndex).getType().equals("0") ) {
				classifyText.setText("老托福 Part C " + playList.get(playIndex).getOld_no());
			}else {
				classifyText.setText("TPO " + playList.get(playIndex).getTpo());
			}
			needPrepare = true;
			lrcPending = true;
			if (playList != null && playList.size() > playIndex) {
				playAudio(playList.get(playIndex).getMp3_path());
			}
		}
		
	}
	

	private void initPopup() {
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.listening_list_pop, null);
		listPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A background, together with outside touch and focus, lets touches outside the popup and
		// the back key close it.
		listPopup.setBackgroundDrawable(new BitmapDrawable());
		listPopup.setOutsideTouchable(true);
		listPopup.setFocusable(true);
		listPopup.setOnDismissListener(new PopupDismissListener(this));
		
		expandableListView = (ExpandableListView) popupView.findViewById(R.id.elv_fiter);
		View emptyView = popupView.findViewById(R.id.empty_view2);
		Button btnOff = (Button) popupView.findViewById(R.id.btn_off);
		btnOff.setOnClickListener(this);
		// The wifi-play entry routes to onClick, which switches to the online list.
		wifiPlayLayout = (RelativeLayout) popupView.findViewById(R.id.rl_wifi_play);
		wifiPlayLayout.setOnClickListener(this);
		
		// Group的点击监听
		expandableListView.setOnGroupClickListener(new IgnoreGroupClickListener(this));
		// Child的点击监听
		expandableListView.setOnChildClickListener(new DownloadListChildClickListener(this));
		emptyView.setOnClickListener(new EmptyAreaClickListener(this));
	}

	private void togglePopup(View anchor) {
		if(listPopup.isShowing()) {
			listPopup.dismiss();
		}else {
			// The animation style is set again before each show, since the popup is created once
			// and reused.
			listPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
			listPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// Forwards both user drags and progress updates to the transcript view, with fromUser
		// telling them apart.
		lrcView.seekLrc(progress, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		EventTracker.onEvent(getActivity(), "fanting_seekBar");
		// Stops message 0 while the user drags; onStopTrackingTouch queues it again.
		progressHandler.removeMessages(0);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 拖动到指定位置之后，若尚需准备播放，则不跳转
		if (!needPrepare) {
			// The progress value goes straight to seekTo, so the bar's scale is milliseconds.
			mediaPlayer.seekTo(seekBar.getProgress());
			progressHandler.sendEmptyMessageDelayed(0, 100);
		}
	}

	/**
	 * 从本地数据库获取听力下载数据
	 */
	private void loadDownloadList() {
		if (getActivity() == null || localStore == null) return;
		
		// The server is asked whenever either local list is empty or the listen limit is reached;
		// in both cases the stored rows are cleared first.
		List<DownloadListenBean> localType0List = localStore.getDownloadListenType0();
		List<DownloadListenBean> localType1List = localStore.getDownloadListenType1();
		if (QuestionUtils.isListEmpty(localType0List) || QuestionUtils.isListEmpty(localType1List)) {
			needsFetch = true;
			localStore.clearDownloadListen();
			fetchListenList();		// 从网络获取
		}else if (DownloadListenLimit.isListenLimitReached(getActivity())) {
			needsFetch = true;
			localStore.clearDownloadListen();
			fetchListenList();		// 从网络获取
		}else {
			// Both local lists exist and the limit is not reached, so they are used as they are
			// and message 2 is sent.
			needsFetch = false;
			type0List = localType0List;
			type1List = localType1List;
			progressHandler.sendEmptyMessage(2);
		}
	}
	
	/********************** 网络层代码 **********************/
	private StringResponseCallback listCallback = new DownloadListRequestCallback(this);
	
	/**
	 * 从网络获取听力下载列表
	 */
	private void fetchListenList() {
		// Proceeds only when loadDownloadList has set needsFetch first.
		if (needsFetch == false) return;
		if (NetworkUtils.isNetworkAvailable(getActivity()) == false) {
			// Offline, the request is skipped and the no-network layout is shown; its refresh
			// button calls loadDownloadList again.
			noNetworkLayout.setVisibility(View.VISIBLE);
		}else {
			StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl);
			sb.append("/tpolistening/listenlist");
			String url = sb.toString();
			ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET,
					url, null, new StringResponseListener(listCallback, getActivity(), "/tpolistening/listenlist", false));
			// The user's cookie goes in the header, and the tag built from TAG groups this
			// fragment's requests.
			request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			// Forced update with zero cache lifetime, so every call goes to the server instead of
			// to a cached reply.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	private StringResponseCallback infoCallback = new PracticeLrcRequestCallback(this);
	
	/**
	 * 获取指定听力的原文，本地没有时从网络获取
	 * @param eid
	 */
	private void loadLrc(String eid) {
		if (getActivity() == null || localStore == null) return;
		
		// Uses transcript rows from the store when present and requests them by eid otherwise;
		// listCallback and infoCallback handle the replies.
		List<LrcBean> beanList = localStore.getLrcs(eid);
		if (QuestionUtils.isListEmpty(beanList)) {
			if (NetworkUtils.isNetworkAvailable(getActivity()) == false) {
				ToastUtils.showToast(getActivity(), R.string.no_network);
			}else {
				StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl);
				sb.append("/tpolistening/listeninfo");
				// eid is appended to the query exactly as given.
				sb.append("?eid=");
				sb.append(eid);
				String url = sb.toString();
				ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, url, null,
						new StringResponseListener(infoCallback, getActivity(), "/tpolistening/listeninfo", false));
				request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
				request.setTag(RequestManager.buildTag(TAG));
				request.setForceUpdate(true);
				request.setCacheExpireTime(TimeUnit.SECONDS, 0);
				RequestManager.addRequest(request);
			}
		}else {		// 数据库中有当前音频的原文
			// Each stored row becomes an LrcRow holding both languages, its time in milliseconds
			// and that time as mm:ss; for example "12.500" gives 12500 and "00:12".
			List<LrcRow> lrcRowList = new ArrayList<LrcRow>();
			if(beanList!=null && beanList.size()>0){
				int n = beanList.size();
				for (int i = 0; i < n; i ++) {
					LrcRow row = new LrcRow();
					row.setContent(beanList.get(i).getEn());
					row.setContentCh(beanList.get(i).getCh());
					row.setTime(parseTime(beanList.get(i).getTime()));
					row.setStrTime(FantingPracticeFragment.formatTime((int) FantingPracticeFragment.parseTime(beanList.get(i).getTime())));
					lrcRowList.add(row);
				}
				// Only the first row's Chinese text decides whether the language button is shown.
				if (TextUtils.isEmpty(beanList.get(0).getCh())) {		// 歌词无中文翻译，隐藏切换按钮
					langToggleBtn.setVisibility(View.INVISIBLE);
				}else {
					langToggleBtn.setVisibility(View.VISIBLE);
				}
				lrcPending = false;
				lrcView.setLrc(lrcRowList);
			}else{
				langToggleBtn.setVisibility(View.INVISIBLE);		// 防止数据没有原文或原文数据出错时页面仍显示“中英文”
			}
		}
	}

	/**
	 * 时间转换，返回毫秒
	 */
	static long parseTime(String str) {
		// Replaces '.' with ':' and splits on ':'. With two or more parts, the first counts as
		// seconds and the second is added as milliseconds: "12.500" → 12*1000 + 500 = 12500. One
		// part counts as whole seconds: "7" → 7000. A part that isn't an integer makes
		// Integer.valueOf throw NumberFormatException.
		String[] time = str.replace('.',':').split(":");
		long ret = 0L;
		if (time.length >= 2) {
			ret += Integer.valueOf(time[0]) * 1000;
			ret += Integer.valueOf(time[1]);
		}else if (time.length == 1) {
			ret = Integer.valueOf(time[0]) * 1000;
		}
		return ret;
	}

	@Override
	public void onPlayClick() {
		// Hides the transcript in the same way as tapping the words area in onClick.
		EventTracker.onEvent(getActivity(), "fanting_hideOriginal");
		llInfoSynopsis.setVisibility(View.VISIBLE);
		rlTitle.setVisibility(View.GONE);
		lrcView.setVisibility(View.GONE);
	}
	
	/**
	 * Initialised at construction, so onCreate can register it and onDestroy can remove it.
	 */
	PhoneStateListener phoneStateListener = new PhoneCallStateListener(this);
	
	/**
	 * 解绑View上的背景drawable
	 *
	 * @param view
	 */
	private void unbindDrawables(View view) {
		// Clears only this view's background callback; children are left alone.
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
	}
}
