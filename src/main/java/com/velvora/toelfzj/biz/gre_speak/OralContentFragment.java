/*
 * Renders one page of a paged set of oral questions: the question text, the task header, a page
 * counter and previous/next arrows. newInstance packs all inputs into arguments, and onCreateView
 * copies them into fields before calling bindViews, which depends on those fields. Two inputs come
 * from outside the arguments: the app's package name decides whether the audio controls appear,
 * and the "viewpagerShow" preference sets the height of the question area. A broadcast receiver
 * for the "isOpen" action is registered in onCreate and unregistered in onDestroy.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvora.toelfzj.Models.OralContent;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

public class OralContentFragment extends Fragment {

	/**
	 * The receiver hears only broadcasts whose action is exactly this string, so the sender must
	 * use the same value.
	 */
	private final String openAction = "isOpen";

	private OralContent content;

	private TextView taskNumView;

	private TextView taskTimeView;

	private TextView taskUseView;

	private TextView taskNameView;

	private ImageButton playButton;

	private View lineView;

	private SeekBar voiceSeekBar;

	private TextView playTimeView;

	ScrollView scrollView;

	private ImageView previousPageView;

	private ImageView nextPageView;

	private TextView pagesNumView;

	/**
	 * Read once in onCreate and applied each time bindViews runs.
	 */
	boolean viewPagerShow;

	/**
	 * Total page count; 0 means the "allPage" argument is used instead, both for the counter and
	 * for hiding the next arrow.
	 */
	private double totalNum;
	// 每页的题材
	private String topicName;

	private String greName;

	TextView questionView;

	private LinearLayout viewPagerLayout;
	// 第几题是排序
	private int currIndex;
	// 任务提交时间
	private String taskTime;
	// 页数
	private int position;

    /**
     * The topic name is stored under the key "tpoicName", and onCreateView reads that same
     * spelling, so the two must change together; position is zero-based.
     */
    public static Fragment newInstance(int position, int allPage, OralContent content, double totalNum, String topicName, String greName, int currIndex, String taskTime) {
    	OralContentFragment fragment = new OralContentFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
		args.putInt("allPage", allPage);
		args.putInt("currIndex", currIndex);
        args.putDouble("totalNum", totalNum);
        args.putString("tpoicName", topicName);
        args.putSerializable("content", content);
        args.putString("greName", greName);
        args.putString("taskTime", taskTime);

        fragment.setArguments(args);
        return fragment;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);

		viewPagerShow = PrefsUtil.getBoolean(getActivity(), "viewpagerShow", false);

		//注册广播
		registerOpenReceiver();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//解除注册
		getActivity().unregisterReceiver(openReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oral_subject, null);
		questionView = (TextView) view.findViewById(R.id.question);

		// Fields are filled before bindViews because it reads content, position, totalNum,
		// topicName, greName and taskTime.
		content = (OralContent) getArguments().getSerializable("content");
		position = getArguments().getInt("position");
		currIndex = getArguments().getInt("currIndex");
		totalNum = getArguments().getDouble("totalNum");
		topicName = getArguments().getString("tpoicName");
		greName = getArguments().getString("greName");
		taskTime = getArguments().getString("taskTime");

		// bindViews also looks up pagesNumView, so the page counter below must come after this
		// call.
		bindViews(view);

		if (questionView != null) {
			if(content != null){
				if (content.getQuestion() != null) {
					questionView.setText(Html.fromHtml(content.getQuestion()));
				}
			}
		}
		// Example: position 2 with totalNum 5.0 shows "3/5"; with totalNum 0 and allPage 4 it
		// shows "3/4". The int cast drops any fraction.
		if(totalNum == 0 ){
			pagesNumView.setText((position + 1) + "/" + getArguments().getInt("allPage"));
		}else{
			int total = (int)totalNum;
			pagesNumView.setText((position + 1) + "/" + total);
		}
		viewPagerLayout.setOnClickListener(new OralFragmentOpenClickListener(this));
		return view;
	}

	private void bindViews(View view) {
		taskNumView = (TextView) view.findViewById(R.id.taskNum);
		taskTimeView = (TextView) view.findViewById(R.id.taskTime);
		taskUseView = (TextView) view.findViewById(R.id.taskUse);
		taskNameView = (TextView) view.findViewById(R.id.taskName);
		playButton = (ImageButton) view.findViewById(R.id.play_button);
		lineView = view.findViewById(R.id.line);
		voiceSeekBar = (SeekBar) view.findViewById(R.id.voice_seek_bar);
		scrollView = (ScrollView) view.findViewById(R.id.sv);
		playTimeView = (TextView) view.findViewById(R.id.play_time);
		viewPagerLayout = (LinearLayout) view.findViewById(R.id.viewpager_ll);
		// The audio controls appear only when the package name equals that exact string;
		// taskTimeView is hidden in both branches and may be shown again further down.
		if(getActivity() != null){
			//该包名下显示播放控件
			if("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(getActivity()))){
				playButton.setVisibility(View.VISIBLE);
				taskTimeView.setVisibility(View.GONE);
				lineView.setVisibility(View.VISIBLE);
				voiceSeekBar.setVisibility(View.VISIBLE);
				playTimeView.setVisibility(View.VISIBLE);
				playButton.setOnClickListener(new OralFragmentToastClickListener(this));
			}else{
				taskTimeView.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				voiceSeekBar.setVisibility(View.GONE);
				playTimeView.setVisibility(View.GONE);
				playButton.setOnClickListener(null);
			}
		}

		// The question area is 200dp tall when the preference is on and 100dp otherwise, with the
		// same margins in both cases.
		if (viewPagerShow) {
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 200f));
			para.leftMargin = DensityUtil.dpToPx(getActivity(), 20f);
			para.rightMargin = DensityUtil.dpToPx(getActivity(), 15f);
			para.topMargin = DensityUtil.dpToPx(getActivity(), 5f);
			scrollView.setLayoutParams(para);
		} else {
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 100f));
			para.leftMargin = DensityUtil.dpToPx(getActivity(), 20f);
			para.rightMargin = DensityUtil.dpToPx(getActivity(), 15f);
			para.topMargin = DensityUtil.dpToPx(getActivity(), 5f);
			scrollView.setLayoutParams(para);
		}

		// TextUtils.isEmpty is true for null and "", and the second test is true for "", so the
		// time view is shown for any non-null taskTime, even an empty one, and stays hidden only
		// for null.
		if(!(TextUtils.isEmpty(taskTime)) || "".equals(taskTime)){
			taskTimeView.setVisibility(View.VISIBLE);
			taskTimeView.setText(taskTime);
		}

		if(!(TextUtils.isEmpty(greName))){
			taskUseView.setText(greName);
		}else{
			// Without greName, the task line is enlarged to 16sp and the use line is removed.
			taskNumView.setTextSize(16);
			taskUseView.setVisibility(View.GONE);
		}
		// topicName takes precedence; otherwise the trimmed label is mapped, so " S3 " becomes
		// "TASK 3", and any label outside S1–S6 keeps the layout's text.
		if(!(TextUtils.isEmpty(topicName))){
			taskNumView.setText(topicName);
		}else{
			if(content != null && content.getLabel() != null) {
				String label = content.getLabel().trim();
				if(!TextUtils.isEmpty(label)){
					if("S1".equals(label)){
						taskNumView.setText("TASK 1");
					}else if("S2".equals(label)){
						taskNumView.setText("TASK 2");
					}else if("S3".equals(label)){
						taskNumView.setText("TASK 3");
					}else if("S4".equals(label)){
						taskNumView.setText("TASK 4");
					}else if("S5".equals(label)){
						taskNumView.setText("TASK 5");
					}else if("S6".equals(label)){
						taskNumView.setText("TASK 6");
					}
				}
			}
		}
		if(content != null && content.getFollow_num() != null) {
			// A missing follow count is formatted as 0.
			taskNameView.setText(String.format(getResources().getString(R.string.taskUse), content.getFollow_num()));
		} else {
			taskNameView.setText(String.format(getResources().getString(R.string.taskUse), 0));
		}

		previousPageView = (ImageView) view.findViewById(R.id.previous_page);
		nextPageView = (ImageView) view.findViewById(R.id.next_page);
		pagesNumView = (TextView) view.findViewById(R.id.pages_num);

		// Example with totalNum 5.0: position 0 hides the previous arrow, and position 4 hides the
		// next arrow because 4 equals 5.0 - 1.
		if (position == 0) {
			previousPageView.setVisibility(View.GONE);
		}else{
			previousPageView.setVisibility(View.VISIBLE);
		}

		if(totalNum == 0){
			if (position == getArguments().getInt("allPage") - 1) {
				nextPageView.setVisibility(View.GONE);
			}else{
				nextPageView.setVisibility(View.VISIBLE);
			}
		}else{
			// position is widened to double for this comparison, so a fractional totalNum never
			// matches and the next arrow stays visible.
			if (position == totalNum -1) {
				nextPageView.setVisibility(View.GONE);
			}else{
				nextPageView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 注册广播，用于通知拖动viewpager的状态，显示或隐藏
	 */
	public void registerOpenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(openAction);
		// Registration is skipped when the fragment has no activity.
		if(getActivity() != null){
			getActivity().registerReceiver(openReceiver, filter);
		}
	}
	/**
	 * Field initialisers run when the fragment is constructed, before onCreate, so this receiver
	 * already exists when registerOpenReceiver uses it, even though it is declared last.
	 */
	private BroadcastReceiver openReceiver =  new OralFragmentViewPagerToggleReceiver(this);
}
