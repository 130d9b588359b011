/*
 * Robolectric tests that drive DownloadService the way the game grid does, against a StubServer
 * that serves a 300 KiB random file from a temporary folder. The download runs on real threads, so
 * the tests synchronize on the service object. While the test holds that lock, the download thread
 * blocks when it reports its status, which lets a pause or cancel arrive after only part of the
 * file is written. The checks read the GameDB record, Common's maps, the local file and the
 * recorded intents and toasts.
 */
package com.privaria.project.browser.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.privaria.project.browser.utils.Common;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Game downloads as the grid drives them: Utils.downloadTrack, then the service's intents. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private static final int ID = 9301;
	private static final int POS = 2;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Where the download for ID is written; it is deleted before and after each test so that a
	 * leftover part cannot pass as progress.
	 */
	private final File local = new File("/sdcard/17VEEBrowser/download/" + ID);
	private File folder;
	private StubServer server;
	private byte[] apk = new byte[300 * 1024];
	private ServiceController<DownloadService> service;
	private GameDB db;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		local.delete();
		folder = Files.createTempDirectory("games").toFile();
		// A fixed seed gives the same file bytes on every run.
		new Random(7).nextBytes(apk);
		Files.write(new File(folder, "game.apk").toPath(), apk);
		server = new StubServer(folder, 0);
		service = Robolectric.buildService(DownloadService.class).create();
		// Robolectric does not bind services by itself, so the service's binder is registered for
		// binding, and idling the main looper delivers the connection.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.get().onBind(null));
		assertNotNull(Utils.bindToDownloadService(app));
		shadowOf(Looper.getMainLooper()).idle();
		// Started services recorded so far are cleared, so send picks up only its own intent.
		shadowOf(app).clearStartedServices();
		db = new GameDB(app);
	}

	@After
	public void tearDown() {
		server.stop();
		local.delete();
	}

	/** What GameItemClickListener and GameGridView.startDownload do on a first click. */
	private void click(String path) {
		// Sets status 3 for the game, and progress 0 and state 3 for its row, before the record is
		// stored and the download begins.
		DownloadStatus status = new DownloadStatus();
		status.setStatus(3);
		status.setPositionId(POS);
		Common.downloadStatuses.put(ID, status);
		Common.downloadProgress.put(POS, 0);
		Common.downloadStates.put(POS, 3);
		GameObject game = new GameObject();
		game.setName("游戏");
		game.setUrl(server.url(path));
		game.setId(ID);
		game.setGameposition(POS);
		db.insert(game);
		Utils.downloadTrack(game.getId(), game.getUrl());
	}

	/** An intent as GameGridView.handleDownloadAction sends it, handed to the running service. */
	private void send(String action) {
		Intent intent = new Intent(app, DownloadService.class);
		intent.setAction(action);
		intent.putExtra("track_id", ID);
		app.startService(intent);
		// startService only records the intent; the intent reaches the service through the
		// controller's startCommand.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
	}

	/** The thread running a frame of the class, if any. */
	private static Thread running(String className) {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().equals(className)) {
					return e.getKey();
				}
			}
		}
		return null;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms for up to about ten seconds, then fails if the condition is still
		// false.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits until the download thread waits for the service's lock to report its progress. */
	private static void awaitReport() throws InterruptedException {
		await(() -> {
			Thread t = running(DownloadService.class.getName() + "$StatusListener");
			// BLOCKED means the listener thread is waiting for a monitor, here the service object
			// that the test holds.
			return t != null && t.getState() == Thread.State.BLOCKED;
		});
	}

	private static void awaitEnd() throws InterruptedException {
		Thread t;
		// Joins any thread still running DownloadManager code until none is left.
		while ((t = running(DownloadManager.class.getName())) != null) {
			t.join(10000);
		}
	}

	private int stored() {
		return db.get(ID).getDownloadstatus();
	}

	private static DownloadStatus entry() {
		return (DownloadStatus) Common.downloadStatuses.get(ID);
	}

	/** A first click, paused while the download runs: part of the file is saved. */
	private void clickAndPause() throws InterruptedException {
		// Holding the lock across click and pause stops the download at its first report, so the
		// pause is sent before the download can finish.
		synchronized (service.get()) {
			click("/files/game.apk");
			awaitReport();
			send("download_cmd_pause_download");
		}
		awaitEnd();
	}

	@Test
	public void downloadPausesResumesWithRangeAndOpensTheInstall() throws Exception {
		clickAndPause();
		assertEquals(6, stored());
		assertEquals(6, entry().getStatus());
		assertEquals(6, (int) Common.downloadStates.get(POS));
		// The stored size is the whole file, while the local part is shorter than it and not
		// empty.
		assertEquals(apk.length, db.get(ID).getSize());
		assertTrue(local.length() > 0 && local.length() < apk.length);

		// Resumed, it asks for the rest; the browser's "pause all" stops it again with its progress.
		synchronized (service.get()) {
			send("download_cmd_pause_resume_download");
			awaitReport();
			send("download_cmd_puase_all");
		}
		awaitEnd();
		GameObject paused = db.get(ID);
		assertEquals(6, paused.getDownloadstatus());
		assertTrue(paused.getDownloadedsize() > 0);
		// Progress is the integer percent of the stored bytes; for example, 153600 of 307200 bytes
		// is stored as 50.
		assertEquals(paused.getDownloadedsize() * 100 / apk.length, (int) Common.downloadProgress.get(POS));
		assertEquals(local.getPath(), paused.getDownloadpath());

		// A service started anew (after a restart) resumes from the stored record.
		service = Robolectric.buildService(DownloadService.class).create();
		send("download_cmd_pause_resume_download");
		await(() -> stored() == 1);
		awaitEnd();
		assertArrayEquals(apk, Files.readAllBytes(local.toPath()));
		assertEquals(1, stored());
		assertEquals(1, entry().getStatus());
		// On completion the service opens the installer with a view intent for the local file and
		// the package MIME type.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(local.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void cancelStopsTheDownloadAndDropsItsRecord() throws Exception {
		synchronized (service.get()) {
			click("/files/game.apk");
			awaitReport();
			// CancelDownloadListener, then GameGridView.handleDownloadAction's status 2.
			Common.downloadStates.put(POS, 0);
			entry().setStatus(2);
			send("download_cmd_cancel_download");
			Common.downloadStatuses.remove(ID);
			Common.downloadProgress.remove(POS);
		}
		awaitEnd();
		assertNull(db.get(ID));
		assertFalse(Common.downloadStatuses.containsKey(ID));
		assertFalse(local.exists());
	}

	/** Cancelled after a restart, with no download running, the stored part goes with the record. */
	@Test
	public void cancelAfterARestartDeletesThePart() throws Exception {
		clickAndPause();
		assertTrue(local.length() > 0);
		service = Robolectric.buildService(DownloadService.class).create();
		// With no download thread running, the cancel alone must remove the record and the partial
		// file.
		send("download_cmd_cancel_download");
		assertNull(db.get(ID));
		assertFalse(local.exists());
	}

	@Test
	public void aMissingFileIsStoredAsAnError() throws Exception {
		click("/files/none.apk");
		await(() -> stored() == 4);
		// The record stores 4, while the grid state for the row becomes 5.
		assertEquals(5, (int) Common.downloadStates.get(POS));
	}

	/** The card gone when the download thread starts: the notice shows and the download stops as an error. */
	@Test
	public void noCardShowsTheNoticeAndStoresAnError() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click("/files/game.apk");
		await(() -> stored() == 4);
		// The toast is posted to the main thread, so the looper is idled before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SD卡不可用，无法下载安装", ShadowToast.getTextOfLatestToast());
	}
}
