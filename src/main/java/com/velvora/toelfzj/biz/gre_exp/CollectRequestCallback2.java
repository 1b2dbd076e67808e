/*
 * Callback for a collect request that ignores whatever the server returns. Only a failure has an
 * effect, and it just writes the error's message to the debug log.
 */
package com.velvora.toelfzj.biz.gre_exp;

import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.LogUtil;

/*
 * 收藏请求回调函数（没有处理返回的数据）
 */
class CollectRequestCallback2 implements StringResponseCallback {
    final GreExpDetailFragment fragment;

    CollectRequestCallback2(GreExpDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String result) {
    }

    @Override
    public void onRequestPreExecute() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestError(ResponseResult error) {
        LogUtil.logDebug("收藏失败：" + error.message);
    }

    @Override
    public void onRequestCancel() {

    }
}
