/*
 * Seeds the local game table once: it returns at once if GameListDao already finds stored games or
 * if GameListLoader yields null. Otherwise it saves each loaded entry in order. saveGame itself
 * drops null beans and ids below 1, and its result is ignored.
 */
package com.privaria.project.browser.sync;

import android.content.Context;

import com.privaria.project.browser.bean.GameListBeanAll;
import com.privaria.project.browser.data.GameListDao;
import com.privaria.project.browser.loader.GameListLoader;

import java.util.List;

public class GameSync {

	public static void syncGames(Context context) {
		if (GameListDao.getAllGames(context) != null) {
			return;
		}
		List games = GameListLoader.load(context);
		if (games == null) {
			return;
		}
		for (int i = 0;; i++) {
			if (i >= games.size()) {
				break;
			}
			GameListDao.saveGame((GameListBeanAll) games.get(i),
					context);
		}
	}
}
