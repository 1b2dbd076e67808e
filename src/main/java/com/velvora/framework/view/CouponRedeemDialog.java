/*
 * Dialog in which the user types a coupon code and redeems it. updateSubmitState enables submit
 * only for an 8-character code. Submit sends the code, with spaces stripped and converted to
 * half-width, through CourseApi with CouponRedeemCallback, and that callback writes back into this
 * dialog's package-visible views and resultCode. The done button, shown only after success, closes
 * the dialog and posts CouponRedeemedEvent.
 */
package com.velvora.framework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.coupon.MyCouponFragment;
import com.velvora.framework.event.CouponRedeemedEvent;
import com.velvora.framework.model.Coupon;
import com.velvora.framework.util.CommonUtils;
import com.velvora.framework.util.TrackingEventBuilder;

import de.greenrobot.event.EventBus;

public class CouponRedeemDialog extends Dialog implements View.OnClickListener {

    Context context;
	Button submitButton;
	EditText codeInput;
	InputMethodManager inputMethodManager = null;
	TextView hintText;
	TextView messageText;
    LinearLayout inputLayout;
    private TextView valueText;
    private TextView needText;
    private TextView conditionText;
    private TextView timeText;
	private String lastCode = "";
    ProgressDialog progressDialog;
    private ImageView closeButton;
    LinearLayout successLayout;
    Button doneButton;
    MyCouponFragment couponFragment;
    
    /**
     * Result of the last redemption: empty until a request finishes, then "200" or the error code;
     * it is sent with the close event.
     */
    String resultCode = "";
    
    DialogInterface.OnShowListener onShowListener = new CouponShowListener(this);

	/**
	 * 兑换码兑换回调
	 */
    private RequestCallback callback = new CouponRedeemCallback(this);
	
	public CouponRedeemDialog(Context context, int themeResId, Fragment fragment) {
		super(context, themeResId);

        this.context = context;

        // The fragment must be a MyCouponFragment or null; any other type throws
        // ClassCastException here, while null simply skips the refresh flag later.
        couponFragment = (MyCouponFragment) fragment;
        
        setContentView(com.velvora.framework.R.layout.coupon_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        float density = DensityUtil.getDensity(context);
        // Dialog width is the screen width less 15 dp, e.g. 1080 px at density 3 gives 1080 - 45 =
        // 1035 px.
        attributes.width = (int) (DensityUtil.getScreenSize(context)[0] - density * 15);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        setCanceledOnTouchOutside(false);

        closeButton = (ImageView) findViewById(com.velvora.framework.R.id.coupon_close);
        messageText = (TextView) findViewById(com.velvora.framework.R.id.coupon_title);
        hintText = (TextView) findViewById(com.velvora.framework.R.id.coupon_hint);
        valueText = (TextView) findViewById(com.velvora.framework.R.id.coupon_value);
        needText = (TextView) findViewById(com.velvora.framework.R.id.coupon_need);
        conditionText = (TextView) findViewById(com.velvora.framework.R.id.coupon_condition);
        timeText = (TextView) findViewById(com.velvora.framework.R.id.coupon_time);
        
        // Starts in input mode: hint and input are visible, while the success layout and done
        // button stay hidden until a redemption succeeds.
        hintText.setVisibility(View.VISIBLE);
        inputLayout = (LinearLayout) findViewById(com.velvora.framework.R.id.coupon_input_layout);
        inputLayout.setVisibility(View.VISIBLE);
        successLayout = (LinearLayout) findViewById(com.velvora.framework.R.id.coupon_success_layout);
        successLayout.setVisibility(View.GONE);

        submitButton = (Button) findViewById(com.velvora.framework.R.id.coupon_submit);
        doneButton = (Button) findViewById(com.velvora.framework.R.id.coupon_done);
        doneButton.setVisibility(View.GONE);
        codeInput = (EditText) findViewById(com.velvora.framework.R.id.coupon_code_input);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new CouponRedeemTextWatcher(this));

        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The progress dialog is created once here, and the callback shows or cancels it around
        // each request.
        progressDialog = DialogUtil2.createProgressDialog(getContext());
        setOnShowListener(onShowListener);
    }



    final void updateSubmitState() {
        // Spaces are removed before the length check, so "ABCD 1234" counts as 8 characters and
        // enables submit, while 7 or 9 characters, or an empty field, disable it.
        String code = codeInput.getText().toString().replace(" ", "");
    	if (!"".equals(code)) {
            if (code.length() == 8) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            submitButton.setEnabled(false);
        }
    }

	
	@Override
	public void onClick(View view) {
		
		// Closing tracks the latest resultCode, hides the keyboard and dismisses without posting
		// any event.
		if (view.getId() == com.velvora.framework.R.id.coupon_close) {
			
			FrameworkHelper.trackEvent(getContext(), "personCenter_coupon_close", 
	        		TrackingEventBuilder.buildWithPage("personCenter_coupon_close", resultCode, "", "personCenter_coupon")); 

	        if(inputMethodManager != null && inputMethodManager.isActive()){
	        	inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);  
	        } 

			this.dismiss();

		} else if (view.getId() == com.velvora.framework.R.id.coupon_submit) {



			// Without a network, the request is skipped and an error toast is shown; with one, the
			// code is sent with spaces removed and converted to half-width.
			if (NetworkUtils.isNetworkAvailable(context)) {
                CourseApi.redeemCode(this.getContext(), CommonUtils.toHalfWidth(codeInput.getText().toString().replace(" ", "")), callback);
                
			} else {
                ErrorToaster.show(this.getContext(), this.getContext().getResources().getString(com.velvora.framework.R.string.no_network));
			}

		} else if (view.getId() == com.velvora.framework.R.id.coupon_done) {

			// Done is visible only after a successful redemption, so this event marks a completed
			// redeem.
			this.dismiss();

			EventBus.getDefault().post(new CouponRedeemedEvent());

		}
	}	


    /**
     * Copies the redeemed coupon's value, requirement, condition and time strings into the success
     * layout; the callback calls it before that layout is shown.
     */
    final void bindCoupon(Coupon data) {
        valueText.setText(data.coupon_value);
        needText.setText(data.coupon_need);
        conditionText.setText(data.coupon_condition);
        timeText.setText(data.coupon_time);
    }
}
