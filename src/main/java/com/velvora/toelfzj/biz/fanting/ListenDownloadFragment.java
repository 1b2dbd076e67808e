/*
 * Hosts the listening download screen: a title bar, tab buttons with underlines, a ViewPager, and
 * a panel shown when there is no network. Once the views are found, loadData either shows the
 * no-network panel or shows the loading dialog and starts a ListenDataThread. That thread, the
 * Handler and the epo request callback are each built with this fragment. Its package-visible
 * fields are within their reach. Tab clicks call setTabState or setTabStateEpo and move the pager,
 * and onPageSelected does the same mapping in the other direction.
 */
package com.velvora.toelfzj.biz.fanting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.LocalDataStore;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.TitleTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

public class ListenDownloadFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
    
    /**
     * Tag attached to epo list requests through RequestManager.buildTag.
     */
    private static final String logTag = ListenDownloadFragment.class.getSimpleName();

    private ImageView backButton;
    private TitleTextView titleText;
    /**
     * loadData switches between this panel and downloadLayout. No network shows this panel and
     * hides downloadLayout.
     */
    LinearLayout noNetworkLayout;
    private Button refreshButton;
    LinearLayout downloadLayout;
    private RelativeLayout epoLayout;
    private View epoDivider;
    private Button tpoButton, oldButton,epoButton;
    private View tpoLine, oldLine,epoTabLine;
    ViewPager pager;
    DownloadPagerAdapter pagerAdapter;
    /**
     * 加载对话框
     */
    ProgressDialog loadingDialog;
    
    /**
     * Created in onCreate. loadData starts the loading thread only when this is non-null.
     */
    LocalDataStore dbHelper;
    
    /**
     * Built when the fragment is constructed, so it already exists before any lifecycle method
     * runs.
     */
    Handler handler = new ListenDownloadHandler( this);
    /**
     * requestEpoList returns at once while this is false.
     */
    boolean epoEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that it exists when initViews calls loadData from onCreateView.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
        dbHelper = new LocalDataStore(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View layout = inflater.inflate(R.layout.layout_listen_download, container, false);
         initViews(layout);
        return layout;
    }
    
    private void initViews(View root) {
        backButton = (ImageView) root.findViewById(R.id.navi_back_btn);
        titleText = (TitleTextView) root.findViewById(R.id.navi_title_text);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.listenDownload_title);
        
        downloadLayout = (LinearLayout) root.findViewById(R.id.ll_download);
        
        noNetworkLayout = (LinearLayout) root.findViewById(R.id.no_network_layout);
        refreshButton = (Button) root.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        
        epoLayout = (RelativeLayout) root.findViewById(R.id.rl_epo);
        epoDivider = root.findViewById(R.id.epo_line);
        
        // The epo tab row and its divider start hidden.
        epoLayout.setVisibility(View.GONE);
        epoDivider.setVisibility(View.GONE);
        
        tpoButton = (Button) root.findViewById(R.id.btn_tpo);
        oldButton = (Button) root.findViewById(R.id.btn_old);
        epoButton = (Button) root.findViewById(R.id.btn_epo);
        tpoLine = root.findViewById(R.id.line_tpo);
        oldLine = root.findViewById(R.id.line_old);
        epoTabLine = root.findViewById(R.id.line_epo);
        
        oldButton.setOnClickListener(this);
        tpoButton.setOnClickListener(this);
        epoButton.setOnClickListener(this);
        // The TPO tab starts selected, matching pager position 0.
        tpoButton.setSelected(true);
        
        
        
        pager = (ViewPager) root.findViewById(R.id.pager);
        pagerAdapter = new DownloadPagerAdapter(getChildFragmentManager());
        // Keeps pages within two positions of the current one alive, so moving between the three
        // positions onPageSelected handles does not rebuild them.
        pager.setOffscreenPageLimit(2);
        // Must run after every view above is found, because loadData changes the visibility of
        // noNetworkLayout and downloadLayout.
        loadData();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity()!=null) {
        	MobclickAgent.onPageStart("listen_download_page");
        	MobclickAgent.onResume(getActivity());
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity()!=null) {
        	MobclickAgent.onPageEnd("listen_download_page");
        	MobclickAgent.onPause(getActivity());
        }
    }
    
    /**
     * Also runs from the refresh button. Each call with a network starts another ListenDataThread.
     * The isShowing check only stops the dialog from being shown twice.
     */
    private void loadData() {
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast( getActivity(), R.string.no_network);
            noNetworkLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
        }else if (dbHelper != null) {
            if (getActivity()!=null&&loadingDialog!=null&&!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            new ListenDataThread( this).start();
        }
    }
    
    
    /**
     * 请求epo听力包列表
     */
    final void requestEpoList() {
        if (!epoEnabled) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable( getActivity())) {
            ToastUtils.showToast( getActivity(), R.string.no_network);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ServerConfig.easyApiUrl).append("/tpolistening/epolist");
        ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, sb.toString(), null, 
                new StringResponseListener(epoListListener,  getActivity(),
                                           "/tpolistening/listenlist", false));
        request.addHeader("Cookie", UserInfo.getInstance( getActivity()).requestCookieKey());
        request.setTag(RequestManager.buildTag(logTag));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }
    
    
    /**
     * Callback bound to this fragment, receiving the epo list response.
     */
    private StringResponseCallback epoListListener = new ListenRequestCallback(this);
    
    @Override
    public void onClick(View v) {
        // Each tab click updates the tab state and moves the pager. The back button finishes the
        // host activity, and refresh re-runs loadData.
        switch (v.getId()) {
            case R.id.navi_back_btn: {
                if (getActivity()!=null) {
                    getActivity().finish();
                }
                break;
            }
            case R.id.btn_tpo: {
                setTabState(true, false);
                pager.setCurrentItem(0);
                break;
            }
            case R.id.btn_old: {
                setTabState(false, true);
                pager.setCurrentItem(1);
                break;
            }
            case R.id.btn_epo: {
            	setTabStateEpo(false,true,false);
                pager.setCurrentItem(1);
                break;
            }
            case R.id.btn_refresh: {
                loadData();
                break;
            }
            default:
                break;
        }
    }
    /**
     * Each true flag selects its button and shows its underline while clearing the other two.
     * Blocks run in the order tpo, epo, old, so the last true flag wins. For example, (true,
     * false, true) ends with old selected. All false changes nothing.
     */
    private void setTabStateEpo(boolean tpo,boolean epo,boolean old) {
    	if (tpo) {
    		tpoButton.setSelected(true);
            epoButton.setSelected(false);
            oldButton.setSelected(false);
            tpoLine.setVisibility(View.VISIBLE);
            epoTabLine.setVisibility(View.GONE);
            oldLine.setVisibility(View.GONE);
    	}
    	if (epo) {
    		epoButton.setSelected(true);
    		tpoButton.setSelected(false);
            oldButton.setSelected(false);
            epoTabLine.setVisibility(View.VISIBLE);
            tpoLine.setVisibility(View.GONE);
            oldLine.setVisibility(View.GONE);
    	}
    	if (old) {
    		epoButton.setSelected(false);
    		tpoButton.setSelected(false);
    		oldButton.setSelected(true);
    		epoTabLine.setVisibility(View.GONE);
            tpoLine.setVisibility(View.GONE);
            oldLine.setVisibility(View.VISIBLE);
		}
    }
    /**
     * Touches only the TPO and old tabs and leaves the epo button and underline as they are. If
     * both flags are true, old wins.
     */
    private void setTabState(boolean tpo, boolean old) {
        if (tpo) {
            tpoButton.setSelected(true);
            oldButton.setSelected(false);
            tpoLine.setVisibility(View.VISIBLE);
            oldLine.setVisibility(View.GONE);
        }
        if (old) {
            tpoButton.setSelected(false);
            oldButton.setSelected(true);
            tpoLine.setVisibility(View.GONE);
            oldLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int pos) {
        switch (pos) {
            case 0: {
            	setTabState(true, false);
                break;
            }
            case 1: {
            	setTabState(false, true);
                break;
            }
            case 2:{
            	setTabStateEpo(false,false,true);
                break;
            }
            default:
                break;
        }
    }

}
