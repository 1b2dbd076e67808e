/*
 * Shows GRE speaking practice as a list that can hold either TPO sets or TASK groups. onCreate
 * makes the two backing lists. initViews binds the TPO list to the list view, adds a filter icon
 * and calls reload. When the network is up, reload builds the filter popup and sends the
 * /tpospeak/tasks request. The small listener classes reach back into this fragment's
 * package-private fields. listMode, selectedTpo and selectedTask decide which list onResume
 * fetches again and which stored practice count onDestroy resets. Both requests go through the
 * shared RequestManager, and their results come back through two callback objects held in fields.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.GreSpeakTaskBean;
import com.velvora.toelfzj.Models.GreSpeakTpoBean;
import com.velvora.toelfzj.Models.SpeakTpoFilterChild;
import com.velvora.toelfzj.Models.SpeakTpoFilterGroup;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Gre口语TPO视图.
 */
public class GreSpeakTpoListFragment extends Fragment {

    private static final String TAG = GreSpeakTpoListFragment.class.getSimpleName();

    /**
     * Set once in onCreate from the host activity. The listeners, the PrefsUtil calls and the
     * filter views all use it, so nothing here may run before onCreate.
     */
    Context context;

    //TPO列表及数据适配器
    ListView listView;
    /**
     * This same list object is handed to tpoAdapter in initViews, so any change to it, such as the
     * in-place sort, is what the adapter reads.
     */
    List<GreSpeakTpoBean> tpoList;
    TpoAdapter tpoAdapter;

    //TASK列表及数据适配器
    List<GreSpeakTaskBean> taskList;
    /**
     * Built in initViews alongside tpoAdapter but not attached there. The list view shows it only
     * after its adapter is swapped to this one.
     */
    TaskAdapter taskAdapter;

    //筛选
    ImageView filterIcon;
    PopupWindow filterPopup;
    ExpandableListView filterListView;
    GreSpeakFilterAdapter filterAdapter;
    /**
     * Rebuilt on every successful reload and passed to filterAdapter. It always holds the two
     * groups created in initFilterGroups.
     */
    private List<SpeakTpoFilterGroup> filterGroups;

    //加载对话框
    ProgressDialog progressDialog;

    /**
     * Each callback is built with this fragment at field initialisation. tasksCallback is given to
     * the /tpospeak/tasks request and categoryCallback to the /tpospeak/category request.
     */
    private StringResponseCallback tasksCallback = new TpoListCallback(this);
    private StringResponseCallback categoryCallback = new TaskListCallback(this);

    /**
     * 列表模式，0表示TPO列表，1表示TASK列表
     */
    int listMode;

