/*
 * Lets the user pick up to three hashtags and hands the choice back to the activity that opened
 * this screen. When the view is created, it takes the current selection from the launching
 * intent's "tag_list" extra and requests the hot-tag list from the community server.
 * populateHotTags and populateOtherTags read hotTags and otherTags, which must be filled before
 * they run. They build one checkbox per tag, and each checkbox's listener keeps selectedTags in
 * step with it. The right-hand title button returns selectedTags under the same key with
 * RESULT_OK, and the left one closes without setting a result.
 */
package com.velvora.toelfzj.biz.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 添加标签
 */
public class AddLabelFragment extends Fragment implements View.OnClickListener{

    /**
     * Flow containers that receive the checkboxes built by populateHotTags and populateOtherTags.
     */
    private FlowLayout hotLabelContainer;
    private FlowLayout otherLabelContainer;

    ProgressDialog progressDialog;

    /**
     * The live selection, shared by the populate methods, the checkbox listener and the confirm
     * button. onViewCreated replaces this empty list with the intent's list, and later code calls
     * methods on it directly. Membership tests use contains and remove, so matching depends on
     * HashTagBean equality.
     */
    private List<HashTagBean> selectedTags = new ArrayList<HashTagBean>();

    /**
     * Source lists for the two populate methods; nothing in this class adds to them.
     */
    List<HashTagBean> hotTags = new ArrayList<HashTagBean>();
    List<HashTagBean> otherTags = new ArrayList<HashTagBean>();

    /**
     * Each callback holds a reference to this fragment. The hot-tag request reports to the first,
     * and the full tag request to the second.
     */
    private StringResponseCallback hotTagsCallback = new AddLabelCallback(this);

    private StringResponseCallback tagsCallback = new AddLabelRequestCallback(this);

    /**
     * Built from PostMessageFragment's simple name, so requests sent from here carry that name in
     * their RequestManager tag.
     */
    private static final String TAG = PostMessageFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = DialogUtils.createLoadingDialog(getActivity());

        return inflater.inflate(R.layout.layout_label, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unchecked cast of the serialized extra; the list the caller sent becomes the working
        // selection.
        selectedTags = (List<HashTagBean>) getActivity().getIntent().getSerializableExtra("tag_list");

        // The left icon is hidden because the text "cancel" button in the same corner takes its
        // place.
        view.findViewById(R.id.iv_label_top_left).setVisibility(View.GONE);

        hotLabelContainer = (FlowLayout) view.findViewById(R.id.flow_layout_hot_label);

        otherLabelContainer = (FlowLayout)view.findViewById(R.id.flow_layout_other_label);

        TextView top_left_cancel = (TextView) view
                .findViewById(R.id.tv_label_top_left);
        top_left_cancel.setVisibility(View.VISIBLE);
        top_left_cancel.setOnClickListener(this);

        TextView top_rigth_ok = (TextView) view.findViewById(R.id.tv_label_top_right);
        top_rigth_ok.setVisibility(View.VISIBLE);
        top_rigth_ok.setOnClickListener(this);

        TextView top_title = (TextView) view.findViewById(R.id.tv_label_top_title);
        top_title.setText(getActivity().getResources().getString(R.string.add_label_title));

        // Called last so both containers are assigned before any response can arrive.
        loadHotTags();
    }

