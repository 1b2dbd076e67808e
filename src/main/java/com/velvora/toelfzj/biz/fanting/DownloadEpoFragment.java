/*
 * Shows the EPO tab of the listening-download list and starts or resumes audio downloads from it.
 * onCreate registers the fragment on EventBus and takes the shared DownloadManager. initView, run
 * from onCreateView, builds a type-2 DownloadListAdapter filled either with local beans from
 * LocalDataStore or, later, with the EPO beans of a DownloadListenListData event. Row clicks
 * branch on a state tag: 4 and 6 resume an existing DownloadInfo, and 7 goes through
 * checkAndDownload to startDownload. onDestroy unregisters the fragment and asks the manager to
 * back up its download list.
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

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.Models.DownloadListenListData;
import com.velvora.toelfzj.Models.EventResumeDownload;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.biz.fanting.download.DownloadManager;
import com.velvora.toelfzj.biz.fanting.download.DownloadService;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.FileUtils;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.AppWarnDialog;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadEpoFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = DownloadEpoFragment.class.getSimpleName();
	private List<DownloadListenBean> listData;
	private ListView listView;
	private boolean localData;
	DownloadListAdapter adapter;
	LocalDataStore dbHelper;
	DownloadManager downloadManager;
	String eid;

	private Context context;

	private StringResponseCallback callback = new EpoLrcRequestCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listData = new ArrayList<DownloadListenBean>();
		// The fragment is registered before any view exists; both event handlers check listView or
		// adapter for null and ignore events until initView has run.
		EventBus.getDefault().register(DownloadEpoFragment.this);
		dbHelper = new LocalDataStore(getActivity());
		context = getActivity().getApplicationContext();
		downloadManager = DownloadService.getDownloadManager(context);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(DownloadEpoFragment.this);
		try {
			// The adapter is non-null only after the view was built, so the backup is skipped for
			// a fragment that never showed its list; a DbException is only logged.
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
			MobclickAgent.onPageStart("download_epo_page");
			MobclickAgent.onResume(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != getActivity()) {
			MobclickAgent.onPageEnd("download_epo_page");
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
		adapter = new DownloadListAdapter(getActivity(), 2);
		adapter.setDownloadInfos(downloadManager.getDownloadList());
		adapter.setBeans(listData);
		listView.setAdapter(adapter);

		// The fragment must carry arguments; a missing "isLocalData" key reads false and leaves
		// the empty listData in place.
		localData = getArguments().getBoolean("isLocalData");
		if (localData && dbHelper != null) {
			LogUtil.logDebug("走了吗");
			List<DownloadListenBean> beans = dbHelper.getDownloadListenType2();
			adapter.setBeans(beans);
			adapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(this);
	}

	public void onEventMainThread(DownloadListenListData event) {
		if (event == null) {
			return;
		}
		// EventBus delivers onEventMainThread handlers on the main thread; this one swaps in the
		// event's EPO beans in place of the current list.
		if (listView != null && adapter != null) {
			List<DownloadListenBean> beans = event.getEpo();
			adapter.setBeans(beans);
			adapter.notifyDataSetChanged();
		}

	}
	
	public void onEventMainThread(EventResumeDownload event) {
		if (downloadManager != null && adapter != null) {
			// Re-reads the manager's list so rows show current download states after a resume
			// event.
			adapter.setDownloadInfos(downloadManager.getDownloadList());
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			if (adapter != null) {
				// Besides the state, the same title view carries the row's DownloadInfo under
				// tag_second, which cases 4 and 6 pass to resumeDownload.
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				// the title's first tag holds the item's download state
				switch ((int) tvTitle.getTag(R.id.tag_first)) {
				// State 4: with no network a toast is shown; on a mobile connection a confirm
				// dialog is opened whose listener is handed tvTitle; otherwise the download
				// resumes at once. Each break inside this case leaves the whole switch.
				case 4: {
					if (getActivity() != null) {
						if (!NetworkUtils.isNetworkAvailable(getActivity())) {
							ToastUtils.showToast(getActivity(), R.string.no_network);
							break;
						}

						if (NetworkUtils.isMobileNetwork(getActivity())) {
							AppWarnDialog dialog = new AppWarnDialog(
									getActivity(), R.style.customDialog);
							dialog.show();
							dialog.setOneButton(false);
							dialog.setMessage(R.string.listenDownload_wifi_change_download);
							dialog.setYesButton(R.string.confirm);
							dialog.setNoButton(R.string.cancel);
							dialog.setKnowButton(R.string.know);
							dialog.setListener(new Epo4GYesNoListener(this, tvTitle));
							break;
						}
						DownloadInfo downloadInfo = (DownloadInfo) tvTitle.getTag(R.id.tag_second);
						adapter.resumeDownload(downloadManager, downloadInfo);
					}
				}
					break;
				// State 6 retries a failed download with no network checks and records an
				// analytics event.
				case 6: {
					EventTracker.onEvent(getActivity(), "listen_downloadTpo_byFail");
					DownloadInfo downloadInfo = (DownloadInfo) tvTitle.getTag(R.id.tag_second);
					adapter.resumeDownload(downloadManager, downloadInfo);
				}
					break;
				// State 7 starts a new download; position indexes the adapter's beans and is
				// bounds-checked against them.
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
	 * Checks run in order: activity and mp3 path, network, SD card, then connection type. A mobile
	 * connection only opens a confirm dialog holding the bean, and Wi-Fi downloads at once. A
	 * connection that is neither does nothing.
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
			dialog.setListener(new EpoDownloadNetListener(this, downloadListenBean));

		} else if (NetworkUtils.isWifi(getActivity())) {
			startDownload(downloadListenBean);
		}
	}

	/**
	 * Package-private and final, so same-package classes such as the dialog listener holding this
	 * fragment can call it.
	 */
	final void startDownload(DownloadListenBean downloadListenBean) {
		EventTracker.onEvent(getActivity(), "listen_downloadTpo");
		if (TextUtils.isEmpty(DictionaryManager.listenDirPath)) {
			DictionaryManager.initListenDir(getActivity());
		}

		// The millisecond prefix keeps repeated downloads of one mp3 apart, giving
		// "<listenDirPath>/<millis>_" followed by FileUtils.getFileName of the mp3 path.
		String fileSavePath = DictionaryManager.listenDirPath + "/" + System.currentTimeMillis() + "_"
				+ FileUtils.getFileName(downloadListenBean.getMp3_path());
		try {
			downloadManager.addNewDownload(downloadListenBean.getMp3_path(), "", fileSavePath, true,
					false, downloadListenBean.getE_id(),downloadListenBean.getTpo_paragraph_id(), null);
			// The adapter re-reads the manager's list so the new row shows its state; on a
			// DbException only a log entry is written and the list is not refreshed.
			adapter.setDownloadInfos(downloadManager.getDownloadList());
			adapter.notifyDataSetChanged();
		} catch (DbException e) {
			LogUtil.logException(e);
		}
	}

}
