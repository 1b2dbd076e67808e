/*
 * Hosts two child pages inside a child FragmentManager: a review summary (page 0) and a word
 * paraphrase page (page 1). It routes the back button to the exit dialog of whichever page is
 * current. The task flags from the intent are copied into public static fields, which hold one
 * value for all instances and are overwritten each time initViews runs. For word tasks in the task
 * flow, a core-word dialog is shown the first time only, tracked by a preference keyed on the task
 * type.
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
import android.widget.TextView;

import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.PreDialog;

/**
 * 
 * @des 单元练习管理者
 *	 
 *  
 */
public class ReviewStudyManagerFragment extends Fragment implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private ImageView backButton;
	private TextView titleText;
	private ProgressBar progressBar;
	/**
	 * Set by showPage and read by goBack to choose which page's exit dialog to show.
	 */
	private int currentPage;
	
	private ReviewSummaryFragment summaryFragment;
	private WordParaphraseFragment paraphraseFragment;
	private static final String TAG_SUMMARY = "review_summary";
	private static final String TAG_PARAPHRASE = "word_paraphrase";
    /**
     * These static fields are shared by every instance of this class; initViews rewrites them from
     * the current intent.
     */
    public static boolean fromTestWord = false;
    public static int currTask;
    public static int totalTask;
    public static boolean needStudy = false;
    public static String taskType;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getChildFragmentManager();
		// On recreation, the fields are still null, so only the tag lookups in removeFragments
		// clear restored pages. This lets showPage(0) add fresh pages rather than duplicates under
		// the same tags.
		removeFragments();
		MyApplication application = (MyApplication)getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.layout_review_study_manager, container, false);
		 initViews(view);
		 return view;
	}
	
	private void initViews(View view) {
        fromTestWord = getActivity().getIntent().getBooleanExtra(
                "is_from_test_word", false);
        needStudy = getActivity().getIntent().getBooleanExtra("is_need_study", false);
        taskType = getActivity().getIntent().getStringExtra("task_type");
		backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
		backButton.setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.navi_title_text);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
		// Page 0 is shown first, while the views are still being built.
		showPage(0);
		
		// The preference key is the task type string itself; a default of true means the dialog
		// shows the first time, and the flag is then set to false.
		boolean isFirstTips = PrefsUtil.getBoolean(getActivity(), taskType, true);
        if (EnumTaskType.TASK_TYPE_WORD.getTypeName().equals(taskType) && isFirstTips && fromTestWord) {
            PrefsUtil.putBoolean(getActivity(), taskType, false);
            showCoreWordDialog();
        }
	}
	
	 /** 显示核心词弹框 */
    private void showCoreWordDialog() {
        final PreDialog finishDialog = new PreDialog(getActivity(),
                R.style.customDialog);
        String[] list = getActivity().getResources().getStringArray(
                R.array.task_core_word_explain);
        finishDialog.setDataResources(R.drawable.core_word_icon,
                getString(R.string.task_core_word_title), getString(
                        R.string.task_core_word_tips,
                        3));
        finishDialog.setList(list);
        finishDialog.setCanceledOnTouchOutside(true);
        finishDialog.show();

        Button btn = ((Button) finishDialog.findViewById(R.id.btn_gogogo));
        btn.setOnClickListener(new PreDialogClickListener(
                ReviewStudyManagerFragment.this, finishDialog));
    }
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back_btn:
			goBack();
			break;
		}
	}

	/**
	 * Sets the bar to progress out of max. In the task flow, the title shows currTask of totalTask
	 * from the intent; otherwise it shows progress of max, for example 4 of 20.
	 */
	public void updateProgress(int max, int progress) {
		progressBar.setMax(max);
		progressBar.setProgress(progress);
		if (fromTestWord) {
			currTask = getActivity().getIntent().getIntExtra("currTask", 0);
			totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
			titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
		} else {
			titleText.setText(String.format(getActivity().getResources().getString(R.string.review_title), progress, max));
		}
	}
	
	public void showPage(int page) {
		currentPage = page;
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		hideFragments(transaction);
		switch (page) {
		case 0:
			// The first visit adds the summary page; later visits re-show the same instance with a
			// slide animation.
			if (summaryFragment == null) {
				summaryFragment = new ReviewSummaryFragment();
				transaction.add(R.id.content, summaryFragment, TAG_SUMMARY);
			} else {
				transaction
						.setCustomAnimations(R.anim.open_from_right,
								R.anim.open_to_left);
				transaction.show(summaryFragment);
			}
			break;
		case 1:
			if (paraphraseFragment == null) {
				paraphraseFragment = new WordParaphraseFragment();
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.add(R.id.content, paraphraseFragment, TAG_PARAPHRASE);
			} else {
				// Each visit to page 1 removes the old paraphrase instance and adds a fresh one in
				// the same transaction, so the page always starts anew.
				try {
					transaction.remove(paraphraseFragment);
				} catch (Exception e) {
					Logger.error("ReviewStudyManagerFragment", e.toString());
				}

				paraphraseFragment = new WordParaphraseFragment();
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.add(R.id.content, paraphraseFragment, TAG_PARAPHRASE);
			}
			break;
		}
		// commitAllowingStateLoss does not throw if the activity state was already saved, but the
		// change may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	private void removeFragments() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if(summaryFragment!=null){
		    transaction.remove(summaryFragment);
		}
		if(paraphraseFragment!=null){
		    transaction.remove(paraphraseFragment);
		}
		for (String tag : new String[] { TAG_SUMMARY, TAG_PARAPHRASE }) {
			Fragment restored = fragmentManager.findFragmentByTag(tag);
			if (restored != null && restored != summaryFragment && restored != paraphraseFragment) {
				transaction.remove(restored);
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Both pages are hidden before the target is shown, so only one is visible at a time.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (summaryFragment != null) {
			transaction.hide(summaryFragment);
		}
		if (paraphraseFragment != null) {
			transaction.hide(paraphraseFragment);
		}
	}
	
	public void goBack() {
		// Does nothing when the current page's fragment has not been created yet.
		if (currentPage == 0) {
			if (summaryFragment != null) {
				summaryFragment.showExitDialog();
			}
		} else if (currentPage == 1){
			if (paraphraseFragment != null) {
				paraphraseFragment.showExitDialog();
			}
		}
	}

}
