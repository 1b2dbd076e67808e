/*
 * Screen for changing the daily learning targets, with three radio buttons, a random-order
 * checkbox and a confirm button. Its starting state comes from LearningProgressPrefs: the stored
 * error-day aim picks which radio starts checked, and the stored random flag sets the checkbox.
 * The listener classes get this fragment, and each radio's listener also gets the other two
 * radios. saveAim posts isRandom, weakNum and improveNum to /learning/dailyaims, and
 * GoalSaveRequestCallback receives the response. These fields are package-private, so the listener
 * classes in this package can reach them.
 */
package com.velvora.toelfzj.biz.profile;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SetDayAimFragment extends Fragment {

    /**
     * Used both as the log tag and to build the request tag.
     */
    static final String TAG = SetDayAimFragment.class.getSimpleName();

    Context context;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_set_aim, container, false);
    }

    CheckBox randomCheckBox;
    ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        
        rootView.findViewById(R.id.navi_back_btn).setOnClickListener(new SetDayAimBackClickListener(this));
        ((TextView)rootView.findViewById(R.id.navi_title_text)).setText(R.string.profile_change_target_title);
        // context was set in onCreate, which runs first.
        progressDialog = DialogUtils.createLoadingDialog(context);

        RadioButton radio1 = (RadioButton) rootView.findViewById(R.id.error_radio_1);
        RadioButton radio2 = (RadioButton) rootView.findViewById(R.id.error_radio_2);
        RadioButton radio3 = (RadioButton) rootView.findViewById(R.id.error_radio_3);
        // Each radio's listener is given the two other radios.
        radio1.setOnCheckedChangeListener(new GoalChoice10Listener(this,radio2,radio3));
        radio2.setOnCheckedChangeListener(new GoalChoice20Listener(this,radio1,radio3));
        radio3.setOnCheckedChangeListener(new GoalChoice30Listener(this,radio1,radio2));
        randomCheckBox = (CheckBox) rootView.findViewById(R.id.random_checkbox);
        boolean randomOrder = LearningProgressPrefs.getRandomQuestionKey(context);
        randomCheckBox.setChecked(randomOrder);
        Button btn = (Button) rootView.findViewById(R.id.chanage_aim_button);
        btn.setOnClickListener(new GoalConfirmClickListener(this));

		// The listeners are attached before this point, so the setChecked call below notifies the
		// matching listener.
		weakNum = LearningProgressPrefs.getErrorDayAimNum(context);
		improveNum = LearningProgressPrefs.getSuccessDayAimNum(context);
        // Only stored values of 10, 20 and 30 map to a radio; any other value leaves all three
        // unchecked.
        if (weakNum == 10) {
            radio1.setChecked(true);
        } else if (weakNum == 20) {
            radio2.setChecked(true);
        } else if (weakNum == 30) {
            radio3.setChecked(true);
        }
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    context = getActivity();
	}

	int improveNum; 

	boolean isRandom;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("modify_aim_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("modify_aim_page");
		MobclickAgent.onPause(context);
	}
	
	private MapResponseCallback requestListener = new GoalSaveRequestCallback(this);

	int weakNum;
	
    /**
     * The analytics event is recorded only when isRandom is true; the post always sends the
     * current field values.
     */
    final void saveAim() {
        Log.i(TAG, "saveAimAndQuestionType");
        if (isRandom) {
            EventTracker.onEvent(context, "changeGlobal_checkoutChange");
        }
        postDailyAims(isRandom, weakNum, improveNum);
    }

	/**
	 * Example: rand true, weak 20, improve 10 produces params weak_num=20, implove_num=10,
	 * is_rand=1.
	 */
	private void postDailyAims(boolean rand, int weak, int improve) {
		StringBuilder sb = new StringBuilder(ServerConfig.userApiUrl);
		String url = sb.append("/learning/dailyaims").toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("weak_num", weak);
		params.put("implove_num", improve);
		params.put("is_rand", rand ? 1 : 0);
		MapResponseListener responseListener = new MapResponseListener(requestListener, context,
				"/learning/dailyaims", true);
		ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.POST, url, params, responseListener);
		// The login cookie goes in the Cookie header, as in the other requests on these screens.
		request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
		request.setTag(RequestManager.buildTag(TAG));
		// With a forced update and zero-second cache expiry, each save reaches the server rather
		// than a cached reply.
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(request);
	}

}
