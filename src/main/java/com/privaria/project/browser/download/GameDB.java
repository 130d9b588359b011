/*
 * Stores download records in a one-table SQLite database and maps rows to GameObject and back.
 * Writes go through replace keyed on the id primary key, so insert is also how a record is
 * updated. Every public method is synchronized on the helper, so the service's threads and other
 * callers do not interleave their database calls.
 */
package com.privaria.project.browser.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏下载记录: one row per game id (a GameObject). The grid inserts a row when a download starts,
 * DownloadService keeps it in step and drops it on cancel.
 */
public class GameDB extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "gamedownload.db";
	/**
	 * Raising the version runs onUpgrade, which drops the table along with every stored record.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "downloadgame";

	public GameDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id holds the game id itself, not a generated row number, so there is at most one record
		// per game.
		db.execSQL("create table " + TABLE + " (id integer primary key, name text, url text, downloadpath text,"
				+ " size integer, downloadedsize integer, downloadstatus integer, gameposition integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE);
		onCreate(db);
	}

	/**
	 * Stores the record; a record already stored for the same game id is replaced.
	 */
	public synchronized long insert(GameObject game) {
		ContentValues cv = new ContentValues();
		cv.put("id", game.getId());
		cv.put("name", game.getName());
		cv.put("url", game.getUrl());
		cv.put("downloadpath", game.getDownloadpath());
		cv.put("size", game.getSize());
		cv.put("downloadedsize", game.getDownloadedsize());
		cv.put("downloadstatus", game.getDownloadstatus());
		cv.put("gameposition", game.getGameposition());
		// replace removes any row with the same id and inserts this one. It returns the new row
		// id, or -1 on failure.
		return getWritableDatabase().replace(TABLE, null, cv);
	}

	public synchronized void delete(int id) {
		// An id with no record deletes nothing and raises nothing.
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * @return the record of the game id, or null when none is stored.
	 */
	public synchronized GameObject get(int id) {
		List games = query("id = ?", new String[] { String.valueOf(id) });
		// Ids are unique, so the list holds at most one record.
		return games.isEmpty() ? null : (GameObject) games.get(0);
	}

	/**
	 * @return every stored download record.
	 */
	public synchronized List getDownloadGame() {
		return query(null, null);
	}

	private List query(String selection, String[] args) {
		List games = new ArrayList();
		// A null column list selects every column, and rows come back sorted by id.
		Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				GameObject game = new GameObject();
				// Columns are looked up by name, so their order in the table does not matter. A
				// null text column gives null, and a null integer gives 0.
				game.setId(cursor.getInt(cursor.getColumnIndex("id")));
				game.setName(cursor.getString(cursor.getColumnIndex("name")));
				game.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				game.setDownloadpath(cursor.getString(cursor.getColumnIndex("downloadpath")));
				game.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				game.setDownloadedsize(cursor.getInt(cursor.getColumnIndex("downloadedsize")));
				game.setDownloadstatus(cursor.getInt(cursor.getColumnIndex("downloadstatus")));
				game.setGameposition(cursor.getInt(cursor.getColumnIndex("gameposition")));
				games.add(game);
			}
		} finally {
			cursor.close();
		}
		return games;
	}
}
