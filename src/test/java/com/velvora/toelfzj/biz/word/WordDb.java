package com.velvora.toelfzj.biz.word;

import android.content.Context;

import com.velvora.toelfzj.utils.DictionaryManager;

import java.io.File;

/** The word database, copied out as the app's start does it, once it is there. */
public final class WordDb {
    private WordDb() {
    }

    public static void copy(Context app) throws InterruptedException {
        DictionaryManager.initDataDir(app);
        File db = new File(DictionaryManager.dataDirPath + "/easy_word.db");
        DictionaryManager.getInstance().startWordDbCopy(app);
        for (int i = 0; i < 100 && !db.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }
}
