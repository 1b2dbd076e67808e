/*
 * Stores per-user task details in the t_task_detail table of the TaskDbHelper database, keyed by
 * uid together with task_id or question_set_id. insertTaskDetail writes wguids and
 * question_set_desc as JSON text. The read methods parse them back, wguids through getWguids and
 * WguidsParser. Each method first takes a database from the helper into the shared db field. The
 * read methods return a blank TaskDetails, 0, an empty list or an empty string when no row
 * matches. The used_tiem column holds a time per task: getUsedTime and sumUsedTime read it, and
 * updateUsedTime rewrites it.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.biz.word.offline.util.WguidsParser;
import com.velvora.toelfzj.db.TaskDbHelper;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailDao {

    private TaskDbHelper dbHelper;

    private SQLiteDatabase db;

    public TaskDetailDao(Context context) {
        this.dbHelper = TaskDbHelper.getInstance(context);
    }

    /**
     * Each call adds a new row without looking for an existing one; hasTaskDetail and
     * countTaskDetail let callers check first. A failed insert (-1) is only logged.
     */
    public void insertTaskDetail(TaskDetails taskDetails) {
        db = dbHelper.getWritableDatabase();

        if(db == null || taskDetails == null)
            return ;

        ContentValues values = new ContentValues();
        values.put("uid", taskDetails.uid);
        values.put("task_id", taskDetails.task_id);
        values.put("task_type", taskDetails.task_type);
        values.put("wguids", JSON.toJSONString(taskDetails.wguids));
        values.put("need_new_word", taskDetails.need_new_word);
        values.put("question_set_id", taskDetails.question_set_id);
        values.put("used_tiem", taskDetails.used_tiem);
        values.put("target_right_question_num", taskDetails.target_right_question_num);
        values.put("question_set_desc", JSON.toJSONString(taskDetails.question_set_desc));
        long res = db.insert("t_task_detail", null, values);
        if(res != -1L)
            LogUtil.logDebug("插入任务详情成功");
        else
            LogUtil.logDebug("插入任务详情失败");
    }

    /**
     * When several rows match, later rows overwrite earlier fields, so the last one wins. With no
     * match, the result keeps the defaults of a new TaskDetails. used_tiem is not read here;
     * getUsedTime supplies it.
     */
    public TaskDetails getTaskDetail(String uid, String taskid) {
        TaskDetails details = new TaskDetails();
        db = dbHelper.getReadableDatabase();

        if(db != null) {
            Cursor cursor = db.query("t_task_detail", null,
                    "task_id=? and uid=?", new String[]{taskid,uid}, null, null, null);
            while(cursor.moveToNext()) {
                details.task_id = cursor.getString(cursor.getColumnIndex("task_id"));
                details.task_type = cursor.getString(cursor.getColumnIndex("task_type"));
                details.uid = cursor.getString(cursor.getColumnIndex("uid"));
                details.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                details.target_right_question_num = cursor.getInt(cursor.getColumnIndex("target_right_question_num"));
                details.question_set_desc = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_set_desc")));
                // wguids are fetched by a second query through getWguids rather than from this
                // cursor, and that query runs once per matching row.
                details.wguids = WguidsParser.parseWguids(getWguids(uid, taskid));
                details.need_new_word = cursor.getString(cursor.getColumnIndex("need_new_word"));
            }
            LogUtil.logDebug(details.toString());
            LogUtil.logDebug("taskID:" + taskid);
            cursor.close();
        }
        return details;
    }

    /**
     * Returns true when at least one row matches task_id and uid. A query exception is logged and
     * gives false, and the finally block closes the cursor on both paths. The details object is
     * only logged.
     */
    public boolean hasTaskDetail(String uid, String taskid) {
        TaskDetails details = new TaskDetails();
        Cursor cursor = null;
        boolean hasTask = false;
        db = dbHelper.getReadableDatabase();

        if(db != null) {
            LogUtil.logDebug(details.toString());
            LogUtil.logDebug("taskID:" + taskid);
            try {
                cursor = db.query("t_task_detail", null,
                        "task_id=? and uid=?",
                        new String[]{taskid, uid}, null, null, null);
                hasTask = cursor.moveToNext();
            } catch(Exception e) {
                LogUtil.logErrorWithTag(TaskDetailDao.class.getName(), e.toString());
                hasTask = false;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return hasTask;
    }

    /**
     * Reports how many rows match, so repeated inserts for the same task and user show up as a
     * count above 1.
     */
    public int countTaskDetail(String uid, String taskid) {
        db = dbHelper.getReadableDatabase();

        int count = 0;
        if(db != null) {
            String sql = "select count(*) from " + "t_task_detail"
                    + " where " + "task_id" + " = ?" +" and " +
                    "uid" + " = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{taskid,uid});
            if(cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        return count;
    }

    /**
     * Reads used_tiem from the first matching row, or 0 when none match.
     */
    public long getUsedTime(String uid, String taskid) {
        long used_time = 0;
        db = dbHelper.getReadableDatabase();

        if(db != null) {
            Cursor cursor = db.query("t_task_detail", null,
                    "task_id=? and uid=?",
                    new String[]{taskid,uid}, null, null, null);
            used_time = cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex("used_tiem")) : 0L;
            cursor.close();
        }
        return used_time;
    }
    public long sumUsedTime(String uid){
        db = dbHelper.getReadableDatabase();
        long usedtime = 0;
        // a null uid matches no row, so the sum stays 0
        if(db != null && uid != null) {
            // An aggregate query yields one row even when no task matches, so moveToNext succeeds
            // whenever the query runs.
            String sql = "select sum(used_tiem) from t_task_detail where uid = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{uid});
            if (cursor.moveToNext()) {
                 usedtime = cursor.getLong(0);
            }
            cursor.close();
        }
        return usedtime;
    }

    /**
     * Returns the number of rows updated, 0 when no row matches task_id and uid, or -1 when no
     * database was obtained.
     */
    public int updateUsedTime(String uid, String taskid, long used_time) {
        int ret = -1;
        db = dbHelper.getReadableDatabase();

        if(db == null)
            return ret;

        ContentValues values = new ContentValues();

        values.put("used_tiem", used_time);
        ret = db.update("t_task_detail", values,
                "task_id=? and uid=?", new String[]{taskid,uid});
        return ret;
    }

    /**
     * The setid argument is bound to the task_id column, so the list holds every row for that task
     * and user. wguids, need_new_word and used_tiem are not read into the items.
     */
    public List<TaskDetails> listTaskDetails(String uid, String setid) {
        List<TaskDetails> setdetails = new ArrayList<TaskDetails>();

        db = dbHelper.getReadableDatabase();

        if(db != null) {
            Cursor cursor = db.query("t_task_detail", null,
                    "task_id=? and uid=?", new String[]{setid,uid}, null, null, null);
            while(cursor.moveToNext()) {
                TaskDetails details = new TaskDetails();

                details.task_id = cursor.getString(cursor.getColumnIndex("task_id"));
                details.task_type = cursor.getString(cursor.getColumnIndex("task_type"));
                details.uid = cursor.getString(cursor.getColumnIndex("uid"));
                details.target_right_question_num = cursor.getInt(cursor.getColumnIndex("target_right_question_num"));
                details.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                details.question_set_desc = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_set_desc")));

                setdetails.add(details);
            }
            LogUtil.logDebug("taskID:" + setid);
            cursor.close();
        }
        return setdetails;
    }

    /**
     * Matches on question_set_id instead of task_id, and the last matching row wins. wguids and
     * need_new_word stay unset.
     */
    public TaskDetails getTaskDetailBySet(String uid, String setid) {
        TaskDetails details = new TaskDetails();
        db = dbHelper.getReadableDatabase();

        if(db != null) {
            Cursor cursor = db.query("t_task_detail", null, "question_set_id=? and " +
                    "uid=?", new String[]{setid,uid}, null, null, null);
            while(cursor.moveToNext()) {
                details.task_id = cursor.getString(cursor.getColumnIndex("task_id"));
                details.task_type = cursor.getString(cursor.getColumnIndex("task_type"));
                details.uid = cursor.getString(cursor.getColumnIndex("uid"));
                details.target_right_question_num = cursor.getInt(cursor.getColumnIndex("target_right_question_num"));
                details.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                details.question_set_desc = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_set_desc")));
            }
            LogUtil.logDebug(details.toString());
            cursor.close();
        }
        return details;
    }

    /**
     * Removes the detail rows of every user, not just the current one.
     */
    public void deleteAll() {
        db = dbHelper.getWritableDatabase();

        if(db != null) {
            db.execSQL("delete from t_task_detail");
        }
    }

    public void deleteByUid(int uid) {
        db = dbHelper.getWritableDatabase();

        if(db != null) {
            // The int uid is placed directly in the SQL text, so only numeric ids can be passed
            // here.
            String sql = "delete from t_task_detail where uid = " + uid;
            db.execSQL(sql);
        }
    }

    /**
     * Returns the raw JSON wguids text of the last matching row, or "" when uid is null or nothing
     * matches. String.valueOf turns a null task_id into the text "null".
     */
    public synchronized String getWguids(String uid, String task_id) {

        db = dbHelper.getReadableDatabase();
        String wguids = "";
        // a null uid matches no row
        if (uid == null) {
            return wguids;
        }
        String sql = "select wguids from t_task_detail where uid = ? and task_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid, String.valueOf(task_id)});
        while (cursor.moveToNext()) {
           wguids = cursor.getString(0);
        }
        cursor.close();
        return wguids;
    }
 }
