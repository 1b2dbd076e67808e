/*
 * Keeps practice questions, passage paragraphs and per-item update timestamps in one local SQLite
 * database opened through the nested DBUtil helper. The constructor obtains a single writable
 * handle, mDb, which the query and write methods all use. Bulk writes run inside a transaction
 * that commits only when every row succeeds. Queries bind their arguments to ? placeholders and
 * copy each cursor row into a QuestionBean or ParagraphBean. For timestamps, dataNeedToUpdate
 * compares a given timestamp with the stored one, and insertOrUpdate, insertDataTimestamp,
 * updateDataTimestamp or insertDataTimestampList record the new value; question rows also carry a
 * status that updateQuestionStatus writes and userPracticeNumber counts.
 */
package com.velvora.toelfzj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.db.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * App的数据库类
 */
public class DBHelper {

    //TPO测试数据加载是否完成
    public static final String TPO_DATA_LOAD_SUCCESS = "tpo_data_load_success";

    /**
     * Handle opened once in the constructor and never reassigned; every query, update and insert
     * in this class runs on it, so they share one connection and its transaction state.
     */
    private SQLiteDatabase mDb;

    public DBHelper(Context context) {
        // getWritableDatabase creates the file and runs DBUtil.onCreate on first use, or onUpgrade
        // when the stored version is below DATABASE_VERSION, so building a DBHelper may do disk
        // work on the calling thread.
        DBUtil util = new DBUtil(context);
        mDb = util.getWritableDatabase();
    }

