/*
 * Reacts to the coupon redemption request on behalf of CouponRedeemDialog. It shows and cancels
 * the dialog's progress spinner and records resultCode with a tracking event. It then either
 * switches the dialog to its success view or shows the server's error text in the hint. Every
 * outcome clears the code field, and resultCode is reused when the dialog's close button is
 * tracked.
 */
package com.velvora.framework.view;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.model.CouponUse;
import com.velvora.framework.util.TrackingEventBuilder;

class CouponRedeemCallback
	implements RequestCallback
{

	final CouponRedeemDialog dialog;

	CouponRedeemCallback(CouponRedeemDialog coupouredeemdialog)
	{
		super();
		dialog = coupouredeemdialog;
	}

	
	public void onRequestSuccess(String response)
	{

		if(dialog.progressDialog != null && dialog.progressDialog.isShowing()){
			dialog.progressDialog.cancel();
		}
		
		// Set to 200 on any successful transport, before the body is parsed and whether or not it
		// parses.
		dialog.resultCode = "200";

		FrameworkHelper.trackEvent(dialog.getContext(), "personCenter_coupon_redeem", 
				TrackingEventBuilder.buildWithPage("personCenter_coupon_redeem",  dialog.resultCode, "", "personCenter_coupon")); 

		try {

			CouponUse couponResult = JSON.parseObject(response, com.velvora.framework.model.CouponUse.class);

			if(dialog.inputMethodManager != null && dialog.inputMethodManager.isActive()){
				dialog.inputMethodManager.hideSoftInputFromWindow(dialog.codeInput.getWindowToken(), 0);  
			} 
			// Only a parsed body with non-null data swaps the input views for the success layout;
			// otherwise the input stays visible and is just cleared.
			if (couponResult != null && couponResult.data != null) {
				dialog.submitButton.setVisibility(View.GONE);
				dialog.hintText.setVisibility(View.GONE);
				dialog.inputLayout.setVisibility(View.GONE);
				dialog.messageText.setText(dialog.context.getResources().getString(com.velvora.framework.R.string.coupon_redeem_success));
				dialog.bindCoupon(couponResult.data);
				dialog.doneButton.setVisibility(View.VISIBLE);
				dialog.successLayout.setVisibility(View.VISIBLE);

				if(dialog.couponFragment != null){
					// Flags the coupon list fragment, when one was passed in, as needing a
					// refresh.
					dialog.couponFragment.needRefresh = true;
				}
			}

			dialog.codeInput.setText("");

		} catch(Exception e) {
			Logger.log("json数据异常");
			Logger.logException(e);
		}

	}

	
	public void onRequestPreExecute()
	{
		if(dialog.progressDialog != null && !dialog.progressDialog.isShowing()){
    		dialog.progressDialog.show();
    	}
	}

	
	public void onRequestFinish()
	{
	}

	
	public void onRequestError(RequestError error)
	{	
		if(dialog.progressDialog != null && dialog.progressDialog.isShowing()){
			dialog.progressDialog.cancel();
		}

		// Stores the error code as text so that the later close-button tracking reports it.
		dialog.resultCode = error.errCode + "";

		FrameworkHelper.trackEvent(dialog.getContext(), "personCenter_coupon_redeem", 
				TrackingEventBuilder.buildWithPage("personCenter_coupon_redeem",  dialog.resultCode, "", "personCenter_coupon")); 

		dialog.hintText.setText(error.msg);
		dialog.codeInput.setText("");
	}

	
	public void onRequestCancel()
	{
		dialog.codeInput.setText("");
	}
}
