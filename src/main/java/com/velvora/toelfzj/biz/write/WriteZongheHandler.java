/*
 * On message 111, sent by the fragment's item click, it re-binds WriteZongheFragment's items to
 * the adapter and redraws the grid so the raised click count shows. Other codes are ignored.
 */
package com.velvora.toelfzj.biz.write;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("unused")
class WriteZongheHandler extends Handler {
    final WriteZongheFragment fragment;

    WriteZongheHandler(WriteZongheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 111) {
            //更新点击量
            fragment.adapter.setZonghes(fragment.items);
            fragment.adapter.notifyDataSetChanged();
        }

    }
}
