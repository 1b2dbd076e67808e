/*
 * Shows a pull-to-refresh, load-more list for thematic type 3 by fetching pages from the community
 * server. onCreate prepares the context, the loading dialog and an empty post list. onCreateView
 * inflates the layout, wires the list to its refresh and item-click listeners, then requests the
 * current page. loadPage builds an uncached GET with the user's cookie and hands the reply to
 * TopicListCallback. The package-private fields page, loading, hasMore and posts are open to the
 * callback and listener classes that receive this fragment, and stopLoading resets both list
 * indicators.
 */
package com.velvora.toelfzj.biz.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.Models.ZhuanTiBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.view2.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QingLiaoFragment extends Fragment {
    private static final String TAG  = QingLiaoFragment.class.getSimpleName();
    private Context context;
    private String thematicType = "3";
    public XListView listView;
    ThematicListAdapter adapter;
    List<ZhuanTiBean> posts;
    int position;
    int page = 1;
    int totalCount;
    boolean loading = false;
    boolean hasMore = true;
    ProgressDialog progressDialog;
    /**
     * Built during field initialisation with a reference to this fragment, so one callback
     * instance receives the reply of every page request.
     */
    private StringResponseCallback requestListener = new TopicListCallback(this);

    public static Fragment newInstance() {
        QingLiaoFragment f = new QingLiaoFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept rather than the activity, and it is what the adapter is
        // built with in initViews.
        context = getActivity().getApplicationContext();
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        posts = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jingxuan, container, false);
        initViews(v);
        loadPage(page);
        return v;
    }

    /**
     * 初始化界面
     */
    private void initViews(View view) {

        listView = (XListView)view.findViewById(R.id.list_view);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The list starts out GONE; loadPage itself does not change its visibility.
        listView.setVisibility(View.GONE);
        adapter = new ThematicListAdapter(context);
        listView.setXListViewListener(new QingLiaoRefreshListener(this));
        listView.setOnItemClickListener(new TopicItemClickListener(this));

    }

    /**
     * Without network, a load-more of page 2 or later rolls the page field back by one so the next
     * pull asks for the same page again, e.g. a failed load of page 3 leaves page at 2; a refresh
     * of page 1 is left as it is.
     */
    void loadPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            if (loading && page > 1) {
                this.page = page - 1;
            }
            // Runs on the offline exit too, so the pull-to-refresh and load-more indicators stop
            // and loading is cleared.
            stopLoading();
            return;
        }
        // For page 2 this yields communityUrl + "/thematic/thematics?thematic_type=3&page=2".
        StringBuilder builder = new StringBuilder(ServerConfig.communityUrl)
                .append("/thematic/thematics").append("?thematic_type=3").append(
                        "&page=" + page);

        ParamStringRequest mVolleyStringRequest = new ParamStringRequest(getActivity(), Request.Method.GET, builder
                .toString(), null, new StringResponseListener(requestListener,
                getActivity(), "/thematic/thematics",false));
        // The current user's cookie key goes out as the Cookie header so the server sees the
        // request as that user's.
        mVolleyStringRequest.addHeader("Cookie", UserInfo.getInstance(getActivity())
                .requestCookieKey());
        mVolleyStringRequest.setTag(RequestManager.buildTag(TAG));
        //设置强制更新，不缓存。
        mVolleyStringRequest.setForceUpdate(true);
        mVolleyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);

        RequestManager.addRequest(mVolleyStringRequest);

    }

    final void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }
}
