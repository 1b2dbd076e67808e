/*
 * Runs two message codes for the offline-manage fragment. Code 111 loads the list: with a network
 * it calls requestListenList. Offline, it closes the progress dialog and hands parseListenList the
 * string cached under "offline_manager_data". Code 222 closes the dialog and calls
 * filterOfflineItems. Any other code is ignored.
 */
package com.velvora.toelfzj.biz.profile;

import android.os.Handler;
import android.os.Message;

import com.velvora.toelfzj.utils.CacheStore;
import com.velvora.toelfzj.utils.NetworkUtils;

class OfflineManageHandler extends Handler {
	final OfflineManageFragment offlineFragment;

	OfflineManageHandler(OfflineManageFragment offlineManageFragment) {
		offlineFragment = offlineManageFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:   //有网络时请求列表，否则读取缓存

			if(NetworkUtils.isNetworkAvailable(offlineFragment.getActivity())){
				offlineFragment.requestListenList();
			}else{	
				// The dialog is cancelled only while the fragment is attached and the dialog is
				// actually showing.
				if (offlineFragment.getActivity() != null && offlineFragment.progressDialog != null && offlineFragment.progressDialog.isShowing()) {
					offlineFragment.progressDialog.cancel();
				}
				String listenData = CacheStore.getInstance(offlineFragment.getActivity()).getString("offline_manager_data");	
				offlineFragment.parseListenList(listenData);		
			}
			break;

		case 222:
			if (offlineFragment.getActivity() != null && offlineFragment.progressDialog != null && offlineFragment.progressDialog.isShowing()) {
				offlineFragment.progressDialog.cancel();
			}
			offlineFragment.filterOfflineItems();		

			break;

		default:
			break;
		}
	}


}
