/*
 * Looks up a book's title by its id in the book table of the question database.
 */
package com.velvora.toelfzj.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvora.toelfzj.db.QuestionDatabaseHelper;

public class BookTitleDao {

    private SQLiteDatabase database;
    private QuestionDatabaseHelper bookHelper;

    public BookTitleDao(Context context){
        bookHelper = QuestionDatabaseHelper.getInstance(context);
    }

    /**
     * Returns an empty string when no book has the id. When several rows match, the last row's
     * title wins.
     */
    public synchronized String getTitle(String bookId) {
        String title = "";
        database = bookHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from book where id=?"
                , new String[]{bookId});
        while (cursor.moveToNext()) {
            title = cursor.getString(cursor.getColumnIndex("book_title"));
        }
        cursor.close();
        return title;
    }
}
