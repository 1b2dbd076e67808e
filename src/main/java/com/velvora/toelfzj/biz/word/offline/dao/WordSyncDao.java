/*
 * Writes a word sync's results into local storage: progress, mastered words, groups and the sync
 * time that WordGroupDao reads back. Each record is stamped with the given uid before it is saved,
 * which replaces any user id it carried.
 */
package com.velvora.toelfzj.biz.word.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.biz.word.offline.bean.CompleteWords;
import com.velvora.toelfzj.biz.word.offline.bean.Progress;
import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;
import com.velvora.toelfzj.biz.word.offline.db.CompleteWordStore;
import com.velvora.toelfzj.biz.word.offline.db.ProgressStore;
import com.velvora.toelfzj.biz.word.offline.db.WordGroupStore;
import com.velvora.toelfzj.biz.word.offline.db.WordStoreHelper;

import java.util.List;

/** Writes what the server sends in a word sync into the local word store. */
public class WordSyncDao {
    private final Context context;

    public WordSyncDao(Context context) {
        this.context = context;
    }

    public void saveProgress(int uid, Progress progress, CompleteWords completeWords) {
        // Progress rows are dated by create_time, so one without it is not stored. A missing word
        // type falls back to 1.
        if (progress != null && progress.create_time != null) {
            progress.user_id = uid;
            if (progress.wtid == null) {
                progress.wtid = 1;
            }
            ProgressStore.getInstance(context).save(progress);
        }
        if (completeWords != null) {
            completeWords.user_id = uid;
            CompleteWordStore.getInstance(context).save(completeWords);
        }
    }

    /**
     * A null list throws in the for-each loop, so callers pass an empty list when there are no
     * groups.
     */
    public void saveGroups(int uid, List<WordGroup> groups) {
        WordGroupStore store = WordGroupStore.getInstance(context);
        for (WordGroup group : groups) {
            group.user_id = uid;
            store.save(group);
        }
    }

    public void saveLastUploadTime(int uid, long time) {
        ContentValues values = new ContentValues();
        values.put("user_id", uid);
        values.put("last_upload_time", time);
        // CONFLICT_REPLACE deletes any row that clashes on a unique key and then inserts this one,
        // so a repeated sync updates the stored time instead of failing.
        WordStoreHelper.getInstance(context).getWritableDatabase()
                .insertWithOnConflict("word_sync", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
