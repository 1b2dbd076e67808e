package com.velvora.toelfzj.biz.word;

/** Reads the user's new-word book, grouped by first letter, off the UI thread; message 0 when done. */
class WordLoadRunnable extends WordReloadRunnable {

    WordLoadRunnable(MyNewWordsFragment fragment) {
        super(fragment, 0);
    }
}
