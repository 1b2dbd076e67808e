/*
 * Worker-thread task that fetches the word's detail through the online parser, marks it ready and
 * signals the owner's handler.
 */
package com.velvora.toelfzj.views;

import com.velvora.toelfzj.utils.WordDictParser;

class NetworkFetchTask implements Runnable {
    final WordIteratorTextView owner;

    NetworkFetchTask(WordIteratorTextView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mNewWordDetail = WordDictParser.fetchWordDetail(owner.mWord);
        owner.isPre = true;
        owner.mHandler.sendEmptyMessage(0);
    }
}
