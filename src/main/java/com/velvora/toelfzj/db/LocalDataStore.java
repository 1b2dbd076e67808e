/*
 * Keeps a local SQLite cache with five kinds of data: reading paragraphs, per key and id update
 * times, downloaded listening items grouped by a type value, lyric lines keyed by e_id, and a
 * question table. A private SQLiteOpenHelper defines the schema at version 8, and the constructor
 * opens the one writable connection that every method then uses. Update times follow a
 * check-then-write order: a caller asks checkTimestamp whether a row exists and whether its stored
 * time differs, then calls insertTimestamp when there is no row or updateTimestamp when there is
 * one. Bulk writers put their inserts in one transaction, and they catch and log exceptions
 * instead of throwing them.
 */
package com.velvora.toelfzj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.velvora.toelfzj.Models.DownloadListenBean;
import com.velvora.toelfzj.Models.DownloadListenListData;
import com.velvora.toelfzj.Models.LrcBean;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class reads and writes "velvora.db" through the one connection opened in the constructor.
 * Only the listening and lyric methods are synchronized, and they lock this instance alone, so two
 * instances do not exclude each other.
 */
public class LocalDataStore {

	/**
	 * Set once in the constructor and used by every method; the first open may run
	 * DatabaseHelper's onCreate or onUpgrade.
	 */
	private SQLiteDatabase db;

	public LocalDataStore(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		// Opening the writable database is the point where schema creation or migration to version
		// 8 happens, so constructing this object may run DDL on the calling thread.
		db = helper.getWritableDatabase();
	}

