package com.velvora.login.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velvora.login.api.AccountApi;
import com.velvora.toelfzj.R;

/**
 * The user agreement dialog of the registration screens; a tap anywhere on it closes it.
 */
public class LoginUtils {

	public static void showAgreement(Activity activity, AccountApi api) {
		final Dialog dialog = new Dialog(activity, R.style.customDialog);
		dialog.setContentView(R.layout.register_xieyi);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.dialog_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
