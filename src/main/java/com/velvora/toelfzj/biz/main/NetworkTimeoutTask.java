/*
 * Runnable with the same steps as NetworkErrorTask. It dismisses a showing loading dialog and then
 * toasts a network-unavailable message; with no dialog showing, nothing happens.
 */
package com.velvora.toelfzj.biz.main;

import com.velvora.toelfzj.utils.ToastUtils;

/**
 * 关闭载入条并提示网络不可用
 */
class NetworkTimeoutTask implements Runnable {

    final StudyListFragment fragment;

    NetworkTimeoutTask(StudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //关闭载入条
        if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
            //toast错误提示
            ToastUtils.showToast(fragment.getActivity(), "网络不可用");
        }
    }
}
