/*
 * Robolectric test of DownloadsListActivity against real downloads from a StubServer serving a
 * temp folder. It fills the Controller's shared download list, runs one download to completion,
 * then drives the rows: deleting a finished row after a confirm, pausing and resuming a running
 * one, and opening a finished file. Downloads run off the main thread, so the test polls each item
 * and idles the main looper before reading row views.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.controller.Controller;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** The downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsListActivityTest {

	/**
	 * Polls every 20 ms for at most 500 rounds, about 10 seconds, then idles the main looper so
	 * posted row updates apply; a timeout returns quietly and later assertions catch the
	 * unfinished item.
	 */
	private static void waitFor(DownloadItem item) throws InterruptedException {
		for (int i = 0; i < 500 && !item.isFinished(); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsPauseResumeDeleteAndOpen() throws Exception {
		File folder = Files.createTempDirectory("served").toFile();
		// a.txt is 200000 zero bytes, whose full length is checked after the resume; b.txt is a
		// single byte.
		Files.write(new File(folder, "a.txt").toPath(), new byte[200000]);
		Files.write(new File(folder, "b.txt").toPath(), "b".getBytes());
		StubServer server = new StubServer(folder, 0);
		List list = Controller.getInstance().getDownloadList();
		// The list belongs to the Controller's shared instance, so it is cleared first; b is added
		// before a so it is the top row.
		list.clear();
		DownloadItem a = new DownloadItem(RuntimeEnvironment.getApplication(), server.url("/files/a.txt"));
		DownloadItem b = new DownloadItem(RuntimeEnvironment.getApplication(), server.url("/files/b.txt"));
		list.add(b);
		list.add(a);
		b.startDownload();
		waitFor(b);
		DownloadsListActivity activity = Robolectric.buildActivity(DownloadsListActivity.class).setup().get();
		ListView rows = activity.getListView();
		// Laying the list out creates its child views, which getChildAt needs.
		rows.layout(0, 0, 480, 800);
		View row = rows.getChildAt(0);
		assertEquals("已完成：b.txt", text(row, R.id.browser_DownloadRow_FileName));
		// A finished row shows the done prefix and disables its stop button.
		assertFalse(row.findViewById(R.id.browser_DownloadRow_StopBtn).isEnabled());

		// The finished row is deleted after the confirm; the row below moves up into its view.
		row.performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Laying out again binds the remaining item a into the first child view; the delete also
		// removed b's file.
		rows.layout(0, 0, 480, 800);
		assertEquals(1, rows.getAdapter().getCount());
		assertSame(a, list.get(0));
		assertFalse(new File(b.getFilePath()).exists());
		row = rows.getChildAt(0);
		assertEquals("a.txt", text(row, R.id.browser_DownloadRow_FileName));
		assertEquals(server.url("/files/a.txt"), text(row, R.id.browser_DownloadRow_Url));
		assertTrue(row.findViewById(R.id.browser_DownloadRow_StopBtn).isEnabled());

		// Held, so the worker writes nothing before the click pauses it.
		synchronized (a) {
			a.startDownload();
			row.findViewById(R.id.browser_DownloadRow_StopBtn).performClick();
		}
		assertTrue(a.isPaused());
		assertEquals("已暂停：a.txt", text(row, R.id.browser_DownloadRow_FileName));
		// A second click on the same button resumes; the item then runs to the end with no error
		// and writes all 200000 bytes.
		row.findViewById(R.id.browser_DownloadRow_StopBtn).performClick();
		assertFalse(a.isPaused());
		waitFor(a);
		assertNull(a.getErrorMessage());
		assertEquals(200000, new File(a.getFilePath()).length());
		// The progress bar reads 100 once the download is done.
		assertEquals(100, ((android.widget.ProgressBar) row.findViewById(R.id.browser_DownloadRow_ProgressBar)).getProgress());

		// A finished file opens with its type; with no app for it the can't-open dialog shows.
		row.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		// checkActivities(true) makes starting an activity with no app to handle it fail, so the
		// second click shows the can't-open dialog instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		row.performClick();
		assertEquals("无法打开", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		server.stop();
	}
}
