/*
 * Carries ListenDataThread's result onto the handler's thread. Message 111 sets the pager to
 * remote data and requests the list. Message 222 closes the loading dialog, shows the download
 * layout and sets the pager to local data.
 */
package com.velvora.toelfzj.biz.fanting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListenDownloadHandler extends Handler {
    final ListenDownloadFragment fragment;

    ListenDownloadHandler(ListenDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // list data has to be requested
            case 111:
                // setLocalData comes before setAdapter so pages built by the re-set adapter see
                // the chosen source; the listener and the first page are then set again.
                fragment.pagerAdapter.setLocalData(false);
                fragment.pager.setAdapter(fragment.pagerAdapter);
                fragment.pager.setOnPageChangeListener(fragment);
                fragment.pager.setCurrentItem(0);

                // The request starts only after the pager is attached, so pages exist to receive
                // its result.
                fragment.requestEpoList();
                break;

            // stored list data is shown
            case 222:
                // The dialog is cancelled only while attached and showing, so a detached fragment
                // or a closed dialog is skipped.
                if (fragment.getActivity() != null
                        && fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.cancel();
                }

                fragment.noNetworkLayout.setVisibility(View.GONE);
                fragment.downloadLayout.setVisibility(View.VISIBLE);

                fragment.pagerAdapter.setLocalData(true);
                fragment.pager.setAdapter(fragment.pagerAdapter);
                fragment.pager.setOnPageChangeListener(fragment);
                fragment.pager.setCurrentItem(0);
                break;

        }
    }
}
