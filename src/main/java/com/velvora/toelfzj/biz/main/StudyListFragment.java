/*
 * Runs the adaptive study home screen: it builds the task list, fetches the user's status from the
 * server on each resume, and opens a tapped task either from locally cached task data or after
 * wiping the local task tables and re-requesting questions. Word tasks go through
 * OfflineDataService, and when its SyncMessageEvent arrives with the completion flag "1",
 * cacheHomeData reloads the word home data. startStudyByType then chooses between review study and
 * new-word filter study, while handleReviewResult and startReviewFinish write the "nextWguid" and
 * "status" preferences that the review screens rely on. Server replies land in callback objects
 * built with a reference to this fragment, and delayed UI work is posted through uiHandler.
 * onCreate must run before onCreateView, because initViews hands the list created in onCreate to
 * the adapter.
 */
package com.velvora.toelfzj.biz.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.Request;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.SyncMessageEvent;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.framework.view.MyScrollView;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.HomePreTestInfo;
import com.velvora.toelfzj.Models.HomePreTest_info;
import com.velvora.toelfzj.Models.ReviewWordData;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.tasksystem.TaskRequests;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;
import com.velvora.toelfzj.biz.word.offline.db.OfflineWordManager;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.db.dao.TaskQuestionDao;
import com.velvora.toelfzj.db.device.RequestHeaders;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.TaskNavigator;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.HomeGuildFullDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 自适应主页
 */
