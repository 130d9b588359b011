/*
 * SQLiteOpenHelper for browser.db, whose onCreate makes the gamelist table and two autoincrement
 * URL tables. insert and query each open the database, use it and close it in a finally block,
 * inside a lock on the class object. So calls from any number of helper instances never overlap,
 * and no connection stays open between calls. query turns each row of the given SQL into a
 * GameListBeanAll, reading columns by name.
 */
package com.privaria.project.browser.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privaria.project.browser.bean.GameListBeanAll;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's database: the game catalogue (table gamelist, written by GameListDao) and the
 * two URL lists DataLoader reads. Each call opens the database and closes it again; calls from
 * the main thread and from MainPageTask take turns.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "browser.db";
	/**
	 * onCreate runs only when the file does not exist yet; an existing database at version 1 is
	 * opened as is.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// gategoryid is spelled as GameListDao writes and queries it.
		db.execSQL("create table gamelist (_id integer primary key, gategoryid integer,"
				+ " configurl text, details text, howtoplay text, operationtype text,"
				+ " introduction text, lastplaytime text, name text, packagename text,"
				+ " activityname text, resolution1 text, resolution2 text, tplconurl text,"
				+ " downloadurl text, price text, iconpath text)");
		// These two tables number their rows themselves through autoincrement, so callers pass
		// only the url.
		db.execSQL("create table adblock_whitelist (_id integer primary key autoincrement, url text)");
		db.execSQL("create table mobilize_urls (_id integer primary key autoincrement, url text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The new row's id, or -1 when it could not be stored (e.g. the id is already there). */
	public long insert(String table, ContentValues values) {
		// Locks on the class rather than on this, so separate DatabaseHelper objects over the same
		// file also take turns.
		synchronized (DatabaseHelper.class) {
			try {
				// SQLiteDatabase.insert reports a constraint failure as -1 instead of throwing,
				// which is the -1 the caller sees.
				return getWritableDatabase().insert(table, null, values);
			} finally {
				// Runs even when insert throws, so the next call always opens a fresh connection.
				close();
			}
		}
	}

	/** The games the query on table gamelist selects; an empty list when none. */
	public List query(String table, String sql) {
		List games = new ArrayList();
		synchronized (DatabaseHelper.class) {
			// rawQuery gets no bind arguments, so the sql string must be complete; the lock is
			// held from here until the cursor and database are closed.
			Cursor cursor = getReadableDatabase().rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					GameListBeanAll game = new GameListBeanAll();
					// Each column index is looked up by name, so the SELECT may list the columns
					// in any order.
					game.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					game.setCategoryId(cursor.getInt(cursor.getColumnIndex("gategoryid")));
					game.setConfigUrl(cursor.getString(cursor.getColumnIndex("configurl")));
					game.setDetails(cursor.getString(cursor.getColumnIndex("details")));
					game.setHowToPlay(cursor.getString(cursor.getColumnIndex("howtoplay")));
					game.setOperationType(cursor.getString(cursor.getColumnIndex("operationtype")));
					game.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
					game.setLastPlayTime(cursor.getString(cursor.getColumnIndex("lastplaytime")));
					game.setName(cursor.getString(cursor.getColumnIndex("name")));
					game.setPackagename(cursor.getString(cursor.getColumnIndex("packagename")));
					game.setActivityname(cursor.getString(cursor.getColumnIndex("activityname")));
					game.setResolution1(cursor.getString(cursor.getColumnIndex("resolution1")));
					game.setResolution2(cursor.getString(cursor.getColumnIndex("resolution2")));
					game.setTplConUrl(cursor.getString(cursor.getColumnIndex("tplconurl")));
					game.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadurl")));
					game.setPrice(cursor.getString(cursor.getColumnIndex("price")));
					game.setIconPath(cursor.getString(cursor.getColumnIndex("iconpath")));
					games.add(game);
				}
			} finally {
				// The cursor is closed before the helper so it is not left on a closed database.
				cursor.close();
				close();
			}
		}
		return games;
	}
}
