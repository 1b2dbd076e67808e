/*
 * Keeps one row per user id in a single SQLite table. values maps every UserDetail field to its
 * column, and both insertUser and updateUser write through it. hasUser tells which of the two
 * applies, since uid is the primary key and a second insert of the same uid does not replace the
 * row.
 */
package com.velvora.login.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvora.login.model.UserDetail;

/**
 * The local record of the users that logged in on this device (database "login_user.db").
 */
public class LoginHelper extends SQLiteOpenHelper {

	private static final String TABLE = "user";

	public LoginHelper(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising this number keeps the old table as
		// it is.
		super(context, "login_user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, nick_name TEXT, email TEXT,"
				+ " sex TEXT, head_url TEXT, mobile TEXT, contact_mobile TEXT, login_key TEXT,"
				+ " islogin INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean hasUser(String uid) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "uid" }, "uid = ?",
				new String[] { uid }, null, null, null);
		try {
			// True when the query found a row for the uid. The finally block closes the cursor on
			// both paths.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void insertUser(UserDetail user) {
		getWritableDatabase().insert(TABLE, null, values(user));
	}

	public void updateUser(UserDetail user) {
		// Matches on uid, so a user with no row changes nothing.
		getWritableDatabase().update(TABLE, values(user), "uid = ?", new String[] { user.uid });
	}

	private static ContentValues values(UserDetail user) {
		ContentValues values = new ContentValues();
		values.put("uid", user.uid);
		values.put("nick_name", user.nick_name);
		values.put("email", user.email);
		values.put("sex", user.sex);
		values.put("head_url", user.head_url);
		values.put("mobile", user.mobile);
		values.put("contact_mobile", user.contact_mobile);
		values.put("login_key", user.login_key);
		values.put("islogin", user.islogin);
		return values;
	}
}