public class StudyListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Used to build the tag attached to every request this fragment queues through RequestManager.
	 */
	private final static String TAG = StudyListFragment.class.getSimpleName();

	private Button refreshButton;
	private ImageView backButton, backButton1, studyHomeButton;
	private ListView taskListView;
	private LinearLayout moreGroupLayout;
	private View moreGroupFooter;
	private MyScrollView scrollView;// 支持滑动渐变的scrollView
	RelativeLayout scrollTitleLayout;// 滑动渐变的标题
	private LinearLayout studyProcessLayout, scoreGuessLayout;// 学习进度、评分预估
	LinearLayout noNetworkLayout, taskListLayout,// 无网提醒布局，任务布局
	allTaskEndLayout;  // 任务完成所有布局
	TextView todayFinishText, totalTaskText;
	ImageView lineTaskImage;
	ImageView allFinishIcon;// 全部完成icon
	TextView finishTaskText;// 已掌握单词
	private Button refreshTaskButton;// 任务界面加载失败的刷新按钮

	List<String> wguidList;
	/**
	 * Read when a review or filter study has no words: its first entry becomes currentWordGroup,
	 * and the whole list is handed to MyApplication for the review screens.
	 */
	List<WordGroup> wordGroups;// 所有单词组
	/**
	 * 所有未完成的单词集合
	 */
	private List<WordGroup> unfinishedGroups;
	private WordGroupBean wordGroupBean;

	/**
	 * Set to the first entry of wordGroups before startReviewFinish is called; handleReviewResult
	 * uses null here to mean there is no group to review.
	 */
	WordGroup currentWordGroup;// 当前选中的单词组

	/**
	 * 当前状态是： 进入复习 还是测试
	 */
	private boolean isReviewMode = false;
	/**
	 * 是否需要生产新组
	 */
	boolean needStudy;

	/**
	 * The same list instance is given to taskAdapter in initViews, and onItemClick checks tapped
	 * positions against its size.
	 */
	List<TaskBean> taskList;// 当天的所有任务列表
	int lastTaskCount;
	int doneTaskCount;

	/**
	 * Shown while a word task waits for OfflineDataService and during a manual refresh; cancelled
	 * by the sync event and in onDestroy.
	 */
	ProgressDialog loadingDialog;
	HomeGuildFullDialog guildDialog;
	/**
	 * Its hasTaskDetail check decides whether a tapped task can open from cache, and deleteAll
	 * clears it before questions are fetched again.
	 */
	TaskDetailDao taskDbHelper;
	TaskQuestionDao questionDbHelper;
	OfflineWordManager offlineWordManager;

	private EwordDao ewordDao;
	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	/**
	 * 单词组列表
	 */
	private WordHomeData homeWordData;

	private boolean shouldRefresh = true;
	/**
	 * Compared, ignoring case, with cachedUserKey in checkTaskAndStart; a mismatch makes the
	 * cached task data count as invalid.
	 */
	private String currentUserKey;
	String cachedUserKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taskList = new ArrayList<TaskBean>();
		unfinishedGroups = new ArrayList<WordGroup>();
		wordGroups = new ArrayList<WordGroup>();
		wguidList = new ArrayList<String>();
		loadingDialog = DialogUtils.createLoadingDialog(getActivity());
		taskDbHelper = new TaskDetailDao(getActivity());
		questionDbHelper = new TaskQuestionDao(getActivity());
		offlineWordManager = OfflineWordManager.getInstance(getActivity());
		ewordDao = new EwordDao(getActivity());
		// The device id serves as the key that the cached task data must match.
		currentUserKey = RequestHeaders.getDeviceId(getActivity());

		cachedUserKey = "";

		// Registration lets onEventMainThread receive SyncMessageEvent; it is paired with the
		// unregister call in onDestroy so no events reach a destroyed fragment.
		EventBus.getDefault().register(this);
		ShareSDK.initSDK(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a still-visible loading dialog so it does not outlive the fragment.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		EventBus.getDefault().unregister(this);
		ShareSDK.stopSDK(getActivity());
	}

	int taskCursor = 0;

	/**
	 * Set in onItemClick and read by checkTaskAndStart and by the task-complete fallbacks in the
	 * two study starters.
	 */
	TaskBean selectedTask = null;

	/**
	 * Carries the delayed NetworkTimeoutTask and NetworkErrorTask runs; the handler is built with
	 * a reference to this fragment.
	 */
	Handler uiHandler = new TaskMessageHandler(this);

	/**
	 * When non-null, it is passed to the score forecast screen and decides in onItemClick whether
	 * the pre-test guide can be shown.
	 */
	HomePreTestInfo preTestInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.layout_study_list, container,
				false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		refreshButton = (Button) view.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new NoopClickListener(this));

		backButton = (ImageView) view.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		backButton1 = (ImageView) view.findViewById(R.id.iv_back1);
		backButton1.setOnClickListener(this);

		studyHomeButton = (ImageView) view.findViewById(R.id.iv_go_study_home);
		studyHomeButton.setOnClickListener(this);

		studyProcessLayout = (LinearLayout) view
				.findViewById(R.id.ll_studyProcess);
		scoreGuessLayout = (LinearLayout) view.findViewById(R.id.ll_scoreGuess);
		studyProcessLayout.setOnClickListener(this);
		scoreGuessLayout.setOnClickListener(this);

		finishTaskText = (TextView) view.findViewById(R.id.tv_finishTask);// 已掌握单词
		lineTaskImage = (ImageView) view.findViewById(R.id.line_task_image);// 分界线
		allTaskEndLayout = (LinearLayout) view
				.findViewById(R.id.ll_all_task_end);// 完成全部任务的布局
		todayFinishText = (TextView) view
				.findViewById(R.id.tv_toadayFinishTask);
		totalTaskText = (TextView) view.findViewById(R.id.tv_totalTask);
		allFinishIcon = (ImageView) view.findViewById(R.id.iv_allFinishIcon);// 全部完成icon

		noNetworkLayout = (LinearLayout) view
				.findViewById(R.id.study_no_network_layout);
		taskListLayout = (LinearLayout) view.findViewById(R.id.ll_task_list);
		refreshTaskButton = (Button) view.findViewById(R.id.btn_task_refresh);
		refreshTaskButton.setOnClickListener(this);

		// 评估和引导对话框
		guildDialog = new HomeGuildFullDialog(getActivity(),
				R.style.customDialog_dimEnabled_false);
		
		// Dismissing the guide dialog is handled by DialogDismissListener, which holds a reference
		// to this fragment.
		guildDialog.setOnDismissListener(new DialogDismissListener(this));

		taskListView = (ListView) view.findViewById(R.id.lv_tasks);
		taskAdapter = new TaskListAdapter(getActivity());
		taskAdapter.setTasks(taskList);
		// The adapter shares taskList, and CountChangeListener receives its task-done
		// notifications.
		taskAdapter.setTaskDoneListener(new CountChangeListener(this));

		moreGroupFooter = LayoutInflater.from(getActivity()).inflate(
				R.layout.study_task_other_group, null);
		moreGroupLayout = (LinearLayout) moreGroupFooter
				.findViewById(R.id.ll_moreGroup);
		moreGroupLayout.setOnClickListener(this);
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		taskListView.addFooterView(moreGroupFooter);
		taskListView.setAdapter(taskAdapter);
		taskListView.setOnItemClickListener(this);

		// The footer stays in the list with zero height instead of being removed, so showMoreGroup
		// can restore it just by setting WRAP_CONTENT.
		hideMoreGroup();// 默认隐藏更多组的布局
		// Loads the word home data from local storage as soon as the views exist, unless a sync is
		// running.
		cacheHomeData();

		todayFinishText.addTextChangedListener(new VisibilityTextWatcher(this));
		
		//滚动渐变
		scrollView = (MyScrollView) view.findViewById(R.id.scrollview);
		scrollTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_scroll_title);
		// ScrollAlphaListener fades scrollTitleLayout as the scroll view moves.
		scrollView.setOnScrollListener(new ScrollAlphaListener(this));
	}

	/**
	 * 隐藏更多组
	 */
	final void hideMoreGroup() {
		// The cast requires ll_moreGroup's parent in study_task_other_group to be a LinearLayout;
		// hideMoreGroup and showMoreGroup both depend on it.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreGroupLayout.getLayoutParams();
		params.height = 0;
		moreGroupLayout.setLayoutParams(params);
	}

	/**
	 * 显示更多组
	 */
	final void showMoreGroup() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreGroupLayout.getLayoutParams();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		moreGroupLayout.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("study_main_page");
		MobclickAgent.onResume(getActivity());
		// Status is reloaded on every resume, so returning from a task screen shows fresh
		// progress.
		loadTaskStatus();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("study_main_page");
		MobclickAgent.onPause(getActivity());
	};

	/**
	 * 获取自适应主页任务状态信息
	 */
	final void loadTaskStatus() {

		if (getActivity() == null) {
			return;
		}

		// Both saved dates are stored per user id and default to a date that never matches today,
		// so a missing value counts as stale.
		String saveDate = PrefsUtil.getString(getActivity(), "task_data_time_key_"
				+ UserInfo.getInstance(getActivity()).userId, "2000-01-01");

		String taskWordSaveDate = PrefsUtil.getString(getActivity(),
				"task_word_data_time_key_" + UserInfo.getInstance(getActivity()).userId,
				"2000-01-01");

		String today = DateUtils.today();
		if (!today.equals(saveDate)) {
		}
		// On the first status load of a new day, the per-user word task keys and today's finish
		// count are cleared, so yesterday's word task state is not reused.
		if (!today.equals(taskWordSaveDate)) {
			PrefsUtil.remove(getActivity(), "task_is_new_word_key"
					+ UserInfo.getInstance(getActivity()).userId);
			PrefsUtil.remove(getActivity(), "task_word_data_time_key_"
					+ UserInfo.getInstance(getActivity()).userId);
			PrefsUtil.remove(getActivity(), "task_new_word_key"
					+ UserInfo.getInstance(getActivity()).userId);
			PrefsUtil.remove(getActivity(),"task_today_finish_num_key");
		}
		// Offline: the last cached mastered-word count is shown with the no-network layout, and
		// NetworkTimeoutTask runs 500 ms later.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// 缓存已掌握单词数量
			finishTaskText.setText(PrefsUtil.getString(getActivity(),
					"study_finish_task_key", "0"));
			noNetworkLayout.setVisibility(View.VISIBLE);
			taskListLayout.setVisibility(View.GONE);
			uiHandler.postDelayed(new NetworkTimeoutTask(this), 500);
		} else {
			// Online: a GET to /user/status carries the user's cookie, and its reply is handled by
			// userStatusCallback.
			StringBuilder url = new StringBuilder(
					ServerConfig.adaptiveLearningApiUrl);
			url.append("/user/status");
			ParamStringRequest request = new ParamStringRequest(getActivity(),
					Request.Method.GET, url.toString(), null, new StringResponseListener(
							userStatusCallback, getActivity(), "/user/status",
							false));
			request.addHeader("Cookie", UserInfo.getInstance(getActivity())
					.requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			// Forcing an update with a zero cache lifetime makes the request fetch a fresh status
			// instead of a stored response.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	/**
	 * Built at construction with a reference to this fragment; it receives the /user/status reply.
	 */
	private StringResponseCallback userStatusCallback = new HomeTaskCallback2(
			this);

	/**
	 * Receives the /tasks/questions reply that requestQuestions triggers after the local tables
	 * are wiped.
	 */
	private StringResponseCallback questionsCallback = new TaskDataCallback(
			this);

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.iv_back1:
		// All three back or home views simply finish the host activity.
		case R.id.iv_go_study_home:
			if (getActivity() != null) {
				getActivity().finish();
			}
			break;

		case R.id.ll_studyProcess:// 学习进度
			
			// Each tap sends two tracking events, one under the study_today name and one under the
			// home name.
			EventTracker.onEvent(getActivity(),"study_today_learningProcess", null, null);
			
			EventTracker.onEvent(getActivity(), "home_learningProg");
			if (getActivity() != null) {
				Intent studyProcessIntent = BaseActivity.createIntent(
						getActivity(), R.layout.fragment_learnprocess);
				startActivity(studyProcessIntent);
			}
			break;

		case R.id.ll_scoreGuess:// 分数预估
			EventTracker.onEvent(getActivity(),"study_today_scoreForecast", null, null);
			EventTracker.onEvent(getActivity(), "home_scoreEvaluate");
			
			if (getActivity() != null) {
				Intent scoreForecastIntent = BaseActivity.createIntent(
						getActivity(), R.layout.fragment_forecastscore);
				scoreForecastIntent.putExtra("pre_test_value_key", preTestInfo);
				startActivity(scoreForecastIntent);
			}
			break;

		case R.id.btn_task_refresh: // 任务加载失败时的刷新功能

			
			EventTracker.onEvent(getActivity(), "home_refresh");
			
			// 显示loading进度
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			
			uiHandler.postDelayed(new NetworkErrorTask(this), 500);

			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				forceRefresh = true;
				loadTaskStatus();
			}

			break;

		case R.id.ll_moreGroup:
				// 如果有网络
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					
					EventTracker.onEvent(getActivity(), "home_nextGroup");
					
					// Clears the same per-user word keys as a new day does, and sets
					// is_insert_data_ to false so the next task tap fails the cache check in
					// checkTaskAndStart and refetches questions.
					shouldRefresh = false;
					PrefsUtil.remove(getActivity(), "task_is_new_word_key"
							+ UserInfo.getInstance(getActivity()).userId);
					PrefsUtil.remove(getActivity(), "task_word_data_time_key_"
							+ UserInfo.getInstance(getActivity()).userId);
					PrefsUtil.remove(getActivity(), "task_new_word_key"
							+ UserInfo.getInstance(getActivity()).userId);
					PrefsUtil.putBoolean(getActivity(), "is_insert_data_"
							+ UserInfo.getInstance(getActivity()).userId, false);
					requestNewTaskGroup();
				}
			break;

		}

	}

	/**
	 * 开始学习或者点复习
	 * 
	 * @param taskType
	 * @param currTask
	 * @param totalTask
	 */
	final void startStudyByType(String taskType, int currTask, int totalTask) {

		// The choice follows today_studying: for example, 5 opens review study, 0 opens new-word
		// filter study, and a negative value starts nothing.
		if (homeWordData != null) {
			homeWordData.getTotal();

			if (ewordDao != null) {
				ewordDao.countActiveWords();
			}

			if (homeWordData != null) {
				int studyNum = homeWordData.getToday_studying();
				// 有可复习的单词，去复习
				if (studyNum > 0) {

					if (getActivity() != null) {
						startWordStudy(taskType, currTask, totalTask);
					}
				} else if (studyNum == 0) {

					startFilterStudy(taskType, currTask, totalTask);
				}

			}
		}
	}

	/**
	 * 开始单词复习
	 * 
	 * @param taskType
	 *            任务类型
	 * @param currTask
	 *            当前任务数
	 * @param totalTask
	 *            任务总数
	 */
	private void startWordStudy(String taskType, int currTask, int totalTask) {

		// An empty review JSON starts nothing. Otherwise the parsed data is stored in
		// MyApplication before launching, so the study screen reads it from there rather than from
		// the intent.
		String json = NewWordService.getInstance(getActivity())
				.getReviewWordsJson();
		if (!TextUtils.isEmpty(json)) {
			WordStudyingData data = JSON.parseObject(json,
					WordStudyingData.class);
			if (getActivity() != null) {
				((MyApplication) getActivity().getApplication())
						.setWordStudyingData(data);
				if (data != null && data.getWords().size() > 0) {
					Intent i = BaseActivity.createIntent(getActivity(),
							R.layout.fragment_word_study_manager);
					i.putExtra("is_from_test_word", true);
					i.putExtra("currTask", currTask);
					i.putExtra("totalTask", totalTask);
					i.putExtra("task_type", taskType);
					// The same request code is used when the filter study is launched, so both
					// return through one result path.
					startActivityForResult(i, 666);
				} else {

					// 当待复习单词为0时且有背诵组需要背诵
					if (wordGroups != null && wordGroups.size() > 0) {

						if (wordGroups != null && wordGroups.size() > 0) {
							currentWordGroup = wordGroups.get(0);
						}
						if (currentWordGroup != null) {
							startReviewFinish(currentWordGroup.wguid + "", 1,
									wordGroups.size());
						}
					} else {

						TaskRequests.submitTaskComplete(getActivity(),
								StudyListFragment.class.getName(),
								selectedTask.task_id, "");
						ToastUtils.showToast(getActivity(), "无单词可复习");
					}
				}
			}
		}
	}

	/**
	 * 开始单词测试
	 * 
	 * @param taskType
	 *            任务类型
	 * @param currTask
	 *            当前任务
	 * @param totalTask
	 *            任务总数
	 */
	private void startFilterStudy(String taskType, int currTask, int totalTask) {
		// Same flow as startWordStudy, but driven by the new-word JSON and its candidate list, so
		// an empty JSON or a detached fragment starts nothing.
		String json = NewWordService.getInstance(getActivity())
				.getNewWordsJson();
		if (!TextUtils.isEmpty(json) && getActivity() != null) {
			FilterWordData data = JSON
					.parseObject(json, FilterWordData.class);

			((MyApplication) getActivity().getApplication())
					.setFilterWordData(data);
			if (data != null && data.getCandidates().size() > 0) {
				Intent i = BaseActivity.createIntent(getActivity(),
						R.layout.fragment_word_filter);
				i.putExtra("is_from_test_word", true);
				i.putExtra("currTask", currTask);
				i.putExtra("totalTask", totalTask);
				i.putExtra("task_type", taskType);
				// Uses the same request code as the review study launch.
				startActivityForResult(i, 666);
			} else {

				if (wordGroups != null && wordGroups.size() > 0) {

					if (wordGroups != null && wordGroups.size() > 0) {
						currentWordGroup = wordGroups.get(0);
					}
					if (currentWordGroup != null) {
						startReviewFinish(currentWordGroup.wguid + "", 1,
								wordGroups.size());
					}
				} else {

					TaskRequests.submitTaskComplete(getActivity(),
							StudyListFragment.class.getName(),
							selectedTask.task_id, "");
					ToastUtils.showToast(getActivity(), "无单词可复习");
				}
			}
		}
	}

	/**
	 * 进入复习界面，并记录下一个未完成的单词组
	 * 
	 * @param taskType
	 *            任务类型
	 * @param isNeedStudy
	 *            "1"表示需要学习
	 * @param currTask
	 *            当前任务
	 * @param totalTask
	 *            任务总数
	 */
	public void handleReviewResult(String taskType, String isNeedStudy,
			int currTask, int totalTask) {

		// Without a current group the method falls back to startStudyByType: a totalTask of 3
		// gives task 3 of 3, and 0 or less gives task 1 of 1.
		MyApplication application = (MyApplication) getActivity()
				.getApplication();
		if (currentWordGroup == null) {
			if (totalTask <= 0) {
				startStudyByType(taskType, 1, 1);
			} else {
				startStudyByType(taskType, totalTask, totalTask);
			}
		} else {
			// Review data and the group list are put into MyApplication before the review screen
			// starts, so the screen can read them when it opens.
			application.setReviewWordData(new ReviewWordData(currentWordGroup.wguid,isReviewMode,0));
			application.setWordGroups(wordGroups);
			Intent i = BaseActivity.createIntent(getActivity(), R.layout.fragment_review_manager);
			i.putExtra("is_from_test_word", true);
			i.putExtra("currTask", currTask);
			i.putExtra("totalTask", totalTask);
			LogUtil.logDebugWithTag("alex", isNeedStudy+"--"+needStudy);
			// is_need_study is true only when the caller passes "1" and the needStudy field is
			// also true.
			if("1".equals(isNeedStudy) && needStudy ){
				i.putExtra("is_need_study", true);
			}else{
				i.putExtra("is_need_study", false);
			}
			i.putExtra("task_type", taskType);
			startActivity(i);

			int mSize = wordGroups.size();

			// Rebuilt on each call from wordGroups, keeping every group whose temp_status is not
			// 2.
			unfinishedGroups.clear();

			for (int z = 0; z < mSize; z++) {
				if (wordGroups.get(z).temp_status != 2) {
					unfinishedGroups.add(wordGroups.get(z));
				}
			}

			// 记录当前组之后下一个未完成组的wguid
			int unFinishSize = unfinishedGroups.size();
			if (unfinishedGroups != null && unFinishSize > 0) {
				for (int k = 0; k < unFinishSize; k++) {
					if (unfinishedGroups.get(k).wguid
							.equals(currentWordGroup.wguid)) {
						if (k < unfinishedGroups.size() - 1) {
							PrefsUtil.putInt(getActivity(), "status",
									unfinishedGroups.get(k + 1).status);
							PrefsUtil.putString(getActivity(),
									"nextWguid",
									unfinishedGroups.get(k + 1).wguid);
						} else {
							PrefsUtil.putInt(getActivity(), "status",
									unfinishedGroups.get(k).status);
							PrefsUtil.putString(getActivity(), "nextWguid", "-1");
						}
					}
				}
			} else {
				// "-1" in nextWguid marks that no unfinished group follows.
				PrefsUtil.putString(getActivity(), "nextWguid", "-1");
			}
		}
	}

	/**
	 * 复习完成界面
	 * 
	 * @param next_wgid
	 *            单词组的wguid
	 * @param currTask
	 * @param totalTask
	 */
	final void startReviewFinish(String next_wgid, int currTask, int totalTask) {

		// An empty detail JSON for the wguid means nothing is launched and no preferences change.
		String json = NewWordService.getInstance(getActivity())
				.getWordDetailJson(next_wgid);

		if (!TextUtils.isEmpty(json)) {
			wordGroupBean = JSON.parseObject(json, WordGroupBean.class);
			MyApplication application = (MyApplication) getActivity()
					.getApplication();
			application.setWordGroup(wordGroupBean);
			application.setWordGroups(wordGroups);
			Intent i = BaseActivity.createIntent(getActivity(), R.layout.fragment_review_finish);
			i.putExtra("is_from_test_word", true);
			i.putExtra("currTask", currTask);
			i.putExtra("totalTask", totalTask);
			// With more than one group, isFinish and is_need_study are true and nextWguid is the
			// current group's wguid; with one or no group both are false and nextWguid is "-1".
			if(wordGroups != null  ){
				if(wordGroups.size() >1){
					i.putExtra("isFinish", true);
					i.putExtra("is_need_study", true);
					PrefsUtil.putInt(getActivity(), "status",
							currentWordGroup.status);
					PrefsUtil.putString(getActivity(), "nextWguid",
							currentWordGroup.wguid);
				}else{
					i.putExtra("isFinish", false);
					i.putExtra("is_need_study", false);
					PrefsUtil.putInt(getActivity(), "status",
							currentWordGroup.status);
					PrefsUtil.putString(getActivity(), "nextWguid", "-1");
				}
			}
			startActivity(i);
		}
	}

	/**
	 * 缓存自适应主页单词数据
	 */
	private void cacheHomeData() {
		// Skipped while OfflineDataService is syncing; the sync completion event calls this method
		// again once the sync finishes.
		if (OfflineDataService.isSyncing == false) {
			String json = NewWordService.getInstance(getActivity())
					.getNewWordsJsonByIndex(Integer.valueOf(DateUtils.timeZoneOffset()));
			if (!TextUtils.isEmpty(json)) {
				if (getActivity() != null) {
					WordPrefs.saveWordSaveDate(getActivity());
				}
				homeWordData = JSON.parseObject(json, WordHomeData.class);

				// 初始化本地缓存的数据
				if (getActivity() != null) {
					// Whenever fresh home data is loaded, the per-day WordPrefs counters are reset
					// before the parsed data is saved.
					WordPrefs.resetTodayStudied(getActivity());
					WordPrefs.resetReviewNum(getActivity());
					WordPrefs.resetReviewedNum(getActivity());
					WordPrefs.resetTodayStudying(getActivity());
					WordPrefs.resetStudyingNum(getActivity());
					WordPrefs.resetMasterNum(getActivity());
				}
				// 初始化app未来复习排期状态为-1
				WordPrefs.setDaysFuture(getActivity(), -1);

				WordPrefs.saveWordHomeData(getActivity(), homeWordData);
			}
		}
	}

	// 离线数据同步完成后刷新单词数据
	public void onEventMainThread(SyncMessageEvent event) {
		// The onEventMainThread name tells EventBus to deliver on the main thread. Every event
		// cancels the loading dialog shown by checkTaskAndStart, but only the completion flag "1"
		// reloads data and starts SendMessageRunnable on a new thread.
		if (getActivity() != null && event != null) {
			if (getActivity() != null && loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			LogUtil.logDebugWithTag("alex", "单词我请求了");
			if ("1".equals(event.getIsCompleteForMain())) {
				LogUtil.logDebugWithTag("alex", "单词我保存到库了");
				cacheHomeData();
				new Thread(new SendMessageRunnable(this)).start();
			}
		}
	}

	/**
	 * 显示引导对话框
	 * 
	 * @param info
	 */
	private void showPreTestGuide(HomePreTestInfo info) {
		HomePreTest_info readingData = info.reading_data;
		HomePreTest_info listeningData = info.listening_data;

		// If either section's data is missing, or both say "0" for need_pre_test, the task opens
		// directly; otherwise the guide dialog decides what happens next.
		if (readingData == null || listeningData == null) {
			checkTaskAndStart();
		} else {
			if ("0".equals(readingData.need_pre_test)
					&& "0".equals(listeningData.need_pre_test)) {
				checkTaskAndStart();
			} else {
				guildDialog.setCanceledOnTouchOutside(true);
				guildDialog.toShow(info, new PreTestDialogClickListener(this,
						readingData, listeningData));
			}
		}
	}

	TaskListAdapter taskAdapter;
	boolean forceRefresh = true;
	int clickedPosition;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Taps arriving too soon after the previous one are ignored by ClickThrottle.
		if (!ClickThrottle.isFastDialogClick()) {
			clickedPosition = position;

			// Logged-out users are sent to login when online; offline they only get a toast.
			if (!UserInfo.getInstance(getActivity()).isLogin()) {

				if (NetworkUtils.isNetworkAvailable(getActivity())) {

					startActivity(BaseActivity.createLoginIntent(getActivity()));

				} else {
					ToastUtils.showToast(getActivity(),
							R.string.login_nonetwork_tips);
				}

			} else {
				if (getActivity() == null) {
					return;
				}

				// With no header views the footer sits at position taskList.size(): for 3 tasks it
				// is position 3, which this check rejects, and its own click listener handles it
				// instead.
				if (taskList != null && position < taskList.size()) {

					selectedTask = taskAdapter.getTask(position);
					EventTracker.onEvent(getActivity(),"study_today_clickStudyTask",Arrays.asList(new String[]{"type_id"}),Arrays.asList(new String[]{selectedTask.task_type}));

					// The guide shows only while the "guild_is_show_" flag is true, which it is by
					// default, and preTestInfo has arrived.
					if (PrefsUtil.getBoolean(getActivity(),
							"guild_is_show_", true)
							&& preTestInfo != null) {
						showPreTestGuide(preTestInfo);
					} else {
						checkTaskAndStart();
					}

				}

			}

		}

	}

	/**
	 * 检查缓存，清除过期缓存
	 */
	final void checkTaskAndStart() {

		// Cached data is used only if the user key matches, the saved date is today,
		// is_insert_data_ is true (the default), and a detail row exists for this user and task.
		String saveDate = PrefsUtil.getString(getActivity(), "task_data_time_key_"
				+ UserInfo.getInstance(getActivity()).userId, "2000-01-01");

		PrefsUtil.getString(getActivity(), "task_data_time_key", "2000-01-01");

		String today = DateUtils.today();

		boolean isInsertData = PrefsUtil.getBoolean(getActivity(),
				"is_insert_data_" + UserInfo.getInstance(getActivity()).userId, true);

		boolean hasDetail = taskDbHelper.hasTaskDetail(""+
						UserInfo.getInstance(getActivity()).userId, selectedTask.task_id);

		if (cachedUserKey.equalsIgnoreCase(currentUserKey) && today.equals(saveDate)
				&& isInsertData && hasDetail) {

			// A word task opens through OfflineDataService with isFromMain "1", and its result
			// comes back as a SyncMessageEvent; other task types open through TaskNavigator.
			if (EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(
					selectedTask.task_type)) {
				
				EventTracker.onEvent(getActivity(), "home_coreWord");
				
				if (getActivity() != null && loadingDialog != null
						&& !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				Intent serviceIntent = new Intent(getActivity(),
						OfflineDataService.class);
				serviceIntent.putExtra("isFromMain", "1");
				getActivity().startService(serviceIntent);

			} else {
				TaskNavigator.openTask(getActivity(), selectedTask);
			}

		} else {

			// Both task tables are emptied before the refetch, so no stale rows mix with the new
			// questions.
			taskDbHelper.deleteAll();
			questionDbHelper.deleteAll();

			requestQuestions();
		}

	}

	/**
	 * 请求问题列表
	 */
	private void requestQuestions() {

		// Sends nothing when the fragment is detached or offline, so the tables stay empty until a
		// later tap succeeds.
		if (getActivity() != null
				&& NetworkUtils.isNetworkAvailable(getActivity())) {
			StringBuilder url = new StringBuilder(
					ServerConfig.adaptiveLearningApiUrl);
			url.append("/tasks/questions");

			ParamStringRequest request = new ParamStringRequest(getActivity(),
					Request.Method.GET, url.toString(), null, new StringResponseListener(
							questionsCallback, getActivity(), "/tasks/questions",
							true));
			request.addHeader("Cookie", UserInfo.getInstance(getActivity())
					.requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			// Unlike the status request, this one also disables response caching entirely.
			request.setShouldCache(false);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}

	/**
	 * 请求生成新的任务组
	 */
	private void requestNewTaskGroup() {

		// A POST to /tasks/newtaskgroup whose reply goes to a new ResetDataCallback; nothing is
		// sent when offline.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {

			StringBuilder url = new StringBuilder(
					ServerConfig.adaptiveLearningApiUrl);
			url.append("/tasks/newtaskgroup");
			ParamStringRequest request = new ParamStringRequest(getActivity(),
					Request.Method.POST, url.toString(), null, new StringResponseListener(
							new ResetDataCallback(this), getActivity(),
							"/tasks/complete", false));
			request.addHeader("Cookie", UserInfo.getInstance(getActivity())
					.requestCookieKey());
			request.setTag(RequestManager.buildTag(TAG));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);

			RequestManager.addRequest(request);
		}
	}

}
