/*
 * Dialog that collects a star rating and an optional comment for a course and submits them through
 * UserRequest with a CourseCommentCallback. Each whole-star rating sets a matching default hint,
 * and that hint is sent as the comment when the field is left empty. After success, the callback
 * drives RatingHandler, which closes the dialog.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.framework.course.UserRequest;

/**
 * 课程评价
 */
public class CourseRatingDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener{

    private static int MATCH_PARENT = WindowManager.LayoutParams.MATCH_PARENT;
    private static int WRAP_CONTENT = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * 进入评论对话框的课程id
    */
    String courseId;

    private RatingBar ratingBar;
    private EditText commentInput;
    private Button submitButton;
    LinearLayout formLayout;
    ImageView loadingView;
    LinearLayout thanksLayout;
    /**
     * Receives message 333 from the callback and then its own delayed 222, which closes the
     * dialog.
     */
    Handler handler = new RatingHandler(this);
    private String defaultHint;

    public CourseRatingDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(com.velvora.framework.R.layout.comment_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        float density = DensityUtil.getDensity(context);
        // Width is the screen width less 25 dp, e.g. 1080 px at density 3 gives 1005 px; height
        // wraps the content.
        attributes.width = (int) (DensityUtil.getScreenSize(context)[0] - density * 25);
        attributes.height = WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        setCanceledOnTouchOutside(false);

        ratingBar = (RatingBar) findViewById(com.velvora.framework.R.id.rating_bar);
        commentInput = (EditText) findViewById(com.velvora.framework.R.id.comment_input);
        submitButton = (Button) findViewById(com.velvora.framework.R.id.comment_submit);

        submitButton.setOnClickListener(this);
        
        formLayout = (LinearLayout) findViewById(com.velvora.framework.R.id.comment_form_layout);
        loadingView = (ImageView) findViewById(com.velvora.framework.R.id.comment_loading);
        thanksLayout = (LinearLayout) findViewById(com.velvora.framework.R.id.comment_thanks_layout);

        // Starts at 5 stars with the matching 5-star text, so an untouched submission sends 5 and
        // that text.
        ratingBar.setRating(5);
        defaultHint = "讲的超赞，收获满满！";

        ratingBar.setOnRatingBarChangeListener(this);
    }

    /**
     * Use this instead of show() so that courseId is set; submitRating sends whatever courseId
     * holds at that time.
     */
    public void showForCourse(String courseId) {
        this.courseId = courseId;
        show();
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    	// Only exact whole values from 0 to 5 change the hint; 0 and 1 share one text, and any
    	// fractional rating keeps the previous hint.
    	if ((float)5 == rating) {
    		defaultHint = "讲的超赞，收获满满！";
    		commentInput.setHint(defaultHint);
		}else if ((float)4 == rating ) {
			defaultHint = "不错！受益匪浅！";
			commentInput.setHint(defaultHint);
		}else if ((float)3 == rating) {
			defaultHint = "还行，可以听听看。";
			commentInput.setHint(defaultHint);
		}else if ((float)2 == rating) {
			defaultHint = "还要继续完善啦。";
			commentInput.setHint(defaultHint);
		}else if ((float)1 == rating) {
			defaultHint = "有待改善哦，期待更好。";
			commentInput.setHint(defaultHint);
		}else if ((float)0 == rating) {
			defaultHint = "有待改善哦，期待更好。";
			commentInput.setHint(defaultHint);
		}
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == com.velvora.framework.R.id.comment_submit) {



            submitRating();
        }
    }

    private void submitRating() {

    	// The cast truncates, so a bar reading of 3.5 is sent as 3.
    	int rating = (int)ratingBar.getRating();
        String comment = "";

		// An empty field falls back to defaultHint, the text of the last whole-star rating chosen.
		if (!TextUtils.isEmpty(commentInput.getText().toString())) {
			comment = commentInput.getText().toString();
		}else {
			comment = defaultHint;
		}

        UserRequest.submitEvaluation(getContext(), courseId, ""+rating, comment, new CourseCommentCallback(this, rating));
    }
}
