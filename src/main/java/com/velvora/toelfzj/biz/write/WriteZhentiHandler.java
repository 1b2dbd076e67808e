/*
 * On message 111 it re-binds WriteZhentiFragment's tpoList to the adapter and redraws the rows so
 * that changed counts appear. Other message codes do nothing.
 */
package com.velvora.toelfzj.biz.write;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("unused")
class WriteZhentiHandler extends Handler {
    final WriteZhentiFragment fragment;

    WriteZhentiHandler(WriteZhentiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 111){
            //更新点击量
            fragment.adapter.setTpos(fragment.tpoList);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
