/*
 * Queries the question database for reading and listening material. It lists passages joined to
 * their book and listening paragraphs joined through passage and book, counts by type and
 * classification, and fetches single passages by id. Each method opens the readable database,
 * walks a cursor, copies columns into beans or a count, and closes the cursor before returning.
 * The two list methods sort books numerically by the part of book_title after its first three
 * characters, then by passage and paragraph order.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.QuestionDatabaseHelper;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.bean.ParagraphBean;

import java.util.ArrayList;
import java.util.List;

public class BookPassageDao {

    private SQLiteDatabase database;
    private QuestionDatabaseHelper bookHelper;

    public BookPassageDao(Context context) {
        bookHelper = QuestionDatabaseHelper.getInstance(context);
    }

    /**
     * Lists the passages of one type and is_epo value together with their book columns. The filter
     * on bp.is_epo sits in WHERE, so books with no passage drop out even though the join is a LEFT
     * JOIN.
     */
    public synchronized List<BaseDataBookPassages> listPassagesByType(String passage_type, int is_epo, boolean isAscending) {
        List<BaseDataBookPassages> beans = new ArrayList<BaseDataBookPassages>();
        database = bookHelper.getReadableDatabase();
        String sql;
        if (isAscending) {
            // substr(book_title,4) keeps the text from the fourth character on, and *1 turns it
            // into a number. A title like ABC12 therefore sorts as 12 and ABC2 as 2, which puts 2
            // before 12, where plain text order would put it after. Text with no leading digits
            // becomes 0.
            sql = "select * from book LEFT JOIN book_passages bp ON bp.book_num=book.id where passage_type=? and bp.is_epo=? order by substr(book_title,4)*1 asc,passage_num asc";//正序
        } else {
            // Descending mode reverses both keys, so the last book's last passage comes first.
            sql = "select * from book LEFT JOIN book_passages bp ON bp.book_num=book.id where passage_type=? and bp.is_epo=? order by substr(book_title,4)*1 desc,passage_num desc";//倒序
        }


        // is_epo is joined to an empty string because rawQuery takes only string arguments.
        Cursor cursor = database.rawQuery(sql, new String[]{passage_type, is_epo + ""});

        while (cursor.moveToNext()) {
            BaseDataBookPassages bean = new BaseDataBookPassages();

            bean.passage_id = cursor.getInt(cursor.getColumnIndex("passage_id"));
            bean.passage_num = cursor.getInt(cursor.getColumnIndex("passage_num"));
            bean.passage_title = cursor.getString(cursor.getColumnIndex("passage_title"));
            bean.passage_title_cn = cursor.getString(cursor.getColumnIndex("passage_title_cn"));
            bean.classify_id = cursor.getInt(cursor.getColumnIndex("classify_id"));
            bean.passage_type = cursor.getString(cursor.getColumnIndex("passage_type"));
            bean.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            bean.book_num = cursor.getString(cursor.getColumnIndex("book_num"));
            bean.img_url = cursor.getString(cursor.getColumnIndex("img_url"));
            bean.android_img_url = cursor.getString(cursor.getColumnIndex("android_img_url"));
            bean.is_epo = cursor.getInt(cursor.getColumnIndex("is_epo"));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * Lists every listening paragraph with a given is_epo as ParagraphBean objects whose fields
     * are all read as strings, numeric ids included.
     */
    public ArrayList<ParagraphBean> listListeningParagraphs(int is_epo, boolean isAscending) {
        ArrayList<ParagraphBean> beans = new ArrayList<ParagraphBean>();
        database = bookHelper.getReadableDatabase();
        String sql;
        if (isAscending) {
            // The inner joins keep only paragraphs whose passage and book both exist. The order is
            // book number, then passage_num, then paragraph_id, so the paragraphs of one passage
            // stay together.
            sql = "select book_title, book_passages.passage_id, paragraph_id, passage_num, paragraph_title, paragraph_title_cn, "
                    + "book_paragraphs.classify_id, book_paragraphs.img_url,audio_url, "
                    + "paragraph_id, listening_type, book_paragraphs.is_epo "
                    + "from book, book_paragraphs, book_passages "
                    + "where book.id=book_passages.book_num and book_passages.passage_id=book_paragraphs.passage_id "
                    + "and book_passages.passage_type='listening' and book_paragraphs.is_epo=? "
                    + "order by substr(book_title,4)*1 asc, book_passages.passage_num asc,book_paragraphs.paragraph_id asc";
        } else {
            sql = "select book_title, book_passages.passage_id, paragraph_id, passage_num, paragraph_title, paragraph_title_cn, "
                    + "book_paragraphs.classify_id, book_paragraphs.img_url, audio_url,"
                    + "paragraph_id, listening_type, book_paragraphs.is_epo "
                    + "from book, book_paragraphs, book_passages "
                    + "where book.id=book_passages.book_num and book_passages.passage_id=book_paragraphs.passage_id "
                    + "and book_passages.passage_type='listening' and book_paragraphs.is_epo=? "
                    + "order by substr(book_title,4)*1 desc, book_passages.passage_num desc,book_paragraphs.paragraph_id desc";
        }
        Cursor cursor = database.rawQuery(sql, new String[]{is_epo + ""});

        while (cursor.moveToNext()) {
            ParagraphBean bean = new ParagraphBean();
            bean.tpoTitle = cursor.getString(cursor.getColumnIndex("book_title"));
            bean.passageId = cursor.getString(cursor.getColumnIndex("passage_id"));
            bean.paragraphId = cursor.getString(cursor.getColumnIndex("paragraph_id"));
            bean.paragraphTitle = cursor.getString(cursor.getColumnIndex("paragraph_title"));
            bean.paragraphTitleCn = cursor.getString(cursor.getColumnIndex("paragraph_title_cn"));
            bean.passageNum = cursor.getString(cursor.getColumnIndex("passage_num"));
            bean.paragraphClassifyId = cursor.getString(cursor.getColumnIndex("classify_id"));
            // The select list takes img_url only from book_paragraphs, so this is the paragraph's
            // image, not the passage's.
            bean.paragraphImageUrl = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));

            // passageType carries the paragraph's listening_type, not the passage's passage_type,
            // which is always listening in this query.
            bean.passageType = cursor.getString(cursor.getColumnIndex("listening_type"));
            bean.is_epo = cursor.getString(cursor.getColumnIndex("is_epo"));
            bean.paragraphAudioUrl = cursor.getString(cursor.getColumnIndex("audio_url"));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * Counts the passages of one type and classify_id. count(*) yields exactly one row, so the
     * loop reads it once, and a query with no matches gives 0 from the query itself.
     */
    public synchronized int countByTypeAndClassify(String passage_type, String classify_id) {
        int count = 0;
        database = bookHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from book LEFT JOIN book_passages bp ON bp.book_num=book.id where passage_type=? and classify_id=?"
                , new String[]{passage_type, classify_id});

        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    /**
     * Returns a bean even when no passage has the id, leaving its fields at their defaults. If
     * several rows matched, the last one's values would remain.
     */
    public synchronized BaseDataBookPassages getPassageById(int passage_id) {
        BaseDataBookPassages bean = new BaseDataBookPassages();
        database = bookHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from book_passages where passage_id=?"
                , new String[]{passage_id + ""});
        while (cursor.moveToNext()) {
            bean.passage_id = cursor.getInt(cursor.getColumnIndex("passage_id"));
            bean.passage_num = cursor.getInt(cursor.getColumnIndex("passage_num"));
            bean.passage_title = cursor.getString(cursor.getColumnIndex("passage_title"));
            bean.passage_title_cn = cursor.getString(cursor.getColumnIndex("passage_title_cn"));
            bean.classify_id = cursor.getInt(cursor.getColumnIndex("classify_id"));
            bean.passage_type = cursor.getString(cursor.getColumnIndex("passage_type"));
            bean.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            bean.book_num = cursor.getString(cursor.getColumnIndex("book_num"));
            bean.img_url = cursor.getString(cursor.getColumnIndex("img_url"));
            bean.android_img_url = cursor.getString(cursor.getColumnIndex("android_img_url"));
            bean.is_epo = cursor.getInt(cursor.getColumnIndex("is_epo"));
        }
        cursor.close();
        return bean;
    }

    /**
     * Counts listening paragraphs, not passages, whose own classify_id matches: each paragraph row
     * that survives the three-table join adds one.
     */
    public synchronized int countListeningByClassify(String classify_id) {
        int count = 0;
        database = bookHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from book, book_paragraphs, book_passages where book.id=book_passages.book_num and book_passages.passage_id=book_paragraphs.passage_id and book_passages.passage_type='listening' and book_paragraphs.classify_id=?",
                new String[]{classify_id});

        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

}
