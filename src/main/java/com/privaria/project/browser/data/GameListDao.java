/*
 * Stores GameListBeanAll rows in the gamelist table and reads them back, creating a new
 * DatabaseHelper on each call. Reads return null, not an empty list, when nothing matches, and
 * GameSync relies on that to spot an empty table.
 */
package com.privaria.project.browser.data;

import android.content.ContentValues;
import android.content.Context;

import com.privaria.project.browser.bean.GameListBeanAll;
import com.privaria.project.browser.sync.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GameListDao {

	static public long saveGame(GameListBeanAll gameListBeanAll, Context context) {
		// A null bean or an id below 1 is rejected with 0 and nothing is written; otherwise the
		// bean's id becomes the row's _id column.
		if (gameListBeanAll == null || gameListBeanAll.getId() < 1) {
			return 0L;
		}
		DatabaseHelper databaseHelper = new DatabaseHelper(context);

		ContentValues cv = new ContentValues();
		// Column names, including the spelling "gategoryid", must match the gamelist table and the
		// category query below.
		cv.put("gategoryid", gameListBeanAll.getCategoryId());
		cv.put("configurl", gameListBeanAll.getConfigUrl());
		cv.put("details", gameListBeanAll.getDetails());
		cv.put("howtoplay", gameListBeanAll.getHowToPlay());
		cv.put("_id", gameListBeanAll.getId());
		cv.put("operationtype", gameListBeanAll.getOperationType());
		cv.put("introduction", gameListBeanAll.getIntroduction());
		cv.put("lastplaytime", gameListBeanAll.getLastPlayTime());
		cv.put("name", gameListBeanAll.getName());
		cv.put("packagename", gameListBeanAll.getPackagename());
		cv.put("activityname", gameListBeanAll.getActivityname());
		cv.put("resolution1", gameListBeanAll.getResolution1());
		cv.put("resolution2", gameListBeanAll.getResolution2());
		cv.put("tplconurl", gameListBeanAll.getTplConUrl());
		cv.put("downloadurl", gameListBeanAll.getDownloadUrl());
		cv.put("price", gameListBeanAll.getPrice());
		cv.put("iconpath", gameListBeanAll.getIconPath());
		// Returns whatever DatabaseHelper.insert reports for the new row.
		return databaseHelper.insert("gamelist",
				cv);
	}

	static public List getAllGames(Context context) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		String sql = "select * from gamelist";
		List results = databaseHelper.query("gamelist", sql);
		// Each result is cast to GameListBeanAll, so the helper must map gamelist rows to that
		// type.
		if (results == null || results.size() < 1) {
			return null;
		} else {
			List games = new ArrayList();
			for (int i = 0; i < results.size(); i++)
				games.add((GameListBeanAll) results.get(i));
			return games;
		}
	}

	static public List getGamesByCategory(Context context, int categoryId) {
		// Category ids below 1 return null without a query; e.g. 3 gives "select * from gamelist
		// where gategoryid = 3".
		if (categoryId < 1) {
			return null;
		}
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		String sql = "select * from gamelist where gategoryid = "
				+ categoryId;

		List results = databaseHelper.query("gamelist", sql);
		if (results == null || results.size() < 1) {
			return null;
		}
		List games = new ArrayList();
		for (int i = 0; i < results.size(); i++)
			games.add((GameListBeanAll) results.get(i));
		return games;
	}
}
