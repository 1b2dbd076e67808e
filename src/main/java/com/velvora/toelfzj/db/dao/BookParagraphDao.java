/*
 * Reads paragraph rows from the book_paragraphs table of the question database and copies each row
 * onto a BaseDataBookParagraphs bean column by column. listByPassageId returns the numbered
 * paragraphs of one passage in order, and getParagraphById fetches a single paragraph. The
 * constructor opens a database handle once. getParagraphById queries through that handle, while
 * listByPassageId first replaces it with the readable one.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.QuestionDatabaseHelper;
import com.velvora.toelfzj.db.bean.BaseDataBookParagraphs;

import java.util.ArrayList;
import java.util.List;

public class BookParagraphDao {

    private QuestionDatabaseHelper bookHelper;
    /**
     * Set in the constructor so that getParagraphById can run without opening a database itself.
     * listByPassageId overwrites it on each call.
     */
    private SQLiteDatabase database;

    public BookParagraphDao(Context context){
        bookHelper = QuestionDatabaseHelper.getInstance(context);
        database = bookHelper.getWritableDatabase();
    }

    public synchronized List<BaseDataBookParagraphs> listByPassageId(int passage_id) {
        List<BaseDataBookParagraphs> beans = new ArrayList<BaseDataBookParagraphs>();
        database = bookHelper.getReadableDatabase();
        // Rows with a paragraph_num of 0 or below are left out, and the rest are sorted by
        // paragraph_num, so a passage numbered 0, 1 and 2 yields paragraphs 1 then 2. The int id
        // is bound as text.
        Cursor cursor = database.rawQuery("select * from book_paragraphs where passage_id=? and paragraph_num>0 order by paragraph_num asc"
                , new String[]{passage_id + ""});
        // When nothing matches, the result is an empty list, never null.
        while (cursor.moveToNext()) {
            BaseDataBookParagraphs bean = new BaseDataBookParagraphs();
            bean.paragraph_id = cursor.getInt(cursor.getColumnIndex("paragraph_id"));
            bean.paragraph_num = cursor.getInt(cursor.getColumnIndex("paragraph_num"));
            bean.paragraph_title = cursor.getString(cursor.getColumnIndex("paragraph_title"));
            bean.paragraph_title_cn = cursor.getString(cursor.getColumnIndex("paragraph_title_cn"));
            bean.classify_id = cursor.getInt(cursor.getColumnIndex("classify_id"));
            bean.book_num = cursor.getString(cursor.getColumnIndex("book_num"));
            bean.audio_url = cursor.getString(cursor.getColumnIndex("audio_url"));
            bean.img_url = cursor.getString(cursor.getColumnIndex("img_url"));
            bean.android_img_url = cursor.getString(cursor.getColumnIndex("android_img_url"));
            bean.paragraph_content = cursor.getString(cursor.getColumnIndex("paragraph_content"));
            bean.listening_type = cursor.getString(cursor.getColumnIndex("listening_type"));
            bean.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            bean.passage_id = cursor.getInt(cursor.getColumnIndex("passage_id"));
            bean.is_epo = cursor.getInt(cursor.getColumnIndex("is_epo"));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    public synchronized BaseDataBookParagraphs getParagraphById(String paragraph_id){
        // A null id is swapped for an empty string so that the selection argument passed to
        // rawQuery is never null.
        if(paragraph_id == null){
            paragraph_id = "";
        }
        StringBuilder select = new StringBuilder();
        select.append("select * from ").append("book_paragraphs").append(" where ").append(
                "paragraph_id").append(" = ?");
        Cursor cursor = database.rawQuery(select.toString(), new String[]{paragraph_id});
        // Starting with an empty bean means the method always returns an object, even when no row
        // matches or a read fails. Callers can tell those cases from a found row only by its
        // default field values.
        BaseDataBookParagraphs bookParagraphs = new BaseDataBookParagraphs();
        try {
            // Only the first matching row is read, and any further rows with the same paragraph_id
            // are ignored.
            if(cursor.moveToFirst()){
                bookParagraphs = new BaseDataBookParagraphs();
                bookParagraphs.paragraph_id = cursor.getInt(cursor.getColumnIndex("paragraph_id"));
                bookParagraphs.paragraph_num = cursor.getInt(cursor.getColumnIndex("paragraph_num"));
                bookParagraphs.paragraph_title = cursor.getString(cursor.getColumnIndex("paragraph_title"));
                bookParagraphs.paragraph_title_cn = cursor.getString(cursor.getColumnIndex("paragraph_title_cn"));
                bookParagraphs.classify_id = cursor.getInt(cursor.getColumnIndex("classify_id"));
                bookParagraphs.book_num = cursor.getString(cursor.getColumnIndex("book_num"));
                bookParagraphs.audio_url = cursor.getString(cursor.getColumnIndex("audio_url"));
                bookParagraphs.img_url = cursor.getString(cursor.getColumnIndex("img_url"));
                bookParagraphs.android_img_url = cursor.getString(cursor.getColumnIndex("android_img_url"));
                bookParagraphs.paragraph_content = cursor.getString(cursor.getColumnIndex("paragraph_content"));
                bookParagraphs.listening_type = cursor.getString(cursor.getColumnIndex("listening_type"));
                bookParagraphs.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                bookParagraphs.passage_id = cursor.getInt(cursor.getColumnIndex("passage_id"));
                bookParagraphs.is_epo = cursor.getInt(cursor.getColumnIndex("is_epo"));
            }
        }catch (Exception e){
            // A failure partway through the read returns the bean with whatever fields were
            // already filled, and the finally block still closes the cursor.
            return bookParagraphs;
        }finally {
            cursor.close();
        }
        return bookParagraphs;
    }

}
