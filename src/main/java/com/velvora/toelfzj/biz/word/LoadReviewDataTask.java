/*
 * Loads the new-words JSON page for the device's time-zone offset and hands it to the fragment's
 * handler as a what=1 message.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Message;

import com.velvora.toelfzj.biz.word.offline.NewWordService;
import com.velvora.toelfzj.utils.DateUtils;

class LoadReviewDataTask  implements  Runnable {
    final WordCoreFragment fragment ;
    LoadReviewDataTask( WordCoreFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void run() {
        int zone = DateUtils.timeZoneOffset();

        String json = NewWordService.getInstance(fragment.getActivity()).getNewWordsJsonPage(zone);

        // The result is sent through the handler, so the JSON is consumed on the handler's thread
        // rather than the thread running this task.
        Message msg = fragment.handler.obtainMessage();
        msg.obj = json;
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
