/*
 * Shows community hashtags as clickable chips in two flow layouts, a hot group and an other group,
 * each filled from its own GET request to the community server. onViewCreated binds the views and
 * calls loadData, which either swaps the scroll area for a no-network panel or sends both
 * requests; the refresh button repeats that same check. Responses go to callback objects built
 * with a reference to this fragment, and addHotTagViews and addOtherTagViews turn the hotTags and
 * otherTags lists into chips. Page start and end analytics are reported in onResume and onPause.
 */
package com.velvora.toelfzj.biz.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.HashTagBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.net.StringResponseListener;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TagFragment  extends Fragment implements View.OnClickListener {
    private static final String TAG = TagFragment.class.getSimpleName();
    private FlowLayout hotLabelLayout;
    private FlowLayout otherLabelLayout;
    /**
     * Package-visible lists read by addHotTagViews and addOtherTagViews; each entry becomes one
     * chip, in list order.
     */
    List<HashTagBean> hotTags = new ArrayList<HashTagBean>();
    List<HashTagBean> otherTags = new ArrayList<HashTagBean>();
    ProgressDialog progressDialog;
    private Button mRefreshButton;
    /**
     * Both callbacks are built once, when the fragment is constructed, and each holds this
     * fragment, so every later request reuses the same instance.
     */
    private StringResponseCallback hotTagsCallback = new TagFragmentHotTagsCallback(TagFragment.this);
    private StringResponseCallback otherTagsCallback = new TagFragmentExtraTagsCallback(TagFragment.this);
    LinearLayout no_network_layout;
    ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_label, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.iv_label_top_left).setOnClickListener(this);
        hotLabelLayout = (FlowLayout) view.findViewById(R.id.flow_layout_hot_label);
        otherLabelLayout = (FlowLayout) view.findViewById(R.id.flow_layout_other_label);
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        mRefreshButton = (Button) view.findViewById(R.id.btn_refresh);
        mRefreshButton.setOnClickListener(this);
        no_network_layout = (LinearLayout) view.findViewById(R.id.no_network_layout);
        scrollView = (ScrollView) view.findViewById(R.id.sv_label_layout);
        // Data is requested each time the view is created, so a recreated view sends both requests
        // again.
        loadData();
    }

    private void loadData(){
        // Offline, the no-network panel replaces the scroll area and nothing is sent; online sets
        // both visibilities the other way, so a refresh after an outage brings the list back.
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            no_network_layout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            loadHotTags();
            loadOtherTags();
        }else{
            no_network_layout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_label_top_left:
                // The fragment may already be detached, in which case getActivity returns null and
                // the tap does nothing.
                if(getActivity() != null)
                    getActivity().finish();
                break;
            case R.id.btn_refresh:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("social_tag");
        MobclickAgent.onPause(TagFragment.this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("social_tag");
        MobclickAgent.onResume(TagFragment.this.getActivity());
    }

    private void loadHotTags(){
        // A second network check after loadData's own; if connectivity drops between the two, only
        // a toast appears and the no-network panel stays hidden.
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.communityUrl).append("/community/hottags");

        // method 0 = GET
        ParamStringRequest request = new ParamStringRequest(getActivity(),
                Request.Method.GET, url.toString(), null,
                new StringResponseListener(hotTagsCallback, getActivity(), "/community/recommend", false));
        // The user's cookie from UserInfo goes out as a Cookie header on each request.
        request.addHeader("Cookie", (UserInfo.getInstance(getActivity())).requestCookieKey());
        // The hot and other requests share one tag built from TAG.
        request.setTag(RequestManager.buildTag(TAG));
        // Forcing an update with a zero-second cache lifetime makes each load fetch a fresh
        // response.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);

        RequestManager.addRequest(request);
    }


    private void loadOtherTags(){
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }


        StringBuilder url = new StringBuilder(ServerConfig.communityUrl).append("/community/tags");
        ParamStringRequest request = new ParamStringRequest(getActivity(),
                Request.Method.GET, url.toString(), null,
                new StringResponseListener(otherTagsCallback, getActivity(), "/community/recommend", false));
        request.addHeader("Cookie",  (UserInfo.getInstance(getActivity())).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Appends one chip per hotTags entry to hotLabelLayout. Chips already in the layout stay, so
     * each call adds to them.
     */
    final void addHotTagViews(){
        for (int i = 0; i < hotTags.size(); i++) {
            final HashTagBean tag = hotTags.get(i);
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_label_textview_item, null);
            textView.setBackgroundResource(R.drawable.label_yellow_bg);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Margins are 0 on the left and 5dp on the top, right and bottom, converted to pixels
            // for the screen density; at density 2.0 each 5dp becomes 10 px.
            lp.setMargins(0, DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5));
            textView.setLayoutParams(lp);
            // Hot chips get a yellow background and the theme text color; other chips use a gray
            // background and keep the item layout's own text color.
            textView.setTextColor(getActivity().getResources().getColor(R.color.main_theme_color));
            textView.setText(tag.getTag_name());
            // The listener receives both this fragment and the tapped tag bean.
            textView.setOnClickListener(new TagChipClickListener(TagFragment.this, tag));
            hotLabelLayout.addView(textView);
        }
    }

    /**
     * Builds gray chips from otherTags in the same way; their clicks go to TagChipTapListener
     * rather than the hot chips' listener class.
     */
    final void addOtherTagViews(){
        for (int i = 0; i < otherTags.size(); i++) {
            final HashTagBean tag = otherTags.get(i);
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_label_textview_item, null);
            textView.setBackgroundResource(R.drawable.label_gray_bg);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5));
            textView.setLayoutParams(lp);
            textView.setText(tag.getTag_name());
            textView.setOnClickListener(new TagChipTapListener(TagFragment.this, tag));
            otherLabelLayout.addView(textView);
        }
    }
}
