/*
 * Robolectric tests that store download records in GameDB, build a GameListAdapter over matching
 * game beans and inspect the label of the rows it creates. The adapter must rebuild each row's
 * percentage and its running or paused background from the stored records, and must tell
 * DownloadService to pause a stored paused download. It must also follow later changes made
 * through DownloadService and Common's static maps.
 */
package com.privaria.project.browser.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.bean.GameListBeanAll;
import com.privaria.project.browser.download.DownloadService;
import com.privaria.project.browser.download.GameDB;
import com.privaria.project.browser.download.GameObject;
import com.privaria.project.browser.utils.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game grid rebuilt over stored download records. */
@RunWith(RobolectricTestRunner.class)
public class GameListAdapterTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List games = new ArrayList();

	/**
	 * Adds a bean for the game and, when status is not 0, stores a record of size bytes with
	 * downloaded bytes done, placed at the bean's current index in games.
	 */
	private void record(int id, int status, int size, int downloaded) {
		GameListBeanAll bean = new GameListBeanAll();
		bean.setId(id);
		bean.setName("游戏" + id);
		bean.setPackagename("com.example.game" + id);
		games.add(bean);
		if (status != 0) {
			GameObject game = new GameObject();
			game.setId(id);
			game.setGameposition(games.size() - 1);
			game.setDownloadstatus(status);
			game.setSize(size);
			game.setDownloadedsize(downloaded);
			new GameDB(app).insert(game);
		}
	}

	/** The label of a freshly made row: its text, or null when it is hidden, and its background. */
	private static void assertLabel(GameListAdapter adapter, int position, String text, int background) {
		TextView label = adapter.getView(position, null, new GridView(RuntimeEnvironment.getApplication())).findViewById(R.id.browser_process);
		assertEquals(text == null ? View.INVISIBLE : View.VISIBLE, label.getVisibility());
		if (text != null) {
			assertEquals(text, label.getText().toString());
			assertEquals(background, shadowOf(label.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void storedDownloadsComeBackWithTheirStatesAndPauseAllPausesThem() {
		// Common's maps are static and outlive a single test, so they are cleared first.
		Common.downloadStates.clear();
		record(11, 3, 2048, 512);
		record(12, 6, 1000, 500);
		record(13, 0, 0, 0);
		GameListAdapter adapter = new GameListAdapter(app, games, 24, 0, false);
		// 512 of 2048 bytes gives 25% on the running background for status 3; game 12's 500 of
		// 1000 bytes gives 50% on the paused background for status 6.
		assertLabel(adapter, 0, "25%", R.drawable.browser_ongoing);
		assertLabel(adapter, 1, "50%", R.drawable.browser_onpause);
		assertLabel(adapter, 2, null, 0);
		// Building the adapter sent a pause command for the stored paused game 12, named by
		// track_id.
		Intent pause = shadowOf(app).getNextStartedService();
		assertEquals("download_cmd_pause_download", pause.getAction());
		assertEquals(12, pause.getIntExtra("track_id", 0));

		// Back in the browser, "pause all" stores the download that no longer runs as paused.
		Intent pauseAll = new Intent(app, DownloadService.class);
		pauseAll.setAction("download_cmd_puase_all");
		Robolectric.buildService(DownloadService.class, pauseAll).create().startCommand(0, 1);
		// Game 11 was stored as running (3) and is now stored as paused (6); a newly built adapter
		// shows it paused at the same 25%.
		assertEquals(6, new GameDB(app).get(11).getDownloadstatus());
		assertLabel(new GameListAdapter(app, games, 24, 0, false), 0, "25%", R.drawable.browser_onpause);
	}

	/** Page 1 of one game a page: row 0 shows game 32, keyed by the row; a recycled row follows its progress. */
	@Test
	public void aRecycledRowOnALaterPageFollowsItsOwnGame() {
		Common.downloadStatuses.clear();
		record(32, 3, 1000, 400);
		record(31, 0, 0, 0);
		// Record 32 was made first, at index 0; reversing puts game 31 first, so with one game a
		// page, row 0 of page 1 shows game 32.
		Collections.reverse(games);
		GameListAdapter adapter = new GameListAdapter(app, games, 1, 1, false);
		GridView grid = new GridView(app);
		View row = adapter.getView(0, null, grid);
		// What DownloadService stores as the download goes on.
		Common.downloadProgress.put(0, 60);
		// Once the row is handed back as the recycled view, the label shows the 60 now stored
		// under row 0.
		TextView label = adapter.getView(0, row, grid).findViewById(R.id.browser_process);
		assertEquals("60%", label.getText().toString());
	}
}
