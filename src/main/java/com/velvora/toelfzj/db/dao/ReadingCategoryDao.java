/*
 * Keeps each user's progress per reading question type in the offline database's
 * t_reading_category table. Each row, keyed by uid and type_id, holds totals, right and finished
 * counts, a saved position and the type's names. replaceAll swaps a user's whole set of rows,
 * queryByUid and queryByTypeAndUid read them back, and updatePosition and updateScores change
 * single columns in place. All methods are synchronized on the instance and share the database
 * field, which each call reassigns.
 */
package com.velvora.toelfzj.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velvora.toelfzj.db.OfflineDatabaseHelper;
import com.velvora.toelfzj.db.bean.ReadingCategoryBean;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadingCategoryDao {
	private SQLiteDatabase database;
	private OfflineDatabaseHelper helper;

	public ReadingCategoryDao(Context context) {
		helper = OfflineDatabaseHelper.getInstance(context);
	}

	/**
	 * An empty or null uid is skipped and no rows are removed.
	 */
	public synchronized void deleteByUid(String uid) {
		if (!TextUtils.isEmpty(uid)) {
			database = helper.getWritableDatabase();
			database.delete("t_reading_category", "uid=?",
					new String[] { uid });
		}
	}

	public synchronized List<ReadingCategoryBean> queryByUid(String uid) {
		List<ReadingCategoryBean> readingCategoryBeans = new ArrayList<ReadingCategoryBean>();
		database = helper.getReadableDatabase();
        StringBuilder queryString = new StringBuilder();
        queryString.append("select * from ").append("t_reading_category");
        queryString.append(" where ").append("uid").append("=?");
        
		Cursor c = database.rawQuery(queryString.toString(), new String[] { uid });
		while (c.moveToNext()) {		
			ReadingCategoryBean categoryBean = new ReadingCategoryBean();
			// The uid comes from the argument and id comes from the type_id column, so the bean's
			// id is the type id.
			categoryBean.uid = uid;
			categoryBean.id = c.getString(c.getColumnIndex("type_id"));
			categoryBean.question_total = c.getString(c.getColumnIndex("question_total"));
			categoryBean.right_num = c.getString(c.getColumnIndex("right_num"));
			categoryBean.finish_num = c.getString(c.getColumnIndex("finish_num"));
			categoryBean.position = c.getString(c.getColumnIndex("position"));
			categoryBean.name = c.getString(c.getColumnIndex("name"));
            categoryBean.name_en = c.getString(c.getColumnIndex("name_en"));
			readingCategoryBeans.add(categoryBean);
		}
        c.close();
		return readingCategoryBeans;
	}

	public synchronized boolean replaceAll(List<ReadingCategoryBean> categoryBeans, String uid) {
		boolean replaced = false;

		// An empty list returns true and leaves the stored rows untouched, so it does not clear a
		// user's categories.
		if (QuestionUtils.isListEmpty(categoryBeans)) {
			replaced = true;
		} else {
			// This delete runs before beginTransaction, so it stays done even if a later insert
			// fails and the transaction is rolled back.
			deleteByUid(uid);

			database = helper.getWritableDatabase();
            database.beginTransaction();
			try {
				int size = categoryBeans.size();
                for (int i = 0; i < size; i++) {
                    // insertCategory is synchronized on this same object, which the current thread
                    // already holds, so the call proceeds. An SQLException from its execSQL skips
                    // setTransactionSuccessful and leaves replaced false, and the inserts roll
                    // back.
                    insertCategory(categoryBeans.get(i), uid);
                }
                database.setTransactionSuccessful();
                replaced = true;
			} catch (Exception e) {
                LogUtil.logException(e);
            }finally{
                database.endTransaction();
            }
		}
		return replaced;
	}
    /**
     * Skips a null bean without error. The eight values are bound in the same order as the column
     * list, with uid taken from the argument rather than the bean.
     */
    public synchronized void insertCategory(ReadingCategoryBean readingCategoryBean, String uid) {
        if(readingCategoryBean != null) {
            database = helper.getWritableDatabase();

            StringBuilder insertString = new StringBuilder();
            insertString.append("insert into ").append("t_reading_category");
            insertString.append(" (");
            insertString.append("uid").append(", ");
            insertString.append("type_id").append(", ");
            insertString.append("question_total").append(", ");
            insertString.append("right_num").append(", ");
            insertString.append("finish_num").append(", ");
            insertString.append("position").append(", ");
            insertString.append("name").append(", ");
            insertString.append("name_en").append(") values (?,?,?,?,?,?,?,?)");
            database.execSQL(insertString.toString(), new Object[]{uid, readingCategoryBean.id, readingCategoryBean.question_total, readingCategoryBean.right_num,
                    readingCategoryBean.finish_num, readingCategoryBean.position, readingCategoryBean.name, readingCategoryBean.name_en});
        }
    }

	public synchronized ReadingCategoryBean queryByTypeAndUid(String type_id, String uid) {
		// A new bean is always returned, never null. When type_id is empty or no row matches, its
		// fields keep their defaults, and if several rows match the last one read wins.
		ReadingCategoryBean categoryBean = new ReadingCategoryBean();
        if (!TextUtils.isEmpty(type_id)) {
            database = helper.getReadableDatabase();
            StringBuilder queryString = new StringBuilder();
            queryString.append("select * from ").append("t_reading_category");
            queryString.append(" where ").append("type_id").append("= ? and ");
            queryString.append("uid").append("=?");
            Cursor c = database.rawQuery(queryString.toString(), new String[] { type_id, uid });

            while (c.moveToNext()) {
                categoryBean.uid = uid;
                categoryBean.id = type_id;
                categoryBean.question_total = c.getString(c.getColumnIndex("question_total"));
                categoryBean.right_num = c.getString(c.getColumnIndex("right_num"));
                categoryBean.finish_num = c.getString(c.getColumnIndex("finish_num"));
                categoryBean.position = c.getString(c.getColumnIndex("position"));
                categoryBean.name = c.getString(c.getColumnIndex("name"));
                categoryBean.name_en = c.getString(c.getColumnIndex("name_en"));
            }
            c.close();
        }
		return categoryBean;
	}
    
    public synchronized void updatePosition(int position, String type_id, String uid){
        if(!TextUtils.isEmpty(type_id)){
        database = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The position is stored as text, so 3 is written as "3"; an empty type_id makes the call
        // do nothing.
        cv.put("position", "" + position);
        database.update("t_reading_category", cv, "uid=? and type_id=?", new String[]{uid,type_id});
        }
    }

    /**
     * Updates only right_num and finish_num for each bean's id under the given uid, one update per
     * bean with no transaction. A bean whose type has no row changes nothing, and no row is
     * inserted.
     */
    public synchronized void updateScores(List<ReadingCategoryBean> readingCategoryBeans, String uid) {
        if (!QuestionUtils.isListEmpty(readingCategoryBeans)) {
            database = helper.getWritableDatabase();
            for (int i = 0; i<readingCategoryBeans.size();i++) {
                ContentValues cv = new ContentValues();
                cv.put("right_num", "" + readingCategoryBeans.get(i).right_num);
                cv.put("finish_num", "" + readingCategoryBeans.get(i).finish_num);
                database.update("t_reading_category", cv, "uid=? and type_id=?",new String[]{uid,readingCategoryBeans.get(i).id});
            }
        }
    }
}
