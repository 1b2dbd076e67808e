/*
 * Shows the end-of-unit screen for word review: the unit's words appear in an expandable list, and
 * the next button decides where the user goes. onViewCreated must run first. It loads the flags
 * from the intent extras, nextWguid, status and task_id from preferences, and the word groups held
 * by MyApplication. onClick uses that state to pick one of four paths: end the task, step to the
 * following group on a background loader, open another review screen, or move into new-word study
 * or filtering. Study time is the used time already stored in TaskDetailDao plus the StudyTimer
 * elapsed time; it is written back to the DAO and submitted through TaskRequests.
 */
package com.velvora.toelfzj.biz.word;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.toelfzj.Models.EnumTaskStatus;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.FilterWordData;
import com.velvora.toelfzj.Models.ReviewWordData;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.Models.WordHomeData;
import com.velvora.toelfzj.Models.WordStudyingData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.tasksystem.FanduPracticeMainFragment;
import com.velvora.toelfzj.biz.tasksystem.TaskRequests;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.StudyTimer;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.WordPrefs;
import com.velvora.toelfzj.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @des 练习结束界面
 *
 */
public class ReviewFinishFragment extends Fragment implements View.OnClickListener{
	private Context context;
	WordGroupBean wordGroupBean;
	List<WordGroup> groups;
	/**
	 * Groups whose temp_status is not 2, rebuilt in onClick to find which group follows nextWguid.
	 */
	private List<WordGroup> pendingGroups;
	List<WordBean> words;
	WordExpandableAdapter adapter;
	TextView titleText;
	TextView chooseReviewText;
	private ImageView backButton;
	Button nextButton;
	ExpandableListView reviewList;
	/**
	 * Identifier of the next word group to review; the value "-1" means there is no further group.
	 */
	String nextWguid;
	private int status;
	private int isReview;
	private boolean finished;
	ProgressDialog progressDialog;
	int currentIndex = -1;
	int currTask;
	int totalTask;

