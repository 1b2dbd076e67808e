/*
 * Lists the newest speaking or writing items, chosen by the intent's flag, and fills the list
 * through a request callback. Tapping an item opens its practice screen. It also records that
 * item's "new" mark as seen and swaps the row's badge for the empty one straight away.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.Models.GreRankingBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.write.WriteApi;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.GreUtils;

import java.util.ArrayList;
import java.util.List;

public class GreListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	ProgressDialog progressDialog;

	private int listType; //列表的类型：口语（1），写作
	List<GreRankingBean> rankings; //数据
	GreListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		rankings = new ArrayList<GreRankingBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_gre_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view){
		// A flag of 1 (the default) picks speaking and any other value writing. The value drives
		// the title, the adapter, the service name and the id recorded on click.
		listType = getActivity().getIntent().getIntExtra("flag", 1);
		view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
		TextView titleView = (TextView) view.findViewById(R.id.navi_title_text);
		if(listType == 1){
			titleView.setText("口语机经");
		}else{
			titleView.setText("写作机经");
		}

		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new GreListAdapter(getActivity(), listType);
		adapter.setRankings(rankings);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadRankings();
	}

	private void loadRankings() {
		String serviceName = "";
		if(listType == 1){
			serviceName = "speaking";
		}else{
			serviceName = "writing";
		}
		// The result arrives in dataListener, which is created at field initialization, before
		// this call can run.
		WriteApi.fetchNewExperience(getActivity(), serviceName, dataListener);
	}

	private RequestCallback dataListener = new GreRankingRequestCallback(this);

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.navi_back_btn:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// arg2 indexes rankings directly, the same list handed to the adapter in initViews.
		GreRankingBean bean = rankings.get(arg2);
		GreUtils.openGrePractice(getActivity(), listType, bean);
		// The id joins the section word, predict_id and display name. For speaking, predict_id
		// "p7" and display name "A" give "口语p7A".
		String id = (listType == 1 ? "口语" : "写作") + bean.predict_id + bean.display_name;
		//记录已经显示过new;
		GreUtils.markGreNewShown(getActivity(), id);
		
		TextView nameView = (TextView) view.findViewById(R.id.gre_name);
		Drawable drawable = getResources().getDrawable((R.drawable.gre_new_empty));
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size first. Only this row's view is changed here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		nameView.setCompoundDrawables(null, null, drawable, null);
	}

}
