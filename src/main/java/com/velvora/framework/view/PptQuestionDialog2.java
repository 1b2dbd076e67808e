/*
 * Dialog that shows one lesson question, lets the user pick one or several options, submits the
 * choice and then charts how many people picked each option. showQuestion must run first: it shows
 * the dialog, looks up submitButton and the result views, and builds one row per option with radio
 * or checkbox listeners. A submit flows through processAnswers(false), submitAnswer,
 * QuestionSubmitListener, requestAnswerDetail and AnswerDetailListener, which calls
 * processAnswers(true) and showResult. optionViews, multipleChoice, submitButton and
 * progressDialog are shared with those listener classes. A question that already carries my_check
 * is drawn in its answered state at once.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.model.PptQuestionOptions;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.TrackingEventBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示ppt课件发布的题目的dialog
 */
public class PptQuestionDialog2 extends Dialog implements View.OnClickListener{
	
	private static final String TAG = PptQuestionDialog2.class.getSimpleName();
	// 默认主题
	private static int DEFAULT_THEME = -1;
	// 默认宽度
	private static int DEFAULT_WIDTH = WindowManager.LayoutParams.MATCH_PARENT;

	private PptQuestion question;
	private ImageView closeButton;
	private View cancelView;
	private LinearLayout resultLayout;
	Button submitButton;
    ProgressDialog progressDialog; 
	private String lessonId;
    
	private SyncHorizontalScrollView histogramScrollView;
	private LinearLayout histogramLayout;
	private SyncHorizontalScrollView labelScrollView;
	private LinearLayout labelLayout;
	/**
	 * Holds one view per option in the same order as question.options; the listeners and
	 * processAnswers walk this list.
	 */
	List<View> optionViews = new ArrayList<View>();
	/**
	 * True for any choice_type other than "SINGLE_CHOICE". It decides whether rows use checkboxes
	 * or radio buttons and which control processAnswers reads.
	 */
	boolean multipleChoice = false;
	/**
	 * Both callbacks are created once with this dialog and reused for every request it makes.
	 */
	private RequestCallback submitCallback = new QuestionSubmitListener(this);
	private RequestCallback answerDetailCallback = new AnswerDetailListener(this);
	
	/**
	 * @param context
	 * @param theme
	 * @param height <=0时使用屏幕高度
	 * @param themeId
	 */
	public PptQuestionDialog2(Context context, int theme, int height,int themeId) {
		super(context, themeId);
		setContentView(R.layout.dialog_ppt_question);

		Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DensityUtil.getDensity(context);
        int[] screenInfo = DensityUtil.getScreenSize(context);
        params.width = screenInfo[0];
        // A height of 0 or less means the full screen height, e.g. passing 0 on a 1920 px-tall
        // screen gives 1920.
        if(height<=0){
        	params.height = screenInfo[1];
        }else{
        	params.height = height;
        }

        
        System.out.println("计算的高："+screenInfo[1]);
        System.out.println("传递的高："+height);
        
        params.gravity = Gravity.FILL;
        window.setAttributes(params);  
        
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        cancelView = findViewById(R.id.view_line);
        cancelView.setOnClickListener(this);
        // Created once here and shown or cancelled by both request listeners.
        progressDialog = DialogUtil2.createProgressDialog(getContext());
        // Clicks on layout_content reach onClick but match no branch, so they have no effect.
        findViewById(R.id.layout_content).setOnClickListener(this);
        
        // The dismiss listener closes the analytics page that showQuestion opens.
        setOnDismissListener(new QuestionDismissListener(this));
	}
	