    /**
     * 插入题库数据
     *
     * @param list
     */
    public void insertQuestion(List<QuestionBean> list) {
        // All inserts share one transaction and one commit. If any row throws, the catch skips
        // setTransactionSuccessful, and endTransaction rolls back every row of this batch. Nothing
        // is deleted first and q_id has no unique constraint, so a question that is already stored
        // gets a second row with a new _id.
        mDb.beginTransaction();
        try {
            for (QuestionBean data : list) {
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(DBUtil.QuestionTable.TABLE_NAME).append(" (");
                sb.append(DBUtil.QuestionTable.QUESTION_ID).append(", ");
                sb.append(DBUtil.QuestionTable.QUESTION_TPO_ID).append(", ");
                sb.append(DBUtil.QuestionTable.PASSAGE_ID).append(", ");
                sb.append(DBUtil.QuestionTable.PARAGRAPH_ID).append(", ");
                sb.append(DBUtil.QuestionTable.QUESTION).append(", ");
                sb.append(DBUtil.QuestionTable.QUESTION_ANSWERS).append(", ");
                sb.append(DBUtil.QuestionTable.QUESTION_EXPLAIN).append(", ");
                sb.append(DBUtil.QuestionTable.QUESTION_RE_AUDIO_URL).append(", ");
                sb.append(DBUtil.QuestionTable.SUBJECT_ID).append(", ");
                sb.append(DBUtil.QuestionTable.TYPE_ID).append(", ");
                sb.append(DBUtil.QuestionTable.DIFFICULT);
                // Eleven placeholders for eleven columns, bound in the order of the Object array
                // below, so a column added here needs its value at the same position there.
                // q_status is not written, so new rows start with a NULL status.
                sb.append(") values (?,?,?,?,?,?,?,?,?,?,?)");
                // execSQL binds each Object by its Java type, and a null bean field is stored as
                // SQL NULL.
                mDb.execSQL(sb.toString(), new Object[]{
                        data.questionId,
                        data.tpoId,
                        data.passageId,
                        data.paragraphId,
                        data.questionDsc,
                        data.answers,
                        data.explain,
                        data.reAudioUrl,
                        data.subjectId,
                        data.typeId,
                        data.difficult
                });
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            // A null list or a failing row ends up here. The exception is only printed and the
            // method returns normally, so the caller cannot tell from the return that the batch
            // was rolled back.
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * 插入段落数据
     *
     * @param list
     */
    public void insertParagraph(List<ParagraphBean> list) {
        // Replaces the whole paragraph table instead of appending to it. The delete and the
        // inserts share one transaction, so a failure part-way rolls back the delete as well, and
        // the previous paragraphs stay. A null list counts as a failure because the loop throws
        // when it starts. An empty list commits and leaves the table empty.
        mDb.beginTransaction();
        try {
            mDb.execSQL("delete from " + DBUtil.ParagraphTable.TABLE_NAME);
            for (ParagraphBean data : list) {
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(DBUtil.ParagraphTable.TABLE_NAME).append(" (");
                sb.append(DBUtil.ParagraphTable.TPO_ID).append(", ");
                sb.append(DBUtil.ParagraphTable.TPO_TITLE).append(", ");
                sb.append(DBUtil.ParagraphTable.PASSAGE_ID).append(", ");
                sb.append(DBUtil.ParagraphTable.PASSAGE_NUM).append(", ");
                sb.append(DBUtil.ParagraphTable.PASSAGE_NAME).append(", ");
                sb.append(DBUtil.ParagraphTable.PASSAGE_NAME_CN).append(", ");
                sb.append(DBUtil.ParagraphTable.PASSAGE_CLASSIFY_ID).append(", ");
                sb.append(DBUtil.ParagraphTable.PASSAGE_TYPE).append(", ");
                sb.append(DBUtil.ParagraphTable.PASSAGE_IMG_URL).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_ID).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_NUM).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_NAME).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_NAME_CN).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_CLASSIFY_ID).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_AUDIO_URL).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_IMG_URL).append(", ");
                sb.append(DBUtil.ParagraphTable.PARAGRAPH_CONTENT);
                // Seventeen placeholders, one per listed column, bound in the same order from the
                // bean. _id is omitted, so SQLite assigns it as the INTEGER PRIMARY KEY.
                sb.append(") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                mDb.execSQL(sb.toString(), new Object[]{
                        data.tpoId,
                        data.tpoTitle,
                        data.passageId,
                        data.passageNum,
                        data.passageTitle,
                        data.passageTitleCn,
                        data.passageClassifyId,
                        data.passageType,
                        data.passageImageUrl,
                        data.paragraphId,
                        data.paragraphNum,
                        data.paragraphTitle,
                        data.paragraphTitleCn,
                        data.paragraphClassifyId,
                        data.paragraphAudioUrl,
                        data.paragraphImageUrl,
                        data.paragraphContent
                });
            }
            // Reached only when every row in the list inserted without throwing; only then does
            // endTransaction commit the delete and the new rows together.
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Sets q_status on every row whose q_id equals id. If no row matches, nothing changes and no
     * row is added. userPracticeNumber counts only the values "Y" and "N".
     */
    public void updateQuestionStatus(String id, String value) {
        ContentValues values = new ContentValues();
        values.put(DBUtil.QuestionTable.QUESTION_STATUS, value);
        mDb.update(DBUtil.QuestionTable.TABLE_NAME, values, DBUtil.QuestionTable.QUESTION_ID + " = ?", new String[]{id});
    }

    /**
     * 根据TypeId查询
     *
     * @param typeId
     * @return
     */
    public ArrayList<QuestionBean> queryQuestions(String typeId) {
        // Returns every question with the given type_id, in SQLite's default order since no ORDER
        // BY is given. An empty list means no match.
        ArrayList<QuestionBean> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.QuestionTable.TABLE_NAME)
                .append(" where ").append(DBUtil.QuestionTable.TYPE_ID)
                .append(" = ?");
        // rawQuery binds its arguments as strings; a null typeId makes the bind throw
        // IllegalArgumentException before any row is read.
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{typeId});
        while (c.moveToNext()) {
            QuestionBean data = new QuestionBean();
            // getColumnIndex looks each name up in the select * result, so these reads follow the
            // column constants in DBUtil.QuestionTable.
            data._id = c.getInt(c.getColumnIndex(DBUtil.QuestionTable._ID));
            data.questionId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_ID));
            data.tpoId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_TPO_ID));
            data.passageId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.PASSAGE_ID));
            data.paragraphId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.PARAGRAPH_ID));
            data.questionDsc = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION));
            data.answers = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_ANSWERS));
            data.explain = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_EXPLAIN));
            data.reAudioUrl = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_RE_AUDIO_URL));
            data.subjectId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.SUBJECT_ID));
            data.typeId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.TYPE_ID));
            data.difficult = c.getString(c.getColumnIndex(DBUtil.QuestionTable.DIFFICULT));
            data.questionStatus = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_STATUS));
            list.add(data);
        }
        c.close();
        return list;
    }

    /**
     * 根据_id查询
     *
     * @param _id
     * @return
     */
    public ArrayList<QuestionBean> queryLocationQuestions(int _id) {
        ArrayList<QuestionBean> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.QuestionTable.TABLE_NAME)
                .append(" where ").append(DBUtil.QuestionTable._ID)
                .append(" = ?");
        // _id is the INTEGER PRIMARY KEY, so the list holds at most one question. The int is bound
        // as its decimal string, and SQLite compares it to the integer column by affinity; for
        // example, 42 binds "42" and matches the row whose _id is 42.
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{_id + ""});
        while (c.moveToNext()) {
            QuestionBean data = new QuestionBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.QuestionTable._ID));
            data.questionId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_ID));
            data.tpoId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_TPO_ID));
            data.passageId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.PASSAGE_ID));
            data.paragraphId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.PARAGRAPH_ID));
            data.questionDsc = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION));
            data.answers = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_ANSWERS));
            data.explain = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_EXPLAIN));
            data.reAudioUrl = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_RE_AUDIO_URL));
            data.subjectId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.SUBJECT_ID));
            data.typeId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.TYPE_ID));
            data.difficult = c.getString(c.getColumnIndex(DBUtil.QuestionTable.DIFFICULT));
            data.questionStatus = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_STATUS));
            list.add(data);
        }
        c.close();
        return list;
    }

    /**
     * 根据做题状态查询
     *
     * @return
     */
    public ArrayList<QuestionBean> queryQuestionsByStatus(String status) {
        // Matches the stored status string exactly. Rows whose q_status was never set hold NULL,
        // and "= ?" never matches NULL, so those rows are not returned for any status value.
        ArrayList<QuestionBean> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.QuestionTable.TABLE_NAME)
                .append(" where ").append(DBUtil.QuestionTable.QUESTION_STATUS)
                .append(" = ?");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{status});
        while (c.moveToNext()) {
            QuestionBean data = new QuestionBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.QuestionTable._ID));
            data.questionId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_ID));
            data.tpoId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_TPO_ID));
            data.passageId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.PASSAGE_ID));
            data.paragraphId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.PARAGRAPH_ID));
            data.questionDsc = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION));
            data.answers = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_ANSWERS));
            data.explain = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_EXPLAIN));
            data.reAudioUrl = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_RE_AUDIO_URL));
            data.subjectId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.SUBJECT_ID));
            data.typeId = c.getString(c.getColumnIndex(DBUtil.QuestionTable.TYPE_ID));
            data.difficult = c.getString(c.getColumnIndex(DBUtil.QuestionTable.DIFFICULT));
            data.questionStatus = c.getString(c.getColumnIndex(DBUtil.QuestionTable.QUESTION_STATUS));
            list.add(data);
        }
        c.close();
        return list;
    }

    /**
     * 根据段落Id，检索数据
     *
     * @param paragraphId
     * @return
     */
    public ParagraphBean queryParagraph(String paragraphId) {
        // Reads only the first row that matches paragraphId (moveToFirst), or returns null when no
        // row matches.
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.ParagraphTable.TABLE_NAME)
                .append(" where ").append(DBUtil.ParagraphTable.PARAGRAPH_ID)
                .append(" = ?");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{paragraphId});
        ParagraphBean data = null;
        try {
            // The bean is created only when a row exists. If a column read throws, the exception
            // is printed and the partly filled bean is returned; the cursor is still closed in
            // finally.
            if (c.moveToFirst()) {
                data = new ParagraphBean();
                data._id = c.getInt(c.getColumnIndex(DBUtil.ParagraphTable._ID));
                data.tpoId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_ID));
                data.tpoTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_TITLE));
                data.passageId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_ID));
                data.passageNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NUM));
                data.passageTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME));
                data.passageClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_CLASSIFY_ID));
                data.passageType = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_TYPE));
                data.paragraphId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_ID));
                data.paragraphNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NUM));
                data.paragraphClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CLASSIFY_ID));
                data.paragraphAudioUrl = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_AUDIO_URL));
                data.paragraphContent = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CONTENT));
                data.paragraphTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * q_status
     * Y,N
     *
     * @return
     */
    public Pair<Integer, Integer> userPracticeNumber() {
        // Runs two count queries, q_status "Y" and then "N", and returns them as (Y count, N
        // count). For example, five Y rows, two N rows and ten rows with NULL status give Pair(5,
        // 2). Rows with any other status fall in neither count.
        StringBuilder sb = new StringBuilder();
        sb.append("select count(").append(DBUtil.QuestionTable._ID).append(") count from ")
                .append(DBUtil.QuestionTable.TABLE_NAME).append(" where ").append(DBUtil.QuestionTable.QUESTION_STATUS)
                .append(" = ?");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{"Y"});
        int correctCount = 0;
        // An aggregate without GROUP BY always yields exactly one row, so moveToFirst succeeds and
        // the zero default is replaced by the real count, which may itself be 0.
        if (c.moveToFirst()) {
            correctCount = c.getInt(0);
        }
        c.close();

        StringBuilder sb2 = new StringBuilder();
        sb2.append("select count(").append(DBUtil.QuestionTable._ID).append(") count from ")
                .append(DBUtil.QuestionTable.TABLE_NAME).append(" where ").append(DBUtil.QuestionTable.QUESTION_STATUS)
                .append(" = ?");
        // Same statement as the first query, bound to "N"; the first cursor is already closed
        // before this one opens.
        Cursor c2 = mDb.rawQuery(sb2.toString(), new String[]{"N"});
        int wrongCount = 0;
        if (c2.moveToFirst()) {
            wrongCount = c2.getInt(0);
        }
        c2.close();
        return Pair.create(correctCount, wrongCount);
    }

    /////////////////// 数据更新相关 //////////////////

    /**
     * 获取制定id类型数据的时间戳，与传入的时间戳进行比较
     *
     * @return Pair.create(是否存储在数据库中, 是否需要更新)
     */
    public Pair<Boolean, Boolean> dataNeedToUpdate(String dataKey, String id, String timestamp) {
        // Returns (stored, needsUpdate). An empty or null timestamp short-circuits to (false,
        // true) without reading the table, so a missing incoming timestamp always asks for a
        // refresh.
        Pair<Boolean, Boolean> result;
        if (TextUtils.isEmpty(timestamp)) {
            result = Pair.create(false, true);
        } else {
            StringBuilder sb = new StringBuilder().append("select ")
                    .append(DBUtil.InfoTable.DATA_UPDATE_TIME).append(" from ")
                    .append(DBUtil.InfoTable.TABLE_NAME).append(" where ")
                    .append(DBUtil.InfoTable.DATA_UPDATE_KEY).append(" = ? and ")
                    .append(DBUtil.InfoTable.DATA_UPDATE_ID).append(" = ?");
            // Key and id are matched together; the same id under another key is a separate record.
            Cursor c = mDb.rawQuery(sb.toString(), new String[]{dataKey, id});
            boolean isExistInDatabase = false;
            boolean isNeedToUpdate = true;
            // Only the first matching row is compared, and with no row the defaults give (false,
            // true). For example, stored "5" with timestamp "5" gives (true, false); with
            // timestamp "6" it gives (true, true).
            if (c.moveToFirst()) {
                isExistInDatabase = true;
                String lastTimestamp = c.getString(c.getColumnIndex(DBUtil.InfoTable.DATA_UPDATE_TIME));
                // This is string equality, not numeric order. Any difference, including an older
                // timestamp, counts as needing an update, and a NULL stored value also counts
                // because equals(null) is false.
                isNeedToUpdate = !timestamp.equals(lastTimestamp);
            }
            c.close();
            result = Pair.create(isExistInDatabase, isNeedToUpdate);
        }
        return result;
    }

    /**
     * queryTimeByKeyAndId returns "" when no row exists, so that case inserts; otherwise the
     * existing row is updated. A stored time that is NULL or empty also reads as absent, so it
     * gets a second row instead of an update. Both paths ignore an empty timestamp, and then
     * nothing is written.
     */
    public void insertOrUpdate(String dataKey, String dataId, String timestamp){
        String originTime = queryTimeByKeyAndId(dataKey, dataId);
        if(TextUtils.isEmpty(originTime)){
            insertDataTimestamp(dataKey, dataId, timestamp);
        } else{
            updateDataTimestamp(dataKey, dataId, timestamp);
        }
    }

    /**
     * 更新数据表中的某条记录
     *
     * @param dataKey
     * @param id
     * @param newTimestamp
     */
    public void updateDataTimestamp(String dataKey, String id, String newTimestamp) {
        // An empty or null timestamp leaves the table untouched.
        if (!TextUtils.isEmpty(newTimestamp)) {
            ContentValues values = new ContentValues();
            values.put(DBUtil.InfoTable.DATA_UPDATE_TIME, newTimestamp);
            StringBuilder where = new StringBuilder();
            where.append(DBUtil.InfoTable.DATA_UPDATE_KEY).append(" = ? and ")
                    .append(DBUtil.InfoTable.DATA_UPDATE_ID).append(" = ?");
            // Matches on both key and id, so every row with that pair is rewritten. If no row has
            // the pair, nothing changes; insertOrUpdate covers that case by inserting.
            mDb.update(DBUtil.InfoTable.TABLE_NAME, values, where.toString(),
                    new String[]{dataKey, id});
        }
    }

    /**
     * 向数据表中插入一条记录
     *
     * @param dataKey
     * @param id
     * @param newTimestamp
     */
    public void insertDataTimestamp(String dataKey, String id, String newTimestamp) {
        // An empty or null timestamp skips the insert entirely, matching the guard in
        // updateDataTimestamp.
        if (!TextUtils.isEmpty(newTimestamp)) {
            // The transaction covers a single statement: a failure is printed and rolled back here
            // instead of reaching the caller. There is no check for an existing key and id, so two
            // calls with the same pair store two rows.
            mDb.beginTransaction();
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(DBUtil.InfoTable.TABLE_NAME).append(" (");
                sb.append(DBUtil.InfoTable.DATA_UPDATE_KEY).append(", ");
                sb.append(DBUtil.InfoTable.DATA_UPDATE_ID).append(", ");
                sb.append(DBUtil.InfoTable.DATA_UPDATE_TIME);
                sb.append(") values (?,?,?)");
                mDb.execSQL(sb.toString(), new Object[]{dataKey, id, newTimestamp});
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDb.endTransaction();
            }
        }
    }

    /**
     * Returns the stored time for the key and id, or "" when no row matches. If several rows share
     * the pair, the loop keeps overwriting time, so the last row the cursor yields wins; a NULL
     * column makes the result null.
     */
    public String queryTimeByKeyAndId(String dataKey, String id){
        String time = "";
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.InfoTable.TABLE_NAME)
                .append(" where ").append(DBUtil.InfoTable.DATA_UPDATE_KEY)
                .append(" = ?").append(" and ").append(DBUtil.InfoTable.DATA_UPDATE_ID)
                .append(" = ?");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{dataKey, id});
        while (c.moveToNext()) {
            time = c.getString(c.getColumnIndex(DBUtil.InfoTable.DATA_UPDATE_TIME));
        }
        c.close();
        return time;
    }

    /**
     * Bulk form of insertDataTimestamp for one kind of data. Each map becomes a row under dataKey,
     * with its id read from the field chosen by that key and its time read from "timestamp". All
     * rows share one transaction, so a failing item rolls back the whole list.
     */
    public void insertDataTimestampList(String dataKey, List<Map<String, Object>> timestampList){
        // A null or empty list returns before a transaction is opened, so nothing is written.
        if(timestampList == null || timestampList.isEmpty()){
            return;
        }
        mDb.beginTransaction();
        try {
            for(Map<String, Object> item : timestampList){
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(DBUtil.InfoTable.TABLE_NAME).append(" (");
                sb.append(DBUtil.InfoTable.DATA_UPDATE_KEY).append(", ");
                sb.append(DBUtil.InfoTable.DATA_UPDATE_ID).append(", ");
                sb.append(DBUtil.InfoTable.DATA_UPDATE_TIME);
                sb.append(") values (?,?,?)");
                // For a dataKey other than the three below, both values stay "" and a row is still
                // inserted with an empty id and time. If a map lacks the field, get returns null
                // and the row stores NULL there.
                String dataId = "";
                String timestamp = "";
                // The id field depends on the kind: "type_id" for k_question, "passage_id" for
                // k_passage and "paragraph_id" for k_paragraph. A value that is not a String makes
                // the cast throw ClassCastException, which rolls back the batch.
                if("k_question".equals(dataKey)){
                    dataId = (String)item.get("type_id");
                    timestamp = (String)item.get("timestamp");
                } else if("k_passage".equals(dataKey)){
                    dataId = (String)item.get("passage_id");
                    timestamp = (String)item.get("timestamp");
                } else if("k_paragraph".equals(dataKey)){
                    dataId = (String)item.get("paragraph_id");
                    timestamp = (String)item.get("timestamp");
                }
                // Rows already stored for the same key and id are kept. queryTimeByKeyAndId then
                // returns whichever of them the cursor yields last.
                mDb.execSQL(sb.toString(), new Object[]{dataKey, dataId, timestamp});
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    //////////////　常用Query 列表　///////////////

    public ArrayList<ParagraphBean> getReadingPassageDataByType() {
        // Lists reading passages, one result row per passage_id because of the GROUP BY.
        ArrayList<ParagraphBean> list = new ArrayList<>();
        String passageType = "reading";
        StringBuilder sb = new StringBuilder();
        // With select * and no aggregate, SQLite takes each other column from one of that
        // passage's paragraph rows, so the paragraph fields in a result describe one unspecified
        // paragraph. The _id ordering uses that row's _id.
        sb.append("select * ").append(" from ").append(DBUtil.ParagraphTable.TABLE_NAME)
                .append(" where ").append(DBUtil.ParagraphTable.PASSAGE_TYPE).append(" = ?")
                .append(" group by ").append(DBUtil.ParagraphTable.PASSAGE_ID)
                .append(" order by ").append(DBUtil.ParagraphTable._ID).append(" asc ");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{passageType});
        while (c.moveToNext()) {
            ParagraphBean data = new ParagraphBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.ParagraphTable._ID));
            data.tpoId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_ID));
            data.tpoTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_TITLE));
            data.passageId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_ID));
            data.passageNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NUM));
            data.passageTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME));
            data.passageTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME_CN));
            data.passageClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_CLASSIFY_ID));
            data.passageType = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_TYPE));
            // getColumnIndexOrThrow raises IllegalArgumentException if the image column is absent
            // from the result, where getColumnIndex would return -1.
            data.passageImageUrl = c.getString(c.getColumnIndexOrThrow(DBUtil.ParagraphTable.PASSAGE_IMG_URL));
            data.paragraphId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_ID));
            data.paragraphNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NUM));
            data.paragraphTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME));
            data.paragraphTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME_CN));
            data.paragraphClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CLASSIFY_ID));
            data.paragraphAudioUrl = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_AUDIO_URL));
            data.paragraphContent = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CONTENT));
            data.paragraphImageUrl = c.getString(c.getColumnIndexOrThrow(DBUtil.ParagraphTable.PARAGRAPH_IMG_URL));

            list.add(data);
        }
        c.close();
        return list;
    }


    /**
     * Returns every listening paragraph row, not one per passage, since there is no GROUP BY, in
     * ascending _id. The query and the fields read match getListeningPassageDataByType.
     */
    public ArrayList<ParagraphBean> getListeningPassageDataByTypeASC() {
        ArrayList<ParagraphBean> list = new ArrayList<>();
        String passageType = "listening";
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.ParagraphTable.TABLE_NAME)
                .append(" where ").append(DBUtil.ParagraphTable.PASSAGE_TYPE).append(" = ?")
                .append(" order by ").append(DBUtil.ParagraphTable._ID).append(" asc ");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{passageType});
        while (c.moveToNext()) {
            ParagraphBean data = new ParagraphBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.ParagraphTable._ID));
            data.tpoId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_ID));
            data.tpoTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_TITLE));
            data.passageId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_ID));
            data.passageNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NUM));
            data.passageTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME));
            data.passageTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME_CN));
            data.passageClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_CLASSIFY_ID));
            data.passageType = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_TYPE));
            data.passageImageUrl = c.getString(c.getColumnIndexOrThrow(DBUtil.ParagraphTable.PASSAGE_IMG_URL));
            data.paragraphId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_ID));
            data.paragraphNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NUM));
            data.paragraphTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME));
            data.paragraphTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME_CN));
            data.paragraphClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CLASSIFY_ID));
            data.paragraphAudioUrl = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_AUDIO_URL));
            data.paragraphContent = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CONTENT));
            data.paragraphImageUrl = c.getString(c.getColumnIndexOrThrow(DBUtil.ParagraphTable.PARAGRAPH_IMG_URL));
            list.add(data);
        }
        c.close();
        return list;
    }


    /**
     * Returns one entry per reading passage whose passage_classify_id equals classifyId, newest
     * _id first. Only _id is read, so every other bean field keeps its default value.
     */
    public ArrayList<ParagraphBean> getReadingPassageDataByTypeAndClassifyId(String classifyId) {
        ArrayList<ParagraphBean> list = new ArrayList<>();
        String passageType = "reading";
        StringBuilder sb = new StringBuilder();
        // GROUP BY passage_id collapses a passage's paragraphs into one row, so the _id read below
        // belongs to one of that passage's paragraphs.
        sb.append("select * ").append(" from ").append(DBUtil.ParagraphTable.TABLE_NAME)
                .append(" where ").append(DBUtil.ParagraphTable.PASSAGE_TYPE).append(" = ? and ")
                .append(DBUtil.ParagraphTable.PASSAGE_CLASSIFY_ID + " = ?")
                .append(" group by ").append(DBUtil.ParagraphTable.PASSAGE_ID)
                .append(" order by ").append(DBUtil.ParagraphTable._ID).append(" desc ");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{passageType, classifyId});
        while (c.moveToNext()) {
            ParagraphBean data = new ParagraphBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.ParagraphTable._ID));
            list.add(data);
        }
        c.close();
        return list;
    }

    /**
     * All listening paragraphs in ascending _id, each with every column copied, image URLs
     * included.
     */
    public ArrayList<ParagraphBean> getListeningPassageDataByType() {
        ArrayList<ParagraphBean> list = new ArrayList<>();
        String passageType = "listening";
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.ParagraphTable.TABLE_NAME)
                .append(" where ").append(DBUtil.ParagraphTable.PASSAGE_TYPE).append(" = ?")
                .append(" order by ").append(DBUtil.ParagraphTable._ID).append(" asc ");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{passageType});
        while (c.moveToNext()) {
            ParagraphBean data = new ParagraphBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.ParagraphTable._ID));
            data.tpoId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_ID));
            data.tpoTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_TITLE));
            data.passageId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_ID));
            data.passageNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NUM));
            data.passageTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME));
            data.passageTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME_CN));
            data.passageClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_CLASSIFY_ID));
            data.passageType = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_TYPE));
            data.passageImageUrl = c.getString(c.getColumnIndexOrThrow(DBUtil.ParagraphTable.PASSAGE_IMG_URL));
            data.paragraphId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_ID));
            data.paragraphNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NUM));
            data.paragraphTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME));
            data.paragraphTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME_CN));
            data.paragraphClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CLASSIFY_ID));
            data.paragraphAudioUrl = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_AUDIO_URL));
            data.paragraphContent = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CONTENT));
            data.paragraphImageUrl = c.getString(c.getColumnIndexOrThrow(DBUtil.ParagraphTable.PARAGRAPH_IMG_URL));

            list.add(data);
        }
        c.close();
        return list;
    }

    /**
     * Unlike the reading variant, this filters on paragraph_classify_id instead of
     * passage_classify_id and has no GROUP BY. Each matching paragraph gives its own entry, newest
     * first, with only _id read.
     */
    public ArrayList<ParagraphBean> getListeningPassageDataByTypeAndClassify(String classifyId) {
        ArrayList<ParagraphBean> list = new ArrayList<>();
        String passageType = "listening";
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.ParagraphTable.TABLE_NAME)
                .append(" where ").append(DBUtil.ParagraphTable.PASSAGE_TYPE).append(" = ? and ")
                .append(DBUtil.ParagraphTable.PARAGRAPH_CLASSIFY_ID + " = ?")
                .append(" order by ").append(DBUtil.ParagraphTable._ID).append(" desc ");
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{passageType, classifyId});
        while (c.moveToNext()) {
            ParagraphBean data = new ParagraphBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.ParagraphTable._ID));
            list.add(data);
        }
        c.close();
        return list;
    }

    /**
     * All paragraphs of one passage, in SQLite's default order since no ORDER BY is given. The two
     * image URL columns are not copied into the beans.
     */
    public ArrayList<ParagraphBean> getParagraphsByPassageId(String passageId) {
        ArrayList<ParagraphBean> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(DBUtil.ParagraphTable.TABLE_NAME)
                .append(" where ").append(DBUtil.ParagraphTable.PASSAGE_ID).append(" = ?");
        // An unknown passageId gives an empty list, not null.
        Cursor c = mDb.rawQuery(sb.toString(), new String[]{passageId});
        while (c.moveToNext()) {
            ParagraphBean data = new ParagraphBean();
            data._id = c.getInt(c.getColumnIndex(DBUtil.ParagraphTable._ID));
            data.tpoId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_ID));
            data.tpoTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.TPO_TITLE));
            data.passageId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_ID));
            data.passageNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NUM));
            data.passageTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME));
            data.passageTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_NAME_CN));
            data.passageClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_CLASSIFY_ID));
            data.passageType = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PASSAGE_TYPE));
            data.paragraphId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_ID));
            data.paragraphNum = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NUM));
            data.paragraphTitle = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME));
            data.paragraphTitleCn = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_NAME_CN));
            data.paragraphClassifyId = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CLASSIFY_ID));
            data.paragraphAudioUrl = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_AUDIO_URL));
            data.paragraphContent = c.getString(c.getColumnIndex(DBUtil.ParagraphTable.PARAGRAPH_CONTENT));
            list.add(data);
        }
        c.close();
        return list;
    }

    public void closeDB() {
    }

    /**
     * SQLiteOpenHelper for the file "velvora.db". Its nested classes hold the table and column
     * names used both by the schema in onCreate and by the queries in DBHelper. Renaming a
     * constant changes the SQL on both sides, but not the tables already created on a device.
     */
    private class DBUtil extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "velvora.db";

        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade for an existing file; onCreate
         * runs only when the file does not exist yet.
         */
        private static final int DATABASE_VERSION = 6;

        public DBUtil(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates three tables in which every column is TEXT except _id, the INTEGER PRIMARY
            // KEY that SQLite fills when an insert omits it. No uniqueness is declared on question
            // ids, paragraph ids or key/id pairs, which is why the insert methods can store
            // repeated rows.
            StringBuilder sb = new StringBuilder();

            sb.append("create table ").append(ParagraphTable.TABLE_NAME).append(" (")
                    .append(ParagraphTable._ID).append(" INTEGER PRIMARY KEY,")
                    .append(ParagraphTable.TPO_ID).append(" TEXT,")
                    .append(ParagraphTable.TPO_TITLE).append(" TEXT,")
                    .append(ParagraphTable.PASSAGE_ID).append(" TEXT,")
                    .append(ParagraphTable.PASSAGE_NUM).append(" TEXT,")
                    .append(ParagraphTable.PASSAGE_NAME).append(" TEXT,")
                    .append(ParagraphTable.PASSAGE_NAME_CN).append(" TEXT,")
                    .append(ParagraphTable.PASSAGE_CLASSIFY_ID).append(" TEXT,")
                    .append(ParagraphTable.PASSAGE_TYPE).append(" TEXT,")
                    .append(ParagraphTable.PASSAGE_IMG_URL).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_ID).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_NUM).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_NAME).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_NAME_CN).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_CLASSIFY_ID).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_AUDIO_URL).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_IMG_URL).append(" TEXT,")
                    .append(ParagraphTable.PARAGRAPH_CONTENT).append(" TEXT")
                    .append(");");
            db.execSQL(sb.toString());

            sb = new StringBuilder();
            // Every column except _id is TEXT, so ids and difficulty are stored and compared as
            // strings; q_status starts as NULL for each inserted question.
            sb.append("create table ").append(QuestionTable.TABLE_NAME).append(" (")
                    .append(QuestionTable._ID).append(" INTEGER PRIMARY KEY,")
                    .append(QuestionTable.QUESTION_ID).append(" TEXT,")
                    .append(QuestionTable.QUESTION_TPO_ID).append(" TEXT,")
                    .append(QuestionTable.PASSAGE_ID).append(" TEXT,")
                    .append(QuestionTable.PARAGRAPH_ID).append(" TEXT,")
                    .append(QuestionTable.QUESTION).append(" TEXT,")
                    .append(QuestionTable.QUESTION_ANSWERS).append(" TEXT,")
                    .append(QuestionTable.QUESTION_EXPLAIN).append(" TEXT,")
                    .append(QuestionTable.QUESTION_RE_AUDIO_URL).append(" TEXT,")
                    .append(QuestionTable.SUBJECT_ID).append(" TEXT,")
                    .append(QuestionTable.TYPE_ID).append(" TEXT,")
                    .append(QuestionTable.DIFFICULT).append(" TEXT,")
                    .append(QuestionTable.QUESTION_STATUS).append(" TEXT")
                    .append(");");
            db.execSQL(sb.toString());

            sb = new StringBuilder();
            // The timestamp table stores the key, id and time as TEXT; the time is compared as a
            // string by dataNeedToUpdate.
            sb.append("create table ").append(InfoTable.TABLE_NAME).append(" (")
                    .append(InfoTable._ID).append(" INTEGER PRIMARY KEY,")
                    .append(InfoTable.DATA_UPDATE_ID).append(" TEXT,")
                    .append(InfoTable.DATA_UPDATE_KEY).append(" TEXT,")
                    .append(InfoTable.DATA_UPDATE_TIME).append(" TEXT")
                    .append(");");
            db.execSQL(sb.toString());

        }

        /**
         * The body is empty, so moving an existing file to a newer version runs no statement, and
         * its tables keep the columns they were created with.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Columns of the timestamp table. A record is identified by data_update_key together with
         * data_update_id, and every lookup and update above matches both.
         */
        public class InfoTable {
            public static final String TABLE_NAME = "data_timestamp_table";

            public static final String _ID = "_id";

            public static final String DATA_UPDATE_KEY = "data_update_key";  //数据类型，各类题型，段落，等
            public static final String DATA_UPDATE_ID = "data_update_id"; //数据Id
            public static final String DATA_UPDATE_TIME = "data_update_time"; //数据更新时间戳
        }

        /**
         * Columns of the question table. type_id is the filter of queryQuestions, and q_status
         * holds the value written by updateQuestionStatus and counted by userPracticeNumber.
         */
        public class QuestionTable {
            public static final String TABLE_NAME = "question_table";

            public static final String _ID = "_id";
            public static final String QUESTION_ID = "q_id";
            public static final String QUESTION_TPO_ID = "tpo_id";
            public static final String PASSAGE_ID = "passage_id";
            public static final String PARAGRAPH_ID = "paragraph_id";
            public static final String QUESTION = "question";
            public static final String QUESTION_ANSWERS = "answers";
            public static final String QUESTION_EXPLAIN = "explain";
            public static final String QUESTION_RE_AUDIO_URL = "re_audio_url";
            public static final String SUBJECT_ID = "subject_id";
            public static final String TYPE_ID = "type_id";
            public static final String DIFFICULT = "defficult";
            public static final String QUESTION_STATUS = "q_status";
        }

        /**
         * Columns of the paragraph table, one row per paragraph, each also carrying its passage
         * and tpo fields. passage_type is the column the list queries compare with "reading" or
         * "listening".
         */
        public class ParagraphTable {
            public static final String TABLE_NAME = "paragraph_table";

            public static final String _ID = "_id";
            public static final String TPO_ID = "tpo_id";
            public static final String TPO_TITLE = "tpo_title";
            public static final String PASSAGE_ID = "passage_id";
            public static final String PASSAGE_NUM = "passage_num";
            public static final String PASSAGE_NAME = "passage_title";
            public static final String PASSAGE_NAME_CN = "passage_title_cn";
            public static final String PASSAGE_CLASSIFY_ID = "passage_classify_id";
            public static final String PASSAGE_TYPE = "passage_type";
            public static final String PASSAGE_IMG_URL = "passage_img_url";
            public static final String PARAGRAPH_ID = "paragraph_id";
            public static final String PARAGRAPH_NUM = "paragraph_num";
            public static final String PARAGRAPH_NAME = "paragraph_title";
            public static final String PARAGRAPH_NAME_CN = "paragraph_title_cn";
            public static final String PARAGRAPH_CLASSIFY_ID = "paragraph_classify_id";
            public static final String PARAGRAPH_AUDIO_URL = "audio_url";
            public static final String PARAGRAPH_IMG_URL = "paragraph_img_url";
            public static final String PARAGRAPH_CONTENT = "paragraph_content";

        }
    }
}
