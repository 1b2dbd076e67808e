/*
 * Shows the messages the user has received, fetched page by page from the community server.
 * onCreateView sets up the list and immediately requests the stored page, and the reply goes to a
 * callback object built with this fragment. stopRefreshing ends both pull indicators and clears
 * the loading flag. The fragment stays registered on the default EventBus from onCreate to
 * onDestroy, so a post deletion event can drop the row at position when its post id matches.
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
import com.velvora.toelfzj.Models.MyMessageDetailData;
import com.velvora.toelfzj.Models.PostInfoEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.adapter.MessageListAdapter;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.view2.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * 
 * <p>我收到的消息列表
 */
public class MyCommunityReceivedFragment extends Fragment {

	private static final String TAG = MyCommunityReceivedFragment.class
			.getSimpleName();
	

	/**
	 * Path appended to ServerConfig.communityUrl; it is also passed to the response listener
	 * together with the callback.
	 */
	final static String URL_MY_MESSAGE = "/community/mymessage";

    public XListView listView;
    private Context context;

    ProgressDialog progressDialog;

    /**
     * loading marks a request in flight. loadMessages reads it when the network is down, and
     * stopRefreshing resets it.
     */
    boolean loading = false;
    boolean hasMore = true;
    /**
     * Page number starting at 1. onCreateView requests this value, so a recreated view reloads
     * whatever page is stored here.
     */
    int page = 1;
    int totalCount;
    /**
     * Index of the single row that onEventMainThread compares with an incoming post event.
     */
    int position;
    
    List<MyMessageDetailData> messages;
    MessageListAdapter adapter;
           
    /**
     * Created once per fragment and shared by every list request, so each reply reaches this
     * instance.
     */
    private StringResponseCallback messageListener = new MyCommunityReceivedRequestCallback(
			this);
    
    
    public static Fragment newInstance() {
		MyCommunityReceivedFragment f = new MyCommunityReceivedFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		progressDialog = DialogUtils.createLoadingDialog(getActivity());
		messages = new ArrayList<MyMessageDetailData>();		
		// Registered for the fragment's whole lifetime rather than its view's, so events are also
		// delivered between onDestroyView and onDestroy. The matching unregister in onDestroy must
		// stay.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mycommunity_list, container, false);
		initViews(root);		
		loadMessages(page);	
		return root;
	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("mycommunity_received_page");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mycommunity_received_page");
        MobclickAgent.onPause(getActivity());
    }

    private void initViews(View content) {
        listView = (XListView) content.findViewById(R.id.list_view);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The list starts hidden, ll_noPost is set as its empty view, and the no-message image is
        // forced visible.
        listView.setVisibility(View.GONE);

        adapter = new MessageListAdapter(context);
        listView.setXListViewListener(new MyCommunityReceivedListListener(this));
        listView.setOnItemClickListener(new MyCommunityReceivedItemClickListener(this));
        
        content.findViewById(R.id.iv_nomessage).setVisibility(View.VISIBLE);
        listView.setEmptyView(content.findViewById(R.id.ll_noPost));
    }

    /**
     * 加载我收到的消息列表
     */
    void loadMessages(final int page) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            // If a load for a page past the first was in progress, the stored page falls back one
            // step. For example, a failed request for page 3 leaves page at 2. stopRefreshing then
            // clears the loading flag.
            if (loading && page > 1) {
                this.page = page - 1;
            }
            stopRefreshing();
        } else {
            StringBuilder builder = new StringBuilder(ServerConfig.communityUrl);
            builder.append(URL_MY_MESSAGE);
            // For example, page 2 gives communityUrl + "/community/mymessage?page=2".
            builder.append("?page=").append(page);

            ParamStringRequest request =
                                new ParamStringRequest(getActivity(), Request.Method.GET, builder.toString(), null, new StringResponseListener(messageListener,
                                                    getActivity(), URL_MY_MESSAGE, false));

            // Sends the current user's cookie value from UserInfo in the Cookie header.
            request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
			
			request.setTag(RequestManager.buildTag(TAG));
			// Forcing an update and giving the response a zero-second cache lifetime makes each
			// load go to the server instead of reusing a cached reply.
			request.setForceUpdate(true);
			request.setCacheExpireTime(TimeUnit.SECONDS, 0);
			RequestManager.addRequest(request);
        }
    }

    /**
     * 停止刷新
     */
    final void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
    }


    /**
     * 帖子信息改变时回调该方法，更新列表
     * 
     * @param event 帖子信息事件
     */
    public void onEventMainThread(PostInfoEvent event) {
        String postId = event.getPost_id();
        boolean isDelete = event.isDelete();

        // Only the row at position is compared. A null list, a position past the end or a
        // different post id leaves the list untouched, and this list ignores events that are not
        // deletions.
        if (messages == null || position >= messages.size() || !messages.get(position).getPost_id().equals(postId)) {
            return;
        } else {
            if (isDelete) {
                messages.remove(position);
                adapter.setMessages(messages);
            }
        }
    }

}
