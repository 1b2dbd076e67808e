/*
 * Builds the about page and reports its visits to Umeng analytics. onCreateView inflates
 * layout_about and sets the back listener, the title and a version line formatted from the app's
 * version name. onResume and onPause bracket each visit under "about_page", and each pairs the
 * page call with the activity session call.
 */
package com.velvora.toelfzj.biz.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * The about page opened from the settings screen (fragment_about): the app's version.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_about, container, false);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(new AboutUsBackListener(this));
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.about_title);
        ((TextView) view.findViewById(R.id.tv_about_version)).setText(
                getString(R.string.about_version, AppInfoUtils.getAppVersionName(getActivity())));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with onPageEnd in onPause, or the page's time is counted wrongly.
        MobclickAgent.onPageStart("about_page");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("about_page");
        MobclickAgent.onPause(getActivity());
    }
}