    private void loadHotTags(){
        // With no network, only a toast is shown and no request is made, so the tag containers
        // stay empty.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.communityUrl);

        url.append("/community/hottags");

        // 0: GET
        ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, url.toString(),null,
                new StringResponseListener(hotTagsCallback,getActivity(),"/community/recommend",false));
        // Sends the user's session cookie so the server can identify the caller.
        request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        // Forcing an update with a zero-second cache expiry makes each call fetch from the network
        // instead of reusing a cached response.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Same request setup as loadHotTags, but it fetches "/community/tags" and delivers the result
     * to tagsCallback.
     */
    final void loadTags(){
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.no_network);
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.communityUrl);

        url.append("/community/tags");

        // 0: GET
        ParamStringRequest request = new ParamStringRequest(getActivity(), Request.Method.GET, url.toString(),null,
                new StringResponseListener(tagsCallback,getActivity(),"/community/recommend",false));
        request.addHeader("Cookie", UserInfo.getInstance(getActivity()).requestCookieKey());
        request.setTag(RequestManager.buildTag(TAG));
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(request);
    }

    /**
     * Adds one checkbox per hot tag. Each is inflated without a parent, so its margin layout
     * parameters are set explicitly: 0 on the left and 5dp on the top, right and bottom.
     */
    final void populateHotTags() {

        for (int i = 0; i < hotTags.size(); i++) {
            CheckBox label = (CheckBox)LayoutInflater.from(getActivity()).inflate(R.layout.layout_label_checkbox_item, null);
            MarginLayoutParams checkBoxParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            checkBoxParams.setMargins(0, DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5));

            HashTagBean tag = hotTags.get(i);

            // The box is pre-checked before its listener is attached, so this setChecked call does
            // not reach TagCheckedListener. Otherwise it would add the tag to selectedTags a
            // second time, or, with three tags already selected, uncheck it again.
            if(selectedTags.contains(tag)){
                label.setChecked(true);
                label.setTextColor(getActivity().getResources().getColor(R.color.main_theme_color));
            }

            label.setLayoutParams(checkBoxParams);
            label.setText(tag.getTag_name());
            // The bean is stored on the view so the listener can map a toggled box back to its
            // tag.
            label.setTag(tag);
            label.setOnCheckedChangeListener(new TagCheckedListener());
            hotLabelContainer.addView(label);
        }

    }

    /**
     * Mirrors populateHotTags for otherTags and otherLabelContainer, with the same
     * pre-check-before-listener order.
     */
    final void populateOtherTags() {

        for (int i = 0; i < otherTags.size(); i++) {
            CheckBox label = (CheckBox)LayoutInflater.from(getActivity()).inflate(R.layout.layout_label_checkbox_item, null);
            MarginLayoutParams checkBoxParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            checkBoxParams.setMargins(0, DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5), DensityUtil.dpToPx(getActivity(), 5));

            HashTagBean tag = otherTags.get(i);

            if(selectedTags.contains(tag)){
                label.setChecked(true);
                label.setTextColor(getActivity().getResources().getColor(R.color.main_theme_color));
            }

            label.setLayoutParams(checkBoxParams);
            label.setText(tag.getTag_name());
            label.setTag(tag);
            label.setOnCheckedChangeListener(new TagCheckedListener());
            otherLabelContainer.addView(label);
        }
    }

    /**
     * Enforces the three-tag limit. Example: with three tags selected, checking a fourth fails the
     * size check, so setChecked(false) runs. That call re-enters this listener with isChecked
     * false, which resets the colour and removes a tag that is not in the list, so nothing
     * changes. The limit toast is then shown.
     */
    private class TagCheckedListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox checkBox = (CheckBox)buttonView;
            if(isChecked){
                if(selectedTags.size()<3){
                    checkBox.setTextColor(getActivity().getResources().getColor(R.color.main_theme_color));
                    selectedTags.add((HashTagBean)checkBox.getTag());
                }else{
                    checkBox.setChecked(false);
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.label_limit_hint),Toast.LENGTH_SHORT).show();
                }
            }else{
                // Only the unchecked colour depends on the "night_style" preference; the checked
                // colour is the same theme colour in both modes.
                if(PrefsUtil.getBoolean(getActivity(), "night_style", false)){
                    checkBox.setTextColor(getActivity().getResources().getColor(R.color.color_6c6e76));//黑天
                }else{
                    checkBox.setTextColor(getActivity().getResources().getColor(R.color.color_888888));//白天
                }
                // remove(Object) drops the first element equal to the stored bean and does nothing
                // if none matches.
                selectedTags.remove(checkBox.getTag());
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_label_top_left:
                if (getActivity() != null) {
                    // Finishing without calling setResult leaves the caller with Android's default
                    // RESULT_CANCELED, so its previous tags stay unchanged.
                    getActivity().finish();
                }
                break;
            case R.id.tv_label_top_right:
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    // Uses the same "tag_list" key the list was read from, so the caller receives
                    // the updated selection in the form it sent.
                    intent.putExtra("tag_list", (Serializable)selectedTags);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
