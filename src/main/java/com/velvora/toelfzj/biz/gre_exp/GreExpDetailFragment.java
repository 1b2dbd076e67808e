/*
 * Shows the detail page for one exam site from the site id, name and flag in the host activity's
 * intent. onCreate sets up download tracking and sharing, then refresh() checks the network,
 * configures the chart, requests the site details and starts a download-list loader. The detail
 * reply fills expTypes and builds one checkbox per type. expTypes and selectedIndex then drive the
 * score rings, the two newest entries and the day/month line chart. Taps on a history row or a
 * newest entry branch on the item's type: 1 downloads or opens a PDF, 2 opens oral practice, 3
 * opens writing practice. Share results come back through UIHandler into handleMessage.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.DownloadInfo;
import com.velvora.toelfzj.Models.GreExpData;
import com.velvora.toelfzj.Models.GreExpDay;
import com.velvora.toelfzj.Models.GreExpMonth;
import com.velvora.toelfzj.Models.GreExpPublish;
import com.velvora.toelfzj.Models.GreExpResponse;
import com.velvora.toelfzj.Models.GreExpType;
import com.velvora.toelfzj.Models.GreExpYear;
import com.velvora.toelfzj.Models.GreHistory;
import com.velvora.toelfzj.Models.GreSpeakListBean;
import com.velvora.toelfzj.Models.ShareModel;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.DictionaryManager;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.StringUtils;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.GreRoundProgressBar;
import com.velvora.toelfzj.views.mpandroidchart.MyMarkerView;
import com.velvora.toelfzj.views.mpandroidchart.charts.LineChart;
import com.velvora.toelfzj.views.mpandroidchart.data.Entry;
import com.velvora.toelfzj.views.mpandroidchart.data.LineData;
import com.velvora.toelfzj.views.mpandroidchart.data.LineDataSet;
import com.velvora.toelfzj.views.mpandroidchart.utils.Legend;
import com.velvora.toelfzj.views.mpandroidchart.utils.XLabels;
import com.velvora.toelfzj.views.mpandroidchart.utils.YLabels;
import com.velvora.toelfzj.wxapi.SharePopupWindow;
import com.mob.tools.utils.UIHandler;
import com.mozillaonline.providers.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * InflateParams is suppressed because the header view and each type checkbox are inflated with a
 * null parent. The fragment itself is the listener for the type checkboxes (onClick), the history
 * list (onItemClick), the day/month radio group, the share SDK callbacks, the share popup button
 * and the UIHandler messages.
 */
