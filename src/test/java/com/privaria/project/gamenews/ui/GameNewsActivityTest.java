package com.privaria.project.gamenews.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privaria.project.gamenews.service.GameNewsService;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameNewsActivityTest {

	/** Statistics posts go to a loopback port where nothing listens. */
	public static void statsNowhere() {
		// Port 1 on loopback has no listener, so posts are refused without leaving the machine.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("StatsServer", "http://127.0.0.1:1").commit();
	}

	/** The launcher's game-news entry, resolved from the manifest's MAIN/LAUNCHER activities. */
	public static Intent launcher() {
		// setPackage keeps the query to this app's manifest; the entry found is returned with its
		// class set, so tests start the activity as a launcher would.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			if (info.activityInfo.name.equals(GameNewsActivity.class.getName())) {
				return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		throw new AssertionError("no launcher entry for game news");
	}

	/** The WebView that DroidGap hosts. */
	public static WebView page(GameNewsActivity activity) {
		// DroidGap's content is a FrameLayout whose first child is its WebView, added before any
		// splash view, so index 0 is the page.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (WebView) root.getChildAt(0);
	}

	static String loaded(GameNewsActivity activity) {
		return shadowOf(page(activity)).getLastLoadedUrl();
	}

	static String read(String url) throws Exception {
		// Reads the whole body as UTF-8; a refused connection surfaces as an IOException, which
		// the server-down check relies on.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** From the launcher, with news_config.xml: unpacked once per version, served, loaded, counted, push started. */
	@Test
	public void opensGameNewsFromConfig() throws Exception {
		File folder = Files.createTempDirectory("stats").toFile();
		StubServer stub = new StubServer(folder, 0);
		// The statistics server is pointed at the StubServer, whose StatsRoute logs each post
		// under the temporary folder.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("StatsServer", stub.url("")).commit();
		ActivityController<GameNewsActivity> first = Robolectric.buildActivity(GameNewsActivity.class, launcher()).setup();
		GameNewsActivity activity = first.get();

		// The launcher intent carries no extras, so port 18960 and version 1.0 come from the
		// config; the page name joins the project and version.
		String page = "http://127.0.0.1:18960/gamenews_v1.0.html";
		assertEquals(page, loaded(activity));
		File unpacked = new File(activity.getFilesDir(), "gamenews_v1.0.html");
		assertTrue(new File(activity.getFilesDir(), "webcc.jar").isFile());
		// The served page must match the unpacked file, which shows the page server serves the
		// files folder.
		assertEquals(new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8), read(page));
		assertTrue(read(page).contains("cordova.js"));
		assertEquals(GameNewsService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		File starts = new File(folder, "userstatnew/startcount.php.log");
		// The start count arrives after setup returns, so this waits up to 10 s (100 rounds of 100
		// ms) for its log file.
		for (int i = 0; i < 100 && !starts.isFile(); i++) {
			Thread.sleep(100);
		}
		// Each log line is a post's form body, so gameid=1001 shows the start was counted for this
		// game.
		assertTrue(new String(Files.readAllBytes(starts.toPath())).contains("gameid=1001"));
		stub.stop();

		// The same version again: nothing is unpacked; onDestroy stops the page server.
		Files.write(unpacked.toPath(), "kept".getBytes());
		first.destroy();
		try {
			read(page);
			fail("server still up");
		} catch (java.io.IOException expected) {
		}
		// Relaunched with the same version, so the kept file must be served by the new page
		// server.
		Robolectric.buildActivity(GameNewsActivity.class).setup();
		assertEquals("kept", read(page));
	}

	/** Launch extras take the place of news_config.xml. */
	@Test
	public void extrasOverrideConfig() throws Exception {
		int port;
		// Binding port 0 takes a free port, which is released on close so the activity can bind
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Intent intent = new Intent().putExtra("project", "gamenews").putExtra("version", 1.0f).putExtra("port", port)
				.putExtra("isDialogShow", false);
		statsNowhere();
		GameNewsActivity activity = Robolectric.buildActivity(GameNewsActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1:" + port + "/gamenews_v1.0.html", loaded(activity));
		// isDialogShow is a static field, so the extra's value stays set after this activity is
		// gone.
		assertFalse(GameNewsActivity.isDialogShow);
		assertTrue(read(loaded(activity)).contains("cordova.js"));
	}
}
