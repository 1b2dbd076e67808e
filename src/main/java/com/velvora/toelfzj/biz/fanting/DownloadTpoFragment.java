/*
 * Shows a list of TPO listening entries and lets the user start a new download, resume one, or
 * retry one by tapping its row. It is created through newInstance with a flag. When the flag is
 * set, initViews fills the adapter from the local database; otherwise rows arrive later as
 * EventBus DownloadListenListData events. The fragment and its adapter share the download manager
 * from DownloadService, and EventResumeDownload events make the adapter re-read that manager's
 * list. A new download checks the network and storage and asks for confirmation on mobile data. It
 * then requests the listen info for the entry's eid and queues the mp3 file.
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
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.request.RequestManager;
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

public class DownloadTpoFragment extends Fragment implements AdapterView.OnItemClickListener{
    
    /**
     * Tag attached to every listen-info request through RequestManager.buildTag, so those requests
     * carry this fragment's name.
     */
    private static final String fragmentTag = DownloadTpoFragment.class.getSimpleName();
    
    private ListView listView;
    DownloadListAdapter adapter;
    /**
     * Copied from the "isLocalData" argument in initViews. When true, the first rows come from
     * dbHelper instead of waiting for an event.
     */
    private boolean localData;
    LocalDataStore dbHelper;
    
    private Context appContext;
    DownloadManager downloadManager;
    
    /**
     * Set by requestListenInfo on every call, including the calls that return without sending a
     * request.
     */
    String currentEid;
    /**
     * An empty list that gives the adapter a non-null row list until real rows arrive. Later
     * setBeans calls replace it rather than filling it.
     */
    private List<DownloadListenBean> listenBeans;
    
    /**
     * The flag is stored under "isLocalData", which is the key initViews reads back. A fragment
     * built without this method has no arguments, so getArguments() returns null and initViews
     * throws.
     */
    public static Fragment newInstance(boolean localData) {
        DownloadTpoFragment frag = new DownloadTpoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLocalData", localData);
        frag.setArguments(bundle);
        return frag;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenBeans=new ArrayList<DownloadListenBean>();
        // Registration lasts from onCreate to onDestroy, so events can arrive before onCreateView
        // has built the list. That is why both onEventMainThread handlers check their fields for
        // null.
        EventBus.getDefault().register(this);    
        dbHelper = new LocalDataStore(getActivity());
        appContext = getActivity().getApplicationContext();
        // The adapter is given this manager's download list in initViews and on resume events, and
        // startDownload queues files on it.
        downloadManager = DownloadService.getDownloadManager(appContext);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // The download list is backed up only if the view was built (adapter set). A
            // DbException is logged and not rethrown, so destruction still completes.
            if (adapter != null && downloadManager != null) {
                downloadManager.backupDownloadInfoList();
            }
        } catch (DbException e) {
            LogUtil.logException(e);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity()!=null) {
        	// The analytics page start here is paired with the page end in onPause under the same
        	// page name.
        	MobclickAgent.onPageStart("download_tpo_page");
        	MobclickAgent.onResume(getActivity());
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity()!=null) {
        	MobclickAgent.onPageEnd("download_tpo_page");
        	MobclickAgent.onPause(getActivity());
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_download_list, container, false);
        initViews(layout);
        return layout;
    }
    
    private void initViews(View root) {
        listView = (ListView) root.findViewById(R.id.lv_list);
        adapter = new DownloadListAdapter(getActivity(), 0);
        // The adapter receives both the manager's download records and the row beans. Row state
        // depends on both.
        adapter.setDownloadInfos(downloadManager.getDownloadList());
        adapter.setBeans(listenBeans);
        listView.setAdapter(adapter);
        localData = getArguments().getBoolean("isLocalData");
        // With the local-data flag, rows from getDownloadListenType1 replace the empty list
        // straight away. Without it, the list stays empty until a DownloadListenListData event
        // arrives.
        if (localData && dbHelper != null) {
            LogUtil.logDebug("走了吗");
            List<DownloadListenBean> beans= dbHelper.getDownloadListenType1();
            adapter.setBeans(beans);
            adapter.notifyDataSetChanged();;
        }
        listView.setOnItemClickListener(this);
    }
    
    /**
     * Each event replaces the rows with event.getTpo() rather than merging them. This also happens
     * when the fragment was created with the local-data flag.
     */
    public void onEventMainThread(DownloadListenListData event) {
        if (event != null && listView != null && adapter != null) {
            List<DownloadListenBean> beans = event.getTpo();
            adapter.setBeans(beans);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Re-reads the manager's download list so the rows reflect downloads that were restarted
     * elsewhere.
     */
    public void onEventMainThread(EventResumeDownload event) {
        if (downloadManager != null && adapter != null) {
            adapter.setDownloadInfos(downloadManager.getDownloadList());
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (adapter != null) {
                TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                int type = (Integer) titleView.getTag(R.id.tag_first);
                switch (type) {
                    case 4: {
                        if (getActivity()!=null) {
                            if (!NetworkUtils.isNetworkAvailable( getActivity())) {
                                ToastUtils.showToast( getActivity(), R.string.no_network);
                            }else {                                
                                // On mobile data, resuming waits for the dialog. The title view is
                                // handed to the listener so it can reach the row's tags.
                                if (NetworkUtils.isMobileNetwork( getActivity())) {
                                    //移动网络
                                	AppWarnDialog dialog = new AppWarnDialog(getActivity(), R.style.customDialog);
                                    dialog.show();
                                    dialog.setOneButton(false);
                                    dialog.setMessage(R.string.listenDownload_wifi_change_download); 
                                    dialog.setYesButton(R.string.confirm);
                                    dialog.setNoButton(R.string.cancel);
                                    dialog.setKnowButton(R.string.know);
                                    dialog.setListener(new TpoDownloadNetListener(this,titleView));
                                }else {
                                    // The R.id.tag_second tag holds the DownloadInfo that is
                                    // resumed.
                                    DownloadInfo info = (DownloadInfo) titleView.getTag(R.id.tag_second);
                                    adapter.resumeDownload(downloadManager, info);
                                }
                            }
                        }
                        break;
                    }
                    // Unlike type 4, this path records an analytics event and resumes with no
                    // network or dialog check.
                    case 6: {
                        EventTracker.onEvent( getActivity(), "listen_downloadTpo_byFail");
                        DownloadInfo info = (DownloadInfo) titleView.getTag(R.id.tag_second);
                        adapter.resumeDownload(downloadManager, info);
                        break;
                    }
                    case 7: {
                    	List<DownloadListenBean> list=adapter.getBeans();
                    	// The position indexes into the adapter's beans. For example, position 3
                    	// with only 3 beans is skipped instead of throwing.
                    	if (list!=null&&list.size()>position) {
                    		DownloadListenBean bean = list.get(position);
							checkAndDownload(bean);
						}
                    	break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("点击出问题了");
            LogUtil.logException(e);
        }
        
    }
    
    /**
     * 检查是否可以下载
     */
    private void checkAndDownload(DownloadListenBean bean) {
        // Returns silently when detached, when the bean is null, or when the bean has no mp3 path.
        if (getActivity()==null||bean==null||TextUtils.isEmpty(bean.getMp3_path())) {
            return ;
        }
        // If the network is available but is neither mobile nor wifi, every branch is skipped and
        // nothing starts.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast( getActivity(), R.string.no_network);
        }else {
            //sdcard是否挂载
            if (!DictionaryManager.isSdCardMounted()) {
                ToastUtils.showToast( getActivity(), R.string.no_sdcard);
            }else if (NetworkUtils.isMobileNetwork( getActivity())) {
                //移动网络
                AppWarnDialog dialog = new AppWarnDialog(getActivity(), R.style.customDialog);
                dialog.show();
                dialog.setOneButton(false);
                dialog.setMessage(R.string.listenDownload_wifi_change_download); 
                dialog.setYesButton(R.string.confirm);
                dialog.setNoButton(R.string.cancel);
                dialog.setKnowButton(R.string.know);
                dialog.setListener(new TpoDownloadBeanNetListener(this, bean));
            }else if (NetworkUtils.isWifi( getActivity())) {
            	//wifi网络
                startDownload(bean);
            }
        }
    }
    
    /**
     * The save path is listenDirPath + "/" + current millis + "_" + the name from
     * FileUtils.getFileName. For example, millis 1234 and a file tpo1.mp3 give
     * "<dir>/1234_tpo1.mp3". The timestamp keeps repeated downloads of one file apart.
     */
    final void startDownload(DownloadListenBean bean) {
        EventTracker.onEvent( getActivity(), "listen_downloadTpo");
        // The listen directory is set up on demand, so the save path never starts with an empty
        // directory path.
        if (TextUtils.isEmpty(DictionaryManager.listenDirPath)) {
            DictionaryManager.initListenDir( getActivity());
        }
        String savePath = DictionaryManager.listenDirPath + "/" + System.currentTimeMillis() + "_" + FileUtils.getFileName(bean.getMp3_path());
        try {
            // The listen-info request goes out before the file is queued. If addNewDownload
            // throws, the request has already been sent, but the adapter is not refreshed.
            requestListenInfo(bean.getE_id());
            downloadManager.addNewDownload(bean.getMp3_path(), "", savePath, true, false, bean.getE_id(), 
                    bean.getTpo_paragraph_id(),null);
            adapter.setDownloadInfos(downloadManager.getDownloadList());
            adapter.notifyDataSetChanged();
        } catch (DbException e) {
            LogUtil.logException(e);
        }
    }
    
    /**
     * One callback instance, bound to this fragment, serves every listen-info request.
     */
    private StringResponseCallback listenInfoListener  = new DownloadTpoLrcCallback( this);
    
    /**
     * Stored lrc data for the eid is kept unless DownloadListenLimit says its limit is reached. In
     * that case the data is deleted and fetched again. Without a network the method returns after
     * setting currentEid. For example, eid "42" requests easyApiUrl +
     * "/tpolistening/listeninfo?eid=42".
     */
    private void requestListenInfo(String eid) {
        this.currentEid = eid;
        // dbHelper is created in onCreate, so this method must not be called before onCreate.
        if (dbHelper.hasLrc(eid)) {
            if (!DownloadListenLimit.isLrcListenLimitReached(getActivity(), eid)) {
                return;
            }else {
                dbHelper.deleteLrcs(eid);
            }
        }
        if (getActivity()==null || !NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerConfig.easyApiUrl).append("/tpolistening/listeninfo");
        StringBuilder params = new StringBuilder().append("?eid=").append(eid);
        sb.append(params);
        ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, sb.toString(), null, new StringResponseListener(listenInfoListener,  getActivity(),
                                                                                                                                               "/tpolistening/listeninfo",false));

        // Sends the user's cookie with the request. A forced update and zero cache expiry make
        // each call reach the server instead of a cached reply.
        request.addHeader("Cookie", UserInfo.getInstance( getActivity()).requestCookieKey());
        request.setTag(RequestManager.buildTag(fragmentTag));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }
    
}