	/**
	 * 全屏显示
	 * @param context
	 * @param height
	 * @param themeId
	 */
	public PptQuestionDialog2(Context context,int height,int themeId) {
		this(context, DEFAULT_THEME,height,themeId);
		// Same setup as the main constructor, then the window is flagged full screen.
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
     * 显示问题
     * @param question
     * @param lessonId
     */
    public void showQuestion(PptQuestion question, String lessonId){
    	// The analytics page starts even for a null question, but only a non-null question shows
    	// the dialog.
    	MobclickAgent.onPageStart("course_onLessonQuestion");
    	this.lessonId = lessonId;
    	if(question != null){
    		String my_check = question.my_check;
    		this.question = question;
    		// submitButton and the result views are assigned only in this branch, so the listeners
    		// and processAnswers that use them depend on a question having been shown first.
    		show();
    		LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.options_layout);
    		submitButton = (Button) findViewById(R.id.btn_submit);
    		submitButton.setOnClickListener(this);
    		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
    		histogramScrollView = (SyncHorizontalScrollView) findViewById(R.id.histogram_scroll);
    		labelScrollView = (SyncHorizontalScrollView) findViewById(R.id.label_scroll);
    		// The two scroll views are linked to each other in both directions.
    		histogramScrollView.setSyncView(labelScrollView);
    		labelScrollView.setSyncView(histogramScrollView);
    		histogramLayout = (LinearLayout) findViewById(R.id.histogram_layout);
    		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
    		TextView stemText = (TextView) findViewById(R.id.tv_question_stem);
    		if(!TextUtils.isEmpty(question.question_stem)){
    			// Only the <p> and </p> tags are stripped before the stem is parsed as HTML; other
    			// tags are kept.
    			stemText.setText(Html.fromHtml(question.question_stem.replace("<p>","").replace("</p>","")));
    		}
    		// Old rows are cleared from both the layout and optionViews, so a repeated call does
    		// not stack options.
    		optionsLayout.removeAllViews();
    		optionViews.clear();
    		List<PptQuestionOptions> options = question.options;
    		// Submit starts disabled; the checked listeners enable it once a choice exists.
    		submitButton.setEnabled(false);
    		if("SINGLE_CHOICE".equals(question.choice_type)){
    			multipleChoice = false;
    		}else{
    			multipleChoice = true;
    		}
    		for(int i=0;i<options.size();i++){
        		View optionView = null;
        		if(multipleChoice){
        			optionView = View.inflate(getContext(), R.layout.item_question_checkbox, null);
        		}else{
        			optionView = View.inflate(getContext(), R.layout.item_question_radio, null);
        		}
        		
        		optionsLayout.addView(optionView);
        		optionViews.add(optionView);
        		TextView optionText = (TextView) optionView.findViewById(R.id.tv_option);
        		PptQuestionOptions option = options.get(i);
        		optionText.setText(option.select_num + ". " + option.select_text);
        		if(!multipleChoice){
        			RadioButton radio = (RadioButton) optionView.findViewById(R.id.rb_option);
        			// A previous single answer is restored when my_check equals select_num
        			// exactly. The checked listener is attached below, so restoring does not fire
        			// it.
        			if(!TextUtils.isEmpty(my_check) && my_check.equals(option.select_num)){
        				radio.setChecked(true);
        			}
        			// The index tag lets RadioCheckedListener highlight the matching label. The
        			// option tag lets processAnswers read is_right and select_num.
        			radio.setTag(R.id.tag_option_index, i);
        			radio.setTag(R.id.tag_option, option);
        			optionView.setOnClickListener(new RadioClickListener(this, radio));
        			radio.setOnCheckedChangeListener(new RadioCheckedListener(this, radio));
        		}else{
        			CheckBox checkBox = (CheckBox) optionView.findViewById(R.id.cb_option);
        			// my_check is read as a comma-separated list: spaces are removed and commas
        			// are added at both ends so only whole values match. For example, "A, C"
        			// becomes ",A,C,", which contains ",C," but not ",B,".
        			if(!TextUtils.isEmpty(my_check) && ("," + my_check.replace(" ", "") + ",").contains("," + option.select_num + ",")){
        				checkBox.setChecked(true);
        			}
        			checkBox.setTag(R.id.tag_option, option);
        			optionView.setOnClickListener(new CheckBoxClickListener(this, checkBox));
        			checkBox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this));
        		}
        	}
    		
