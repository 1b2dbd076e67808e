/*
 * Persists the questions of a task in the t_task_question table of the TaskDbHelper database. Each
 * row is keyed by uid, task_id, question_set_id and question_id. saveQuestions sets each
 * question's correctness flag from its answer_result and passes it to insertQuestion, which stamps
 * the current user id from UserInfo and stores question_desc and question_data as JSON text. The
 * read methods parse that JSON back and filter by task, set and correctness. updateQuestionData
 * and updateQuestionRight each rewrite one column of the rows matched by all four keys. Every
 * method first loads a database from the helper into the shared db field.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.EnumAnswerResult;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_WORD_CHOICE;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.db.TaskDbHelper;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskQuestionDao {
    private Context context;

    private TaskDbHelper dbHelper;

    private SQLiteDatabase db;

    public TaskQuestionDao(Context context) {
        this.context = context;
        this.dbHelper = TaskDbHelper.getInstance(context);
    }

    public void saveQuestions(List<TaskQuestion> taskQuestions, String task_id, String questionsetid) {
        // An empty list returns before any database is opened.
        if(QuestionUtils.isListEmpty(taskQuestions))
            return ;

        db = dbHelper.getWritableDatabase();
        for(TaskQuestion question : taskQuestions) {
            try {
                // The flag is true only when answer_result equals the RESULT_RIGHT status. A
                // missing answer_result compares unequal, and a null question_data throws, which
                // the catch turns into false.
                if(EnumAnswerResult.RESULT_RIGHT.getStatus().equals(question.question_data.getString("answer_result"))) {
                    question.question_isrigth = true;
                } else {
                    question.question_isrigth = false;
                }
            } catch (Exception e) {
                LogUtil.logErrorWithTag(TaskQuestionDao.class.getName(), e.toString());
                question.question_isrigth = false;
            }

            insertQuestion(question, task_id, questionsetid);
        }
    }

    /**
     * The uid column comes from UserInfo for the current user rather than from the question, so
     * reads must pass that user's id to find these rows. Nothing checks for an existing row with
     * the same keys.
     */
    public void insertQuestion(TaskQuestion question, String task_id, String setid) {
        db = dbHelper.getWritableDatabase();

        if(db == null || question == null)
            return ;

        ContentValues values = new ContentValues();
        values.put("uid", "" + UserInfo.getInstance(context).userId);
        values.put("task_id", task_id);
        // A question without an id gets the current time in milliseconds as its id, so two such
        // questions saved in the same millisecond get the same id.
        values.put("question_id", question.question_id == null ? "" + System.currentTimeMillis() : question.question_id);
        values.put("question_type", question.question_type);
        values.put("question_set_id", setid);
        values.put("question_desc", JSON.toJSONString(question.question_desc));
        // A null question_data is stored as the JSON of a new TaskQuestionData_WORD_CHOICE(0), so
        // the column holds an object rather than null text.
        values.put("question_data", JSON.toJSONString((question.question_data == null) ?
                new TaskQuestionData_WORD_CHOICE(0) : question.question_data));
        // The boolean is stored as 1 or 0, which the readers turn back into a boolean with getInt
        // > 0 and the filters match with "1" or "0".
        values.put("question_isrigth", question.question_isrigth);

        long res = db.insert("t_task_question", null, values);
        if(res != -1L)
            LogUtil.logDebug("插入任务题目成功");
        else
            LogUtil.logDebug("插入任务题目失败");
    }

    /**
     * Returns every question of the task for this uid in cursor order, or an empty list when none
     * match.
     */
    public List<TaskQuestion> getQuestions(String uid, String taskid) {
        List<TaskQuestion> questions = new ArrayList<TaskQuestion>();

        db = dbHelper.getReadableDatabase();

        if(db != null) {
            Cursor cursor = db.query("t_task_question", null, "task_id=? and uid=?", new String[]{taskid,uid}, null, null, null);
            while(cursor.moveToNext()) {
                TaskQuestion question = new TaskQuestion();

                question.task_id = cursor.getString(cursor.getColumnIndex("task_id"));
                question.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                question.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                question.uid = cursor.getString(cursor.getColumnIndex("uid"));
                question.question_isrigth = cursor.getInt(cursor.getColumnIndex("question_isrigth")) > 0;
                question.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                question.question_desc = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_desc")));
                question.question_data = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_data")));
                question.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                question.question_isrigth = cursor.getInt(cursor.getColumnIndex("question_isrigth")) > 0;

                questions.add(question);
            }
            cursor.close();
            LogUtil.logInfo(questions.toString() + questions.size());
        }
        return questions;
    }

    /**
     * Adds a correctness filter: isright is bound as "1" or "0" to match the stored flag.
     */
    public List<TaskQuestion> getQuestionsByRight(String uid, String taskid, boolean isright) {
        List<TaskQuestion> questions = new ArrayList<TaskQuestion>();

        db = dbHelper.getReadableDatabase();

        if(db != null) {
            Cursor cursor = db.query("t_task_question", null, "question_isrigth=? and "
                    + "task_id=? and " + "uid=?"
                    , new String[]{isright ? "1" : "0", taskid, uid}, null, null, null);
            while(cursor.moveToNext()) {
                TaskQuestion question = new TaskQuestion();

                question.task_id = cursor.getString(cursor.getColumnIndex("task_id"));
                question.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                question.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                question.uid = cursor.getString(cursor.getColumnIndex("uid"));
                question.question_isrigth = cursor.getInt(cursor.getColumnIndex("question_isrigth")) > 0;
                question.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                question.question_desc = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_desc")));
                question.question_data = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_data")));
                question.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                question.question_isrigth = cursor.getInt(cursor.getColumnIndex("question_isrigth")) > 0;
                LogUtil.logInfo(question.toString());

                questions.add(question);
            }
            cursor.close();
            LogUtil.logInfo(questions.toString() + questions.size());
        }
        return questions;
    }

    /**
     * Narrows further to one question set. setid+"" turns a null setid into the text "null".
     */
    public List<TaskQuestion> getQuestionsBySet(String uid, String taskid, String setid, boolean isright) {
        List<TaskQuestion> questions = new ArrayList<TaskQuestion>();

        db = dbHelper.getReadableDatabase();

        if(db != null) {
            Cursor cursor = db.query("t_task_question", null,
                    "question_isrigth=? and question_set_id=? and uid=? and task_id=?",
                    new String[]{isright?"1":"0",setid+"",uid,taskid}, null, null, null);
            while(cursor.moveToNext()) {
                TaskQuestion question = new TaskQuestion();

                question.task_id = cursor.getString(cursor.getColumnIndex("task_id"));
                question.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                question.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                question.uid = cursor.getString(cursor.getColumnIndex("uid"));
                question.question_isrigth = cursor.getInt(cursor.getColumnIndex("question_isrigth")) > 0;
                question.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                question.question_desc = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_desc")));
                question.question_data = JSONObject.parseObject(cursor.getString(cursor.getColumnIndex("question_data")));
                question.question_set_id = cursor.getString(cursor.getColumnIndex("question_set_id"));
                LogUtil.logInfo(question.toString());

                questions.add(question);
            }
            cursor.close();
            LogUtil.logInfo(questions.toString() + questions.size());
        }

        return questions;
    }

    /**
     * Matches on all four keys read from the question itself, so the question must carry the uid,
     * task_id and question_set_id it was stored with, as the read methods return them. Returns the
     * number of rows updated or -1.
     */
    public int updateQuestionData(TaskQuestion question) {
        int ret = -1;
        db = dbHelper.getReadableDatabase();

        if(db == null)
            return ret;

        ContentValues values = new ContentValues();
        values.put("question_data", JSON.toJSONString(question.question_data));

        ret = db.update("t_task_question", values, "question_id=? and "+
                "task_id=? and "+"question_set_id=? and "+"uid=?",
                new String[]{question.question_id, question.task_id, question.question_set_id, question.uid});
        return ret;
    }

    /**
     * Uses the same four-key match but rewrites only the correctness flag, leaving question_data
     * unchanged.
     */
    public int updateQuestionRight(TaskQuestion question) {
        int ret = -1;
        db = dbHelper.getReadableDatabase();

        if(db == null)
            return ret;

        ContentValues values = new ContentValues();
        values.put("question_isrigth", question.question_isrigth);

        ret = db.update("t_task_question", values, "question_id=? and "+
                        "task_id=? and "+"question_set_id=? and "+"uid=?",
                new String[]{question.question_id, question.task_id, question.question_set_id, question.uid});

        return ret;
    }

    /**
     * Removes the stored questions of every user.
     */
    public void deleteAll() {
        db = dbHelper.getWritableDatabase();

        if(db != null) {
            db.execSQL("delete from t_task_question");
        }
    }

    public void deleteByUid(int uid) {
        db = dbHelper.getWritableDatabase();

        if(db != null) {
            // The int uid goes directly into the SQL text, so only numeric ids can be passed.
            String sql = "delete from t_task_question where uid = " + uid;
            db.execSQL(sql);
        }
    }
}
