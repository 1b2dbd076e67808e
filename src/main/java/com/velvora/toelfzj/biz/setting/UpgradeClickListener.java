/*
 * Handles the check-update button. Without a network it shows the set_version_not_network toast.
 * With one, a visible newBadge is taken as a pending update and opens the dialog for
 * fragment.updateMsg; otherwise the set_is_new_version toast is shown.
 */
package com.velvora.toelfzj.biz.setting;

import android.view.View;
import android.widget.Toast;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.NetworkUtils;

class UpgradeClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    UpgradeClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // The set_upgrade event is recorded before the network check, so offline clicks are
        // counted too.
        EventTracker.onEvent(fragment.activity, "set_upgrade");
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            if (fragment.newBadge.getVisibility() == View.VISIBLE) {
                fragment.showUpdateDialog(fragment.updateMsg);
            } else {
                Toast.makeText(fragment.activity, R.string.set_is_new_version, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.activity, R.string.set_version_not_network, Toast.LENGTH_SHORT).show();
        }
    }
}
