/*
 * Shows the current user's seat subscriptions in an expandable list and lets them cancel one. When
 * the view is created it builds the views, sends a GET to the subscriptions endpoint with the
 * user's cookie, and loads city names from SeatCityStore. The response comes back through the
 * MapResponseCallback methods, which refill the adapter and show or hide the loading dialog. A
 * cancel action from the adapter stores the target province and month, then opens a confirmation
 * dialog whose yes button sends a DELETE for them, answered through a separate
 * SubscribeRequestCallback. The cityChanged flag is handed back to the hosting activity by
 * finishWithResult.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.MySeatBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.bean.SeatBean;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MySubscribeSeatFragment extends Fragment implements View.OnClickListener,MapResponseCallback, SeatExpandableAdapter.SeatActionListener {

	private Context context;
	/**
	 * Index shared by seatNames and seatRecords in the cancel_city branch of onClick, so both
	 * lists must stay in the same order.
	 */
	private int selectedIndex;
	private ExpandableListView seatListView;
	ProgressDialog loadingDialog;
	private TextView titleView;
    
	/*取消订阅对话框*/
	private Dialog cancelDialog;
    
	private List<String> seatNames;
	/**
	 * City records from SeatCityStore's used list; fillSeatNames builds seatNames from this list
	 * in the same order.
	 */
	private List<Map<String, String>> seatRecords;
	private SeatCityStore seatStore;
	SeatExpandableAdapter seatAdapter;
	List<MySeatBean> seats;
	private String province;
	private String examMonth;
	/**
	 * Becomes true only in the cancel_city branch and is returned as "isUpdateCity" by
	 * finishWithResult.
	 */
	private boolean cityChanged = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		seats = new ArrayList<MySeatBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_subscribe_seat, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		// initViews must run first: the request callbacks use loadingDialog and seatAdapter, and
		// fillSeatNames adds to the seatNames list that initViews creates.
		initViews(view);
		/*设置原页面标题*/
		titleView.setText(R.string.my_seat_title);
		view.findViewById(R.id.navi_back_btn).setOnClickListener(
				new SubscribeRetryClickListener(this));
		requestSeatList();
		fillSeatNames();
	}
	
	private void fillSeatNames() {
		
		// Each record contributes its "name" value, and null names are skipped.
		seatRecords = seatStore.getUsedCities();
    	
    	String name = "";
    	
		for (int i = 0; i < seatRecords.size(); i++) {
			
			Map<String, String> record = seatRecords.get(i);
			for (int j = 0; j < record.size(); j++) {

				name = record.get("name");
			}
			
			if (name != null) {
				seatNames.add(name);
			}
		}
	}

	private void initViews(View view) {
		loadingDialog = DialogUtils.createLoadingDialog(context);
		titleView = (TextView) view.findViewById(R.id.navi_title_text);
		seatNames = new ArrayList<String>();
		seatStore = new SeatCityStore(context);
		seatListView = (ExpandableListView)view.findViewById(R.id.elv_mySeat);
		seatAdapter = new SeatExpandableAdapter(getActivity());
		// The adapter starts with the empty list from onCreate; onRequestSuccess swaps in the
		// fetched list later.
		seatAdapter.setSeats(seats);
		seatListView.setAdapter(seatAdapter);
		seatAdapter.setSeatListener(this);
	
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("my_subscribe_seat_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("my_subscribe_seat_page");
		MobclickAgent.onPause(context);
	}

	/**
	 * 接受到请求回调
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(Map<String, Object> result) {
		// Replaces the seats reference, so onCitySelected indexes the same list the adapter was
		// just given.
		seats = QuestionUtils.buildSeatBeans((List<Map<String, Object>>)result.get("data"));
		seatAdapter.setSeats(seats);
		seatAdapter.notifyDataSetChanged();
		// Only expands the first group when there is at least one, because an empty list has no
		// group 0.
		if (!QuestionUtils.isListEmpty(seats)){
			seatListView.expandGroup(0);
		}
	}

	/**
	 * 请求错误
	 */
	@Override
	public void onRequestError(ResponseResult error) {
		LogUtil.logDebugWithTag("summer", "onRequestError code:"+ error.code);
	}

	@Override
	public void onRequestFinish() {
		// Skips the dialog once the fragment has no activity, for example when the response
		// arrives after it is detached.
		if ((getActivity() != null) && loadingDialog != null
				&& loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	@Override
	public void onRequestPreExecute() {
		if (getActivity() != null && loadingDialog != null
				&& !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 查询座位列表
	 * */
	private void requestSeatList() {
		
		StringBuilder url = new StringBuilder();
		url.append(ServerConfig.easyApiUrl).append("/toeflseat/subscriptions");
		ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.GET,url.toString(), null,
				new MapResponseListener(this));
		request.addHeader("Cookie", UserInfo.getInstance(context)
				.requestCookieKey());
		// Both requests here are marked for forced update with a zero-second cache expiry.
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(request);
	}
	
	@Override
	public void onCancelSeat(int groupPos, int childPos,
			String cityName, String yearMonth, String provinceName) {
		EventTracker.onEvent(context,"mySeat_seatCancel");
		// Saves the target for the yes button; requestCancelSeat later reads province and
		// examMonth.
		cancelGroupPos = groupPos;
		cancelChildPos = childPos;
		province = provinceName;
		examMonth = yearMonth;
		// A new dialog is built on each cancel action, replacing the previous reference.
		cancelDialog = new Dialog(context, R.style.customDialog);

		LayoutInflater inflater = LayoutInflater.from(context);
		View contenview = inflater
				.inflate(R.layout.seat_alert_main, null);
		Button okBtn = (Button) contenview.findViewById(R.id.yes);
		Button cancelCityBtn = (Button) contenview.findViewById(R.id.no);
		// Takes the characters at indices 5 and 6, the month digits of a value shaped like
		// YYYY-MM. A shorter string throws StringIndexOutOfBoundsException.
		String month = yearMonth.substring(5,7);
		TextView alertTxt = (TextView) contenview.findViewById(R.id.alert_txt);
		alertTxt.setText(getResources()
				.getString(R.string.my_seat_is_sure_cancel)
				+ cityName
				+ month
				+ getResources().getString(R.string.my_seat_all_warn));
		okBtn.setOnClickListener(this);
		cancelCityBtn.setOnClickListener(this);
		cancelDialog.setContentView(contenview);
		cancelDialog.show();
	}

	@Override
	public void onCitySelected(int groupPos, int childPos) {
		Intent intent = BaseActivity.createIntent(context,
				R.layout.fragment_seat_detail_list);
		Bundle bundle = new Bundle();
		// groupPos picks the subscription group and childPos picks the city entry inside its
		// mlist.
		SeatBean seatBean = seats.get(groupPos).mlist.get(childPos);
		String cityCode = seatBean.getProvince_code();
		String cityName = seatBean.getProvince();
		String cityMonth = seatBean.getExam_month();
		bundle.putString("city_code", cityCode);
		bundle.putString("city_name", cityName);
		bundle.putString("city_month", cityMonth);
			
		intent.putExtras(bundle);
		startActivity(intent);
	}


	int cancelGroupPos = 0;
	int cancelChildPos = 0;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_city: {
			cityChanged = true;
			seatNames.remove(selectedIndex);
			seatStore.removeUsedCity(context, selectedIndex);
			// Reads the removed city from the list fetched earlier, before seatRecords is reloaded
			// on the next line.
			Map<String, String> cityNameMap = seatRecords
					.get(selectedIndex);
			seatRecords = seatStore.getUsedCities();
			List<Map<String, String>> unusedCities = new ArrayList<Map<String, String>>();

			// Copies the stored unused cities into a new list, then appends the removed city at
			// the end and saves it back.
			for (Map<String, String> city: seatStore.getUnusedCities()) {

				unusedCities.add(city);
			}

			unusedCities.add(cityNameMap);
			seatStore.saveUnusedCities(unusedCities);
			cancelDialog.cancel();
			break;
		}
		case R.id.no: {
			cancelDialog.cancel();
			break;
		}
		case R.id.no_cancel: {
			cancelDialog.cancel();
			break;
		}
		case R.id.yes: {
			// The DELETE is queued before the dialog closes; its result is handled by
			// requestCallback, not by this fragment's onRequestSuccess.
			requestCancelSeat();
			cancelDialog.cancel();
			break;
		}
		}
	}

	/**
	 * 取消预定
	 * */
	private void requestCancelSeat() {
		final StringBuilder url = new StringBuilder();

		url.append(ServerConfig.easyApiUrl).append("/toeflseat/subscriptions");
		// Uses the province and month saved by the most recent onCancelSeat call.
		url.append("?province=").append(province).append("&exam_month=").append(examMonth);
		ParamJsonRequest request = new ParamJsonRequest(context,Request.Method.DELETE, url.toString(),
				null, new MapResponseListener(requestCallback));
		request.addHeader("Cookie", UserInfo.getInstance(context)
				.requestCookieKey());
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(request);
	}
	/**
	 * Field initializer, so the callback wraps this fragment from construction onward.
	 */
	private MapResponseCallback requestCallback = new SubscribeRequestCallback(this);

	public void finishWithResult() {
		Intent result = new Intent();
		result.putExtra("isUpdateCity", cityChanged);
		// Needs an attached activity; getActivity() returning null here would throw.
		getActivity().setResult(Activity.RESULT_OK, result);
		getActivity().finish();
	}
}
