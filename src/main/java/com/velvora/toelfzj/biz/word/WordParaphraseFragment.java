/*
 * Shows one word's paraphrase during a review: spelling, phonetic mark, meanings and example
 * sentences, with tap-to-play pronunciation. All data comes from the application object (the
 * current word, study records and review data) and is re-read whenever onHiddenChanged makes the
 * fragment visible again. Progress updates and the next-page request go to the parent only when it
 * is a ReviewStudyManagerFragment. finishWithResult saves the study records through NewWordService
 * and, on success, queues an offline WORDEVENT record and closes the activity with a result.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.Instance;
import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.ReviewToWordData;
import com.velvora.toelfzj.Models.StudyRecord;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.biz.word.offline.offline.JsonValueWrapper;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.db.dao.TaskDetailDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.stikkyheader.StikkyHeaderBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词释义界面
 */
public class WordParaphraseFragment extends Fragment implements
		View.OnClickListener {
	private ScrollView scrollView;
	private TextView wordText;
	private TextView hintText;
	private TextView soundmarkText;
	private ListView exampleList;
	private Button okButton;
	private ImageView playButton;
	private TextView meaningText;
	private LinearLayout ciyiLayout;
	Context context;
	private WordBean wordBean;
	private List<Mean> means;
	private List<StudyRecord> studyRecords;
	List<Instance> instances;
	private ExampleSentenceAdapter instanceAdapter;
	private ReviewToWordData reviewData;
	private int total;
	int progress;

	private int currentPosition;
	String wguid;
	String status;
	/**
	 * voiceDrawable animates the play button; soundDrawable is only stopped and reset to frame 2
	 * in this class.
	 */
	private AnimationDrawable voiceDrawable;// 喇叭效果
	AnimationDrawable soundDrawable;
	ProgressDialog progressDialog;
	private StringResponseCallback wordListener = new ParaphraseRequestCallback(this);
	TaskDetailDao studyTimeDao;
	String taskId;
	private String startTime;
	boolean isActive = true;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		means = new ArrayList<Mean>();
		instances = new ArrayList<Instance>();
		// The shared SoundPlayer is prepared here and released in onDestroy, tying playback to
		// this fragment's lifetime.
		SoundPlayer.getInstance(getActivity()).prepare();
		voiceDrawable = SpeakerAnimations.createSpeakerFrames(getActivity());
		soundDrawable = SpeakerAnimations.createSpeakerFrames(getActivity());
		progressDialog = DialogUtils.createLoadingDialog(context);
		studyRecords = new ArrayList<StudyRecord>();
		startTime = DateUtils.now();
		studyTimeDao = new TaskDetailDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root view's layout parameters from XML are not
		// applied.
		return inflater.inflate(R.layout.word_paraphrase, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The three steps run in order inside one try. If bindData throws, for example when the
		// application holds no review data, the exception is only logged and the listeners are
		// never bound.
		try {
			initViews(view);
			bindData();
			bindListeners();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onViewCreated so that getView() returns the inflated view; the
		// meaning header sticks to the top of scrollView and may collapse to zero height.
		StikkyHeaderBuilder.stickTo(scrollView).setHeader(R.id.ciyi_ll, (ViewGroup) getView()).minHeightHeader(0).build();
	}

	private void bindListeners() {
		okButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		ciyiLayout.setOnClickListener(this);
		exampleList.setOnItemClickListener(new ParaphrasePlayItemClickListener(this));
	}

	private void initViews(View view) {
		playButton = (ImageView) view.findViewById(R.id.play);
		wordText = (TextView) view.findViewById(R.id.word);
		soundmarkText = (TextView) view.findViewById(R.id.soundmark);
		exampleList = (ListView) view.findViewById(R.id.example_sentence);
		exampleList.setFocusable(false);
		okButton = (Button) view.findViewById(R.id.ok);
		meaningText = (TextView) view.findViewById(R.id.meaning_words);
		scrollView = (ScrollView) view.findViewById(R.id.exp_sv);
		scrollView.smoothScrollTo(0, 0);
		ciyiLayout = (LinearLayout) view.findViewById(R.id.ciyi_ll);
		hintText = (TextView) view.findViewById(R.id.tv_explane_hint);
	}

	/**
	 * Reads the current word, study records and review data from the application object; a null
	 * word or review data throws here. The word and soundmark strings are rendered with
	 * Html.fromHtml, and the example adapter receives the rendered plain word text.
	 */
	private void bindData() {
		MyApplication myApp = (MyApplication) getActivity().getApplication();
		wordBean = myApp.getCurrentWord();
		studyRecords = myApp.getStudyRecords();
		reviewData = myApp.getReviewToWordData();
		hintText.setFocusable(true);
		hintText.setFocusableInTouchMode(true);
		hintText.requestFocus();
		total = reviewData.getTotal();
		progress = reviewData.getProgress();
		wordText.setText(Html.fromHtml(reviewData.getWordString()));
		soundmarkText.setText(Html.fromHtml(reviewData.getSoundmarkString()));
		wguid = reviewData.getWguid();
		status = reviewData.getStatus();
		currentPosition = reviewData.getCurrentPosition();
		means = wordBean.getMeans();
		instances = wordBean.getInstances();
		instanceAdapter = new ExampleSentenceAdapter(context);
		instanceAdapter.setData(instances, wordText.getText().toString());
		exampleList.setAdapter(instanceAdapter);
		// The parent's progress is refreshed on every bind, including each time onHiddenChanged
		// shows this fragment again.
		notifyParentProgress();
		meaningText.setText(Html.fromHtml(QuestionUtils.joinMeanStrings(means)));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rebinds only when becoming visible, so the fragment picks up whatever word the
		// application object holds at that moment.
		if (!hidden) {
			bindData();
		}
	}

	/**
	 * Does nothing unless the parent fragment is a ReviewStudyManagerFragment, for example when
	 * this fragment is hosted directly by an activity.
	 */
	private void notifyParentProgress() {
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof ReviewStudyManagerFragment) {
			((ReviewStudyManagerFragment) parentFragment).updateProgress(total,
					progress);
		}
	}

	private void notifyParentNext() {
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof ReviewStudyManagerFragment) {
			((ReviewStudyManagerFragment) parentFragment).showPage(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SoundPlayer.getInstance(getActivity()).release();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page name follows the parent class's static fromTestWord flag.
		if (ReviewStudyManagerFragment.fromTestWord) {
			MobclickAgent.onPageEnd("task_reviewing");
		} else {
			MobclickAgent.onPageEnd("word_paraphrase_page");
		}
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ReviewStudyManagerFragment.fromTestWord) {
			MobclickAgent.onPageStart("task_reviewing");
		} else {
			MobclickAgent.onPageStart("word_paraphrase_page");
		}
		MobclickAgent.onResume(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_back_btn:
			showExitDialog();
			break;
		case R.id.ok:
			if (ReviewStudyManagerFragment.fromTestWord) {
				EventTracker.onEvent(context, "task_reviewing_nextGroup");
			}
			// Stops any playing sound and rests the sound animation on frame 2 before asking the
			// parent for page 0, so audio does not carry over to the next page.
			SoundPlayer.getInstance(getActivity()).stop();
			if (soundDrawable != null) {
				soundDrawable.selectDrawable(2);
				soundDrawable.stop();
			}
			notifyParentNext();
			break;
		case R.id.play:
		case R.id.ciyi_ll:
			if (ReviewStudyManagerFragment.fromTestWord) {
				EventTracker.onEvent(context, "task_reviewing_wordVoice");
			}
			// Both the play icon and the meaning header stop a running sound animation, then start
			// the speaker animation and speak the displayed word; playback is skipped when that
			// text is empty.
			if (soundDrawable != null && soundDrawable.isRunning()) {
				soundDrawable.selectDrawable(2);
				soundDrawable.stop();
			}
			playButton.setImageDrawable(voiceDrawable);
			voiceDrawable.start();
			String speakText = wordText.getText().toString();
			if (!TextUtils.isEmpty(speakText)) {
				SoundPlayer.getInstance(getActivity()).play(speakText, voiceDrawable, false);
			}
			break;
		}
	}

	/**
	 * Unlike the group build screen's dialog, this one cannot be dismissed by tapping outside.
	 * DismissDialogClickListener handles no and ReviewBackClickListener handles yes.
	 */
	public void showExitDialog() {
		if (getActivity() != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.layout_rob_warn_dialog, null);
			final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.show();
			TextView descriptionText = (TextView) view.findViewById(R.id.tv_content);
			descriptionText.setText(R.string.word_first_exit_msg);
			LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
			final LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
			linearLayout1.setVisibility(View.VISIBLE);
			linearLayout2.setVisibility(View.GONE);
			Button btnYes = (Button) view.findViewById(R.id.btn_yes);
			Button btnNo = (Button) view.findViewById(R.id.btn_no);
			btnNo.setOnClickListener(new DismissDialogClickListener(this, dialog));
			btnYes.setOnClickListener(new ReviewBackClickListener(this, dialog));
		}
	}

	/**
	 * Builds the WORDEVENT offline record from the group stored under wguid: its known and new
	 * word arrays, the status, the pause flag taken from lastWord, the time-zone offset and the
	 * serialised study records. Any exception is printed and swallowed, so no row is inserted but
	 * the caller still finishes.
	 */
	private void saveRecord(String wguid, String status, boolean lastWord) {
		try {
			NewWordService myService = NewWordService.getInstance(getActivity());
			String wordDetailJson = myService.getWordDetailJson(wguid);
			WordGroupBean bean = JSON.parseObject(wordDetailJson, WordGroupBean.class);

			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("is_pause", lastWord);
			paramsMap.put("status", status);
			paramsMap.put("known_words", new JsonValueWrapper(bean.getKnown_words()));
			paramsMap.put("new_words", new JsonValueWrapper(bean.getNew_words()));
			paramsMap.put("timezone", DateUtils.timeZoneOffset());
			paramsMap.put("wguid", bean.getWguid());
			paramsMap.put("words", new JsonValueWrapper(JSON.toJSONString(studyRecords)));
			paramsMap.put("wtid", 1);

			OsrBean osrBean = new OsrBean();
			osrBean.start_time = startTime;
			osrBean.finish_time = DateUtils.now();
			osrBean.type = OfflineStudyType.WORDEVENT.getName();
			osrBean.parameters = JSON.toJSONString(paramsMap);
			osrBean.uid = "" + UserInfo.getInstance(getActivity()).userId;

			OsrDao osrDao = new OsrDao(getActivity());
			osrDao.insertOsr(osrBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * status must be a decimal integer string, since Integer.valueOf throws NumberFormatException
	 * otherwise. Only a non-empty result from saveWordJson counts as success: the offline record
	 * is then queued and the activity finishes with result code 666 and an isOver extra. An empty
	 * result keeps the screen open with an error toast.
	 */
	final void finishWithResult(String wguid, String status, boolean lastWord) {
		String result = NewWordService.getInstance(getActivity()).saveWordJson(wguid, Integer.valueOf(status), Boolean.valueOf(lastWord), JSON.toJSONString(studyRecords));

		if (!TextUtils.isEmpty(result)) {
			saveRecord(wguid, status, lastWord);
			Intent intent = BaseActivity.createIntent(context, R.layout.fragment_review_summary);
			intent.putExtra("isOver", true);
			getActivity().setResult(666, intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.open_from_right, R.anim.open_to_left);
		} else {
			ToastUtils.showToast(getActivity(), "数据异常，请稍后重试！");
		}
	}
}
