/*
 * Loads a topic's comment audio into the fragment's audioHelper on a separate thread;
 * TopicRequestCallback starts it on a new Thread once a topic with comment audio arrives.
 */
package com.velvora.toelfzj.biz.gre_speak;

import com.velvora.toelfzj.Models.TopicBean;

class CommentAudioRunnable implements Runnable {
    final TopicRequestCallback callback;
    final TopicBean bean;
    
    CommentAudioRunnable(TopicRequestCallback callback, TopicBean bean) {
        this.callback = callback;
        this.bean = bean;
    }
    
    @Override
    public void run() {
        callback.fragment.audioHelper.load(bean.getData().getComment_audio());
    }
}