	private boolean fromTestWord;
	/**
	 * Used time already stored for this user and task, read once in onViewCreated and added to
	 * every StudyTimer reading before it is saved or submitted.
	 */
	private long previousTime;
	private long elapsedTime;
	Handler handler = new ReviewFinishHandler(ReviewFinishFragment.this);
	private String taskId;
	private TaskDetailDao taskDb;
	private EwordDao wordDb;
	/**
	 * Cached new-word home data from WordPrefs; may be null, in which case dispatchNextStage tries
	 * an offline load.
	 */
	private WordHomeData homeData;
	private boolean needStudy;
	private RelativeLayout finishLayout;
    /**
     * Read with a default of true, so a missing preference counts as a new-word task.
     */
    private boolean newWordTask;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog is shown while onClick switches to the next unit.
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		context = getActivity();
		// The lists start non-null, but onViewCreated replaces groups and words with the ones held
		// by the application.
		words = new ArrayList<WordBean>();
		groups = new ArrayList<WordGroup>();
		pendingGroups = new ArrayList<WordGroup>();
		wordDb = new EwordDao(getActivity());
		taskDb = new TaskDetailDao(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Inflated with no parent, so the root view's layout_ attributes are not applied against
		 // a container.
		 return inflater.inflate(R.layout.layout_review_finish, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("review_finish_page");
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("review_finish_page");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Time is recorded only in the task flow; computeElapsed is called before takeElapsed so
		// the reading includes time up to now.
		if(fromTestWord){
			StudyTimer.getInstance().computeElapsed();
			elapsedTime = StudyTimer.getInstance().takeElapsed();
			if(getActivity() != null && taskDb != null){
				taskDb.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId, elapsedTime + previousTime);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		chooseReviewText = (TextView) view.findViewById(R.id.choose_review);
		titleText = (TextView) view.findViewById(R.id.navi_title_text);
		backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
		nextButton = (Button)view.findViewById(R.id.next_learn);
		reviewList = (ExpandableListView)view.findViewById(R.id.review_list);
		
		backButton.setOnClickListener(this);
		finishLayout = (RelativeLayout) view.findViewById(R.id.review_finish_rl);
		nextButton.setOnClickListener(this);
		
		taskId = PrefsUtil.getString(getActivity(), "task_id", "");
		
		// The activity intent is expected to carry extras, because the bundle is used without a
		// null check.
		Bundle bundle = getActivity().getIntent().getExtras();
		finished = bundle.getBoolean("isFinish", false);
		fromTestWord = bundle.getBoolean("is_from_test_word", false);
		needStudy = bundle.getBoolean("is_need_study", false);

		/** 是否为新词任务 */
		newWordTask = PrefsUtil.getBoolean(getActivity(), "task_is_new_word_key" + UserInfo.getInstance(getActivity()).userId, true);

		MyApplication application = (MyApplication)getActivity().getApplication();
		groups = application.getWordGroups();
		wordGroupBean = application.getWordGroup();
		words = wordGroupBean.getWords();
		adapter = new WordExpandableAdapter(context);
		adapter.setWords(words);
		reviewList.setAdapter(adapter);
		reviewList.setFocusable(false);

		homeData =  WordPrefs.getWordHomeData(getActivity());
		previousTime = taskDb.getUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId);
		nextWguid = PrefsUtil.getString(context, "nextWguid", "1");
		status = PrefsUtil.getInt(context, "status", 1);
		isReview = PrefsUtil.getInt(context, "isReview", 0);
		LogUtil.logDebugWithTag("summer", finished + "---" + fromTestWord + "--" + nextWguid + needStudy);
		// The unit status string is parsed as a number; for example, status "7" gives 7 - 1 = 6,
		// which selects the choose-review text. A non-numeric status throws NumberFormatException.
		if (6 == Integer.parseInt(wordGroupBean.getStatus()) -1) {
			chooseReviewText.setText(R.string.choose_review_finish);
		} else {
			chooseReviewText.setText(R.string.review_finish);
		}
		
		if (fromTestWord) {
			// This is the same condition that onClick treats as "end the task": there is no next
			// group, the unit is not finished, and no study follows. The button is therefore
			// restyled as a "完成" (done) button.
			if ("-1".equals(nextWguid) && !finished && !needStudy) {
				nextButton.setTextColor(getResources().getColor(
						R.color.white));
				nextButton.setBackgroundResource(R.drawable.start_review_bg);
				nextButton.setText("完成");
				chooseReviewText.setText(R.string.word_first_study_summary_gongxi1);
			} else {
				nextButton.setTextColor(getResources().getColor(
						R.color.word_text_color_selector));
				nextButton.setBackgroundResource(R.drawable.next_word_bg);
				nextButton.setText(R.string.next_review);
			}
			currTask = getActivity().getIntent().getExtras().getInt("currTask", 0);
			totalTask = getActivity().getIntent().getExtras().getInt("totalTask", 0);
			// Fills the task title with the task position, for example currTask 2 and totalTask 5.
			titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
			nextButton.setVisibility(View.VISIBLE);
		} else {
			titleText.setText(R.string.strengthen_title);
			nextButton.setVisibility(View.GONE);
		}
		PrefsUtil.getString(context, "mGroupBeanStr", "");
		PrefsUtil.putString(context, "temp_status", "2");
		if (words != null) {
			// Stores the size of this unit's word list as finish_num.
			PrefsUtil.putInt(context, "finish_num", words.size());
		}

        reviewList.setOnGroupExpandListener(new ReviewGroupExpandListener(this));

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back_btn:
			if(getActivity()!=null){
				getActivity().finish();
			}
			break;
		case R.id.next_learn:
			if(getActivity()!=null){
				// When this condition matches the done-button state set in onViewCreated, the task
				// ends immediately.
				if ("-1".equals(nextWguid) && !finished && !needStudy) {
					finishTask();
					return;
				}
				// Finished unit inside the task flow: either submit the whole task or advance to
				// the next group.
				if(finished&& fromTestWord){//完成的话切换下一个单元
					if (progressDialog != null && !progressDialog.isShowing()) {
						progressDialog.show();
					}
					// There is no group after this one, either because nextWguid is "-1" or
					// because it equals the last group's wguid. The total time is submitted, the
					// offline sync service is started, and the screen closes. This check needs
					// groups to be non-empty.
					if("-1".equals(nextWguid) || nextWguid.equals(groups.get(groups.size() - 1).wguid)){
						
						elapsedTime = StudyTimer.getInstance().takeElapsed();
						TaskRequests.submitTaskComplete(getActivity(), ReviewFinishFragment.class.getName(),taskId,elapsedTime + previousTime+"");
						getActivity().startService(new Intent(getActivity(), OfflineDataService.class));
						getActivity().finish();
						return;
					}
					// Moves nextWguid one step forward in groups; for example, with groups [a, b,
					// c] and nextWguid "a", it becomes "b". If the value is not found, it stays
					// unchanged.
					for(int i = 0; i < groups.size(); i++){
						if(groups.get(i).wguid.equals(nextWguid)){
							if(i < groups.size() - 1){
								nextWguid = groups.get(i + 1).wguid;
							}else{
								nextWguid = "-1";
							}
							break;
						}
					}
					// The next unit is loaded off the UI thread while the progress dialog shown
					// above stays up.
					new Thread(new WordGroupLoader(this)).start();
				}else {
					// Review is exhausted, but new-word study is required. If the new-word JSON is
					// empty or holds no candidates, the task ends; otherwise control goes to
					// dispatchNextStage. The parsed data is stored in the application before the
					// candidate check.
					if("-1".equals(nextWguid) && needStudy && newWordTask){
						String json = NewWordService.getInstance(getActivity())
								.getNewWordsJson();
						//如果json为null直接完成
						if(TextUtils.isEmpty(json) || getActivity() == null){
							nextButton.setText("完成");
							finishTask();
							return;
						}
						FilterWordData data = JSON.parseObject(json, FilterWordData.class);
						((MyApplication) getActivity().getApplication()).setFilterWordData(data);
						//如果没有新词直接完成任务
						if(data != null && data.getCandidates().size() > 0){
							dispatchNextStage();
						}else{
							nextButton.setText("完成");
							finishTask();
						}
					}else{
						((MyApplication) getActivity().getApplication()).setReviewWordData(new ReviewWordData(nextWguid, finished, 0));
						// Opens another review manager screen for nextWguid with the task counter
						// raised by one (currTask 2 becomes 3), then closes this activity. The
						// ReviewWordData stored just before carries nextWguid and the finished
						// flag.
						Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_review_manager);
						intent.putExtra("is_from_test_word", true);
						intent.putExtra("currTask", getActivity().getIntent().getExtras().getInt("currTask", 0) + 1);
						intent.putExtra("totalTask", getActivity().getIntent().getExtras().getInt("totalTask"));
						intent.putExtra("is_need_study", needStudy);
						startActivity(intent);
						getActivity().finish();
						// Works out which pending group follows nextWguid and saves it to
						// preferences as nextWguid and status, the keys onViewCreated reads. For
						// example, pending [a, b, c] with nextWguid "b" saves "c" and c's status.
						// If nextWguid is the last pending group, "-1" is saved along with that
						// group's own status.
						if(groups != null){
							for(int i = 0; i < groups.size(); i++){
								if(groups.get(i).temp_status != 2){
									pendingGroups.add(groups.get(i));
								}
							}
							for(int j = 0; j < pendingGroups.size(); j++){
								if(pendingGroups.get (j).wguid.equals(nextWguid)){
									if (j < pendingGroups.size() -1) {
										PrefsUtil.putString(context, "nextWguid", pendingGroups.get(j + 1).wguid);	
										PrefsUtil.putInt(context,"status",pendingGroups.get(j + 1).status.intValue());
									} else {
										PrefsUtil.putString(context, "nextWguid", "-1");
										PrefsUtil.putInt(context,"status",pendingGroups.get(j).status.intValue());
										status = pendingGroups.get(j).status;
										nextWguid = "-1";
									}
									break;
								}
							}
							LogUtil.logDebugWithTag("summer", PrefsUtil.getString(context, "nextWguid", ""));
						}
					}
				}
			}
			
			break;
		}

	}
	
	/** 完成时的统计 */
	private void finishTask() {
		// computeElapsed runs first so that each later takeElapsed reading covers the time up to
		// this call.
		StudyTimer.getInstance().computeElapsed();
		if (getActivity() != null) {

			int currStudyTaskFinishNum = PrefsUtil.getInt(getActivity(),
					"task_today_finish_num_key", 0);// 当天已学数
			int currStudyTaskNum = PrefsUtil.getInt(getActivity(),
					"task_today_total_num_key", 0);// 当前子任务总数量
			String currStudyTaskStatus = PrefsUtil.getString(getActivity(),
					"task_status_key", "");
			// The task is not yet marked done, and this subtask is the last one; for example, 2
			// finished of 3 gives 2 + 1 == 3. In that case a TaskFinishDialog is built and the
			// completion is submitted.
			if (!currStudyTaskStatus.equals(EnumTaskStatus.STATUS_DONE
					.getStatus()) && currStudyTaskFinishNum + 1 == currStudyTaskNum) {
				// 任务完成
				TaskFinishDialog dialog = new TaskFinishDialog(getActivity(),
						R.style.customDialog, EnumTaskType.TASK_TYPE_WORD.getTypeName(), taskId);
				elapsedTime = StudyTimer.getInstance().takeElapsed();
				if(getActivity() != null && taskDb != null){		
					// The used time is saved before sumUsedTime below, so the total shown in the
					// dialog includes this task's time.
					taskDb.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId, elapsedTime + previousTime);
				}
				TaskRequests.submitTaskComplete(getActivity(), ReviewFinishFragment.class.getName(),taskId,elapsedTime + previousTime+"");
				long totalTime = taskDb.sumUsedTime(UserInfo.getInstance(getActivity()).userId + "");
				dialog.setFinishTime(totalTime);
				dialog.getTaskCorrentRate();
				return;
			} else {
				// 提交任务

				currStudyTaskFinishNum += 1;

				// After the increment, the submission happens only while the count is still short
				// of the total; for example, 0 of 3 becomes 1, and 1 != 3, so it submits. If the
				// task is already done and this is the last subtask, nothing is submitted.
				if (currStudyTaskFinishNum != (currStudyTaskNum)) {
					elapsedTime = StudyTimer.getInstance().takeElapsed();
					if(getActivity() != null && taskDb != null){					
						taskDb.updateUsedTime(UserInfo.getInstance(getActivity()).userId + "", taskId, elapsedTime + previousTime);
					}
					TaskRequests.submitTaskComplete(getActivity(),
							FanduPracticeMainFragment.class.getName(),
							taskId,elapsedTime + previousTime+"");
				}
				// Closes every activity on the app's stack except the current one.
				ActivityStack.getInstance().finishOthers(getActivity());
			}
		}
	}
	
	/** 新词流程分发 */
	private void dispatchNextStage() {
		// Without cached home data, an offline load is attempted; if that also yields nothing, the
		// method does nothing.
		if (homeData == null) {
            loadOfflineHome();
        }
		if(homeData != null){
			homeData.getTotal();
			if (wordDb != null) {
				wordDb.countActiveWords();
			}
			if (homeData != null) {
				// A positive today_studying count opens the studying screen, zero opens the filter
				// screen, and a negative value opens neither.
				int todayStudying = homeData.getToday_studying();
				if (todayStudying > 0) {
					if (getActivity() != null){
						openStudying();
					}
				} else {
					if (todayStudying == 0) {
						openFilter();
					}
				}
			}
		}
	}
	
	/** 离线打开新词首页数据 */
    private void loadOfflineHome() {
        // Skipped while OfflineDataService is syncing, which leaves homeData null.
        if (!OfflineDataService.isSyncing) {
            // The home JSON is looked up by the device's time-zone offset from DateUtils.
            String newWordJson = NewWordService.getInstance(getActivity()).getNewWordsJsonByIndex(DateUtils.timeZoneOffset());
            if (!TextUtils.isEmpty(newWordJson)) {
                if (getActivity() != null)
                    WordPrefs.saveWordSaveDate(getActivity());
                //解析首页数据
                homeData = JSON.parseObject(newWordJson, WordHomeData.class);
                if (getActivity() != null) {
                    //重置所有数据
                    WordPrefs.resetTodayStudied(getActivity());
                    WordPrefs.resetReviewNum(getActivity());
                    WordPrefs.resetReviewedNum(getActivity());
                    WordPrefs.resetTodayStudying(getActivity());
                    WordPrefs.resetStudyingNum(getActivity());
                    WordPrefs.resetMasterNum(getActivity());
                }
                // Runs whenever the JSON is non-empty, even if the fragment is no longer attached
                // to an activity.
                WordPrefs.setDaysFuture(getActivity(), -1);


            }
        }
    }

	/** 跳转到正在学习 */
    private void openStudying() {
        // With no review-words JSON, nothing happens and the user stays on this screen.
        String json = NewWordService.getInstance(getActivity())
                .getReviewWordsJson();
        if (!TextUtils.isEmpty(json)) {
            WordStudyingData data = JSON.parseObject(json,
                    WordStudyingData.class);
            if (getActivity() != null) {
                ((MyApplication) getActivity().getApplication())
                        .setWordStudyingData(data);
                // Opens the word study manager with request code 666 and closes this activity only
                // when there are words; otherwise a toast is shown.
                if (data != null && data.getWords().size() > 0) {
                    Intent intent = BaseActivity
                            .createIntent(
                                    getActivity(),
                                    R.layout.fragment_word_study_manager);
                    intent.putExtra("is_from_test_word", true);
                    intent.putExtra("currTask", getActivity().getIntent()
                            .getExtras().getInt("currTask", 0) + 1);
                    intent.putExtra("totalTask", getActivity().getIntent()
                            .getExtras().getInt("totalTask"));
                    startActivityForResult(intent, 666);
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getActivity(),
                            R.string.word_practice_new_finish_click);
                }
            }
        }
    }

	/** 跳转到新词过滤 */
	private void openFilter() {
		// Follows the same pattern as openStudying, but for the new-word filter screen. It returns
		// silently when there is no JSON or no activity.
		String json = NewWordService.getInstance(getActivity())
				.getNewWordsJson();
		if (TextUtils.isEmpty(json) || getActivity() == null) {
            return;
        }
		FilterWordData data = JSON.parseObject(json, FilterWordData.class);
		((MyApplication) getActivity().getApplication())
				.setFilterWordData(data);
		if (data != null && data.getCandidates().size() > 0) {
		    Intent intent = BaseActivity
	                .createIntent(getActivity(),R.layout.fragment_word_filter);
	        intent.putExtra("is_from_test_word", true);
	        intent.putExtra("currTask", getActivity().getIntent()
	                .getExtras().getInt("currTask", 0) + 1);
	        intent.putExtra("totalTask", getActivity().getIntent()
	                .getExtras().getInt("totalTask"));
	        startActivityForResult(intent, 666);
	        getActivity().finish();
		} else {
			ToastUtils.showToast(getActivity(),
					R.string.word_practice_new_finish_click);
		}
		
	}

}
