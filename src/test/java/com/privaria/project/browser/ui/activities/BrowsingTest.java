/*
 * Robolectric tests that drive MainActivity, opened by MainActivityTest.open, as a user would:
 * typing in the URL bar, pressing the go, previous, next and windows buttons and keys, answering
 * dialogs, and calling the WebViewClient and WebChromeClient callbacks the page engine would call.
 * Results are read from Robolectric shadows: the last URL the current WebView loaded, the resource
 * a button's icon came from, dialogs, toasts and started intents. Helpers that click or send keys
 * idle the main looper afterwards so work posted by handlers runs before assertions. State shared
 * across the process, such as Common.mainPageIndexes and the Controller's download list, is
 * cleared where a test depends on its size.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewProvider;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.cache.BrowserCache;
import com.privaria.project.browser.components.downloads.DownloadItem;
import com.privaria.project.browser.controller.Controller;
import com.privaria.project.browser.sync.DatabaseHelper;
import com.privaria.project.browser.utils.Common;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/** Records the calls a WebView hands its engine (stopLoading, pageUp...), then passes them on. */
	private static List<String> engineCalls(WebView view) {
		// The engine is the WebView's private mProvider field, reached by reflection and replaced
		// with a dynamic proxy over WebViewProvider; only calls made after the swap are recorded.
		Object engine = ReflectionHelpers.getField(view, "mProvider");
		List<String> calls = new ArrayList<>();
		ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(engine.getClass().getClassLoader(),
				new Class[] { WebViewProvider.class }, (proxy, method, args) -> {
					// Getters are left out so the list holds only actions, which keeps exact-list
					// checks such as pageUp then pageDown stable.
					if (!method.getName().startsWith("get"))
						calls.add(method.getName());
					// Every call, recorded or not, is forwarded to the real engine, so the view
					// keeps working; the returned list is live and fills as later calls arrive.
					return method.invoke(engine, args);
				}));
		return calls;
	}

	/**
	 * Sets the text and sends only a key-down Enter, which is what the URL bar acts on.
	 */
	private static void type(MainActivity main, String text) {
		main.urlText.setText(text);
		main.urlText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static String loaded(MainActivity main) {
		// Reads the current tab's WebView, so after a tab switch it reports the new tab's last
		// URL.
		return shadowOf(main.currentWebView).getLastLoadedUrl();
	}

	/**
	 * Returns the resource id a drawable was created from: the background for the go button, the
	 * ImageView's drawable for previous and next.
	 */
	private static int icon(MainActivity main, int id, boolean background) {
		View view = main.findViewById(id);
		return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Idling after the click runs what the click posted to the main looper before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * which is a DialogInterface.BUTTON_* constant; the button belongs to the most recently shown
	 * dialog.
	 */
	private static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void urlBarLoadsSearchesWrapsAndItsGoButtonFollowsThePage() {
		MainActivity main = MainActivityTest.open();
		type(main, "example.com");
		assertEquals("http://example.com", loaded(main));
		type(main, "android");
		assertEquals("http://www.baidu.com/s?wd=android", loaded(main));
		// With GeneralSearchUrl set, the word fills the %s of that template, this time through the
		// go button rather than Enter.
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString("GeneralSearchUrl", "http://127.0.0.1/s?q=%s").commit();
		main.urlText.setText("android");
		click(main, R.id.browser_GoBtn);
		assertEquals("http://127.0.0.1/s?q=android", loaded(main));
		// A mobilize_urls row for m.example makes a matching host load through the prefixed URL;
		// BrowserCache's items are reset before the inserted row is expected to apply.
		DatabaseHelper database = new DatabaseHelper(main);
		database.getWritableDatabase().execSQL("insert into mobilize_urls (url) values (?)", new Object[] { "m.example" });
		database.close();
		BrowserCache.getInstance().resetCachedItems();
		type(main, "m.example.com");
		assertEquals("http://www.google.com/gwt/x?u=http://m.example.com", loaded(main));

		WebView view = main.currentWebView;
		WebViewClient client = shadowOf(view).getWebViewClient();
		// While a page is loading the go button shows the stop icon; clicking it asks for
		// confirmation, and the positive answer calls stopLoading on the engine.
		client.onPageStarted(view, loaded(main), null);
		assertEquals(R.drawable.browser_ic_btn_stop, icon(main, R.id.browser_GoBtn, true));
		List<String> calls = engineCalls(view);
		click(main, R.id.browser_GoBtn);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(calls.contains("stopLoading"));
		// Typed text is replaced by the page title when the page finishes, and the button turns to
		// reload; editing the text afterwards turns it to go.
		main.urlText.setText("typed");
		client.onPageFinished(view, loaded(main));
		assertEquals(view.getTitle(), main.urlText.getText().toString());
		assertEquals(R.drawable.browser_ic_btn_reload, icon(main, R.id.browser_GoBtn, true));
		main.urlText.setText("other");
		assertEquals(R.drawable.browser_ic_btn_go, icon(main, R.id.browser_GoBtn, true));
	}

	/**
	 * Sends a key down then up, returns whether the up event was handled, and idles the looper so
	 * queued navigation runs.
	 */
	private static boolean key(MainActivity main, int code) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		boolean handled = main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
		return handled;
	}

	/**
	 * Reports the current page as finished through its WebViewClient; the test reads the previous
	 * and next icons right after this call.
	 */
	private static void finished(MainActivity main) {
		shadowOf(main.currentWebView).getWebViewClient().onPageFinished(main.currentWebView, loaded(main));
	}

	@Test
	public void backAndForwardFollowTheHistoryThenBackShowsTheMainPageThenExits() throws Exception {
		MainActivity main = MainActivityTest.open();
		type(main, "127.0.0.1/a");
		WebView view = main.currentWebView;
		// The shadow's history gets a then b, so b is current: previous enabled, next disabled.
		shadowOf(view).pushEntryToHistory("http://127.0.0.1/a");
		shadowOf(view).pushEntryToHistory("http://127.0.0.1/b");
		finished(main);
		assertEquals(R.drawable.browser_btn_goleft_normal, icon(main, R.id.browser_PreviousBtn, false));
		assertEquals(R.drawable.browser_btn_goright_disabled, icon(main, R.id.browser_NextBtn, false));
		// After going back, a is current, so previous is disabled and next enabled.
		click(main, R.id.browser_PreviousBtn);
		finished(main);
		assertEquals("http://127.0.0.1/a", view.getUrl());
		assertEquals(R.drawable.browser_btn_goleft_disabled, icon(main, R.id.browser_PreviousBtn, false));
		assertEquals(R.drawable.browser_btn_goright_normal, icon(main, R.id.browser_NextBtn, false));
		click(main, R.id.browser_NextBtn);
		assertEquals("http://127.0.0.1/b", view.getUrl());

		Thread.sleep(200); // Back counts from 200 ms after onResume.
		// Back first only leaves a full-screen video.
		boolean[] hidden = { false };
		// The lambda is the custom view's callback; it sets hidden when the activity dismisses the
		// full-screen view, and the page stays at b.
		shadowOf(view).getWebChromeClient().onShowCustomView(new View(main), () -> hidden[0] = true);
		key(main, KeyEvent.KEYCODE_BACK);
		assertTrue(hidden[0]);
		assertEquals("http://127.0.0.1/b", view.getUrl());
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals("http://127.0.0.1/a", view.getUrl());
		// With no history left, back shows the main page at flipper child 0 instead of finishing;
		// only the following back finishes the activity.
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(0, main.tabFlipper.getDisplayedChild());
		assertFalse(main.isFinishing());
		key(main, KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pageWindowOpensATabThatLoadsItsOwnUrlAndKeysAndWindowsButtonSwitchTabs() {
		Common.mainPageIndexes.clear(); // as in a new process
		MainActivity main = MainActivityTest.open();
		type(main, "127.0.0.1/a");
		WebView first = main.currentWebView;
		// countText is the windows button's private count, read by reflection before and after the
		// new window.
		String count = ReflectionHelpers.getField(main.findViewById(R.id.browser_WindowsBtn), "countText");
		// The new window is handed back through the transport inside the message; onCreateWindow
		// must fill it with the new WebView and return true, and the new tab is shown at flipper
		// child 2 and counted on the windows button.
		WebView.WebViewTransport transport = first.new WebViewTransport();
		Message message = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(shadowOf(first).getWebChromeClient().onCreateWindow(first, false, true, message));
		assertNotSame(first, main.currentWebView);
		assertSame(main.currentWebView, transport.getWebView());
		assertEquals(2, main.tabFlipper.getDisplayedChild());
		assertEquals(Integer.parseInt(count) + 1, Integer.parseInt(
				ReflectionHelpers.getField(main.findViewById(R.id.browser_WindowsBtn), "countText")));
		type(main, "127.0.0.1/b");
		assertEquals("http://127.0.0.1/b", loaded(main));
		assertEquals("http://127.0.0.1/a", shadowOf(first).getLastLoadedUrl());
		assertEquals(2, main.tabFlipper.getDisplayedChild());

		// With SWITCH_TABS, volume down goes to the first tab with a toast naming it and its URL
		// and puts that URL in the bar, and volume up comes back.
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString("GeneralVolumeKeysBehaviour", "SWITCH_TABS").commit();
		key(main, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertSame(first, main.currentWebView);
		assertEquals("窗口 2：http://127.0.0.1/a", ShadowToast.getTextOfLatestToast());
		assertEquals("http://127.0.0.1/a", main.urlText.getText().toString());
		key(main, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(2, main.tabFlipper.getDisplayedChild());
		assertEquals("http://127.0.0.1/b", main.urlText.getText().toString());
		// The windows button returns to the main page at child 0.
		click(main, R.id.browser_WindowsBtn);
		assertEquals(0, main.tabFlipper.getDisplayedChild());
	}

	@Test
	public void bookmarkPicksOpenInNewTabsAndClosingAMiddleTabShowsTheNext() {
		Common.mainPageIndexes.clear(); // as in a new process
		MainActivity main = MainActivityTest.open();
		type(main, "127.0.0.1/a");
		WebView first = main.currentWebView;
		for (String page : new String[] { "b", "c" }) {
			// Each result with EXTRA_ID_NEW_TAB true opens its URL in a tab of its own, so b and c
			// get new tabs and the first tab stays at a.
			main.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ID_NEW_TAB", true)
					.putExtra("EXTRA_ID_URL", "127.0.0.1/" + page));
		}
		assertEquals("http://127.0.0.1/a", shadowOf(first).getLastLoadedUrl());
		assertEquals("http://127.0.0.1/c", loaded(main));
		WebView third = main.currentWebView;
		// The entry and tab counts are taken before the removal so it can be checked by
		// difference.
		int entries = Common.mainPageIndexes.size();
		String count = ReflectionHelpers.getField(main.findViewById(R.id.browser_WindowsBtn), "countText");
		// The test expects removing the middle tab (b) to show the tab after it, c, at the same
		// flipper position, with one entry fewer in mainPageIndexes and the count one lower.
		main.removeTab(2);
		assertSame(third, main.currentWebView);
		assertEquals(2, main.tabFlipper.getDisplayedChild());
		assertEquals(entries - 1, Common.mainPageIndexes.size());
		assertEquals(Integer.parseInt(count) - 1, Integer.parseInt(
				ReflectionHelpers.getField(main.findViewById(R.id.browser_WindowsBtn), "countText")));
		// Typing loads in c's WebView, which is current after the removal.
		type(main, "127.0.0.1/d");
		assertEquals("http://127.0.0.1/d", shadowOf(third).getLastLoadedUrl());
	}

	@Test
	public void voiceSearchOffersTheEngineThenListsTheResultsAndLoadsThePick() {
		MainActivity main = MainActivityTest.open();
		View voice = main.findViewById(R.id.browser_voiceBtn);
		// A touch up inside the voice button starts voice search; with no recognizer installed a
		// dialog offers the engine, and yes opens its market page.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("下载语音识别引擎？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.google.android.voicesearch",
				shadowOf(main).getNextStartedActivity().getDataString());

		// Installing the package and resolving ACTION_RECOGNIZE_SPEECH to it makes the next touch
		// start recognition for a result instead.
		PackageInfo engine = new PackageInfo();
		engine.packageName = "com.google.android.voicesearch";
		shadowOf(main.getPackageManager()).installPackage(engine);
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = engine.packageName;
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		IntentForResult speech = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
		shadowOf(main).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("android", "127.0.0.1/v"))));
		ListView list = (ListView) shadowOf(main.resultDialog).getView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("127.0.0.1/v", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		assertEquals("http://127.0.0.1/v", loaded(main));
		assertFalse(main.resultDialog.isShowing());
	}

	@Test
	public void javaScriptAlertConfirmAndPromptSettleThePagesCall() {
		MainActivity main = MainActivityTest.open();
		WebView view = main.currentWebView;
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		// The receiver does nothing; each JsResult keeps its own outcome, which is checked after
		// all dialogs are answered.
		JsResult.ResultReceiver page = result -> { };
		JsResult alert = new JsResult(page), yes = new JsResult(page), no = new JsResult(page);
		JsPromptResult prompt = new JsPromptResult(page);
		assertTrue(chrome.onJsAlert(view, "http://127.0.0.1/", "hello", alert));
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// yes is answered with the positive button; no with the negative one, which cancels it.
		chrome.onJsConfirm(view, "http://127.0.0.1/", "sure?", yes);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		chrome.onJsConfirm(view, "http://127.0.0.1/", "sure?", no);
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable()); // Back leaves it open
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		// The prompt's input starts with the default value x; the text in it when positive is
		// pressed becomes the string result.
		chrome.onJsPrompt(view, "http://127.0.0.1/", "name?", "x", prompt);
		EditText input = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.browser_JavaScriptPromptInput);
		assertEquals("x", input.getText().toString());
		input.setText("typed");
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(alert.getResult() && yes.getResult() && shadowOf(no).wasCancelled());
		assertEquals("typed", prompt.getStringResult());
	}

	/** Long-presses the page on a hit of this type, then picks the menu's item; gives the items. */
	private static List<String> pick(MainActivity main, int type, String extra, int item) {
		// The hit test result must be set before showContextMenu, since the menu offered depends
		// on the hit type and its extra.
		shadowOf(main.currentWebView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
		main.currentWebView.showContextMenu();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<>();
		// Labels are read from the dialog's adapter in order, so the list checks cover their order
		// too.
		for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++)
			items.add(shadowOf(menu).getAdapter().getItem(i).toString());
		shadowOf(menu).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return items;
	}

	@Test
	public void contextMenuOnALinkAnImageAndAnEmailGivesItsItemsAndEachActs() throws Exception {
		// External storage is reported as mounted before the download item is picked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = MainActivityTest.open();
		type(main, "127.0.0.1/page");
		WebView page = main.currentWebView;
		String link = "http://127.0.0.1/link";
		// A link offers five items in this order; item 0 loads it in the current tab.
		assertEquals(Arrays.asList("打开", "在新窗口中打开", "复制链接地址", "下载链接", "分享链接"),
				pick(main, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, 0));
		assertEquals(link, loaded(main));
		// Item 1 opens the link in a new tab and leaves the page's tab on its last URL.
		pick(main, WebView.HitTestResult.SRC_ANCHOR_TYPE, link + "2", 1);
		assertNotSame(page, main.currentWebView);
		assertEquals(link + "2", loaded(main));
		assertEquals(link, shadowOf(page).getLastLoadedUrl());
		// Item 2 puts the link on the clipboard as the first item of the primary clip.
		pick(main, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, 2);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		File folder = Files.createTempDirectory("files").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "a".getBytes());
		// The stub server serves this folder under /files; item 3 adds a DownloadItem for the URL
		// at the end of the Controller's list, and finally stops the server even when the check
		// fails.
		StubServer server = new StubServer(folder, 0);
		try {
			pick(main, WebView.HitTestResult.SRC_ANCHOR_TYPE, server.url("/files/a.txt"), 3);
			List downloads = Controller.getInstance().getDownloadList();
			assertEquals(server.url("/files/a.txt"), ((DownloadItem) downloads.get(downloads.size() - 1)).getUrl());
		} finally {
			server.stop();
		}
		// Item 4 starts an intent that wraps an ACTION_SEND carrying the link as text.
		pick(main, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, 4);
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

		// An image offers four items; item 0 loads the image URL itself.
		assertEquals(Arrays.asList("查看图片", "复制图片地址", "下载图片", "分享图片地址"),
				pick(main, WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1/i.png", 0));
		assertEquals("http://127.0.0.1/i.png", loaded(main));
		// An email address offers three; item 0 starts ACTION_VIEW on its mailto: URI.
		assertEquals(Arrays.asList("发送邮件", "复制邮件地址", "分享邮件地址"),
				pick(main, WebView.HitTestResult.EMAIL_TYPE, "a@example.com", 0));
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:a@example.com", mail.getDataString());
	}

	@Test
	public void volumeKeysScrollOrWalkTheHistoryAsSetAndLongBackIsIgnored() throws Exception {
		MainActivity main = MainActivityTest.open();
		type(main, "127.0.0.1/a");
		WebView view = main.currentWebView;
		// Calls are recorded from here on, so only the volume keys' page moves should appear.
		List<String> calls = engineCalls(view);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// SCROLL maps up to pageUp and down to pageDown, and the key is reported as handled.
		prefs.edit().putString("GeneralVolumeKeysBehaviour", "SCROLL").commit();
		assertTrue(key(main, KeyEvent.KEYCODE_VOLUME_UP));
		key(main, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(Arrays.asList("pageUp", "pageDown"), calls);
		// HISTORY maps volume up to back and volume down to forward.
		prefs.edit().putString("GeneralVolumeKeysBehaviour", "HISTORY").commit();
		shadowOf(view).pushEntryToHistory("http://127.0.0.1/a");
		shadowOf(view).pushEntryToHistory("http://127.0.0.1/b");
		key(main, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("http://127.0.0.1/a", view.getUrl());
		key(main, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("http://127.0.0.1/b", view.getUrl());
		prefs.edit().putString("GeneralVolumeKeysBehaviour", "DEFAULT").commit();
		// Not taken: the system changes the volume.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// DEFAULT neither moves the history nor adds engine calls: the list still holds two.
		assertEquals("http://127.0.0.1/b", view.getUrl());
		assertEquals(2, calls.size());

		Thread.sleep(200); // Back counts from 200 ms after onResume.
		// A key down, a repeat flagged as a long press 600 ms later, then the up must leave the
		// page at b; a plain press afterwards goes back without finishing.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, back.getEventTime() + 600, 1, KeyEvent.FLAG_LONG_PRESS));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("http://127.0.0.1/b", view.getUrl());
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals("http://127.0.0.1/a", view.getUrl());
		assertFalse(main.isFinishing());
	}
}
