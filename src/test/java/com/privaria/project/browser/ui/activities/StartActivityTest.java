package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.privaria.project.gamecenter.LotteryLogoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private SharedPreferences status;

	@Before
	public void serveSwitcher() throws Exception {
		server = new StubServer(folder.getRoot(), 0);
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("SwitcherUrl", server.url("/files/switcher.json")).commit();
		status = context.getSharedPreferences("personalCenter", 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void switcher(int flag) throws Exception {
		Files.write(new File(folder.getRoot(), "switcher.json").toPath(),
				("{\"flag\":" + flag + ",\"des\":\"活动\"}").getBytes("UTF-8"));
	}

	/** What the activity starts, once its background work has come back to the UI thread. */
	static Intent started(Activity activity) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				assertTrue(activity.isFinishing());
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started");
	}

	/** Starts the app as the launcher does and gives the screen it opens. */
	static String start() throws InterruptedException {
		return started(Robolectric.buildActivity(StartActivity.class).setup().get()).getComponent().getClassName();
	}

	@Test
	public void flagZeroOpensTheBrowserAndLaterStartsSkipTheSwitcher() throws Exception {
		switcher(0);
		assertEquals(MainActivity.class.getName(), start());
		assertEquals(0, status.getInt("activityStatus", -1));
		server.stop();
		assertEquals(MainActivity.class.getName(), start());
	}

	@Test
	public void flagOneShowsTheLotteryPageOnceThenTheBrowser() throws Exception {
		switcher(1);
		assertEquals(LotteryLogoActivity.class.getName(), start());
		assertEquals(MainActivity.class.getName(), start());
		assertEquals(1, status.getInt("activityStatus", -1));
	}

	@Test
	public void failedFetchStoresOneAndGoesTheSameWay() throws Exception {
		status.edit().putInt("activityStatus", 2).commit();
		assertEquals(LotteryLogoActivity.class.getName(), start());
		assertEquals(1, status.getInt("activityStatus", -1));
		assertEquals(MainActivity.class.getName(), start());
	}
}
