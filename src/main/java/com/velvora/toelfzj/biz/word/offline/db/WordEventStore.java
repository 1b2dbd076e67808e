/*
 * Appends one row to word_event per call through the shared WordStoreHelper, using one instance
 * created on the first getInstance call.
 */
package com.velvora.toelfzj.biz.word.offline.db;

import android.content.ContentValues;
import android.content.Context;

import com.velvora.toelfzj.biz.word.offline.bean.WordEvent;

/** The study steps of the groups (table word_event). */
public class WordEventStore {
    private static WordEventStore instance;
    private final WordStoreHelper helper;

    public static synchronized WordEventStore getInstance(Context context) {
        if (instance == null) {
            instance = new WordEventStore(WordStoreHelper.getInstance(context));
        }
        return instance;
    }

    private WordEventStore(WordStoreHelper helper) {
        this.helper = helper;
    }

    /**
     * Each call inserts a new row with its own id, so saving the same event twice stores it twice.
     * create_time is the time of the call in epoch milliseconds, not a value taken from the event.
     */
    public void save(WordEvent event) {
        ContentValues values = new ContentValues();
        values.put("wguid", event.wguid);
        values.put("word_type_id", event.wordTypeId);
        values.put("status_from", event.statusFrom);
        values.put("status_to", event.statusTo);
        values.put("practice_sequence", event.practiceSequence);
        values.put("create_time", System.currentTimeMillis());
        helper.getWritableDatabase().insert("word_event", null, values);
    }
}
