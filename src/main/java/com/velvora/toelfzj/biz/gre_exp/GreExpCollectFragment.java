/*
 * Shows the user's collected exam items in a list and keeps their download state current. On start
 * it checks the network and fetches either the whole collection or the items for one publish_id.
 * The server responses go to the two request callbacks. A loader tagged with a message code runs
 * on start with 111 and again with 222 whenever the download cursor changes or a download
 * completes. The radio group re-sorts the held list by exam date or by create time. Tapping a row
 * either downloads or opens a PDF, or opens the speaking or writing practice screen, depending on
 * the item's type.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.DownloadInfo;
import com.velvora.toelfzj.Models.GreHistory;
import com.velvora.toelfzj.Models.GreSpeakListBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.mozillaonline.providers.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GreExpCollectFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener{
	
	private static final String logTag = GreExpCollectFragment.class.getSimpleName();
	private Context context;

	ProgressDialog progressDialog;
	RadioGroup sectionGroup;
	private RadioButton updateTimeButton;
	private RadioButton downloadTimeButton;
	ListView collectList;
	private LinearLayout contentLayout;
	LinearLayout emptyView;
	private Button refreshButton;
	List<GreHistory> histories;
	ArrayList<DownloadInfo> downloadInfos;
	GreHistoryAdapter adapter;
	DownloadManager downloadManager;
	
	private String publishId;
	private GreHistory currentExam;
	int fromSource;  //从哪里跳转过来的
	boolean hasData;
	boolean hasLoaded;
	
	private CollectChangeObserver contentObserver;
	private Cursor cursor;
	private DownloadCompleteReceiver downloadReceiver;
	
	Handler handler = new CollectHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The manager is bound to this app's package. The cursor from an empty Query is kept for
		// the fragment's whole life and is where contentObserver is attached between onResume and
		// onPause.
		downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
		contentObserver = new CollectChangeObserver();
		DownloadManager.Query query = new DownloadManager.Query();
		cursor = downloadManager.query(query);
		downloadReceiver = new DownloadCompleteReceiver();
		// Registered on the activity here and unregistered from the same activity in onDestroy.
		// Without that pairing the receiver would outlive the fragment.
		this.getActivity().registerReceiver(downloadReceiver, new IntentFilter(
				"android.intent.action.DOWNLOAD_COMPLETE"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_gre_collect, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	/**
	 * Does nothing when the fragment is detached. The exam, publish_id and from values must be
	 * read before refreshData, because they choose the request and the initial sort.
	 */
	private void initViews(View view){
		if(getActivity() != null){
			currentExam = ((MyApplication)getActivity().getApplication()).getGreHistory();
			publishId = getActivity().getIntent().getStringExtra("publish_id");
			fromSource = getActivity().getIntent().getIntExtra("from", 0);
			view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
			((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.gre_exp_collect_title);
			progressDialog = DialogUtils.createLoadingDialog(context);
			sectionGroup = (RadioGroup) view.findViewById(R.id.ll_sectionBar);
			updateTimeButton = (RadioButton) view.findViewById(R.id.update_time);
			downloadTimeButton = (RadioButton) view.findViewById(R.id.download_time);
			collectList = (ListView) view.findViewById(R.id.collect_list);
			contentLayout = (LinearLayout) view.findViewById(R.id.ll_layout);

			histories = new ArrayList<GreHistory>();
			sectionGroup.setOnCheckedChangeListener(this);
			adapter = new GreHistoryAdapter(context);
			// The adapter starts with an empty list. The sort handlers replace it by calling
			// setHistoryList again.
			adapter.setHistoryList(histories);
			collectList.setAdapter(adapter);
			collectList.setOnItemClickListener(this);

			emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
			refreshButton = (Button) view.findViewById(R.id.btn_refresh);
			refreshButton.setOnClickListener(new CollectClickListener(this));
			refreshData();
		}
	}

	/**
	 * With no network, only the empty view and its refresh button are left visible.
	 */
	final void refreshData(){
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			collectList.setVisibility(View.VISIBLE);
			sectionGroup.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// With no publish_id the whole collection is fetched; otherwise only the items for
			// that id and the current exam.
			if(publishId == null){
				loadCollections();
			}else{
				loadCollects(publishId);
			}
			// Starts the loader with code 111. The observer and the receiver use 222 instead.
			startLoad(111);
			
			// onCheckedChanged fires only when the checked button changes, and it sorts whatever
			// histories holds at that moment. A from value of 1 starts on download-time order; any
			// other value starts on update-time order.
			if(fromSource == 1){
				downloadTimeButton.setChecked(true);
			}else{
				updateTimeButton.setChecked(true);
			}
		}
		else{
			sectionGroup.setVisibility(View.GONE);
			collectList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	private void startLoad(int messageCode){
		DownloadInfoLoader collectLoader = new DownloadInfoLoader(this, messageCode);
		collectLoader.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("gre_exp_collect_page");
		MobclickAgent.onResume(context);
		// The observer is attached only while the fragment is resumed, so cursor changes during a
		// pause trigger no reload.
		cursor.registerContentObserver(contentObserver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("gre_exp_collect_page");
		MobclickAgent.onPause(context);
		cursor.unregisterContentObserver(contentObserver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.getActivity().unregisterReceiver(downloadReceiver);
	}

	private class CollectChangeObserver extends ContentObserver{

		public CollectChangeObserver() {
			// The Handler is built on the thread that runs onCreate, so onChange is delivered on
			// that thread.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			startLoad(222);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.navi_back_btn:
			getActivity().finish();
			break;
		}
	}

	final void loadCollections(){
		StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
		url.append("/toeflpractice/collections");

		// The response is handled by collectionsListener. The Cookie header carries the user's
		// request cookie key.
		ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, url.toString(), null, 
				new StringResponseListener(collectionsListener, context, "/toeflpractice/collections", true));
		request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
		request.setForceUpdate(true);
		// A forced update with a zero cache lifetime asks for a fresh response on every call.
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestManager.addRequest(request);
	}
	
	private void loadCollects(String publishId){
		// Without the exam stored on the application object, no request is sent.
		if(getActivity() == null || currentExam == null)
			return;
		
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
		} else {
			StringBuilder url = new StringBuilder(ServerConfig.easyApiUrl);
			url.append("/toeflpractice/collects");
			// Every value goes through StringUtils.encode. The int type is turned into a string
			// before encoding.
			url.append("?publish_id=").append(StringUtils.encode(publishId))
				.append("&type=").append(StringUtils.encode(currentExam.getType()+""))
				.append("&predict_id=").append(StringUtils.encode(currentExam.getPredict_id()))
				.append("&base_type=").append(StringUtils.encode(currentExam.getBase_type()))
				.append("&exam_id=").append(StringUtils.encode(currentExam.getExam_id()))
				.append("&type_id=").append(StringUtils.encode(currentExam.getType_id()));
			ParamStringRequest request = new ParamStringRequest(context, Request.Method.GET, url.toString(), null, 
					new StringResponseListener(collectsListener, context, "/toeflpractice/collects", true));
			request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
			// Only this request carries a tag, built from logTag; the collections request has
			// none.
			request.setTag(RequestManager.buildTag(logTag));
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
		}
	}
	
	/**
	 * Field initializers run before any lifecycle method, so both callbacks exist before the first
	 * request is made.
	 */
	private StringResponseCallback collectsListener = new CollectRequestCallback(this);

	private StringResponseCallback collectionsListener = new HistoryRequestCallback(this);

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		switch(arg1){
		case R.id.update_time:
			if(updateTimeButton.isChecked()){
				if(adapter != null){
					// Sorting replaces the histories reference, so the adapter is given the new
					// list and then redrawn.
					histories = QuestionUtils.sortByExamDate(histories);
					adapter.setHistoryList(histories);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.download_time:
			if(downloadTimeButton.isChecked()){
				if(adapter != null){
					histories = QuestionUtils.sortByCreateTime(histories);
					adapter.setHistoryList(histories);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		if(histories != null){
			// arg2 indexes histories directly. This is correct only while the adapter holds that
			// same sorted list.
			GreHistory history = histories.get(arg2);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
			// The row's arrow view must carry an Integer status tag; a missing tag throws on
			// unboxing. A status of 0 starts a download, STATUS_SUCCESSFUL opens the saved PDF,
			// and any other status does nothing.
			int status = (Integer) imageView.getTag();
			int type = history.getType();
			if(type == 1){ //机经
				if(status == 0){
					downloadFile(history.getUri());
				}else if(status == DownloadManager.STATUS_SUCCESSFUL){
					TextView nameView = (TextView) view.findViewById(R.id.tv_name);
					// The local file path is read from the name view's tag, so the adapter must
					// have set it for downloaded rows.
					String localPath = (String) nameView.getTag();
					Intent intent = new Intent(getActivity(), OpenPdfActivity.class);
					intent.putExtra("localPath", localPath);
					String fileName = history.getDescription();
					// The name is cut just after the two-character marker 机经, so "口语机经汇总" gives
					// "口语机经". Without the marker, the full description is passed.
					int position = fileName.indexOf("机经");
					if(position == -1){
						intent.putExtra("name", fileName);
					}else{
						intent.putExtra("name", fileName.substring(0, position+2));
					}
					startActivity(intent);
				}
			}else if(type == 2){  //口语模考
				String fileName = history.getDescription();
				int position = fileName.indexOf("机经");
				String name = "";
				if(position == -1){
					name = fileName;
				}else{
					name = fileName.substring(0, position+2);
				}

				// The bean's task number comes from base_type and its name from the full
				// description.
				GreSpeakListBean bean = new GreSpeakListBean();
				bean.setType_id(history.getType_id());
				bean.setExam_id(history.getExam_id());
				bean.setExam_date(history.getExam_date());
				bean.setName(history.getDescription());
				bean.setTask_no(history.getBase_type());

				Intent intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
				intent.putExtra("greSpeakListBean", bean);
				intent.putExtra("predict_id", history.getPredict_id());
				intent.putExtra("base_type", history.getBase_type());
				intent.putExtra("isFromHistory", true);
				intent.putExtra("task_time", history.getExam_date());
				intent.putExtra("entryNum", 6);
				intent.putExtra("name", bean.getName());
				startActivity(intent);
			}else if(type == 3){  //写作作文
				String fileName = history.getDescription();
				int position = fileName.indexOf("机经");
				String name = "";
				if(position == -1){
					name = fileName;
				}else{
					name = fileName.substring(0, position+2);
				}

				// The writing screen is given the raw description, the exam date and the download
				// count.
				Intent intent = BaseActivity.createIntent(context, R.layout.fragment_write_practice);
				intent.putExtra("predict_id", history.getPredict_id());
				intent.putExtra("base_type", history.getBase_type());
				intent.putExtra("download_count", history.getDownload_count());
				intent.putExtra("exam_date", history.getExam_date());
				intent.putExtra("description", history.getDescription());
				startActivity(intent);
			}
		}
	}
	
	private void downloadFile(String file_url){
		// An empty or null URL starts no download.
		if(!TextUtils.isEmpty(file_url)){
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_url));
			// The saved name is the current time in millis, an underscore, then the text after the
			// last slash. A URL ending in /notes.pdf gives "<millis>_notes.pdf". With no slash,
			// lastIndexOf returns -1 and the whole string is kept.
			int start = file_url.lastIndexOf("/");
			String fileName = System.currentTimeMillis() + "_" +
					file_url.substring(start+1);
			request.setDestinationInExternalPublicDir("easyjie", fileName);
			downloadManager.enqueue(request);
		}
	}
	
	class DownloadCompleteReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.logDebug("下载完成----------");
			// Each completed-download broadcast restarts the loader with code 222, the same code
			// the cursor observer uses.
			startLoad(222);
		}
	}
	
}
