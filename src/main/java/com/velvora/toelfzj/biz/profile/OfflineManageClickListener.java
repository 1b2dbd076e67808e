/*
 * Click handler on the profile screen. While the fragment is attached to an activity, it logs the
 * "set_my_offline_manage" analytics event and opens the offline-management screen built from the
 * fragment_offline_manage layout id. Clicks on a detached fragment do nothing.
 */
package com.velvora.toelfzj.biz.profile;

import android.content.Intent;
import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class OfflineManageClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    OfflineManageClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {

            EventTracker.onEvent(fragment.context, "set_my_offline_manage");

            Intent intent = BaseActivity
                    .createIntent(fragment.context,
                            R.layout.fragment_offline_manage);
            fragment.startActivity(intent);
        }
    }
}
