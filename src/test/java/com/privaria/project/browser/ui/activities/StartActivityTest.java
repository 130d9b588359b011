/*
 * Runs StartActivity under Robolectric against a StubServer whose switcher.json flag decides which
 * screen the app opens first, and checks the choice it stores in the personalCenter preferences.
 * serveSwitcher writes the flag file and points the SwitcherUrl preference at it. start builds the
 * activity, and started pumps the main looper until a next activity has been launched. Tests call
 * start more than once to show that later launches follow the stored activityStatus rather than
 * the server.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.privaria.project.gamecenter.LotteryLogoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private StubServer server;
	/**
	 * Same preferences file in which the app keeps activityStatus; the tests read it after a
	 * launch and, in one case, seed it before a launch.
	 */
	private final SharedPreferences status = RuntimeEnvironment.getApplication().getSharedPreferences("personalCenter", 0);

	@After
	public void stopServer() {
		// Every test assigns server before it starts anything, so server is never null here.
		server.stop();
	}

	/** A stand-in server, which the setting points at, serving the switcher's flag (none when null). */
	static StubServer serveSwitcher(String flag) throws Exception {
		File folder = Files.createTempDirectory("switcher").toFile();
		if (flag != null) {
			// With flag "0" the body is {"flag":0,"des":""}; a null flag writes no file, so the
			// fetch fails.
			Files.write(new File(folder, "switcher.json").toPath(), ("{\"flag\":" + flag + ",\"des\":\"\"}").getBytes());
		}
		StubServer server = new StubServer(folder, 0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("SwitcherUrl", server.url("/files/switcher.json")).commit();
		return server;
	}

	/** What the activity starts once its background work is back on the UI thread; it finishes then. */
	static Intent started(Activity activity) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds, for the background work to post back;
		// each round runs queued main-looper tasks before it looks for a launched intent.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				// Whenever the activity hands over to the next screen, it must already be
				// finishing.
				assertTrue(activity.isFinishing());
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started");
	}

	/** Starts the app as the launcher does and gives the screen it opens. */
	private static String start() throws InterruptedException {
		return started(Robolectric.buildActivity(StartActivity.class).setup().get()).getComponent().getClassName();
	}

	@Test
	public void flagZeroOpensTheBrowserAndLaterStartsSkipTheSwitcher() throws Exception {
		server = serveSwitcher("0");
		assertEquals(MainActivity.class.getName(), start());
		assertEquals(0, status.getInt("activityStatus", -1));
		// With the server stopped, the second launch still reaches MainActivity, so the stored
		// status 0 is enough without a fetch.
		server.stop();
		assertEquals(MainActivity.class.getName(), start());
	}

	@Test
	public void flagOneShowsTheLotteryPageOnceThenTheBrowser() throws Exception {
		server = serveSwitcher("1");
		assertEquals(LotteryLogoActivity.class.getName(), start());
		// The second launch skips the lottery page even though the server still serves flag 1.
		assertEquals(MainActivity.class.getName(), start());
		assertEquals(1, status.getInt("activityStatus", -1));
	}

	@Test
	public void failedFetchStoresOneAndGoesTheSameWay() throws Exception {
		server = serveSwitcher(null);
		// A prior status of 2 shows that a failed fetch overwrites the stored value with 1 rather
		// than keeping it.
		status.edit().putInt("activityStatus", 2).commit();
		assertEquals(LotteryLogoActivity.class.getName(), start());
		assertEquals(1, status.getInt("activityStatus", -1));
		assertEquals(MainActivity.class.getName(), start());
	}
}
