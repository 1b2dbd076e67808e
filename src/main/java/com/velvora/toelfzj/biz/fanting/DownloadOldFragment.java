/*
 * Shows the old-exam tab of the listening-download list and starts or resumes its audio downloads,
 * using the same click states and network checks as the EPO tab. Before each new download it may
 * also request the exam's lrc from the server; the response goes to an OldLrcRequestCallback
 * holding this fragment. The fragment stays registered on EventBus from onCreate to onDestroy.
 * newInstance supplies the isLocalData argument that initView reads.
 */
package com.velvora.toelfzj.biz.fanting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.Models.DownloadListenListData;
import com.velvora.toelfzj.Models.EventResumeDownload;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.DownloadListenLimit;
import com.velvora.toelfzj.utils.FileUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.AppWarnDialog;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Old-exam tab, same as the EPO tab but with adapter type 1, local data from
 * getDownloadListenType0, and an lrc fetch before each new download.
 */
public class DownloadOldFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = DownloadOldFragment.class.getSimpleName();
	private List<DownloadListenBean> listData;
	private ListView listView;
	private boolean localData;
	DownloadListAdapter adapter;
	LocalDataStore dbHelper;
	DownloadManager downloadManager;
	String eid;

	private Context context;

	/**
	 * Stores the flag under "isLocalData", the key initView reads through getArguments.
	 */
	public static Fragment newInstance(boolean localData) {
		DownloadOldFragment f = new DownloadOldFragment();
		Bundle args = new Bundle();
		args.putBoolean("isLocalData", localData);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listData = new ArrayList<DownloadListenBean>();
		// Registered in onCreate, so events can arrive before the view exists; both handlers then
		// do nothing until listView and adapter are set.
		EventBus.getDefault().register(DownloadOldFragment.this);
		dbHelper = new LocalDataStore(getActivity());
		context = getActivity().getApplicationContext();
		downloadManager = DownloadService.getDownloadManager(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(DownloadOldFragment.this);
		try {
			// The backup runs only if the view and adapter were built; a DbException is logged and
			// not rethrown.
			if(adapter != null && downloadManager != null){
				downloadManager.backupDownloadInfoList();
			}
		} catch (DbException e) {
			LogUtil.logException(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != getActivity()) {
			MobclickAgent.onPageStart("download_old_page");
			MobclickAgent.onResume(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != getActivity()) {
			MobclickAgent.onPageEnd("download_old_page");
			MobclickAgent.onPause(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_download_list, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.lv_list);
		// Type 1 is this tab's adapter type. The adapter starts with the empty listData until
		// local beans or an event replace it.
		adapter = new DownloadListAdapter(getActivity(),
				1);
		adapter.setDownloadInfos(downloadManager.getDownloadList());
		adapter.setBeans(listData);
		listView.setAdapter(adapter);

		localData = getArguments().getBoolean("isLocalData");
		if (localData && dbHelper != null) {
			// In local mode the type-0 beans are read from LocalDataStore at once, instead of
			// waiting for an event.
			List<DownloadListenBean> beans = dbHelper.getDownloadListenType0();
			adapter.setBeans(beans);
			adapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(this);
	}

	public void onEventMainThread(DownloadListenListData event) {
		if (event == null) {
			return;
		}
		if (listView != null && adapter != null) {
			// Takes the old-exam beans from the shared event; the EPO tab takes getEpo from the
			// same event.
			List<DownloadListenBean> beans = event.getOld();
			adapter.setBeans(beans);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(EventResumeDownload event) {
		if (downloadManager != null && adapter != null) {
			adapter.setDownloadInfos(downloadManager.getDownloadList());
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			if (adapter != null) {
				// Besides the state, tvTitle holds the row's DownloadInfo under tag_second.
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				// the title's first tag holds the item's download state
				switch ((int) tvTitle.getTag(R.id.tag_first)) {
				// State 4: with no network a toast is shown and the switch is left; on mobile data
				// a confirm dialog is given an OldDownloadNetListener with tvTitle; otherwise the
				// download resumes now.
				case 4: {
					if (getActivity() != null) {
						if (!NetworkUtils.isNetworkAvailable(getActivity())) {
							ToastUtils.showToast(getActivity(), R.string.no_network);
							break;
						}
						if (NetworkUtils.isMobileNetwork(getActivity())) {
							AppWarnDialog dialog = new AppWarnDialog(getActivity(), R.style.customDialog);
							dialog.show();
							dialog.setOneButton(false);
							dialog.setMessage(R.string.listenDownload_wifi_change_download);
							dialog.setYesButton(R.string.confirm);
							dialog.setNoButton(R.string.cancel);
							dialog.setKnowButton(R.string.know);
							dialog.setListener(new OldDownloadNetListener(this, tvTitle));
							break;
						}
						DownloadInfo downloadInfo = (DownloadInfo) tvTitle.getTag(R.id.tag_second);
						adapter.resumeDownload(downloadManager, downloadInfo);
					}
				}
					break;
				// State 6 retries a failed download at once, with no network checks.
				case 6: {
					EventTracker.onEvent(getActivity(), "listen_downloadOld_byFail");
					DownloadInfo downloadInfo = (DownloadInfo) tvTitle.getTag(R.id.tag_second);
					adapter.resumeDownload(downloadManager, downloadInfo);
				}
					break;
				// State 7 starts a new download for the bean at the clicked position, if the
				// adapter has one there.
				case 7: {
					List<DownloadListenBean> beans = adapter.getBeans();
					if (beans != null && beans.size() > position) {
						DownloadListenBean downloadListenBean = beans.get(position);
						checkAndDownload(downloadListenBean);
					}
				}
					break;
				}

			}
		} catch (Exception e) {
			LogUtil.logDebug("点击出问题了");
			LogUtil.logException(e);
		}
	}

	/**
	 * Checks run in order: mp3 path, network, SD card, then connection type. Mobile data defers to
	 * a dialog carrying the bean, and only Wi-Fi starts the download at once, so any other
	 * connection type does nothing.
	 */
	private void checkAndDownload(DownloadListenBean downloadListenBean) {
		if (getActivity() == null || downloadListenBean == null
				|| TextUtils.isEmpty(downloadListenBean.getMp3_path())) {
			return;
		}
		// 检查网络
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			return;
		}

		if (!DictionaryManager.isSdCardMounted()) {
			ToastUtils.showToast(getActivity(), R.string.no_sdcard);
			return;
		}

		if (NetworkUtils.isMobileNetwork(getActivity())) {
			AppWarnDialog dialog = new AppWarnDialog(getActivity(),
					R.style.customDialog);
			dialog.show();
			dialog.setOneButton(false);
			dialog.setMessage(R.string.listenDownload_wifi_change_download);
			dialog.setYesButton(R.string.confirm);
			dialog.setNoButton(R.string.cancel);
			dialog.setKnowButton(R.string.know);
			dialog.setListener(new OldDownloadBeanNetListener(this, downloadListenBean));

		} else if (NetworkUtils.isWifi(getActivity())) {
			startDownload(downloadListenBean);
		}
	}

	/**
	 * Package-private, so the dialog listener that holds this fragment can call it from the same
	 * package.
	 */
	final void startDownload(DownloadListenBean downloadListenBean) {
		EventTracker.onEvent(getActivity(), "listen_downloadOld");
		if (TextUtils.isEmpty(DictionaryManager.listenDirPath)) {
			DictionaryManager.initListenDir(getActivity());
		}

		// The System.currentTimeMillis() prefix gives two downloads of one mp3 different file
		// paths.
		String fileSavePath = DictionaryManager.listenDirPath + "/" + System.currentTimeMillis() + "_"
				+ FileUtils.getFileName(downloadListenBean.getMp3_path());
		try {
			// This only queues the lrc request. addNewDownload runs right after without waiting
			// for the response, and a DbException skips the adapter refresh.
			loadListenInfo(downloadListenBean.getE_id());
			downloadManager.addNewDownload(downloadListenBean.getMp3_path(), "", fileSavePath, true, false, 
					downloadListenBean.getE_id(),downloadListenBean.getTpo_paragraph_id(), null);
			adapter.setDownloadInfos(downloadManager.getDownloadList());
			adapter.notifyDataSetChanged();
		} catch (DbException e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * Field initialisers run at construction wherever they sit in the class, so callback is set
	 * before any request is made.
	 */
	private StringResponseCallback callback = new OldLrcRequestCallback(this);

	private void loadListenInfo(String eid) {
		// Saved on the package-visible field, where code holding this fragment, such as the
		// callback, can read which eid was requested.
		this.eid = eid;
		// A cached lrc is kept while DownloadListenLimit reports the limit as not reached. Once it
		// is reached, the cached lrcs are deleted and fetched again.
		if (dbHelper.hasLrc(eid)) {
			if (!DownloadListenLimit.isLrcListenLimitReached(getActivity(), eid)) {
				return;
			}

			dbHelper.deleteLrcs(eid);
		}

		// Without an activity or a network connection the request is skipped silently, and the
		// download still goes ahead.
		if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {

			// For eid "123" the URL is easyApiUrl followed by "/tpolistening/listeninfo?eid=123".
			StringBuilder urlbBuilder = new StringBuilder(ServerConfig.easyApiUrl)
					.append("/tpolistening/listeninfo").append("?eid=").append(eid);

			ParamStringRequest req = new ParamStringRequest(getActivity(),
					Request.Method.GET, urlbBuilder.toString(), null,
					new StringResponseListener(callback, getActivity(),
							"/tpolistening/listeninfo", false));

			UserInfo info = UserInfo.getInstance(getActivity());
			// Sends the cookie from UserInfo.requestCookieKey with the request.
			req.addHeader("Cookie", info.requestCookieKey());
			req.setTag(RequestManager.buildTag(TAG));
			// A forced update with a zero cache lifetime asks netroid for a network response
			// rather than a cached one.
			req.setForceUpdate(true);
			req.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(req);
		}
	}

}