    		// 如果已经提交，则表现为已提交状态
    		if(!TextUtils.isEmpty(my_check)){
    			// Reaches the same end state as AnswerDetailListener's status "1" branch, but uses
    			// the question's own options for the chart.
    			submitButton.setVisibility(View.GONE);
    			processAnswers(true);
    			showResult(options);
    		}
    	}
    }
    
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.iv_close
				|| view.getId() == R.id.view_line){
			dismiss();
		}else if(view.getId() == R.id.btn_submit){
			// processAnswers(false) both locks the rows and sends the choice.
			processAnswers(false);
			
		}
	}
	
	/**
	 * 处理答案
	 */
	void processAnswers(boolean submitted){
		// Each row's listener is removed in both modes. With submitted false, it collects the
		// checked select_num values and submits them. With true, it colours each control: a right
		// option gets bg_option_right whether checked or not, a checked wrong one gets
		// bg_option_wrong, and an unchecked wrong one gets bg_option_normal. Any exception is
		// swallowed.
		try{
			if(ListUtils.isEmpty(optionViews)){
				return;
			}
			List<String> nums = new ArrayList<String>();
			String singleNum = "";
			
			for(int i=0;i<optionViews.size();i++){
				View optionView = optionViews.get(i);
				CompoundButton compoundButton = null;
				if(multipleChoice){
					compoundButton = (CompoundButton) optionView.findViewById(R.id.cb_option);
				}else{
					compoundButton = (CompoundButton) optionView.findViewById(R.id.rb_option);
				}
				
				TextView optionText = (TextView) optionView.findViewById(R.id.tv_option);
				// Removing the row listener and clickability stops row taps from forwarding to the
				// control once processing starts.
				optionView.setOnClickListener(null);
				optionView.setClickable(false);
				
				// The option comes from the tag set in showQuestion, so rows must have been built
				// there.
				PptQuestionOptions option = (PptQuestionOptions) compoundButton.getTag(R.id.tag_option);
				int is_right = option.is_right;
				if((is_right == 1 && !compoundButton.isChecked())
						|| (is_right == 0 && compoundButton.isChecked())){
					
				}
				
				if(submitted){
					if(compoundButton.isChecked()){
						optionText.setSelected(true);
						// 选中且正确
						if(is_right == 1){
							compoundButton.setBackgroundResource(R.drawable.bg_option_right);
						}else{
							// 选中但错误
							compoundButton.setBackgroundResource(R.drawable.bg_option_wrong);
						}
					}else{
						optionText.setSelected(false);
						// 没选中且正确
						if(is_right == 1){
							compoundButton.setBackgroundResource(R.drawable.bg_option_right);
						}else{
							// 没选中但错误
							compoundButton.setBackgroundResource(R.drawable.bg_option_normal);
						}
					}
				}
				// 选项
				if(multipleChoice){
					if(compoundButton.isChecked()){
						nums.add(option.select_num);
					}
				}else{
					// For single choice, the last checked option becomes singleNum;
					// RadioCheckedListener unchecks the others when one is checked.
					if(compoundButton.isChecked()){
						nums.add(option.select_num);
						singleNum = option.select_num;
					}
				}
			}
			if(!submitted){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("question_id", question.question_id);
				if(multipleChoice){
					// Multiple choice sends the checked values joined by ListUtils.joinWithComma.
					// Single choice sends one value, or "" when none is checked.
					params.put("choice", ListUtils.joinWithComma(nums));
				}else{
					params.put("choice", singleNum);
				}
				params.put("lesson_id", lessonId);
				// userId is turned into text with +"" whatever its type.
				params.put("user_id", UserInfo.getInstance(getContext()).userId+"");
				// 提交答案,提交成功后请求答案详情
				submitAnswer(params);
			}
			
		}catch(Exception e){
		}
	}
	
	/**
	 * 提交答案
	 */
	private void submitAnswer(Map<String,Object> params){
		// Without a network nothing is sent and no toast is shown, unlike requestAnswerDetail.
		if(NetworkUtils.isNetworkAvailable(getContext())){
			// 课件互动提交
			EventTracker.onEvent(getContext(), "course_onLesson_submitAnswer");
			FrameworkHelper.trackEvent(getContext(),
					"course_onLesson_submitAnswer", TrackingEventBuilder.build(
							"course_onLesson_submitAnswer", lessonId, "", "course_onLessonQuestion", question.question_id));
			
			// The reply goes to submitCallback, which calls requestAnswerDetail on a 200 response.
			CourseApi.postCourseType(getContext(), params, "1", submitCallback);
		}
	}
	
	/**
	 * 请求答案详情
	 */
	final void requestAnswerDetail(){
		// Does nothing until showQuestion has stored a question; without a network it shows a
		// toast instead of sending a request.
		if(question != null){
			if(!NetworkUtils.isNetworkAvailable(getContext())){
				ErrorToaster.show(getContext(), R.string.network_unavailable);
				return;
			}else{
				// The lesson id, question id and question.source identify the question; the reply
				// goes to AnswerDetailListener.
				CourseApi.getLessonQuestion(getContext(), lessonId, question.question_id, question.source, answerDetailCallback);
			}
		}
	}

	/**
	 * Builds two parallel rows, bars and then labels, with one item per option in the same order,
	 * so index i in each row belongs to the same option. Both rows are cleared first, so a second
	 * call replaces the chart.
	 */
	void showResult(List<PptQuestionOptions> options){
		if(ListUtils.isEmpty(options)){
			return;
		}
		resultLayout.setVisibility(View.VISIBLE);
		int size = options.size();
		
		labelLayout.removeAllViews();
		histogramLayout.removeAllViews();
		for(int i=0;i<size;++i){
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_histogram, null);
			PptQuestionOptions option = options.get(i);
			HistogramView histogram = (HistogramView) view.findViewById(R.id.histogram_view);
			View dividerView = view.findViewById(R.id.view_line);
			// Only the last bar shows its divider line.
			if( i == (size-1) ){
				dividerView.setVisibility(View.VISIBLE);
			}else{
				dividerView.setVisibility(View.GONE);
			}
			histogram.setNumber(option.number);
			// The ratio is the option's count over the largest count, e.g. counts 3, 6 and 2 give
			// 0.5, 1.0 and about 0.33.
			histogram.setRatio(1.0 * option.number / maxNumber(options));
			// Right options get one colour for both the number and the bar; the others get a
			// second pair.
			if( option.is_right== 1){
				histogram.setNumberColor(Color.rgb(153, 212, 94));
				histogram.setBarColor("#99d45e");
			}else{
				histogram.setNumberColor(Color.rgb(0, 0, 0));
				histogram.setBarColor("#d8d8d8");
			}
			histogram.setMode(1);
			histogramLayout.addView(view);
		}
		
		for(int i=0;i<size;++i){
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_histogram_label, null);
			PptQuestionOptions option = options.get(i);
			TextView myTextView = (TextView) view.findViewById(R.id.tv_label);
			if( option.is_right== 1){
				myTextView.setTextColor(Color.rgb(153, 212, 94));
			}else{
				myTextView.setTextColor(Color.rgb(0, 0, 0));
			}
			// Labels show only select_num and are coloured by is_right, like the bars.
			myTextView.setText(option.select_num);
			View dividerView = view.findViewById(R.id.view_line);
			if( i == (size-1) ){
				dividerView.setVisibility(View.VISIBLE);
			}else{
				dividerView.setVisibility(View.GONE);
			}
			labelLayout.addView(view);
		}
	}
	
	/**
	 * Starts from the first option's count and keeps the largest, e.g. counts 3, 6 and 2 give 6.
	 * The list must be non-empty; showResult checks this before calling.
	 */
	private int maxNumber(List<PptQuestionOptions> options){
		int maxNumber = options.get(0).number;
		for(PptQuestionOptions option:options){
			if( option.number>maxNumber ){
				maxNumber = option.number;
			}
		}
		return maxNumber;
	}
    
}
