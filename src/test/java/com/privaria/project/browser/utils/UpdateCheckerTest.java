/*
 * Tests UpdateChecker and the update download against a StubServer serving a temporary folder.
 * startServer points the static Common URL and file names at that server before each test, so both
 * the checker and the download read from it. serve writes a file into the folder, and version
 * builds one entry of the version list with two description lines. One test checks the cases where
 * no update is reported; the other checks that a failed APK download shows a toast and starts
 * nothing.
 */
package com.privaria.project.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = new StubServer(folder.getRoot(), 0);
		// These are static fields that the tests change, so each test sets them again.
		Common.SERVER_URL = server.url("/files/");
		Common.UPDATE_INFO_PATH = "version.json";
		Common.APK_FILE_NAME = "browser.apk";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void serve(String name, String body) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	private static String version(int code, String name) {
		return "{\"verCode\":" + code + ",\"verName\":\"" + name
				+ "\",\"descriptionArray\":[{\"description\":\"修复下载\"},{\"description\":\"更快\"}]}";
	}

	@Test
	public void noUpdateWhenAnEntryIsNotNewerOrTheListIsMissing() throws Exception {
		// A one-entry list and then a two-entry list; checkUpdate must return false for both, and
		// also for a path at which the server has no file.
		serve("version.json", "[" + version(1, "v1.0") + "]");
		assertFalse(new UpdateChecker().checkUpdate(context));
		serve("version.json", "[" + version(2, "v2.0") + "," + version(1, "v1.0") + "]");
		assertFalse(new UpdateChecker().checkUpdate(context));
		Common.UPDATE_INFO_PATH = "missing.json";
		assertFalse(new UpdateChecker().checkUpdate(context));
	}

	/** The update dialog's OK when the server lacks the APK: the failure toast, no installer. */
	@Test
	public void aMissingApkToastsTheFailure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Common.APK_FILE_NAME = "missing.apk";
		download(activity);
		assertEquals("新版本下载失败", ShadowToast.getTextOfLatestToast());
		// The failed download starts no installer activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static UpdateDialogTask download(Activity activity) throws InterruptedException {
		UpdateDialogTask task = new UpdateDialogTask(activity);
		// Presses the dialog's OK directly, without showing the update dialog; the dialog argument
		// is null.
		new StartDownloadListener(task).onClick(null, DialogInterface.BUTTON_POSITIVE);
		// Up to 500 rounds of 20 ms while the download's progress dialog is showing, running
		// main-looper tasks each round.
		for (int i = 0; i < 500 && task.progressDialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(task.progressDialog.isShowing());
		return task;
	}
}
