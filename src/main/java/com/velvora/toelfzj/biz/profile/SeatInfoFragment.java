/*
 * Lists the user's seat registrations, which ProfileFragment puts in the host activity's intent
 * under "mSeatDetailsList", through SeatDetailsAdapter. It is a platform Fragment that takes
 * context in onCreate, registers a logout receiver there and unregisters it in onDestroy, and
 * reports page start and end to analytics on resume and pause.
 */
package com.velvora.toelfzj.biz.profile;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.SeatDetails;
import com.velvora.toelfzj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeatInfoFragment extends Fragment{

	private Context context;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_seat_info, container, false);		
	}
				 
	private SeatDetailsAdapter adapter;
	private ListView detailsList;
	private List<SeatDetails> seatDetails;
	private TextView titleText;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
        // This empty list is replaced a few lines below by the list from the intent.
        seatDetails = new ArrayList<SeatDetails>();
		titleText = (TextView) rootView.findViewById(R.id.navi_title_text);
		titleText.setText(R.string.profile_seat_info);
		rootView.findViewById(R.id.navi_back_btn).setOnClickListener(new SeatInfoBackClickListener(this));
		// The activity must be started with extras carrying this list under the exact key
		// ProfileFragment writes.
		seatDetails =  getActivity().getIntent().getExtras().getParcelableArrayList("mSeatDetailsList");
		detailsList = (ListView) rootView.findViewById(R.id.details_list);

		// context comes from onCreate, which runs before this method.
		adapter = new SeatDetailsAdapter(context, seatDetails);
		detailsList.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		context.registerReceiver(logoutReceiver, new IntentFilter("com.velvora.toelfzj.LOGOUT_ACTION"));
	}

	/**
	 * Created at construction so it is ready when onCreate registers it.
	 */
	private BroadcastReceiver logoutReceiver = new SeatInfoFinishReceiver(this);
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("seat_info_page");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("seat_info_page");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, keeping each registration paired with
		// one removal.
		context.unregisterReceiver(logoutReceiver);
	}
}