@SuppressLint("InflateParams")
public class GreExpDetailFragment extends Fragment implements Handler.Callback, View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, PlatformActionListener,
        SharePopupWindow.BtnClickListener {

    private static final String TAG = GreExpDetailFragment.class.getSimpleName();
    /**
     * Set from getActivity() in onCreate. Methods that run before onCreate would see null here.
     */
    Context context;

    private LineChart chart;

    private RadioGroup radioGroup;
    private RadioButton day;
    private RadioButton month;

    private LinearLayout sectionBar;
    private List<CheckBox> typeBoxes;

    private GreRoundProgressBar roundProgressBar1;
    private GreRoundProgressBar roundProgressBar2;
    private GreRoundProgressBar roundProgressBar3;
    private TextView tv_speakScore;
    private TextView tv_writeScore;
    private TextView tv_allScore;

    private LinearLayout ll_new_speak;
    private LinearLayout ll_new_write;
    private TextView tv_new_speak_time;
    private TextView tv_new_speak;
    private TextView tv_new_write_time;
    private TextView tv_new_write;
    private TextView tv_new_speak_download_num;
    private TextView tv_new_write_download_num;
    /**
     * Built at field initialisation with this fragment and attached to both newest-entry rows in
     * initViews.
     */
    private View.OnClickListener newItemClickListener = new SpeakWriteClickListener(this);

    ListView lv_history;
    ProgressDialog progressDialog;
    ArrayList<DownloadInfo> downloadInfos;
    DownloadManager downloadManager;

    Handler handler = new GreExpDetailHandler(this);
    /**
     * Each callback is wrapped in a StringResponseListener by its request method: detailCallback
     * for expdetails, historyCallback for exphistorys and collectCallback for collects.
     */
    private StringResponseCallback detailCallback = new GreExpRequestCallback(this);
    private StringResponseCallback historyCallback = new GreHistoryRequestCallback(this);
    private StringResponseCallback collectCallback = new CollectRequestCallback2(this);

    private String siteId;
    private String siteName;
    /**
     * Read from the intent with a default of 1. Any other value makes the shared-site key siteId +
     * "100", so the two kinds of entry are tracked separately for the same site.
     */
    private int flag;
    boolean downloadsLoaded;
    private TextView tv_title;
    private ImageView iv_back;
    LinearLayout ll_entry;
    private Button btn_refresh;
    private LinearLayout ll_layout;

    View headLv;
    boolean isPendingRefresh;

    /**
     * Stored just before the share window opens. The success branch of handleMessage and
     * onBntClick both pass it to the collect page.
     */
    private String sharePublishId;
    /**
     * The history row most recently tapped. collectPublish does nothing while this is null and
     * takes all its parameters except the publish id from this row.
     */
    private GreHistory history;

    private DownloadObserver downloadObserver;
    private DownloadCompleteReceiver receiver;
    /**
     * Cursor over every download (the query has no filter). downloadObserver is attached to it
     * between onResume and onPause.
     */
    private Cursor observedCursor;
    private SharePopupWindow window;

    /**
     * shareText and shareUrl are rebuilt in showShareWindow from siteName and siteId. The image
     * URL and title stay fixed.
     */
    private String shareText = "";
    private String shareImageUrl = "http://image.lumo.example/web/2017_03_02/108.png";
    private String shareTitle = "Lumo机经指数·中标情报宅急送";
    private String shareUrl = "";

    /**
     * Whether this site, keyed as described for flag, is already in the stored share list. It
     * decides in onItemClick whether a first download goes through the share window.
     */
    private boolean isSiteShared;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order matters: the DownloadManager must exist before the cursor query. The receiver
        // registered here is unregistered in onDestroy, and initSDK is paired with stopSDK there.
        super.onCreate(savedInstanceState);
        context = getActivity();
        downloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
        downloadObserver = new DownloadObserver();
        DownloadManager.Query query = new DownloadManager.Query();
        // An empty Query matches all downloads. The cursor is kept only so a content observer can
        // be registered on it.
        observedCursor = downloadManager.query(query);
        receiver = new DownloadCompleteReceiver();
        // The receiver stays registered for the whole fragment lifetime, unlike the observer,
        // which is active only while resumed.
        getActivity().registerReceiver(receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        ShareSDK.initSDK(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("gre_exp_detail_page");
        MobclickAgent.onResume(context);
        // Registered on every resume and removed in onPause, so cursor changes trigger reloads
        // only while the page is visible.
        observedCursor.registerContentObserver(downloadObserver);
        // A share window left open when the user went to another app is closed on return.
        if (window != null) {
            window.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("gre_exp_detail_page");
        MobclickAgent.onPause(context);
        observedCursor.unregisterContentObserver(downloadObserver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must mirror the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
        ShareSDK.stopSDK(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The lists are recreated on each view creation. Checkboxes from an earlier view are
        // therefore not kept in typeBoxes.
        View rootView = inflater.inflate(R.layout.layout_gre_exp_detail, container, false);
        typeBoxes = new ArrayList<CheckBox>();
        historyItems = new ArrayList<GreHistory>();
        downloadInfos = new ArrayList<DownloadInfo>();
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {

        // Site id, name and flag come from the host activity's intent rather than fragment
        // arguments.
        siteId = getActivity().getIntent().getStringExtra("siteId");
        siteName = getActivity().getIntent().getStringExtra("siteName");
        flag = getActivity().getIntent().getIntExtra("flag", 1);
        // Example: siteId "12" with flag 2 is looked up as "12100".
        if (flag == 1) {
            isSiteShared = StringUtils.isSiteShared(context, siteId);
        } else {
            isSiteShared = StringUtils.isSiteShared(context, siteId + "100");
        }

        tv_title = (TextView) rootView.findViewById(R.id.navi_title_text);
        tv_title.setText(siteName);

        iv_back = (ImageView) rootView.findViewById(R.id.navi_back_btn);
        iv_back.setOnClickListener(new DetailBackListener(this));

        progressDialog = DialogUtils.createLoadingDialog(context);

        // The header holds the chart, the radio group, the score rings and the two newest entries.
        // Its views are all looked up on headLv, not on rootView.
        headLv = LayoutInflater.from(context).inflate(R.layout.layout_gre_exp_detail_headview, null);

        // onItemClick treats list position 0 as the header and maps position p to
        // historyItems.get(p - 1).
        lv_history = (ListView) rootView.findViewById(R.id.lv_history);
        historyAdapter = new GreHistoryAdapter2(context);
        lv_history.setOnItemClickListener(this);
        ll_layout = (LinearLayout) rootView.findViewById(R.id.ll_layout);

        chart = (LineChart) headLv.findViewById(R.id.chart1);

        radioGroup = (RadioGroup) headLv.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        day = (RadioButton) headLv.findViewById(R.id.rb_day);
        month = (RadioButton) headLv.findViewById(R.id.rb_month);
        // The listener is attached above, so if this changes the checked state, onCheckedChanged
        // fires. showDayChart then returns at once because expTypes is still null.
        day.setChecked(true);

        sectionBar = (LinearLayout) headLv.findViewById(R.id.ll_sectionBar);

        // Each ring's maximum is 100. showType sets the year scores on them as progress.
        roundProgressBar1 = (GreRoundProgressBar) headLv.findViewById(R.id.grpb_speak);
        roundProgressBar1.setMax(100);
        roundProgressBar2 = (GreRoundProgressBar) headLv.findViewById(R.id.grpb_write);
        roundProgressBar2.setMax(100);
        roundProgressBar3 = (GreRoundProgressBar) headLv.findViewById(R.id.grpb_all);
        roundProgressBar3.setMax(100);
        tv_speakScore = (TextView) headLv.findViewById(R.id.tv_speakScore);
        tv_writeScore = (TextView) headLv.findViewById(R.id.tv_writeScore);
        tv_allScore = (TextView) headLv.findViewById(R.id.tv_allScore);

        tv_new_speak_time = (TextView) headLv.findViewById(R.id.tv_new_speak_time);
        tv_new_speak = (TextView) headLv.findViewById(R.id.tv_new_speak);
        tv_new_speak_download_num = (TextView) headLv.findViewById(R.id.tv_new_speak_download_num);
        tv_new_write_time = (TextView) headLv.findViewById(R.id.tv_new_write_time);
        tv_new_write = (TextView) headLv.findViewById(R.id.tv_new_write);
        tv_new_write_download_num = (TextView) headLv.findViewById(R.id.tv_new_write_download_num);
        ll_new_speak = (LinearLayout) headLv.findViewById(R.id.ll_new_speak);
        ll_new_write = (LinearLayout) headLv.findViewById(R.id.ll_new_write);

        ll_new_speak.setOnClickListener(newItemClickListener);
        ll_new_write.setOnClickListener(newItemClickListener);
        // Making the section bar focusable in touch mode and requesting focus gives it the initial
        // focus within the header.
        sectionBar.setFocusable(true);
        sectionBar.setFocusableInTouchMode(true);
        sectionBar.requestFocus();

        ll_entry = (LinearLayout) rootView.findViewById(R.id.empty_view);
        btn_refresh = (Button) rootView.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new DetailRetryListener(this));
        // Called last because refresh touches lv_history, ll_entry and chart, which are all
        // assigned above.
        refresh();
    }

    /**
     * With a network, this shows the list, hides the empty view, reconfigures the chart, requests
     * details and starts a loader with code 111. Without one, it hides the list and shows the
     * empty view with its retry button.
     */
    final void refresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            lv_history.setVisibility(View.VISIBLE);
            ll_entry.setVisibility(View.GONE);
            setupChart();
            requestDetail();
            runTask(111);
        } else {
            lv_history.setVisibility(View.GONE);
            ll_entry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new DownloadListLoader is constructed and started on every call. Nothing here stops or
     * reuses one started earlier.
     */
    private void runTask(int what) {
        DownloadListLoader loader = new DownloadListLoader(this, what);
        loader.start();
    }

    /**
     * Reacts to every download-complete broadcast, whichever download finished, by starting a
     * loader with code 222.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logDebug("下载完成----------");
            runTask(222);
        }

    }

    /**
     * Used for the two newest entries. The type is compared as a string here, while history rows
     * use an int. Every branch first calls collectPublish, which is skipped while no history row
     * has been tapped.
     */
    void onPublishClick(GreExpPublish publish) {
        if (publish == null) {
            return;
        }

        String type = publish.getType();

        if ("1".equals(type)) {
            collectPublish(publish.getPublish_id());
            // The publish URI is matched against downloadInfos. With no match, a download is
            // enqueued.
            DownloadInfo downloadInfo = DictionaryManager.getInstance().findDownloadInfo(downloadInfos, publish.getUri());
            if (downloadInfo == null) {
                downloadFile(publish.getUri());
            } else if (downloadInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                // Only a successful download opens the PDF viewer, using the stored local file
                // name. Running, pending, failed and paused entries all enqueue another request,
                // and any other status does nothing.
                Intent i = new Intent(getActivity(), OpenPdfActivity.class);
                i.putExtra("localPath", downloadInfo.getLocalFilename());
                i.putExtra("name", siteName);
                startActivity(i);
            } else if (downloadInfo.getStatus() == DownloadManager.STATUS_RUNNING
                    || downloadInfo.getStatus() == DownloadManager.STATUS_PENDING) {
                downloadFile(publish.getUri());
            } else if (downloadInfo.getStatus() == DownloadManager.STATUS_FAILED) {
                downloadFile(publish.getUri()); // redown
            } else if (downloadInfo.getStatus() == DownloadManager.STATUS_PAUSED) {
                downloadFile(publish.getUri());
            }
        } else if ("2".equals(type)) {
            collectPublish(publish.getPublish_id());
            // The practice name is siteName followed by the description, and task_no is taken from
            // base_type. The exam date is also passed as task_time.
            GreSpeakListBean bean = new GreSpeakListBean();
            bean.setType_id(publish.getType_id());
            bean.setExam_id(publish.getExam_id());
            bean.setExam_date(publish.getExam_date());
            bean.setName(siteName + publish.getDescription());
            bean.setTask_no(publish.getBase_type());
            Intent intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
            intent.putExtra("greSpeakListBean", bean);
            intent.putExtra("predict_id", publish.getPredict_id());
            intent.putExtra("base_type", publish.getBase_type());
            intent.putExtra("task_time", publish.getExam_date());
            intent.putExtra("isFromHistory", true);
            intent.putExtra("entryNum", 6);
            intent.putExtra("name", bean.getName());
            startActivity(intent);
        } else if ("3".equals(type)) {
            collectPublish(publish.getPublish_id());
            // Writing practice gets the download count and exam date directly, with the same
            // siteName + description naming.
            Intent intent1 = BaseActivity.createIntent(context, R.layout.fragment_write_practice);
            intent1.putExtra("predict_id", publish.getPredict_id());
            intent1.putExtra("base_type", publish.getBase_type());
            intent1.putExtra("download_count", publish.getDownload_count());
            intent1.putExtra("exam_date", publish.getExam_date());
            intent1.putExtra("description", siteName + publish.getDescription());
            startActivity(intent1);
        }

    }

    /**
     * Configured on every refresh. Dragging, scaling, pinch and double-tap zoom are all off, but
     * touch stays on so a tapped point can show the marker.
     */
    private void setupChart() {
        chart.setDrawBorder(true);
        chart.setDrawXLabels(true);
        chart.setDrawYLabels(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setBackgroundColor(Color.TRANSPARENT);  // 设置背景颜色透明
        chart.setDrawYValues(false);
        chart.setDescription("");
        // 去掉竖向网格线和网格背景
        chart.setDrawVerticalGrid(false);
        chart.setDrawGridBackground(false);
        // hide the highlight indicator when touching the chart
        chart.setHighlightIndicatorEnabled(false);
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        // set the marker to the chart
        mv.setOffsets(-mv.getMeasuredWidth() / 2 - 3, -mv.getMeasuredHeight() - 10);
        // The offsets set just above come from the marker's measured size: x = -(width / 2) - 3
        // and y = -height - 10. For an 80 x 40 marker that gives (-43, -50), which centres it
        // above the touched point.
        chart.setMarkerView(mv);
    }

    private void requestDetail() {

        // A detached fragment has no activity to check the network against or to show a toast on.
        if (getActivity() == null) {

            return;
        }
        // 无网络情况
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }

        // The URL is the API base plus the path, with site_id appended as given. Here the value is
        // not encoded, unlike the parameters in collectPublish.
        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl);
        sb.append("/toeflpractice/expdetails");
        sb.append("?site_id=").append(siteId);

        // The reply goes to detailCallback through a StringResponseListener created with the same
        // path string.
        ParamStringRequest request = new ParamStringRequest(context,
                Request.Method.GET, sb.toString(), null, new StringResponseListener(detailCallback, context, "/toeflpractice/expdetails", true));
        // Each request carries the user's cookie value from UserInfo.
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        // Force update with a zero-second cache expiry asks the request layer to bypass any cached
        // copy of this reply.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Same construction as requestDetail for the history path, but the reply goes to
     * historyCallback. This method is not called from refresh.
     */
    final void requestHistory() {

        if (getActivity() == null) {

            return;
        }
        // 无网络情况
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }

        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl);
        sb.append("/toeflpractice/exphistorys");
        sb.append("?site_id=").append(siteId);

        ParamStringRequest request = new ParamStringRequest(context,
                Request.Method.GET, sb.toString(), null, new StringResponseListener(historyCallback, context, "/toeflpractice/exphistorys", true));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Sends a collect request for a publish id, tagged with the last tapped history row's type,
     * predict, base type, exam and type ids.
     */
    private void collectPublish(String publishId) {

        // Without a tapped history row there are no values for the remaining parameters, so
        // nothing is sent.
        if (getActivity() == null || history == null) {
            return;
        }

        StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl);
        sb.append("/toeflpractice/collects");
        // Each value is encoded through StringUtils.encode. The int type is turned into a string
        // with + "" first.
        sb.append("?publish_id=").append(StringUtils.encode(publishId))
                .append("&type=").append(StringUtils.encode(history.getType() + ""))
                .append("&predict_id=").append(StringUtils.encode(history.getPredict_id()))
                .append("&base_type=").append(StringUtils.encode(history.getBase_type()))
                .append("&exam_id=").append(StringUtils.encode(history.getExam_id()))
                .append("&type_id=").append(StringUtils.encode(history.getType_id()));

        ParamStringRequest request = new ParamStringRequest(context,
                Request.Method.GET, sb.toString(), null, new StringResponseListener(collectCallback, context, "/toeflpractice/collects", true));
        request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * A null response is ignored. A response with null data leaves expTypes and the type bar
     * unchanged.
     */
    void handleDetailResponse(GreExpResponse response) {
        if (response == null) {
            return;
        }

        // expTypes must be set before buildTypeButtons runs, because showType and onClick read it.
        GreExpData data = response.getData();
        if (data != null) {
            expTypes = data.getType();
            buildTypeButtons(expTypes);
        }
    }

    /**
     * Builds one checkbox per type in sectionBar and selects the first. The new views are
     * appended, and existing children of sectionBar and entries in typeBoxes are kept.
     */
    private void buildTypeButtons(List<GreExpType> list) {

        // The night-style preference chooses the _night variant of each background.
        boolean isNightModel = PrefsUtil.getBoolean(getActivity(), "night_style", false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                GreExpType data = list.get(i);
                CheckBox typeBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.gre_exp_radio_button_item, null);
                // Width per box is (screen width − 24dp in px) / count. On a 1080 px screen at
                // density 3, with 3 types, that is (1080 − 72) / 3 = 336 px.
                int itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtil.dpToPx(context, 24.0F)) / list.size();
                typeBox.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                typeBox.setText(data.getName());
                // The view id is set to the list index, which onClick relies on to map a click
                // back to its type.
                typeBox.setId(i);
                // A single type gets the "all" background and is checked and disabled, so it
                // cannot be toggled off. With several types, the first gets the left shape, the
                // last the right, and the others the middle.
                if (i == 0 && list.size() == 1) {
                    if (isNightModel) {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_all_selector_night);
                    } else {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_all_selector);
                    }
                    selectedIndex = 0;
                    typeBox.setChecked(true);
                    typeBox.setEnabled(false);
                } else if (i == 0 && list.size() > 1) {
                    if (isNightModel) {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_left_selector_night);
                    } else {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_left_selector);
                    }
                    selectedIndex = 0;
                    typeBox.setChecked(true);
                } else if (i > 0 && i == (list.size() - 1)) {
                    if (isNightModel) {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_right_selector_night);
                    } else {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_right_selector);
                    }
                } else if (i > 0 && i < (list.size() - 1)) {
                    if (isNightModel) {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_middle_selector_night);
                    } else {
                        typeBox.setBackgroundResource(R.drawable.gre_exp_selection_bar_middle_selector);
                    }
                }
                typeBox.setGravity(Gravity.CENTER);
                typeBox.setOnClickListener(this);
                sectionBar.addView(typeBox);
                typeBoxes.add(typeBox);
            }
            // Passes 0, so showType fills the rings and newest entries but does not call
            // showDayChart itself.
            showType(0);
        }
    }

    /**
     * Shared by showType, both chart methods and onClick. selectedIndex is an index into expTypes
     * and is checked against its size before use.
     */
    List<GreExpType> expTypes;
    int selectedIndex;

    /**
     * A positive what also redraws the day chart. onClick passes 1 for this.
     */
    private void showType(int what) {
        // The guard covers a missing list and an index past the end, for example index 2 when only
        // two types exist.
        if (expTypes == null || selectedIndex > expTypes.size() - 1) {
            return;
        }

        // show year
        GreExpType data = expTypes.get(selectedIndex);
        GreExpYear year = data.getYear();
        if (year != null) {
            // Scores are strings parsed with Integer.parseInt. A non-numeric value throws
            // NumberFormatException.
            int speakProgress = Integer.parseInt(year.getSpeaking_score());
            int writeProgress = Integer.parseInt(year.getWriting_score());
            int totalProgress = Integer.parseInt(year.getOverall_score());
            roundProgressBar1.setProgress(speakProgress);
            roundProgressBar2.setProgress(writeProgress);
            roundProgressBar3.setProgress(totalProgress);

            tv_speakScore.setText(speakProgress + "");
            tv_writeScore.setText(writeProgress + "");
            tv_allScore.setText(totalProgress + "");
        }

        // show new
        final List<GreExpPublish> publishs = data.getPublish();
        // The first publish fills the speaking slot and the second the writing slot, whatever
        // their type. Type "1" picks the first label prefix and any other type picks the second.
        // With fewer entries, the texts from the previous type remain in the unfilled slot.
        if (publishs.size() >= 1) {
            final GreExpPublish speakPublish = publishs.get(0);
            tv_new_speak_time.setText(speakPublish.getExam_date());
            tv_new_speak.setText(speakPublish.getDescription());

            if ("1".equals(speakPublish.getType())) {
                tv_new_speak_download_num.setText("下载人数：" + speakPublish.getDownload_count() + "人");
            } else {
                tv_new_speak_download_num.setText("练习人数：" + speakPublish.getDownload_count() + "人");
            }
        }
        if (publishs.size() >= 2) {
            final GreExpPublish writePublish = publishs.get(1);
            tv_new_write_time.setText(writePublish.getExam_date());
            tv_new_write.setText(writePublish.getDescription());

            if ("1".equals(writePublish.getType())) {
                tv_new_write_download_num.setText("下载人数：" + writePublish.getDownload_count() + "人");
            } else {
                tv_new_write_download_num.setText("练习人数：" + writePublish.getDownload_count() + "人");
            }
        }
        // The day tab is reselected each time a type is shown. This fires the radio listener only
        // if the month tab was selected.
        day.setChecked(true);
        if (what > 0) {
            showDayChart();
        }

    }

    /**
     * Draws the daily speaking and writing series for the selected type as two lines sharing the
     * date labels.
     */
    final void showDayChart() {
        if (expTypes == null || selectedIndex > expTypes.size() - 1) {
            return;
        }

        GreExpDay day = expTypes.get(selectedIndex).getDay();
        // The animation starts even when day is null, in which case the chart keeps its previous
        // data.
        chart.animateX(1000);
        if (day != null) {
            ArrayList<String> xValues = day.getDate();
            List<String> yValuesSpeak = day.getSpeaking_score();
            List<String> yValuesWrite = day.getWriting_score();

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            // Each score string becomes an Entry with its list index as x. For example,
            // ["60","72"] gives (60, x 0) and (72, x 1). The writing series below is built the
            // same way.
            int count = yValuesSpeak.size();
            for (int i = 0; i < count; i++) {
                yVals1.add(new Entry(Integer.parseInt(yValuesSpeak.get(i)), i));
            }

            LineDataSet set1 = new LineDataSet(yVals1, "");
            set1.setLineWidth(1);
            set1.setCircleSize(4f);
            set1.setColor(Color.rgb(255, 178, 0));
            set1.setCircleColor(Color.rgb(255, 178, 0));
            set1.setHighLightColor(Color.rgb(255, 178, 0));

            ArrayList<Entry> yVals2 = new ArrayList<Entry>();
            int count1 = yValuesWrite.size();
            for (int i = 0; i < count1; i++) {
                yVals2.add(new Entry(Integer.parseInt(yValuesWrite.get(i)), i));
            }

            LineDataSet set2 = new LineDataSet(yVals2, "");
            set2.setLineWidth(1);
            set2.setCircleSize(4f);
            set2.setColor(Color.rgb(95, 100, 115));
            set2.setCircleColor(Color.rgb(95, 100, 115));
            set2.setHighLightColor(Color.rgb(244, 117, 117));

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);

            // The x labels are the dates, matched to series points by index.
            LineData data = new LineData(xValues, dataSets);

            // set data
            chart.setData(data);

            XLabels xl = chart.getXLabels();
            xl.setCenterXLabelText(true);
            xl.setPosition(XLabels.XLabelPosition.BOTTOM);
            // Differs from the month chart only in x-label adjustment (off here), the animation
            // time (1000 ms instead of 500 ms) and the y-label count (4 instead of 3).
            xl.setAdjustXLabels(false);
            boolean nightModel = PrefsUtil.getBoolean(getActivity(), "night_style", false);
            // Text colour is set only in night mode. In day mode the labels keep whatever colour
            // they already had.
            if (nightModel) {
                xl.setTextColor(Color.rgb(154, 157, 170));
            }

            YLabels yl = chart.getYLabels();
            yl.setLabelCount(4);
            if (nightModel) {
                yl.setTextColor(Color.rgb(154, 157, 170));
            }

            Legend l = chart.getLegend();
            // The legend is hidden because both data sets have empty labels.
            l.setPosition(Legend.LegendPosition.NONE);
        }
    }

    /**
     * Same construction as showDayChart but uses the monthly data.
     */
    private void showMonthChart() {
        if (expTypes == null || selectedIndex > expTypes.size() - 1) {
            return;
        }

        GreExpMonth month = expTypes.get(selectedIndex).getMonth();
        chart.animateX(500);
        if (month != null) {
            ArrayList<String> xValues = month.getDate();
            List<String> yValuesSpeak = month.getSpeaking_score();
            List<String> yValuesWrite = month.getWriting_score();

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            int count = yValuesSpeak.size();
            for (int i = 0; i < count; i++) {
                yVals1.add(new Entry(Integer.parseInt(yValuesSpeak.get(i)), i));
            }

            LineDataSet set1 = new LineDataSet(yVals1, "");
            set1.setLineWidth(1);
            set1.setCircleSize(4f);
            set1.setColor(Color.rgb(255, 178, 0));
            set1.setCircleColor(Color.rgb(255, 178, 0));
            set1.setHighLightColor(Color.rgb(255, 178, 0));

            ArrayList<Entry> yVals2 = new ArrayList<Entry>();
            int count1 = yValuesWrite.size();
            for (int i = 0; i < count1; i++) {
                yVals2.add(new Entry(Integer.parseInt(yValuesWrite.get(i)), i));
            }

            LineDataSet set2 = new LineDataSet(yVals2, "");
            set2.setLineWidth(1);
            set2.setCircleSize(4f);
            set2.setColor(Color.rgb(95, 100, 115));
            set2.setCircleColor(Color.rgb(95, 100, 115));
            set2.setHighLightColor(Color.rgb(244, 117, 117));

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);

            LineData data = new LineData(xValues, dataSets);

            // set data
            chart.setData(data);

            XLabels xl = chart.getXLabels();
            xl.setCenterXLabelText(true);
            xl.setPosition(XLabels.XLabelPosition.BOTTOM);
            // Unlike the daily chart, the library is allowed to adjust x labels here.
            xl.setAdjustXLabels(true);
            boolean nightModel = PrefsUtil.getBoolean(getActivity(), "night_style", false);
            if (nightModel) {
                xl.setTextColor(Color.rgb(154, 157, 170));
            }

            YLabels yl = chart.getYLabels();
            yl.setLabelCount(3);
            if (nightModel) {
                yl.setTextColor(Color.rgb(154, 157, 170));
            }

            Legend l = chart.getLegend();
            l.setPosition(Legend.LegendPosition.NONE);
        }
    }

    /**
     * historyItems is indexed by onItemClick. historyAdapter is created in initViews.
     */
    List<GreHistory> historyItems;
    GreHistoryAdapter2 historyAdapter;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both tabs log the same event name before redrawing.
        switch (checkedId) {
            case R.id.rb_day:
                EventTracker.onEvent(context, "greExpDetail_dayOrMonth");
                showDayChart();
                break;
            case R.id.rb_month:
                EventTracker.onEvent(context, "greExpDetail_dayOrMonth");
                showMonthChart();
                break;
            default:
                break;
        }
    }

    /**
     * Registered only on the type checkboxes, which exist only after expTypes is set, so expTypes
     * is non-null here. The view id is compared with each index to find the clicked type.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0, size = expTypes.size(); i < size; i++) {
            if (v.getId() == i) {
                selectedIndex = i;
                EventTracker.onEvent(context, "greExpDetail_typeClick");
                showType(1);
                // A CheckBox toggles itself on click. Resetting every box leaves exactly the
                // clicked one checked, even when it was already checked and just toggled off.
                for (int j = 0; j < typeBoxes.size(); j++) {
                    if (j == i) {
                        typeBoxes.get(j).setChecked(true);
                    } else {
                        typeBoxes.get(j).setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Position 0 is the header. The row's arrow image tag is cast to Integer and read as a
     * download status, and the type field chooses the action.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Example: with 3 history items, positions 1 to 3 map to items 0 to 2, while 0 and 4 or
        // more return early.
        if ((historyItems == null) || (arg2 - 1) >= historyItems.size() || arg2 == 0) {
            return;
        }

        // Stored in the field so that collectPublish and the share flow use this row's values.
        history = historyItems.get(arg2 - 1);
        ImageView imageView = (ImageView) arg1.findViewById(R.id.iv_arrow);
        int tag = (Integer) imageView.getTag();
        int type = history.getType();
        // For PDF rows the item is also stored on the application object before any action is
        // taken.
        if (type == 1) {
            if (getActivity() != null) {
                MyApplication myApplication = (MyApplication) getActivity().getApplication();
                myApplication.setGreHistory(history);
            }
            // Status 0 means this row has no recorded download. An already shared site downloads
            // and goes straight to the collect page. Otherwise the site is marked shared, the
            // share window opens and the download starts.
            if (tag == 0) {
                if (isSiteShared) {
                    downloadFile(history.getUri());
                    Intent intent = BaseActivity.createIntent(context, R.layout.fragment_gre_collect);
                    intent.putExtra("publish_id", history.getPublish_id());
                    intent.putExtra("from", 1);
                    startActivity(intent);
                } else {
                    isSiteShared = true;
                    // The share list is a comma-terminated string in its own preference file.
                    // Example: stored "5," with siteId "12" and flag 2 becomes "5,12100,".
                    String key = PrefsUtil.getStringInFile(context, "preference_share_list", "preference_share_key", "");
                    if (flag == 1) {
                        PrefsUtil.putStringInFile(context, "preference_share_list",
                                "preference_share_key", key + siteId + ",");
                    } else {
                        PrefsUtil.putStringInFile(context, "preference_share_list",
                                "preference_share_key", key + siteId + "100" + ",");
                    }
                    // Kept so the collect page can be opened after the share result or the popup
                    // button.
                    sharePublishId = history.getPublish_id();
                    showShareWindow();
                    downloadFile(history.getUri());
                }

            } else if (tag == DownloadManager.STATUS_SUCCESSFUL) {
                // A finished download opens the PDF from the path held in the name view's tag. Any
                // status other than 0 or successful does nothing.
                collectPublish(history.getPublish_id());
                TextView tv_name = (TextView) arg1.findViewById(R.id.tv_name);
                String path = (String) tv_name.getTag();
                Intent i = new Intent(getActivity(), OpenPdfActivity.class);
                i.putExtra("localPath", path);
                i.putExtra("name", siteName);
                startActivity(i);
            }
        } else if (type == 2) {
            // Same oral-practice intent as onPublishClick, built from the history row's values.
            collectPublish(history.getPublish_id());
            GreSpeakListBean bean = new GreSpeakListBean();
            bean.setType_id(history.getType_id());
            bean.setExam_id(history.getExam_id());
            bean.setExam_date(history.getExam_date());
            bean.setName(siteName + history.getDescription());
            bean.setTask_no(history.getBase_type());
            Intent intent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
            intent.putExtra("greSpeakListBean", bean);
            intent.putExtra("predict_id", history.getPredict_id());
            intent.putExtra("base_type", history.getBase_type());
            intent.putExtra("isFromHistory", true);
            intent.putExtra("task_time", bean.getExam_date());
            intent.putExtra("entryNum", 6);
            intent.putExtra("name", bean.getName());
            startActivity(intent);
        } else if (type == 3) {
            // Same writing-practice intent as onPublishClick, built from the history row's values.
            collectPublish(history.getPublish_id());
            Intent intent1 = BaseActivity.createIntent(context, R.layout.fragment_write_practice);
            intent1.putExtra("predict_id", history.getPredict_id());
            intent1.putExtra("base_type", history.getBase_type());
            intent1.putExtra("download_count", history.getDownload_count());
            intent1.putExtra("exam_date", history.getExam_date());
            intent1.putExtra("description", siteName + history.getDescription());
            startActivity(intent1);
        }
    }

    /**
     * A new popup is created on each call. Its text and link include this site's name and id, and
     * this fragment handles both platform results and the popup button.
     */
    private void showShareWindow() {
        window = new SharePopupWindow(context);
        shareText = "托福Lumo为您锁定" + siteName + "机经中标精准走势";
        shareUrl = "http://wap.lumo.example/toeflexps/detail?site_id=" + siteId;
        ShareModel shareModel = new ShareModel();
        shareModel.setImageUrl(shareImageUrl);
        shareModel.setText(shareText);
        shareModel.setTitle(shareTitle);
        shareModel.setUrl(shareUrl);
        Log.i("share", shareModel.toString());
        window.initShareParams(shareModel);
        window.setPlatformActionListener(this);
        window.setBtnClickListener(this);
        window.showShareWindow();
        // Shown centred over the root layout.
        window.showAtLocation(ll_layout,
                Gravity.CENTER, 0, 0);
    }

    /**
     * Null or empty URLs are skipped. Every call enqueues a new download, even for a URL already
     * in the list.
     */
    private void downloadFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The name is whatever follows the last '/'. If there is no '/', lastIndexOf returns −1
        // and the whole URL is used.
        int index = url.lastIndexOf("/");
        String title = url.substring(index + 1);
        // A millisecond prefix keeps repeated downloads from overwriting each other. For example,
        // ".../a.pdf" at 1000 ms becomes "1000_a.pdf".
        request.setDestinationInExternalPublicDir("lumo", System.currentTimeMillis() + "_" + title);
        downloadManager.enqueue(request);
    }

    /**
     * Reloads the download list with code 222 whenever the observed cursor's data changes.
     */
    private class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            // The Handler binds to the thread that builds the observer, which is onCreate's
            // thread, so onChange is delivered there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            runTask(222);
        }

    }

    /**
     * All three share callbacks pack their result into a Message with what 2 and arg1 set to 1 for
     * complete, 2 for error or 3 for cancel. arg2 holds the action code. UIHandler then delivers
     * it to handleMessage.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Cancel carries the platform as obj, while onError carries the throwable instead.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        arg2.printStackTrace();
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = arg1;
        msg.obj = arg2;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * The popup is closed first whatever the result. Only a successful share opens the collect
     * page.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (window != null && window.isShowing()) {
            window.dismiss();
        }

        // Any arg1 other than 1, 2 or 3 only closes the popup.
        switch (msg.arg1) {
            case 1:
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_success, Toast.LENGTH_SHORT).show();
                    Intent intent = BaseActivity.createIntent(context, R.layout.fragment_gre_collect);
                    intent.putExtra("publish_id", sharePublishId);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                break;
            case 2:
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.gre_exp_share_cancel, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returning false reports the message as not consumed under the Handler.Callback contract.
        return false;
    }

    /*分享弹窗按钮点击，关闭弹窗并进入收藏页*/
    @Override
    public void onBntClick() {
        // Uses the same publish id and from=1 as the success branch of handleMessage, so the
        // collect page opens without waiting for a share result.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        Intent intent = BaseActivity.createIntent(context, R.layout.fragment_gre_collect);
        intent.putExtra("publish_id", sharePublishId);
        intent.putExtra("from", 1);
        startActivity(intent);
    }
}
