/*
 * Hosts the word study flow as two child pages in R.id.content, page 0 for first study and page 1
 * for its detail, under a title, a progress bar and a back button. When the view is built, the
 * activity intent's task type and test flag are copied into public static fields. The back button
 * and handleBack open the current page's exit dialog. A core-word explanation dialog can appear on
 * the first word-task visit.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.PreDialog;

public class WordStudyManagerFragment extends Fragment implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleText;
	private ProgressBar progressBar;
	private RelativeLayout managerLayout;

	private FragmentManager childFragmentManager;
	private WordFirstStudyFragment wordFirstStudyFragment;
	private WordFirstStudyDetailFragment wordFirstStudyDetailFragment;
	
	/**
	 * Holds the page last passed to showPage, which handleBack uses to choose the exit dialog.
	 */
	private int currentPage;
	/**
	 * Static state outlives this fragment instance and is overwritten each time a view is created.
	 */
	public static String taskType;
	public static boolean isFromTestWord = false;
	public static int currentTask = 0;
	public static int totalTask = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childFragmentManager = getChildFragmentManager();
		 MyApplication myApplication = (MyApplication) getActivity().getApplication();
		// Removes any child pages this instance still references or that were restored after
		// recreation. On a fresh instance there are none, so the commit is empty.
		clearFragments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_word_study_manager,
				container, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		
		// A missing task_type leaves taskType null; the test flag defaults to false.
		taskType = getActivity().getIntent().getStringExtra("task_type");
		isFromTestWord = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);
		
		backButton = (ImageView) rootView.findViewById(R.id.navi_back_btn);
		backButton.setOnClickListener(this);
		titleText = (TextView) rootView.findViewById(R.id.navi_title_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
		managerLayout = (RelativeLayout) rootView.findViewById(R.id.word_study_manager_ll);
		// Restamped on every view creation, so a recreated view restarts the recorded start time.
		PrefsUtil.putString(getActivity(), "study_start_time_temp",
				DateUtils.now());
		showPage(0);

		// 首次学习弹出提示核心词汇框;
		boolean isFirst = PrefsUtil.getBoolean(getActivity(),
				taskType, true);
		
		// The dialog needs the word task type, the first-time flag and test-word entry together;
		// the flag is cleared before showing, so later visits with the same task type skip it.
		if(EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(taskType) && isFirst && isFromTestWord){
			
			PrefsUtil.putBoolean(getActivity(),
					taskType, false);

			showCoreWordDialog();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back_btn:
			handleBack();
			break;
		}
	}

	public void updateProgress(int total, int current) {
		progressBar.setMax(total);
		progressBar.setProgress(current);

		// In test-word mode the title shows the intent's currTask and totalTask and ignores the
		// arguments, which still drive the bar; otherwise it uses current and total, such as 3 and
		// 20.
		if(isFromTestWord){ // 核心词-gk测试
			
			// 核心词汇任务当前第几个 currTask
			currentTask = getActivity().getIntent()
					.getIntExtra("currTask", 0);
			
			// 任务总数 totalTask
			totalTask = getActivity().getIntent().getIntExtra("totalTask",
					0);
			
			titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currentTask,totalTask));
		}else{
			titleText.setText(String.format(getActivity().getResources().getString(R.string.word_first_study_title), current,total));	
		}
		
	}

	public void showPage(int page) {
		currentPage = page;

		FragmentTransaction transaction = childFragmentManager.beginTransaction();

		// Both pages are hidden first so that only the page chosen below ends up visible; other
		// page values just hide both.
		hideFragments(transaction);

		switch (page) {
		case 0:
			if (wordFirstStudyFragment == null) {
				wordFirstStudyFragment = new WordFirstStudyFragment();
				transaction.add(R.id.content, wordFirstStudyFragment);
			} else {
				// setCustomAnimations applies only to operations after it in the transaction, so
				// the hides run unanimated.
				transaction.setCustomAnimations(R.anim.open_from_right,
						R.anim.open_to_left);
				transaction.show(wordFirstStudyFragment);
			}
			break;

		case 1:
			// The detail page is never reshown: any existing instance is removed and a fresh one
			// is added, so each visit starts with new state.
			if (wordFirstStudyDetailFragment == null) {
				wordFirstStudyDetailFragment = new WordFirstStudyDetailFragment();
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.add(R.id.content, wordFirstStudyDetailFragment);
			} else {
				
				// A failed removal is only logged, and a new instance is still added.
				try{
					transaction.remove(wordFirstStudyDetailFragment);
				}catch (Exception e) {
					Logger.log("WordStudyManagerFragment", e.toString());
				}
				
				wordFirstStudyDetailFragment = new WordFirstStudyDetailFragment();
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.add(R.id.content, wordFirstStudyDetailFragment);
			}
			break;
		}
		
		// commitAllowingStateLoss lets the switch proceed after the activity state was saved, at
		// the risk of the change being lost on restore.
		transaction.commitAllowingStateLoss();
		ClickThrottle.setLastDialogTime(0);
	}

	/**
	 * Besides the fields, the manager's fragment list is scanned by type to catch instances the
	 * fields do not reference; getFragments can return null, hence the check.
	 */
	private void clearFragments() {
		FragmentTransaction transaction = childFragmentManager.beginTransaction();
		if (wordFirstStudyFragment != null) {
			transaction.remove(wordFirstStudyFragment);
		}

		if (wordFirstStudyDetailFragment != null) {
			transaction.remove(wordFirstStudyDetailFragment);
		}

		if (childFragmentManager.getFragments() != null) {
			for (Fragment f : childFragmentManager.getFragments()) {
				if (f instanceof WordFirstStudyFragment
						|| f instanceof WordFirstStudyDetailFragment) {
					transaction.remove(f);
				}
			}
		}

		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (wordFirstStudyFragment != null) {
			transaction.hide(wordFirstStudyFragment);
		}

		if (wordFirstStudyDetailFragment != null) {
			transaction.hide(wordFirstStudyDetailFragment);
		}
	}

	/**
	 * Does nothing when the current page has not been created.
	 */
	public void handleBack() {
		if (currentPage == 0) {
			if (wordFirstStudyFragment != null) {
				wordFirstStudyFragment.showExitDialog();
			}
		} else if (currentPage == 1) {
			if (wordFirstStudyDetailFragment != null) {
				wordFirstStudyDetailFragment.showExitDialog();
			}
		}
	}
	
	private void showCoreWordDialog() {
		PreDialog dialog = new PreDialog(getActivity(), R.style.customDialog);
		String[] strs = getActivity().getResources().getStringArray(R.array.task_core_word_explain);
		dialog.setDataResources(R.drawable.core_word_icon, getString(R.string.task_core_word_title), getString(R.string.task_core_word_tips, 3));
		dialog.setList(strs);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The start button is looked up after show() and wired to StudyStartDialogClickListener
		// with this fragment and the dialog.
		Button topButton = (Button) dialog.findViewById(R.id.btn_gogogo);
		topButton.setOnClickListener(new StudyStartDialogClickListener(this, dialog));
	}
	
}
