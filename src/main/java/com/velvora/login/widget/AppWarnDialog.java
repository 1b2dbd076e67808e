package com.velvora.login.widget;

import android.content.Context;

import com.velvora.baselib.util.LifecycleCallbacks;
import com.velvora.toelfzj.utils.BaseListener;

/**
 * The app's warning dialog (toelfzj.views.AppWarnDialog) for callers that listen with
 * LifecycleCallbacks: yes reports onStart, no onStop, know onDestroy.
 */
public class AppWarnDialog extends com.velvora.toelfzj.views.AppWarnDialog {

	public AppWarnDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setListener(final LifecycleCallbacks callbacks) {
		setListener(new BaseListener() {
			@Override
			public void onStart() {
				callbacks.onStart();
			}

			@Override
			public void onStop() {
				callbacks.onStop();
			}

			@Override
			public void onFinish() {
				callbacks.onDestroy();
			}
		});
	}
}
