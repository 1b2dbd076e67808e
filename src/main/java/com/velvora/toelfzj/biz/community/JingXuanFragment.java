/*
 * Loads a paged list of thematic items of type 1 from /thematic/thematics into a pull-to-refresh
 * list. onCreateView builds the list and asks for the current page right away; list and item
 * events go to separate listener objects that receive this fragment, and replies go to a callback
 * object built the same way. page and loadingMore are kept in step with the pull indicators, and a
 * failed offline load-more steps page back.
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

public class JingXuanFragment extends Fragment {
	ProgressDialog progressDialog;
	public XListView listView;
	ThematicListAdapter adapter;
	private Context context;
	private static final String TAG = JingXuanFragment.class.getSimpleName();
	private String thematicType = "1";
	List<ZhuanTiBean> thematicList;
	/**
	 * Page number the list is on; requestThematics steps it back when an offline load-more cannot
	 * be sent.
	 */
	int page = 1;
	boolean loadingMore = false;
	boolean hasMore = true;
	int totalPage;
	private StringResponseCallback thematicCallback = new JingXuanRequestCallback(this);

	public static Fragment newInstance() {
		JingXuanFragment fragment = new JingXuanFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		thematicList = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jingxuan,container, false);
		initView(view);
		// The request is queued as soon as the view exists; the list itself starts hidden.
		requestThematics(page);
		return view;
	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVisibility(View.GONE);
		adapter = new ThematicListAdapter(context);
		listView.setXListViewListener(new JingXuanListListener(this));
		listView.setOnItemClickListener(new JingXuanItemClickListener(this));
	}
	void requestThematics(int pageNo) {
		// Offline shows a toast: no request is made, and the pull indicators stop.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.no_network);
			// Example: a load-more that moved page to 3 while offline sets page back to 2, so the
			// next pull asks for page 3 again.
			if (loadingMore && pageNo > 1) {
				page = pageNo - 1;
			}
			stopListRefresh();
		} else {
			StringBuilder requestUrl = new StringBuilder(ServerConfig.communityUrl);
			// pageNo 2 gives /thematic/thematics?thematic_type=1&page=2.
			requestUrl.append("/thematic/thematics").append("?thematic_type=1").append("&page=").append(pageNo);
			ParamStringRequest stringRequest = new ParamStringRequest(getActivity(),
					Request.Method.GET, requestUrl.toString(), null,
                    new StringResponseListener(thematicCallback, getActivity(),
							"/thematic/thematics", false));
			stringRequest.addHeader("Cookie", UserInfo.getInstance(
					getActivity()).requestCookieKey());
			stringRequest.setTag(RequestManager.buildTag(TAG));
			// Forced update with zero cache expiry makes every page request go to the network
			// instead of the request cache.
			stringRequest.setForceUpdate(true);
			stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(stringRequest);
		}

	}

    /**
     * Ends both pull indicators and clears loadingMore, which the offline rollback above checks.
     */
    final void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingMore = false;
    }



}
