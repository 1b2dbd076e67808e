/*
 * The entry screen for listening: a title bar with back and download icons, a message, and two
 * buttons that open the TPO and fanting screens. Each destination is opened with
 * BaseActivity.createIntent and a layout id. The download and fanting screens require a logged-in
 * user; otherwise the login screen is started instead. The message comes from the host activity's
 * "warn_message" extra, or a default string when it is missing or empty. onDestroy clears the two
 * icons' background drawable callbacks.
 */
package com.velvora.toelfzj.biz.fanting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

public class ListeningMainFragment extends Fragment implements View.OnClickListener {
    
    private ImageView backButton;
    private TextView titleText;
    private ImageView downloadButton;
    private Button tpoButton, fantingButton;
    private TextView contentText;
    private SelectableRoundedImageView tpoIcon,fantingIcon;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_listening_main3, container, false);
        initViews(layout);
        return layout;
    }
    
    private void initViews(View root) {
        backButton = (ImageView) root.findViewById(R.id.navi_back_btn);
        titleText = (TextView) root.findViewById(R.id.navi_title_text);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.listening_tpo);
        
        // The title bar's right image is reused as the download button: it is made visible, given
        // the download icon, and the title divider is hidden.
        downloadButton = (ImageView) root.findViewById(R.id.navi_img_right);
        downloadButton.setVisibility(View.VISIBLE);
        root.findViewById(R.id.title_line).setVisibility(View.GONE);
        downloadButton.setImageResource(R.drawable.top_down);
        downloadButton.setOnClickListener(this);
        
        contentText = (TextView) root.findViewById(R.id.tv_content);
        // getExtras() is null when the host intent has no extras, so the host activity must be
        // started with an extras bundle or this line throws. A missing key yields "".
        String warnMsg = getActivity().getIntent().getExtras().getString("warn_message","");
        if (TextUtils.isEmpty(warnMsg)) {
            contentText.setText(R.string.listen_txt_normal);
        }else {
            contentText.setText(warnMsg);
        }
        
        tpoButton = (Button) root.findViewById(R.id.btn_tpo);
        fantingButton = (Button) root.findViewById(R.id.btn_fanting);
        tpoButton.setOnClickListener(this);
        fantingButton.setOnClickListener(this);
        tpoIcon = (SelectableRoundedImageView) root.findViewById(R.id.tpo_listening_icon);
        fantingIcon = (SelectableRoundedImageView) root.findViewById(R.id.fanting_icon);
        // Both icons get the same corner radii, so their rounding matches.
        tpoIcon.setCornerRadiiDP(6, 0, 6, 0);
        fantingIcon.setCornerRadiiDP(6, 0, 6, 0);
        if (getActivity()!=null) {
            AnimationUtils.loadAnimation(getActivity(), R.anim.reading_main_bg);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity()!=null) {
        	// The analytics page start here is paired with the page end in onPause under the same
        	// page name.
        	MobclickAgent.onPageStart("listen_main_page");
        	MobclickAgent.onResume(getActivity());
        }
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity()!=null) {
        	MobclickAgent.onPageEnd("listen_main_page");
        	MobclickAgent.onPause(getActivity());
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn: {
                if (getActivity()!=null) {
                    getActivity().finish();
                }
                break;
            }
            case R.id.navi_img_right: {
                if (getActivity()!=null) {
                    //进入听力下载页面
                    if (UserInfo.getInstance(getActivity()).isLogin()) {
                        EventTracker.onEvent( getActivity(), "listenMain_downloadBtn");
                        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_listen_download);
                        startActivity(intent);
                    }else {
                        startActivity(BaseActivity.createLoginIntent( getActivity()));
                    }
                   
                }
                break;
            }
            case R.id.btn_tpo: {
                // The TPO screen opens without a login check.
                if (getActivity()!=null) {
                    EventTracker.onEvent( getActivity(), "listenMain_tpo");
                    Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_listening);
                    startActivity(intent);
                }
                break;
            }
            case R.id.btn_fanting: {
                if (getActivity()!=null) {
                    if (UserInfo.getInstance(getActivity()).isLogin()) {
                        // Records two analytics events for one tap before opening the fanting
                        // screen.
                        EventTracker.onEvent(getActivity(), "study_listening_extensive", null, null);
                        EventTracker.onEvent( getActivity(), "listenMain_fanting");
                        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_fanting);
                        startActivity(intent);
                    }else {
                        startActivity(BaseActivity.createLoginIntent( getActivity()));
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Clears the background drawable's callback so the drawable no longer points back at the view.
     * A view with no background is skipped.
     */
    private void recycleBackground(View view) {
        if (view.getBackground()!=null) {
            view.getBackground().setCallback(null);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug("ListenMainFragment onDestroy");
        // tpoIcon and fantingIcon are set only in initViews. If the view was never created,
        // recycleBackground receives null and throws.
        recycleBackground(tpoIcon);
        recycleBackground(fantingIcon);
        // Only asks the VM for a collection; it may do nothing.
        System.gc();
    }
}
