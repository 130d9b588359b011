/*
 * Runs the main page's game grid against a StubServer that serves one generated apk. Setup opens
 * the app once so the game table is filled, points every game's download URL at the server, then
 * opens it again and takes grid 1. Clicks go through the tile animation, and started service
 * intents are handed to the shared DownloadService by deliver. Download progress is frozen by
 * holding the service's monitor, which lets a pause land mid-download. Static state in Common and
 * the file under /sdcard is cleared or deleted around each test.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.privaria.project.browser.download.DownloadManager;
import com.privaria.project.browser.download.DownloadService;
import com.privaria.project.browser.download.DownloadStatus;
import com.privaria.project.browser.sync.DatabaseHelper;
import com.privaria.project.browser.utils.Common;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StubServer;

/** The main page's game grid, the games served by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainPageGamesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The file a download of game 1 writes to; deleted before and after each test so the length
	 * checks start from nothing.
	 */
	private final File local = new File("/sdcard/17VEEBrowser/download/1");
	private final byte[] apk = new byte[300 * 1024];
	private StubServer server;
	private MainActivity main;
	private GridView games;

	@Before
	public void open() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		local.delete();
		Common.downloadStatuses.clear();
		// The fixed seed makes the 300 KiB of bytes the same on every run, and random content
		// makes a truncated or misordered copy fail the array comparison.
		new java.util.Random(7).nextBytes(apk);
		File folder = Files.createTempDirectory("games").toFile();
		Files.write(new File(folder, "game.apk").toPath(), apk);
		server = new StubServer(folder, 0);
		// The first start fills the game table from the catalogue; then the games come from here.
		MainActivityTest.open();
		new DatabaseHelper(app).getWritableDatabase().execSQL("update gamelist set downloadurl = ?",
				new Object[] { server.url("/files/game.apk") });
		main = MainActivityTest.open();
		games = MainActivityTest.grid(main, 1);
		assertEquals(4, games.getCount());
		shadowOf(app).clearStartedServices(); // the browser's "pause all" on resume
	}

	@After
	public void stop() {
		server.stop();
		local.delete();
	}

	/** A tap on a game; its action runs when the tap's animation ends. */
	private void click(int position) {
		games.performItemClick(games.getChildAt(position), position, position);
		// Advancing the clock by one second lets the tap animation end and its action run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The services the browser started, handed to the download service as the system would. */
	private void deliver() {
		// Each intent is delivered synchronously on the test thread, in the order the browser
		// started them.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			MainActivityTest.service.withIntent(i).startCommand(0, 1);
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Waits up to 1000 × 10 ms, about 10 s, without idling the looper, so only background
		// threads can make the condition true.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Whether a thread runs a frame of the class (and is blocked, when asked). */
	private static boolean running(String name, boolean blocked) {
		// Scans every live thread's stack for a frame of the named class; with blocked set, only
		// threads in BLOCKED state count.
		return Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> (!blocked || e.getKey().getState()
				== Thread.State.BLOCKED) && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(name)));
	}

	private static int status() {
		return ((DownloadStatus) Common.downloadStatuses.get(1)).getStatus();
	}

	private void downloadThenPause() throws InterruptedException {
		// The download reports its progress under the service's lock, held here until it is paused.
		synchronized (MainActivityTest.service.get()) {
			click(0);
			await(() -> running(DownloadService.class.getName() + "$StatusListener", true));
			click(0);
			deliver();
		}
		await(() -> !running(DownloadManager.class.getName(), false));
		// The paused status 6 must show both in the status map and in the tile's state list.
		assertEquals(6, status());
		assertEquals(6, (int) Common.downloadStates.get(0));
		// A partial file proves the pause came mid-download.
		assertTrue(local.length() > 0 && local.length() < apk.length);
	}

	private void longPress(String message) {
		assertTrue(games.getOnItemLongClickListener().onItemLongClick(games, null, 0, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming removes the game's entry from the status map.
		assertFalse(Common.downloadStatuses.containsKey(1));
	}

	@Test
	public void gameDownloadsPausesResumesCompletesInstallsAndIsDeleted() throws Exception {
		downloadThenPause();
		click(0);
		deliver();
		// Status 1 with no DownloadManager frames left means the resumed download has finished.
		await(() -> status() == 1 && !running(DownloadManager.class.getName(), false));
		assertArrayEquals(apk, Files.readAllBytes(local.toPath()));
		// Earlier started activities are dropped, so the next one read is the install.
		shadowOf(app).clearNextStartedActivities();
		click(0);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(local.getPath(), install.getData().getPath());
		longPress("确定删除连连看吗？");
		assertFalse(local.exists());
	}

	@Test
	public void aTapWithNoCardStartsNothingSoTheNextTapWithTheCardDownloads() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Without a card the first tap starts nothing; once the card is mounted, the second tap
		// starts the download.
		click(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(0);
		await(() -> Common.downloadStatuses.containsKey(1) && status() == 1);
		assertArrayEquals(apk, Files.readAllBytes(local.toPath()));
	}

	@Test
	public void longPressCancelsADownloadAfterConfirm() throws Exception {
		downloadThenPause();
		longPress("确定取消下载连连看吗？");
		// Cancelling sends the download service an intent with this action.
		assertEquals("download_cmd_cancel_download", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void installedGameLaunches() {
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.games.gobang";
		// Once the package is installed, a tap on tile 1 launches its MainActivity instead of
		// downloading.
		shadowOf(app.getPackageManager()).installPackage(game);
		click(1);
		assertEquals("com.example.games.gobang.MainActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
