/*
 * Checks the first-run fill of the game table on a fresh Robolectric app. insertDefaults must copy
 * every catalogue entry from GameListLoader into category 39, in the same order and with the same
 * identity fields, and a later sync must add no rows.
 */
package com.privaria.project.browser.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privaria.project.browser.bean.GameListBeanAll;
import com.privaria.project.browser.loader.GameListLoader;
import com.privaria.project.browser.sync.GameSync;
import com.privaria.project.browser.utils.BitmapUtils;
import com.privaria.project.browser.utils.SystemSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultDataTest {

	@Test
	public void firstRunFillsTheGameTableFromTheCatalogueOnce() {
		Context context = RuntimeEnvironment.getApplication();
		// Guards the precondition that the app under test has not run before.
		assertTrue(SystemSettings.isRunFirst(context));

		DefaultData.insertDefaults(context);

		List catalogue = GameListLoader.load(context);
		List games = GameListDao.getGamesByCategory(context, 39);
		// At least three entries, so the loop below compares more than one row.
		assertTrue(catalogue.size() >= 3);
		assertEquals(catalogue.size(), games.size());
		for (int i = 0; i < games.size(); i++) {
			GameListBeanAll shipped = (GameListBeanAll) catalogue.get(i);
			GameListBeanAll game = (GameListBeanAll) games.get(i);
			assertEquals(shipped.getId(), game.getId());
			assertEquals(shipped.getName(), game.getName());
			assertEquals(shipped.getPackagename(), game.getPackagename());
			assertEquals(shipped.getActivityname(), game.getActivityname());
			assertTrue(game.getDownloadUrl().startsWith("http://"));
			assertNotNull(BitmapUtils.loadBitmap(context, game.getIconPath()));
		}

		GameSync.syncGames(context);
		// After the sync the count of all games still equals the catalogue's, so the sync added no
		// duplicates.
		assertEquals(catalogue.size(), GameListDao.getAllGames(context).size());
	}
}
