/*
 * Loads the user's completed-word record, parses its word_list into ids, appends each looked-up
 * word to the fragment's words list, then sends empty message 0 to the fragment's handler.
 */
package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.biz.word.offline.util.WguidsParser;

class LoadProgressTask implements Runnable {

    final WordPracticeProgressFragment fragment;

    LoadProgressTask(WordPracticeProgressFragment wordPracticeProgressFragment) {
        fragment = wordPracticeProgressFragment;
    }

    @Override
    public void run() {
        fragment.completeWords = fragment.completeWordStore.findByUser(UserInfo.getInstance(fragment.context).userId);
        fragment.wordIds = WguidsParser.parseIds(fragment.completeWords.word_list);

        // Ids are walked from last to first, so ids [a, b, c] add words c, b, a.
        for (int i = fragment.wordIds.size() - 1; i >= 0; i--) {
            fragment.words.add( fragment.wordDb.findWord(fragment.wordIds.get(i)));
        }

        fragment.handler.sendEmptyMessage(0);
    }
}
