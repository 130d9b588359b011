package com.privaria.project.browser.components.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privaria.project.browser.controller.Controller;
import com.privaria.project.browser.events.ActivityRegistry;
import com.privaria.project.browser.events.BrowserEventObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** J27 up to MainActivity: a web download runs in the background and its end is raised. */
@RunWith(RobolectricTestRunner.class)
public class DownloadItemTest {

	private final List<DownloadItem> ended = new ArrayList<DownloadItem>();
	private final BrowserEventObserver observer = new BrowserEventObserver() {
		public void onEvent(String event, Object data) {
			if (event.equals("EVT_DOWNLOAD_ON_FINISHED")) {
				ended.add((DownloadItem) data);
			}
		}
	};
	private StubServer server;

	@After
	public void tearDown() {
		ActivityRegistry.getInstance().unregister(observer);
		server.stop();
	}

	private DownloadItem download(String name) throws Exception {
		// As MainActivity.downloadWithCardCheck does it.
		DownloadItem item = new DownloadItem(RuntimeEnvironment.getApplication(), server.url("/files/" + name));
		Controller.getInstance().addToDownload(item);
		item.startDownload();
		for (int i = 0; i < 500 && ended.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ended.size());
		assertSame(item, ended.get(0));
		return item;
	}

	@Test
	public void downloadsTheServersBytesAndRaisesTheEnd() throws Exception {
		File folder = Files.createTempDirectory("served").toFile();
		byte[] bytes = new byte[300000];
		new Random(4).nextBytes(bytes);
		Files.write(new File(folder, "page.zip").toPath(), bytes);
		server = new StubServer(folder, 0);
		ActivityRegistry.getInstance().register(observer);

		DownloadItem item = download("page.zip");
		assertNull(item.getErrorMessage());
		assertTrue(item.isFinished());
		assertEquals(100, item.getProgress());
		assertEquals("page.zip", item.getFileName());
		assertArrayEquals(bytes, Files.readAllBytes(new File(item.getFilePath()).toPath()));
	}

	@Test
	public void aMissingFileEndsWithAnError() throws Exception {
		server = new StubServer(Files.createTempDirectory("served").toFile(), 0);
		ActivityRegistry.getInstance().register(observer);

		DownloadItem item = download("missing.zip");
		assertTrue(item.isFinished());
		assertTrue(item.getErrorMessage(), item.getErrorMessage().contains("404"));
	}
}
