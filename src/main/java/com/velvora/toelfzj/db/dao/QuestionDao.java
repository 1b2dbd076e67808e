/*
 * Reads exercise questions from the question database's questions table and maps each row into a
 * BaseDataBookQuestions. Questions are selected by paragraph, passage, question type or a list of
 * ids. The four query methods each carry their own copy of the same column-to-field mapping, so a
 * column added to or renamed in the table has to be handled in all four. Every method is
 * synchronized on the instance, fetches a readable database into the shared field before querying,
 * and closes its cursor before returning the filled list.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.QuestionDatabaseHelper;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionDao{
	private QuestionDatabaseHelper helper;
	/**
	 * Opened writable by the constructor, then replaced by the readable handle at the start of
	 * each query.
	 */
	private SQLiteDatabase database;

	/**
	 * Gets the helper from QuestionDatabaseHelper.getInstance and opens a writable database at
	 * once, so constructing a QuestionDao already opens the database.
	 */
	public QuestionDao(Context context) {
		super();
		helper = QuestionDatabaseHelper.getInstance(context);
		database = helper.getWritableDatabase();
	}

	/**
	 * Takes the paragraph id as text and binds it unchanged; a value that matches no row gives an
	 * empty list.
	 */
	public synchronized ArrayList<BaseDataBookQuestions> queryByParagraphId(String paragraph_id) {
		ArrayList<BaseDataBookQuestions> quest = new ArrayList<BaseDataBookQuestions>();
		StringBuilder queryString = new StringBuilder();
		// Builds "select * from questions where paragraph_id = ?" so the id is bound rather than
		// joined into the SQL.
		queryString.append("select * from ").append("questions").append(" where ").append("paragraph_id").append(" = ?");

		database = helper.getReadableDatabase();
		Cursor query = database.rawQuery(queryString.toString(), new String[] { paragraph_id });

		while (query.moveToNext()) {
			BaseDataBookQuestions para = new BaseDataBookQuestions();
			// Columns are found by name with getColumnIndex, so the mapping does not depend on the
			// column order that select * returns.
			para.id = query.getInt(query.getColumnIndex("id"));
            para.tpo_id = query.getInt(query.getColumnIndex("tpo_id"));
			para.passage_id = query.getInt(query.getColumnIndex("passage_id"));
			para.paragraph_id = query.getInt(query.getColumnIndex("paragraph_id"));
			para.question = query.getString(query.getColumnIndex("question"));
			para.answers = query.getString(query.getColumnIndex("answers"));
			para.order = query.getInt(query.getColumnIndex("order"));
            para.structure = query.getInt(query.getColumnIndex("structure"));
            para.explain = query.getString(query.getColumnIndex("explain"));
            para.re_audio_url = query.getString(query.getColumnIndex("re_audio_url"));
            para.subject_id = query.getInt(query.getColumnIndex("subject_id"));
			para.type_id = query.getInt(query.getColumnIndex("type_id"));
			para.defficult = query.getInt(query.getColumnIndex("defficult"));
			// is_epo and defficult are copied as integers exactly as stored; no range is checked
			// here.
			para.is_epo = query.getInt(query.getColumnIndex("is_epo"));
            para.timestamp = query.getString(query.getColumnIndex("timestamp"));

			quest.add(para);
		}
		query.close();
		return quest;
	}

	/**
	 * The int passage id is turned into text for the binding, so passage 12 is bound as "12" and
	 * compared with passage_id.
	 */
	public synchronized ArrayList<BaseDataBookQuestions> queryByPassageId(int passage_id) {
		ArrayList<BaseDataBookQuestions> quest = new ArrayList<BaseDataBookQuestions>();
		database = helper.getReadableDatabase();
		Cursor query = database.rawQuery("select * from " + "questions" + " where passage_id=?", new String[] { passage_id + "" });

		while (query.moveToNext()) {
            BaseDataBookQuestions para = new BaseDataBookQuestions();
            para.id = query.getInt(query.getColumnIndex("id"));
            para.tpo_id = query.getInt(query.getColumnIndex("tpo_id"));
            para.passage_id = query.getInt(query.getColumnIndex("passage_id"));
            para.paragraph_id = query.getInt(query.getColumnIndex("paragraph_id"));
            para.question = query.getString(query.getColumnIndex("question"));
            para.answers = query.getString(query.getColumnIndex("answers"));
            para.order = query.getInt(query.getColumnIndex("order"));
            para.structure = query.getInt(query.getColumnIndex("structure"));
            para.explain = query.getString(query.getColumnIndex("explain"));
            para.re_audio_url = query.getString(query.getColumnIndex("re_audio_url"));
            para.subject_id = query.getInt(query.getColumnIndex("subject_id"));
            para.type_id = query.getInt(query.getColumnIndex("type_id"));
            para.defficult = query.getInt(query.getColumnIndex("defficult"));
            para.is_epo = query.getInt(query.getColumnIndex("is_epo"));
            para.timestamp = query.getString(query.getColumnIndex("timestamp"));

			quest.add(para);
		}
		query.close();
		return quest;
	}

	/**
	 * Binds type_id as given. Rows come back in whatever order SQLite returns them, since the
	 * query has no ORDER BY.
	 */
	public synchronized ArrayList<BaseDataBookQuestions> queryByTypeId(String type_id) {
		ArrayList<BaseDataBookQuestions> quest = new ArrayList<BaseDataBookQuestions>();
		database = helper.getReadableDatabase();
		Cursor query = database.rawQuery("select * from " + "questions" + " where type_id=?", new String[] {type_id});

		while (query.moveToNext()) {
            BaseDataBookQuestions para = new BaseDataBookQuestions();
            para.id = query.getInt(query.getColumnIndex("id"));
            para.tpo_id = query.getInt(query.getColumnIndex("tpo_id"));
            para.passage_id = query.getInt(query.getColumnIndex("passage_id"));
            para.paragraph_id = query.getInt(query.getColumnIndex("paragraph_id"));
            para.question = query.getString(query.getColumnIndex("question"));
            para.answers = query.getString(query.getColumnIndex("answers"));
            para.order = query.getInt(query.getColumnIndex("order"));
            para.structure = query.getInt(query.getColumnIndex("structure"));
            para.explain = query.getString(query.getColumnIndex("explain"));
            para.re_audio_url = query.getString(query.getColumnIndex("re_audio_url"));
            para.subject_id = query.getInt(query.getColumnIndex("subject_id"));
            para.type_id = query.getInt(query.getColumnIndex("type_id"));
            para.defficult = query.getInt(query.getColumnIndex("defficult"));
            para.is_epo = query.getInt(query.getColumnIndex("is_epo"));
            para.timestamp = query.getString(query.getColumnIndex("timestamp"));

			quest.add(para);
		}
		query.close();
		return quest;
	}
    /**
     * Fetches every question whose id is in ids, in SQLite's order rather than the order of the
     * list. When QuestionUtils.isListEmpty reports the list empty, no query runs and an empty list
     * is returned.
     */
    public synchronized ArrayList<BaseDataBookQuestions> queryByIds(List<String> ids) {
        ArrayList<BaseDataBookQuestions> quest = new ArrayList<BaseDataBookQuestions>();
        if(!QuestionUtils.isListEmpty(ids)){
        database = helper.getReadableDatabase();
        // one bound placeholder per id
        StringBuffer sb = new StringBuffer();
        // A single id gives "where id in (?)". Otherwise the loop appends "?," for each id but the
        // last and "?)" for the last, so ids ["3","7","9"] give "where id in (?,?,?)".
        if(ids.size() == 1){
            sb.append("select * from " + "questions" + " where id in (").append("?").append(")");
        }else {
            sb.append("select * from " + "questions" + " where id in (");
            for(int a = 0;a < ids.size();a++){
                if(a == ids.size() - 1){
                    sb.append("?" + ")");
                }else {
                    sb.append("?" + ",");
                }
            }
        }
        // The ids are passed as bound arguments in list order, matching the placeholders one for
        // one, so the id values never become part of the SQL text.
        Cursor query = database.rawQuery(sb.toString(), ids.toArray(new String[ids.size()]));

        while (query.moveToNext()) {
            BaseDataBookQuestions para = new BaseDataBookQuestions();
            para.id = query.getInt(query.getColumnIndex("id"));
            para.tpo_id = query.getInt(query.getColumnIndex("tpo_id"));
            para.passage_id = query.getInt(query.getColumnIndex("passage_id"));
            para.paragraph_id = query.getInt(query.getColumnIndex("paragraph_id"));
            para.question = query.getString(query.getColumnIndex("question"));
            para.answers = query.getString(query.getColumnIndex("answers"));
            para.order = query.getInt(query.getColumnIndex("order"));
            para.structure = query.getInt(query.getColumnIndex("structure"));
            para.explain = query.getString(query.getColumnIndex("explain"));
            para.re_audio_url = query.getString(query.getColumnIndex("re_audio_url"));
            para.subject_id = query.getInt(query.getColumnIndex("subject_id"));
            para.type_id = query.getInt(query.getColumnIndex("type_id"));
            para.defficult = query.getInt(query.getColumnIndex("defficult"));
            para.is_epo = query.getInt(query.getColumnIndex("is_epo"));
            // timestamp is kept as the stored text, while the numeric columns above are read with
            // getInt.
            para.timestamp = query.getString(query.getColumnIndex("timestamp"));

            quest.add(para);
        }
        query.close();
         }
        return quest;
    }
}