	/**
	 * Replaces the whole content of paragraph_table with the given list. The delete and all
	 * inserts share one transaction, so if any insert throws, the exception is caught,
	 * endTransaction rolls back and the old rows remain. An empty list leaves the table empty. A
	 * null list throws at size() inside the try and leaves the table unchanged.
	 */
	public void saveParagraphs(List<ParagraphBean> paragraphBeens) {
		db.beginTransaction(); 
		try {
			// Clearing first makes each call a full replace rather than an append; new rows get
			// fresh _id values from INTEGER PRIMARY KEY.
			db.execSQL("delete from paragraph_table");
			
			for (int i = 0; i < paragraphBeens.size(); i++) {
				ParagraphBean bean = paragraphBeens.get(i);
				StringBuilder sql = new StringBuilder();
				sql.append("insert into ").append("paragraph_table").append(" (");
				sql.append("tpo_id").append(", ");
				sql.append("tpo_title").append(", ");
				sql.append("passage_id").append(", ");
				sql.append("passage_num").append(", ");
				sql.append("passage_title").append(", ");
				sql.append("passage_title_cn").append(", ");
				sql.append("passage_classify_id").append(", ");
				sql.append("passage_type").append(", ");
				sql.append("passage_img_url").append(", ");
				sql.append("paragraph_id").append(", ");
				sql.append("paragraph_num").append(", ");
				sql.append("paragraph_title").append(", ");
				sql.append("paragraph_title_cn").append(", ");
				sql.append("paragraph_classify_id").append(", ");
				sql.append("audio_url").append(", ");
				sql.append("paragraph_img_url").append(", ");
				// The 17 placeholders match the 17 column names in order, and the value array must
				// keep that order: for example, passageImageUrl binds to the 9th column
				// passage_img_url and paragraphAudioUrl to the 15th column audio_url.
				sql.append("paragraph_content").append(") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				db.execSQL(sql.toString(), new Object[] {
						bean.tpoId, bean.tpoTitle, bean.passageId, bean.passageNum, bean.passageTitle,
						bean.passageTitleCn, bean.passageClassifyId, bean.passageType, bean.passageImageUrl,
						bean.paragraphId, bean.paragraphNum, bean.paragraphTitle, bean.paragraphTitleCn, bean.paragraphClassifyId,
						bean.paragraphAudioUrl, bean.paragraphImageUrl, bean.paragraphContent
				});
			}
			
			// Reached only when every insert succeeded; without this call endTransaction would
			// discard both the delete and the inserts.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns (hasData, needUpdate) for the row matching key and id. A null or empty currentTime
	 * gives (false, true) without querying. Otherwise, a found row gives hasData true, and
	 * needUpdate is true only when the stored time differs as a string. No row gives (false,
	 * true). Example: stored "100" with currentTime "100" gives (true, false); with currentTime
	 * "101" it gives (true, true).
	 */
	public Pair<Boolean, Boolean> checkTimestamp(String key, String id, String currentTime) {
		boolean hasData = false;
		boolean needUpdate = false;
		if (TextUtils.isEmpty(currentTime)) {
			hasData = false;
			needUpdate = true;
		} else {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append("data_update_time").append(" from ")
					.append("data_timestamp_table").append(" where ")
					.append("data_update_key").append(" = ? and ")
					.append("data_update_id").append(" = ?");
			Cursor cursor = db.rawQuery(sql.toString(), new String[] {key, id});
			// Only the first matching row is read, so if several rows share key and id, the others
			// are ignored.
			if (cursor.moveToFirst()) {
				hasData = true;
				String oldTime = cursor.getString(cursor.getColumnIndex("data_update_time"));
				// currentTime is non-empty on this branch, so equals is called on a non-null
				// string; a null stored time compares unequal and forces an update.
				if (!currentTime.equals(oldTime)) {
					needUpdate = true;
				}
			} else {
				hasData = false;
				needUpdate = true;
			}
			cursor.close();
		}
		return Pair.create(hasData, needUpdate);
	}

	/**
	 * Writes the new time to every row matching key and id. An empty time does nothing, and when
	 * no row matches nothing changes, so the first write for a pair must go through
	 * insertTimestamp.
	 */
	public void updateTimestamp(String key, String id, String time) {
		if (!TextUtils.isEmpty(time)) {
			ContentValues values = new ContentValues();
			values.put("data_update_time", time);
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("data_update_key").append(" = ? and ")
					.append("data_update_id").append(" = ?");
			db.update("data_timestamp_table", values, whereClause.toString(), new String[] {key, id});
		}
	}
	
	/**
	 * Adds a row without checking for an existing key and id pair, so calling it after
	 * checkTimestamp reported hasData true leaves two rows for that pair. An empty time skips the
	 * insert, and a failure is logged and rolled back.
	 */
	public void insertTimestamp(String key, String id, String time) {
		if (!TextUtils.isEmpty(time)) {
			db.beginTransaction();
			
			try {
				StringBuilder sql = new StringBuilder();
				sql.append("insert into ").append("data_timestamp_table").append(" (");
				sql.append("data_update_key").append(", ");
				sql.append("data_update_id").append(", ");
				sql.append("data_update_time").append(") values (?,?,?)");
				db.execSQL(sql.toString(), new Object[] { key, id, time });
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	//获取听力本地保存数据集合
	public synchronized List<DownloadListenBean> getDownloadListenType1() {
		// Builds one bean per row whose type column is the text '1', copying all sixteen data
		// columns but not _id. Returns an empty list when nothing matches. Errors from the query
		// are not caught here, so they reach the caller.
		List<DownloadListenBean> downloadListenList = new ArrayList<DownloadListenBean>();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from ").append("t_downloadListen").append(" where ").append("type").append(" = '1'");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        while(cursor.moveToNext())
        {
            DownloadListenBean downloadListenBean = new DownloadListenBean();
            downloadListenBean.setE_id(cursor.getString(cursor.getColumnIndex("e_id")));
            downloadListenBean.setTpo_paragraph_id(cursor.getString(cursor.getColumnIndex("tpo_paragraph_id")));
            downloadListenBean.setClassify_id(cursor.getString(cursor.getColumnIndex("classify_id")));
            downloadListenBean.setTpo(cursor.getString(cursor.getColumnIndex("tpo")));
            downloadListenBean.setTask(cursor.getString(cursor.getColumnIndex("task")));
            downloadListenBean.setType(cursor.getString(cursor.getColumnIndex("type")));
            downloadListenBean.setOld_no(cursor.getString(cursor.getColumnIndex("old_no")));
            downloadListenBean.setSize(cursor.getString(cursor.getColumnIndex("size")));
            downloadListenBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            downloadListenBean.setMp3_path(cursor.getString(cursor.getColumnIndex("mp3_path")));
            downloadListenBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            downloadListenBean.setTitle_en(cursor.getString(cursor.getColumnIndex("title_en")));
            downloadListenBean.setAdd_time(cursor.getString(cursor.getColumnIndex("add_time")));
            downloadListenBean.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
            downloadListenBean.setClassify_name(cursor.getString(cursor.getColumnIndex("classify_name")));
            downloadListenBean.setClassify_name_en(cursor.getString(cursor.getColumnIndex("classify_name_en")));
            downloadListenList.add(downloadListenBean);
        }
		// The cursor is closed only after the loop has read every row into beans, so the returned
		// list does not depend on it.
		cursor.close();

        return downloadListenList;
    }

    /**
     * Same row-to-bean mapping as getDownloadListenType1, limited to rows whose type is the text
     * '2'.
     */
    public synchronized List<DownloadListenBean> getDownloadListenType2() {
        List<DownloadListenBean> downloadListenList = new ArrayList<DownloadListenBean>();
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("t_downloadListen").append(" where ").append("type").append(" = '2'");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        while(cursor.moveToNext())
        {
            DownloadListenBean downloadListenBean = new DownloadListenBean();
            downloadListenBean.setE_id(cursor.getString(cursor.getColumnIndex("e_id")));
            downloadListenBean.setTpo_paragraph_id(cursor.getString(cursor.getColumnIndex("tpo_paragraph_id")));
            downloadListenBean.setClassify_id(cursor.getString(cursor.getColumnIndex("classify_id")));
            downloadListenBean.setTpo(cursor.getString(cursor.getColumnIndex("tpo")));
            downloadListenBean.setTask(cursor.getString(cursor.getColumnIndex("task")));
            downloadListenBean.setType(cursor.getString(cursor.getColumnIndex("type")));
            downloadListenBean.setOld_no(cursor.getString(cursor.getColumnIndex("old_no")));
            downloadListenBean.setSize(cursor.getString(cursor.getColumnIndex("size")));
            downloadListenBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            downloadListenBean.setMp3_path(cursor.getString(cursor.getColumnIndex("mp3_path")));
            downloadListenBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            downloadListenBean.setTitle_en(cursor.getString(cursor.getColumnIndex("title_en")));
            downloadListenBean.setAdd_time(cursor.getString(cursor.getColumnIndex("add_time")));
            downloadListenBean.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
            downloadListenBean.setClassify_name(cursor.getString(cursor.getColumnIndex("classify_name")));
            downloadListenBean.setClassify_name_en(cursor.getString(cursor.getColumnIndex("classify_name_en")));
            downloadListenList.add(downloadListenBean);
        }
        cursor.close();

        return downloadListenList;
    }


    /**
     * Same row-to-bean mapping as getDownloadListenType1, limited to rows whose type is the text
     * '0'.
     */
    public synchronized List<DownloadListenBean> getDownloadListenType0() {
        List<DownloadListenBean> downloadListenList = new ArrayList<DownloadListenBean>();
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append("t_downloadListen").append(" where ").append("type").append(" = '0'");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        while(cursor.moveToNext())
        {
            DownloadListenBean downloadListenBean = new DownloadListenBean();
            downloadListenBean.setE_id(cursor.getString(cursor.getColumnIndex("e_id")));
            downloadListenBean.setTpo_paragraph_id(cursor.getString(cursor.getColumnIndex("tpo_paragraph_id")));
            downloadListenBean.setClassify_id(cursor.getString(cursor.getColumnIndex("classify_id")));
            downloadListenBean.setTpo(cursor.getString(cursor.getColumnIndex("tpo")));
            downloadListenBean.setTask(cursor.getString(cursor.getColumnIndex("task")));
            downloadListenBean.setType(cursor.getString(cursor.getColumnIndex("type")));
            downloadListenBean.setOld_no(cursor.getString(cursor.getColumnIndex("old_no")));
            downloadListenBean.setSize(cursor.getString(cursor.getColumnIndex("size")));
            downloadListenBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            downloadListenBean.setMp3_path(cursor.getString(cursor.getColumnIndex("mp3_path")));
            downloadListenBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            downloadListenBean.setTitle_en(cursor.getString(cursor.getColumnIndex("title_en")));
            downloadListenBean.setAdd_time(cursor.getString(cursor.getColumnIndex("add_time")));
            downloadListenBean.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
            downloadListenBean.setClassify_name(cursor.getString(cursor.getColumnIndex("classify_name")));
            downloadListenBean.setClassify_name_en(cursor.getString(cursor.getColumnIndex("classify_name_en")));
            downloadListenList.add(downloadListenBean);
        }
        cursor.close();

        return downloadListenList;
    }


    /**
     * Appends rows and deletes none, so saving the same data twice gives duplicate rows unless
     * clearDownloadListen runs first. Null input does nothing. The lists old, tpo and epo are
     * inserted in that order, and lists that QuestionUtils.isListEmpty reports as empty are
     * skipped. Each row takes its type from its bean, not from the list it came from, so getType()
     * alone decides which getDownloadListenType method returns it.
     */
    public synchronized void saveDownloadListenData(DownloadListenListData downloadListenListData) {
		if(downloadListenListData != null) {
			db.beginTransaction();
			try {

				List<DownloadListenBean> old = downloadListenListData.getOld();
				List<DownloadListenBean> tpo = downloadListenListData.getTpo();
				List<DownloadListenBean> epo = downloadListenListData.getEpo();

				// Built once and reused for every bean. The 16 placeholders match the 16 column
				// names, in the same order as the getter arrays below.
				StringBuilder sql = new StringBuilder();
				sql.append("insert into ").append("t_downloadListen").append(" (");
				sql.append("e_id").append(", ");
				sql.append("tpo_paragraph_id").append(", ");
				sql.append("classify_id").append(", ");
				sql.append("tpo").append(", ");
				sql.append("task").append(", ");
				sql.append("type").append(", ");
				sql.append("old_no").append(", ");
				sql.append("size").append(", ");
				sql.append("category").append(", ");
				sql.append("mp3_path").append(", ");
				sql.append("title").append(", ");
				sql.append("title_en").append(", ");
				sql.append("add_time").append(", ");
				sql.append("update_time").append(", ");
				sql.append("classify_name").append(", ");
				sql.append("classify_name_en").append(") ");
				sql.append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

				if(!QuestionUtils.isListEmpty(old)) {
					for (int i = 0; i < old.size(); i++) {
						DownloadListenBean downloadListenBean = old.get(i);
						db.execSQL(sql.toString(), new Object[]{
								downloadListenBean.getE_id(),downloadListenBean.getTpo_paragraph_id(),
								downloadListenBean.getClassify_id(),downloadListenBean.getTpo(),
								downloadListenBean.getTask(), downloadListenBean.getType(),
								downloadListenBean.getOld_no(),downloadListenBean.getSize(),
								downloadListenBean.getCategory(),downloadListenBean.getMp3_path(),
								downloadListenBean.getTitle(),downloadListenBean.getTitle_en(),
								downloadListenBean.getAdd_time(),downloadListenBean.getUpdate_time(),
								downloadListenBean.getClassify_name(),downloadListenBean.getClassify_name_en()
						});
					}
				}
				if(!QuestionUtils.isListEmpty(tpo)){
					for (int i = 0; i < tpo.size(); i++) {
						DownloadListenBean downloadListenBean = tpo.get(i);
						db.execSQL(sql.toString(), new Object[]{
								downloadListenBean.getE_id(),downloadListenBean.getTpo_paragraph_id(),
								downloadListenBean.getClassify_id(),downloadListenBean.getTpo(),
								downloadListenBean.getTask(), downloadListenBean.getType(),
								downloadListenBean.getOld_no(),downloadListenBean.getSize(),
								downloadListenBean.getCategory(),downloadListenBean.getMp3_path(),
								downloadListenBean.getTitle(),downloadListenBean.getTitle_en(),
								downloadListenBean.getAdd_time(),downloadListenBean.getUpdate_time(),
								downloadListenBean.getClassify_name(),downloadListenBean.getClassify_name_en()
						});
					}
				}
				if(!QuestionUtils.isListEmpty(epo)){
					for (int i = 0; i < epo.size(); i++) {
						DownloadListenBean downloadListenBean = epo.get(i);
						db.execSQL(sql.toString(), new Object[]{
								downloadListenBean.getE_id(),downloadListenBean.getTpo_paragraph_id(),
								downloadListenBean.getClassify_id(),downloadListenBean.getTpo(),
								downloadListenBean.getTask(), downloadListenBean.getType(),
								downloadListenBean.getOld_no(),downloadListenBean.getSize(),
								downloadListenBean.getCategory(),downloadListenBean.getMp3_path(),
								downloadListenBean.getTitle(),downloadListenBean.getTitle_en(),
								downloadListenBean.getAdd_time(),downloadListenBean.getUpdate_time(),
								downloadListenBean.getClassify_name(),downloadListenBean.getClassify_name_en()
						});
					}
				}

				// Reached only if every insert from all three lists succeeded; an exception for
				// any bean rolls back the whole batch, including rows from lists already
				// processed.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtil.logException(e);
			} finally {
				db.endTransaction();
			}
		}
    }

    /**
     * Deletes every row of t_downloadListen but leaves t_lrc untouched; lyric lines are removed
     * separately with deleteLrcs. Runs outside a transaction, and a failure is only logged.
     */
    public synchronized void clearDownloadListen() {
		try {
			db.execSQL("delete from t_downloadListen");
		} catch (Exception e) {
			LogUtil.logException(e);
		}

    }

    /**
     * Appends every LrcBean in one transaction and keeps existing lines for the same e_id, so
     * saving again without deleteLrcs duplicates them. A null list throws inside the try, is
     * logged, and nothing is written.
     */
    public synchronized void saveLrcs(List<LrcBean> list) {
        db.beginTransaction();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("insert into ").append("t_lrc").append(" (");
            sql.append("e_id").append(", ");
            sql.append("l_id").append(", ");
            sql.append("en").append(", ");
            sql.append("ch").append(", ");
            sql.append("time").append(", ");
            sql.append("old_id").append(") ");
            sql.append("values(?,?,?,?,?,?)");

            for (int i = 0; i < list.size(); i++) {
                LrcBean lrcBean = list.get(i);
                db.execSQL(sql.toString(), new Object[]{
                        lrcBean.getE_id(), lrcBean.getL_id(), lrcBean.getEn(),
                        lrcBean.getCh(), lrcBean.getTime(), lrcBean.getOld_id()
                });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when at least one t_lrc row has the given e_id. It moves only to the first row and does
     * not count the others. Any exception is logged and yields false.
     */
    public synchronized boolean hasLrc(String e_id) {
        boolean result = false;
        try {
        	StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append("t_lrc").append(" where ");
            sql.append("e_id").append("=?");
            
            String[] selectionArgs = { e_id };
            Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
			if (cursor.moveToNext()) {
				result = true;
			}
			cursor.close();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return result;
    }

    /**
     * Removes all lyric lines for the e_id; when none match, the delete affects no rows and raises
     * no error.
     */
    public synchronized void deleteLrcs(String e_id) {
        try {
        	StringBuilder sql = new StringBuilder();
            sql.append("delete from ").append("t_lrc").append(" where ");
            sql.append("e_id").append("=?");
            db.execSQL(sql.toString(), new Object[]{ e_id });
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Returns the lines for e_id in the order SQLite yields them; there is no ORDER BY. Because
     * time is stored as text, sorting it as a string would put "10" before "9". If reading fails
     * partway, the exception is logged and the beans read so far are still returned, since the
     * list is declared outside the try.
     */
    public synchronized List<LrcBean> getLrcs(String e_id) {
        List<LrcBean> list = new ArrayList<LrcBean>();
        StringBuilder sql = new StringBuilder();
        try {
            sql.append("select * from ").append("t_lrc").append(" where ");
            sql.append("e_id").append(" = ?");
            
            Cursor cursor = db.rawQuery(sql.toString(), new String[]{e_id});
            while (cursor.moveToNext()) {
                LrcBean lrcBean = new LrcBean();
                lrcBean.setL_id(cursor.getString(cursor.getColumnIndex("l_id")));
                lrcBean.setE_id(cursor.getString((cursor.getColumnIndex("e_id"))));
                lrcBean.setEn(cursor.getString((cursor.getColumnIndex("en"))));
                lrcBean.setCh(cursor.getString((cursor.getColumnIndex("ch"))));
                lrcBean.setTime(cursor.getString((cursor.getColumnIndex("time"))));
                lrcBean.setOld_id(cursor.getString((cursor.getColumnIndex("old_id"))));
                
                list.add(lrcBean);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return list;
    }

    
	/*===========================  private tools =================================*/
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// At version 8, an existing file with a lower version goes through onUpgrade instead
			// of onCreate, so a new table must be added in both places.
			super(context, "velvora.db", null, 8);
		}

		/**
		 * A fresh install builds paragraph_table, question_table and data_timestamp_table, then
		 * the listening and lyric tables, and finally adds is_epo. This gives the same schema as a
		 * database upgraded from version 6. The ALTER runs last because question_table must exist
		 * first.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			/*==== paragraph_table =====*/
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append("paragraph_table").append(" (");
			sql.append("_id").append(" INTEGER PRIMARY KEY,");
			sql.append("tpo_id").append(" TEXT,");
			sql.append("tpo_title").append(" TEXT,");
			sql.append("passage_id").append(" TEXT,");
			sql.append("passage_num").append(" TEXT,");
			sql.append("passage_title").append(" TEXT,");
			sql.append("passage_title_cn").append(" TEXT,");
			sql.append("passage_classify_id").append(" TEXT,");
			sql.append("passage_type").append(" TEXT,");
			sql.append("passage_img_url").append(" TEXT,");
			sql.append("paragraph_id").append(" TEXT,");
			sql.append("paragraph_num").append(" TEXT,");
			sql.append("paragraph_title").append(" TEXT,");
			sql.append("paragraph_title_cn").append(" TEXT,");
			sql.append("paragraph_classify_id").append(" TEXT,");
			sql.append("audio_url").append(" TEXT,");
			sql.append("paragraph_img_url").append(" TEXT,");
			sql.append("paragraph_content").append(" TEXT");
			sql.append(");");
			db.execSQL(sql.toString());

			/*==== question_table =====*/
			sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append("question_table").append(" (");
			sql.append("_id").append(" INTEGER PRIMARY KEY,");
			sql.append("q_id").append(" TEXT,");
			sql.append("tpo_id").append(" TEXT,");
			sql.append("passage_id").append(" TEXT,");
			sql.append("paragraph_id").append(" TEXT,");
			sql.append("question").append(" TEXT,");
			sql.append("answers").append(" TEXT,");
			sql.append("explain").append(" TEXT,");
			sql.append("re_audio_url").append(" TEXT,");
			sql.append("subject_id").append(" TEXT,");
			sql.append("type_id").append(" TEXT,");
			sql.append("defficult").append(" TEXT,");
			sql.append("q_status").append(" TEXT");
			sql.append(");");
			db.execSQL(sql.toString());
			
			/*=== data_timestamp_table ===*/
            sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ").append("data_timestamp_table").append(" (");
            sql.append("_id").append(" INTEGER PRIMARY KEY,");
            sql.append("data_update_id").append(" TEXT,");
            sql.append("data_update_key").append(" TEXT,");
            sql.append("data_update_time").append(" TEXT");
            sql.append(");");
            db.execSQL(sql.toString());

            createDownloadTables(db);  //添加听力本地表

			addEpoColumn(db);
		}

		/**
		 * Steps are chained: from 6, both steps run, creating the listening tables and then adding
		 * is_epo; from 7, only the column is added. A starting version other than 6 or 7 runs
		 * neither step.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(oldVersion==6&&newVersion>=7){
				createDownloadTables(db); //添加听力本地表
			}
			// Adding a column that already exists fails in SQLite, so this runs only for databases
			// from versions 6 or 7, which do not yet have is_epo.
			if ((oldVersion==6 || oldVersion==7) && newVersion>=8) {
				addEpoColumn(db);
			}
		}

		/**
		 * CREATE TABLE IF NOT EXISTS lets this run from both onCreate and onUpgrade without
		 * failing on a table that is already there.
		 */
		private void createDownloadTables(SQLiteDatabase db) {
            //听力下载
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ").append("t_downloadListen").append(" (");
            sql.append("_id").append(" INTEGER PRIMARY KEY,");
            // SQLite does not enforce VARCHAR lengths; the declared sizes only give these columns
            // text affinity, so longer values are stored whole.
            sql.append("e_id").append(" VARCHAR(10),");
            sql.append("tpo_paragraph_id").append(" VARCHAR(10),");
            sql.append("classify_id").append(" VARCHAR(10),");
            sql.append("tpo").append(" VARCHAR(10),");
            sql.append("task").append(" VARCHAR(10),");
            sql.append("type").append(" VARCHAR(10),");
            sql.append("old_no").append(" VARCHAR(10),");
            sql.append("size").append(" VARCHAR(20),");
            sql.append("category").append(" VARCHAR(50),");
            sql.append("mp3_path").append(" TEXT,");
            sql.append("title").append(" TEXT,");
            sql.append("title_en").append(" TEXT,");
            sql.append("add_time").append(" VARCHAR(50),");
            sql.append("update_time").append(" VARCHAR(50),");
            sql.append("classify_name").append(" TEXT,");
            sql.append("classify_name_en").append(" TEXT");
            sql.append(");");
			db.execSQL(sql.toString());

            //标注
            sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ").append("t_lrc").append(" (");
            sql.append("_id").append(" INTEGER PRIMARY KEY,");
            sql.append("e_id").append(" VARCHAR(10),");
            sql.append("l_id").append(" VARCHAR(10),");
            sql.append("en").append(" TEXT,");
            sql.append("ch").append(" TEXT,");
            sql.append("time").append(" VARCHAR(20),");
            sql.append("old_id").append(" VARCHAR(20)");
            sql.append(");");
			db.execSQL(sql.toString());
		}

		/**
		 * Requires question_table to exist; called from onCreate after that table is built, and
		 * from onUpgrade where it already exists.
		 */
		private void addEpoColumn(SQLiteDatabase db) {
			String sql = "ALTER TABLE question_table ADD is_epo VARCHAR(10);";
			db.execSQL(sql);
		}
	}

	public void release() {
	}
}