    /**
     * 选中项索引
     */
    int selectedTask;
    /**
     * Index into tpoList of the TPO opened last, written by ListItemClickListener. It is
     * meaningful only while listMode is 0.
     */
    int selectedTpo;

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters stay null until onCreateView runs, so a resume before any view exists
        // sends no request. In TASK mode the list for selectedTask is fetched again.
        if (listMode == 0 && tpoAdapter != null) {
            requestTasks();
        } else if (taskAdapter != null) {
            requestTposForTask(selectedTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //将选中项保存的练习数重置为0
        if (listMode == 0 && tpoList != null && tpoList.size() > selectedTpo) {
            // The size check stops a stale index from throwing. For example, if selectedTpo is 5
            // and the list holds 3 items, nothing is reset. The key is the same title that
            // ListItemClickListener stored the practice count under.
            PrefsUtil.putInt(
                    context
                    , tpoList.get(selectedTpo).getTpo_title()
                    , 0);
        } else if (1 == listMode && taskList != null && taskList.size() > selectedTask) {
            PrefsUtil.putInt(
                    context
                    , taskList.get(selectedTask).getTask()
                    , 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so context and both lists exist by the time initViews
        // reads them.
        context = getActivity();
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        // The lists are made once per fragment instance, and each later onCreateView hands these
        // same objects to new adapters.
        tpoList = new ArrayList<>();
        taskList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_grespeak_tpo_list, container, false);
        initViews(view);
        return view;
    }

    LinearLayout emptyLayout;
    private Button refreshButton;

    private void initViews(View view) {

        //标题栏
        view.findViewById(R.id.navi_back_btn)
                .setOnClickListener(new BackClickListener(this));
        ((TextView) view.findViewById(R.id.navi_title_text))
                .setText(R.string.gre_speak_list_title);

        listView = (ListView) view.findViewById(R.id.list_view);
        // The TPO adapter is the one attached at start, which matches listMode's default of 0.
        tpoAdapter = new TpoAdapter(getActivity());
        tpoAdapter.setTpos(tpoList);
        listView.setAdapter(tpoAdapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        taskAdapter = new TaskAdapter(getActivity());
        taskAdapter.setTasks(taskList);

        //右侧fliter图标
        boolean isNightStyle = PrefsUtil.getBoolean(context, "night_style", false);
        LinearLayout rightContainer = (LinearLayout) view.findViewById(R.id.navi_right_container);
        // The icon is built in code and added to the navigation bar's right container. reload
        // hides it when there is no network.
        filterIcon = new ImageView(context);
        filterIcon.setBackgroundResource(R.drawable.transparent_bg);
        filterIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.tpo_filter));
        filterIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        filterIcon.setOnClickListener(new FilterClickListener(this));
        rightContainer.addView(filterIcon);

        //刷新按钮
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        // Called last because reload touches emptyLayout and filterIcon, which must already be
        // assigned.
        reload();
    }

    /**
     * 加载数据
     */
    final void reload() {
        // Offline, only the empty layout is shown and no popup is built, so filterPopup stays null
        // and toggleFilterPopup does nothing. Online, each call builds a fresh popup and filter
        // groups.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyLayout.setVisibility(View.GONE);
            initFilterPopup();
            requestTasks();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化筛选界面
     */
    private void initFilterPopup() {

        // The groups must exist before the adapter receives them in setGroups on the next line.
        initFilterGroups();
        filterAdapter = new GreSpeakFilterAdapter(context);
        filterAdapter.setGroups(filterGroups);

        boolean isNightStyle = PrefsUtil.getBoolean(context, "night_style", false);
        filterListView = new ExpandableListView(context);
        if (isNightStyle) {
            filterListView.setDivider(getResources().getDrawable(R.drawable.expandable_listview_night_divider));
            filterListView.setChildDivider(getResources().getDrawable(R.drawable.expandable_listview_night_divider));
        } else {
            filterListView.setDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
            filterListView.setChildDivider(getResources().getDrawable(R.drawable.expandable_listview_divider));
        }
        // A one-pixel divider is drawn between both groups and children.
        filterListView.setDividerHeight(1);
        filterListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        filterListView.setAdapter(filterAdapter);
        // Passing null removes the default expand arrow drawn beside each group.
        filterListView.setGroupIndicator(null);
        filterListView.setOnGroupExpandListener(new GroupExpandListener(this));
        filterListView.setOnChildClickListener(new TpoChildClickListener(this));

        // The popup spans the screen width and wraps the height of the two groups.
        filterPopup = new PopupWindow(filterListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Android's PopupWindow dismisses on an outside touch only when it has a background
        // drawable, so these three calls work together to close the popup on a tap outside it.
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_bg));
    }

    private void initFilterGroups() {
        filterGroups = new ArrayList<>();
        // Group 0 holds six children labelled "TASK 1" to "TASK 6", at child positions 0 to 5.
        // Group 1 holds the ascending and descending TPO ordering choices.
        SpeakTpoFilterGroup group = new SpeakTpoFilterGroup("按 TASK 筛选");
        List<SpeakTpoFilterChild> list = new ArrayList<>();
        for (int index = 1; index <= 6; index++) {
            SpeakTpoFilterChild child = new SpeakTpoFilterChild("TASK " + index);
            list.add(child);
        }
        group.setList(list);
        filterGroups.add(group);
        SpeakTpoFilterGroup group2 = new SpeakTpoFilterGroup("按 TPO 套题筛选");
        List<SpeakTpoFilterChild> list2 = new ArrayList<>();
        list2.add(new SpeakTpoFilterChild("按 TPO1-34 顺序展示"));
        list2.add(new SpeakTpoFilterChild("按 TPO34-1 倒序展示"));
        group2.setList(list2);
        filterGroups.add(group2);
    }

    /**
     * The first tap shows the popup and the second dismisses it. Before any online reload there is
     * no popup, so taps do nothing.
     */
    final void toggleFilterPopup() {
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else {
                if (filterAdapter.getGroupCount() > 0) {
                    // The popup is anchored under the navigation bar container, so getView must
                    // not be null when this runs.
                    filterPopup.showAsDropDown(getView().findViewById(R.id.navigation_bar_container));
                }
            }
        }
    }

    /**
     * 排序
     *
     * @param ascending 排序方向
     */
    void sortTpoList(boolean ascending) {
        if (tpoList != null) {
            // The sort works on tpoList in place, using the ascending flag passed in.
            Collections.sort(tpoList, new TpoTitleComparator(this, ascending));
            tpoAdapter.setTpos(tpoList);
            // Sorting always returns the screen to TPO mode and attaches tpoAdapter again, even if
            // TASK mode was showing.
            listMode = 0;//TPO列表
            listView.setAdapter(tpoAdapter);
        }
    }

    private void requestTasks() {
        if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
            // The URL is the server base plus "/tpospeak/tasks", with no query parameters.
            StringBuilder sb = new StringBuilder(ServerConfig.easyApiUrl);
            sb.append("/tpospeak/tasks");
            ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET,
                    sb.toString(), null,
                    new StringResponseListener(tasksCallback, getActivity(), "/tpospeak/tasks", false));
            // The session cookie comes from the logged-in user record, so the server can tie the
            // practice counts to this user.
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            // Forcing an update with a cache expiry of zero seconds asks Netroid to fetch a fresh
            // response instead of reusing a cached one.
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }
    }

    /***
     *获取tpo
     * **/
    void requestTposForTask(int task) {
        // A detached fragment has no activity to build the request from, so the method returns
        // quietly.
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
        } else {
            StringBuilder builder = new StringBuilder(ServerConfig.easyApiUrl);
            // The task number is appended as a query value. For example, task 3 produces
            // "/tpospeak/category?task=3" on the base URL.
            builder.append("/tpospeak/category").append("?task=").append(task + "");
            ParamStringRequest request = new ParamStringRequest(getActivity(),
                    Request.Method.GET,
                    builder.toString(), null,
                    new StringResponseListener(categoryCallback, getActivity(), "/tpospeak/category", false));
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            request.setTag(RequestManager.buildTag(TAG));
            request.setForceUpdate(true);
            request.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(request);
        }

    }
}
