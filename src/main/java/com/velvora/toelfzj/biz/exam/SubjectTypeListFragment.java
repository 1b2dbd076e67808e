/*
 * Drives the reading category screen. onCreate prepares the loading dialog, the ReadingCategoryDao
 * and a receiver. onViewCreated binds both adapters and calls loadCategoriesFromDb, and a network
 * result arrives at categoryListener. dataLoaded records that a fetch has started, and onResume
 * posts message 111 to handler after two seconds while it is still false. Item clicks require
 * login and open the practice screen for the chosen category id. The receiver is registered in
 * onCreate and unregistered in onDestroyView.
 */
package com.velvora.toelfzj.biz.exam;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.adapter.ExamSubjectAdapter;
import com.velvora.toelfzj.biz.adapter.ExamSubjectListAdapter;
import com.velvora.toelfzj.db.bean.ReadingCategoryBean;
import com.velvora.toelfzj.db.dao.ReadingCategoryDao;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reading category list. The "com.velvora.toelfzj.en" package shows a ListView, every other package
 * a GridView. Both adapters are built from the same categories list. Data comes from the local
 * table first and from /Readingcategory when that table is empty.
 */
public class SubjectTypeListFragment extends Fragment implements AdapterView.OnItemClickListener {

    static final String TAG = SubjectTypeListFragment.class.getSimpleName();

    GridView gridView;
    ExamSubjectAdapter gridAdapter;

    ListView listView;
    ExamSubjectListAdapter listAdapter;

    private TextView titleText;

    ProgressDialog progressDialog;

    /**
     * Set true only in loadCategoriesFromDb just before a network fetch; cached rows leave it
     * false, so onResume still posts message 111.
     */
    boolean dataLoaded;

    LinearLayout noNetworkLayout;
    private Button refreshButton;

    private Context context;

    /**
     * One list instance shared by both adapters; it must be changed in place with clear and
     * addAll, because assigning a new list would leave the adapters holding the old one.
     */
    List<ReadingCategoryBean> categories = new ArrayList<>();
    ReadingCategoryDao dbHelper;
    /**
     * Messages are handled by SubjectTypeListHandler, which is given this fragment.
     */
    Handler handler = new SubjectTypeListHandler(this);
    private StringResponseCallback categoryListener = new SubjectTypeListRequestCallback(this);
    private BroadcastReceiver goMainReceiver = new SubjectTypeFinishReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        dataLoaded = false;
        // Created here rather than in onViewCreated, so the dialog exists before any view is
        // built.
        progressDialog = DialogUtils.createLoadingDialog(context);
        dbHelper = new ReadingCategoryDao(context);
        // Unregistered in onDestroyView; the two calls must stay paired, because unregistering an
        // unknown receiver throws IllegalArgumentException.
        context.registerReceiver(goMainReceiver, new IntentFilter("com.velvora.toelfzj.GO_MAIN_PAGE_ACTION"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_exam_subject_type, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListenerSubject(this));

        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        titleText.setText(R.string.subject_type_list_title);

        gridView = (GridView) view.findViewById(R.id.subject_type_grideview);
        //绑定数据适配器
        gridAdapter = new ExamSubjectAdapter(context, categories);
        gridView.setAdapter(gridAdapter);

        listView = (ListView) view.findViewById(R.id.subject_type_listview);
        listAdapter = new ExamSubjectListAdapter(context, categories);
        listView.setAdapter(listAdapter);

        // Chooses the visible view before any data arrives; loadCategoriesFromDb may replace it
        // with the no-network layout.
        updateListVisibility();

        gridView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);

        noNetworkLayout = (LinearLayout) view.findViewById(R.id.layout_no_network);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new SubjectTypeRefreshClickListener(this));

        loadCategoriesFromDb();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("learning_list_page");
        MobclickAgent.onResume(context);

        if (!dataLoaded) {
            // Each resume while dataLoaded is false posts another delayed message, so several can
            // be pending at once.
            handler.sendEmptyMessageDelayed(111, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("learning_list_page");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroyView() {
        context.unregisterReceiver(goMainReceiver);
        super.onDestroyView();
    }

    /**
     * Only the "com.velvora.toelfzj.en" package shows the list; any other name, including null,
     * shows the grid. A detached fragment changes nothing.
     */
    final void updateListVisibility() {
        if (getActivity() != null) {
            String name = AppInfoUtils.getAppPackageName(getActivity());
            if ("com.velvora.toelfzj.en".equals(name)) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void loadCategoriesFromDb() {
        if (getActivity() != null) {
            UserInfo userInfo = UserInfo.getInstance(getActivity());

            if (userInfo != null) {
                // Rows are looked up by the user id turned into a string, for example 42 becomes
                // "42".
                List<ReadingCategoryBean> list = dbHelper.queryByUid("" + userInfo.userId);

                // An empty table while offline shows only the no-network layout; while online,
                // dataLoaded is set before the fetch starts.
                if (QuestionUtils.isListEmpty(list)) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        noNetworkLayout.setVisibility(View.GONE);
                        updateListVisibility();
                        dataLoaded = true;
                        fetchCategories();
                    }
                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                    updateListVisibility();
                    // Cached rows replace the list contents in place, and both adapters are
                    // notified whichever one is visible.
                    categories.clear();
                    categories.addAll(list);
                    gridAdapter.notifyDataSetChanged();
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    final void fetchCategories() {

        // The network is checked again, so a call while offline or detached sends nothing and
        // shows nothing.
        if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {

            StringBuilder urlBuilder = new StringBuilder(ServerConfig.dataUrl)
                    .append("/Readingcategory");

            ParamStringRequest stringRequest = new ParamStringRequest(getActivity(), Request.Method.GET, urlBuilder.toString(),
                    null, new StringResponseListener(categoryListener, getActivity(),
                    "/Readingcategory", true));

            stringRequest.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
            stringRequest.setTag(RequestManager.buildTag(TAG));
            // Force update with a zero-second cache expiry sends each call to the server; the
            // request carries this fragment's tag.
            stringRequest.setForceUpdate(true);
            stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);

            // The response reaches categoryListener through StringResponseListener.
            RequestManager.addRequest(stringRequest);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            boolean isLogin = UserInfo.getInstance(context).isLogin();

            // Logged-out users are sent to login, and the clicked item is not opened.
            if (!isLogin) {
                startActivity(BaseActivity.createLoginIntent(context));
            } else {

                String name = AppInfoUtils.getAppPackageName(getActivity());
                ReadingCategoryBean category;
                // The category comes from the adapter of the view shown for this package, which
                // matches the view that was clicked.
                if ("com.velvora.toelfzj.en".equals(name)) {
                    category = listAdapter.getCategory(position);
                } else {
                    category = gridAdapter.getCategory(position);
                }

                //listview item 点击事件
                Map<String, String> paramLT = ChooseEventType.READ_TYPELIST_CHOOSE.buildParams(category.id);
                // Two analytics events record the chosen category id, one as a parameter map and
                // one as key and value lists.
                EventTracker.onEvent(getActivity(), "readType_listItemClick", paramLT);          //Map方式
                com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "study_reading_type",
                        Arrays.asList("type_id"), Arrays.asList(category.id));


                // The practice screen receives fromType set to true and the category id as typeId.
                Intent intent = BaseActivity.createIntent(context, R.layout.fragment_exam_practice);
                intent.putExtra("fromType", true);
                intent.putExtra("typeId", category.id);
                startActivity(intent);
            }
        }
    }
}
