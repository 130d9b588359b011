/*
 * Seeds the first-run data by handing the context to GameSync; it adds no logic of its own.
 */
package com.privaria.project.browser.data;

import android.content.Context;

import com.privaria.project.browser.sync.GameSync;

/** The data the browser starts with on its first run. */
public final class DefaultData {

	/** Fills the game table from the shipped catalogue, so the game grid has games at once. */
	public static void insertDefaults(Context context) {
		GameSync.syncGames(context);
	}
}
