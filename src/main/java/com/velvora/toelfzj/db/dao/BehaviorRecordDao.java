package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.offlineService.LocalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and deletes the behaviour records in t_behavior of the offline database for
 * ConnectionService's upload.
 */
public class BehaviorRecordDao {
    private final OfflineDatabaseHelper helper;

    public BehaviorRecordDao(Context context) {
        helper = OfflineDatabaseHelper.getInstance(context);
    }

    /**
     * All stored records, oldest first: "behaviorRecord" (null when there are none) and "maxID",
     * the highest _id among them.
     */
    public synchronized Map<String, Object> queryBehaviorRecords() {
        Map<String, Object> map = new HashMap<String, Object>();
        List<LocalData.BehaviorRecordEntity> list = new ArrayList<LocalData.BehaviorRecordEntity>();
        Cursor cursor = helper.getReadableDatabase().query("t_behavior",
                new String[]{"_id", "uid", "event_code", "parameters", "happen_time"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            LocalData.BehaviorRecordEntity entity = new LocalData.BehaviorRecordEntity();
            entity.uid = cursor.getString(1);
            entity.event_code = cursor.getString(2);
            entity.parameters = JSON.parseObject(cursor.getString(3));
            entity.happen_time = cursor.getString(4);
            list.add(entity);
            map.put("maxID", cursor.getString(0));
        }
        cursor.close();
        map.put("behaviorRecord", list.isEmpty() ? null : list);
        return map;
    }

    /**
     * Deletes the uploaded records, those up to maxId.
     */
    public synchronized void deleteRecords(String maxId) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.delete("t_behavior", "_id<=?", new String[]{maxId});
    }
}
