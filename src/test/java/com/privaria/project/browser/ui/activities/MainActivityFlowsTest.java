/*
 * Exercises MainActivity flows that start from other screens, other apps or page callbacks: links
 * and skins returned as activity results, history and URL suggestions, VIEW intents, recreation,
 * settings changed while running, the update prompt and page downloads. Each test gets a
 * StubServer over its own temporary folder, and tests address its files through server.url(path).
 * The app's shared helpers open, grid and runDownloadService come from MainActivityTest. Work done
 * on background threads is awaited with waitFor, which polls while draining the main looper.
 * AsyncTask work is captured into a list and run step by step with runAll.
 */
package com.privaria.project.browser.ui.activities;

import static com.privaria.project.browser.ui.activities.MainActivityTest.grid;
import static com.privaria.project.browser.ui.activities.MainActivityTest.open;
import static com.privaria.project.browser.ui.activities.MainActivityTest.runDownloadService;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.GridView;
import android.widget.ListView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.controller.Controller;
import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.utils.Common;
import com.privaria.project.browser1.mobilenews.Backkom.providers.MainAct;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** MainActivity's flows from other screens, other apps and the page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFlowsTest {

	/**
	 * Each test gets a fresh directory that is deleted afterwards; files written into it are what
	 * the server hands out.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(folder.getRoot(), 0);
	}

	@After
	public void stopServer() {
		server.stop();
		// currentTabIndex is static, so it outlives the activity and would carry one test's tab
		// into the next unless reset.
		Common.currentTabIndex = 0;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 rounds of 10 ms, about 5 s, before the final assert fails. Each round
		// idles the main looper so results posted from background threads get delivered.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
		// One more idle lets callbacks posted just as the condition turned true run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String loaded(Object webView) {
		return shadowOf((android.webkit.WebView) webView).getLastLoadedUrl();
	}

	private IntentForResult menu(MainActivity main, int item) {
		// Needs the menu popup's content view to have been built; returns null when the item
		// started no activity for a result.
		main.menuPopup.getContentView().findViewById(item).performClick();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void addedLinksAreSavedOnTheCurrentGridAndAChosenSkinReskins() {
		MainActivity main = open();
		main.tabScrollLayout.setToScreen(0);
		GridView links = grid(main, 0);
		int count = links.getCount();
		// The last tile is the "add" tile; clicking it starts WebsiteActivity for a result, read
		// back on the next line.
		links.performItemClick(null, count - 1, 0);
		IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		WebsiteActivity website = Robolectric.buildActivity(WebsiteActivity.class, add.intent).setup().get();
		ListView categories = website.findViewById(R.id.browser_website_category);
		// 视频's sites stand on the main page already.
		shadowOf(categories).performItemClick(1);
		website.findViewById(R.id.browser_website_add).performClick();
		assertEquals("所有链接已存在 , 不需要重复添加", ShadowToast.getTextOfLatestToast());
		shadowOf(categories).performItemClick(0);
		website.findViewById(R.id.browser_website_add).performClick();
		// Hands WebsiteActivity's result code back to the main activity as the system would; the
		// result data is null.
		shadowOf(main).receiveResult(add.intent, shadowOf(website).getResultCode(), null);
		// The grid grows by three with the "add" tile still last at count+2, so the new links take
		// positions count-1 to count+1 (25 tiles would become 28).
		assertEquals(count + 3, links.getCount());
		String added = ((BrowserItem) links.getAdapter().getItem(count)).getId();
		assertEquals("add", ((BrowserItem) links.getAdapter().getItem(count + 2)).getId());
		// A freshly started activity shows the same item at the same position, so the added links
		// were persisted, not only held in the adapter.
		links = grid(open(), 0);
		assertEquals(count + 3, links.getCount());
		assertEquals(added, ((BrowserItem) links.getAdapter().getItem(count)).getId());

		IntentForResult skin = menu(main, R.id.browser_menu_skin);
		ChangeSkinActivity skins = Robolectric.buildActivity(ChangeSkinActivity.class, skin.intent).setup().get();
		// Position 1 in the skin list is the one whose green drawables are asserted below.
		shadowOf(skins.getListView()).performItemClick(1);
		shadowOf(main).receiveResult(skin.intent, shadowOf(skins).getResultCode(), null);
		assertEquals(R.drawable.browser_bg_mainpage_new_green,
				shadowOf(main.findViewById(R.id.browser_bg_main).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.browser_tb_background_topbar_green,
				shadowOf(main.findViewById(R.id.browser_topbar).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aTitledPageGoesToHistoryWithItsIconAndIsSuggestedWhileTyping() throws Exception {
		MainActivity main = open();
		ContentResolver resolver = main.getContentResolver();
		BookmarksProviderWrapper.setAsBookmark(resolver, -1, "Sample", "http://sample.org/example");
		main.loadUrl("http://www.example.com/news", false);
		android.webkit.WebView news = main.currentWebView;
		// Its title comes while another tab, in front, loads its own page.
		main.addWebViewTab(true, -1);
		main.loadUrl("http://travel.example/lyon", false);
		WebChromeClient page = shadowOf(news).getWebChromeClient();
		page.onReceivedTitle(news, "Example News");
		// The history row is written off the main thread, so the test polls until it appears.
		waitFor(() -> count(BookmarksProviderWrapper.getHistory(resolver)) == 1);
		page.onReceivedIcon(news, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			Cursor history = BookmarksProviderWrapper.getHistory(resolver);
			history.moveToFirst();
			// Column 1 holds the title and column 3 the icon blob; both must be present before
			// typing starts.
			boolean stored = "Example News".equals(history.getString(1)) && history.getBlob(3) != null;
			history.close();
			return stored;
		});

		main.urlText.requestFocus();
		main.urlText.setText("exam");
		// Both the bookmark and the history page contain "exam", so the adapter offers two
		// suggestions, with the bookmark first.
		waitFor(() -> main.urlText.getAdapter().getCount() == 2);
		Cursor first = (Cursor) main.urlText.getAdapter().getItem(0);
		assertEquals("Sample", first.getString(1));
		// The host gives the window no focus, on which the list shows itself.
		main.urlText.showDropDown();
		// Commits the suggestion at position 1, the history entry, so its URL replaces the typed
		// text.
		main.urlText.onCommitCompletion(new CompletionInfo(0, 1, null));
		assertEquals("http://www.example.com/news", main.urlText.getText().toString());
	}

	/**
	 * Closes the cursor after counting so repeated polling leaves no cursors open.
	 */
	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void aUrlFromAnotherAppOrFromMainActOpensInATab() {
		// The service must be bound before MainActivity starts. MainAct is then built only to
		// capture the intent it forwards.
		runDownloadService();
		MainAct forward = Robolectric.buildActivity(MainAct.class).setup().get();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				shadowOf(forward).getNextStartedActivity()).setup();
		MainActivity main = controller.get();
		assertEquals("http://www.baidu.com", loaded(main.currentWebView));
		// Flipper child 0 is the main page and the tabs start at 1, so the forwarded URL opened in
		// a page tab.
		assertEquals(1, main.tabFlipper.getDisplayedChild());

		// A VIEW intent to the running activity adds a third flipper child and shows it, while tab
		// 1 keeps its page.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/")));
		assertEquals(3, main.tabFlipper.getChildCount());
		assertEquals(2, main.tabFlipper.getDisplayedChild());
		assertSame(main.webViews.get(2), main.currentWebView);
		assertEquals("http://www.example.com/", loaded(main.currentWebView));
		assertEquals("http://www.baidu.com", loaded(main.webViews.get(1)));
	}

	@Test
	public void theLastPageComesBackAfterARecreationOnlyWhenAsked() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit() writes synchronously, so the recreated activity reads the new value.
		prefs.edit().putBoolean("PREFERENCES_BROWSER_RESTORE_LAST_PAGE", true).commit();
		runDownloadService();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().loadUrl("http://www.example.com/last", false);
		// recreate() destroys the activity and builds a new instance under the same controller, so
		// main must be fetched again.
		MainActivity main = controller.recreate().get();
		assertEquals("http://www.example.com/last", loaded(main.currentWebView));
		assertEquals(1, main.tabFlipper.getDisplayedChild());

		prefs.edit().putBoolean("PREFERENCES_BROWSER_RESTORE_LAST_PAGE", false).commit();
		main = controller.recreate().get();
		// With restore off, the new instance loads nothing and shows the main page.
		assertNull(loaded(main.currentWebView));
		assertEquals(0, main.tabFlipper.getDisplayedChild());
	}

	/** A quick swipe to the left across the page, as the activity's gesture detector gets it. */
	private static void fling(MainActivity main) {
		// x moves 300 → 200 → 40 over 40 ms at a fixed y: a 260 px leftward fling.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 40, 100, 0));
	}

	@Test
	public void aChangedSettingIsAppliedAtOnce() throws Exception {
		MainActivity main = open();
		ContentResolver resolver = main.getContentResolver();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		main.urlText.setText("127.0.0.1/a");
		// Enter loads the typed address, which puts a page tab (child 1) in front for the flings
		// to act on.
		main.urlText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		prefs.edit().putString("GeneralSwitchTabMethod", "buttons").commit();
		fling(main);
		// Under "buttons" the fling is ignored and the page stays in front.
		assertEquals(1, main.tabFlipper.getDisplayedChild());
		prefs.edit().putString("GeneralSwitchTabMethod", "fling").putString("PREFERENCE_BOOKMARKS_DATABASE", "STOCK")
				.commit();
		fling(main);
		// The changed preference takes effect at once: the fling now switches back to the main
		// page without a restart.
		assertEquals(0, main.tabFlipper.getDisplayedChild());
		// The host has no stock browser provider.
		assertNull(BookmarksProviderWrapper.getBookmarks(resolver));
		prefs.edit().putString("PREFERENCE_BOOKMARKS_DATABASE", "INTERNAL").commit();
		// Switching back to INTERNAL returns a cursor again, so the database choice is read on
		// every call.
		assertNotNull(BookmarksProviderWrapper.getBookmarks(resolver));
	}

	/** The update check, with the UpdateServer setting at the stand-in, runs on the executor held here. */
	@Test
	public void atStartANewerVersionOffersTheUpdateWhoseOkDownloadsAndInstalls() throws Exception {
		// AsyncTask work is appended to this list instead of running, so the test decides when
		// background steps happen.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// A 3000-byte file of zeros served as browser.apk; its length is checked after the install
		// intent.
		Files.write(new File(folder.getRoot(), "browser.apk").toPath(), new byte[3000]);
		// Round 1 writes verCode 1 and expects no prompt; round 2 writes verCode 2 and expects the
		// update dialog.
		for (int newest = 1; newest <= 2; newest++) {
			Files.write(new File(folder.getRoot(), "version.json").toPath(), ("[{\"verCode\":" + newest
					+ ",\"verName\":\"v" + newest + ".0\",\"descriptionArray\":[]}]").getBytes());
			// Set before open(), so runDownloadService, which writes only when the key is absent,
			// keeps this address and the check fetches version.json from the folder.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("UpdateServer", server.url("/files/")).commit();
			MainActivity main = open();
			runAll(background);
			if (newest == 1) {
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
				continue;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("新版本更新", shadowOf(dialog).getTitle());
			// OK queues the download as another background task, which the second runAll runs
			// before the install intent is read.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			runAll(background);
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installed file's length of 3000 shows the whole apk was downloaded.
			assertEquals(3000, new File(install.getData().getPath()).length());
		}
	}

	/**
	 * Idles first so tasks queued by main-thread work are captured. Each task may queue more and
	 * post results, so the loop runs until the list stays empty.
	 */
	private static void runAll(List<Runnable> background) {
		shadowOf(Looper.getMainLooper()).idle();
		while (!background.isEmpty()) {
			background.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aPageDownloadIsQueuedListedAndToldWhenDoneOrFailed() throws Exception {
		Files.write(new File(folder.getRoot(), "song.mp3").toPath(), new byte[20000]);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = open();
		main.loadUrl("http://www.example.com/", false);
		DownloadListener page = shadowOf(main.currentWebView).getDownloadListener();
		List downloads = Controller.getInstance().getDownloadList();
		// The download list belongs to a shared controller instance and survives between tests;
		// clearing it makes index 0 this test's item.
		downloads.clear();
		page.onDownloadStart(server.url("/files/song.mp3"), "agent", null, "audio/mpeg", 20000);
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		DownloadItem item = (DownloadItem) downloads.get(0);
		waitFor(item::isFinished);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(20000, new File(item.getFilePath()).length());
		DownloadsListActivity list = Robolectric.buildActivity(DownloadsListActivity.class,
				menu(main, R.id.browser_menu_download).intent).setup().get();
		assertSame(item, list.getListAdapter().getItem(0));

		// The file is absent from the folder, so the server answers 404 and the item finishes with
		// the error toast.
		page.onDownloadStart(server.url("/files/missing.mp3"), "agent", null, "audio/mpeg", 0);
		waitFor(((DownloadItem) downloads.get(1))::isFinished);
		assertEquals("下载出错：HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed the download is refused with a toast and no item is added, so the
		// list size stays at 2.
		page.onDownloadStart(server.url("/files/song.mp3"), "agent", null, "audio/mpeg", 20000);
		assertEquals("SD卡不可用，无法下载安装", ShadowToast.getTextOfLatestToast());
		assertEquals(2, downloads.size());
	}
}
