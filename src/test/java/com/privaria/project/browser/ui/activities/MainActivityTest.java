/*
 * Checks the main page's grids, tiles, buttons and menu, and holds the startup helpers that the
 * other activity tests reuse. runDownloadService creates the download service and registers its
 * binder, so the activity's bindService connects to it. open chains through StartActivity into
 * MainActivity, as a launch does. grid picks a screen's grid, and the private helpers read dot
 * drawables, adapter items and started activities. Every test begins with open(), so the service
 * and stored status are in place before the activity is created.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.download.DownloadService;
import com.privaria.project.browser.ui.activities.preferences.PreferencesActivity;
import com.privaria.project.gamecenter.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Static so other tests can deliver start commands to the same service instance; it holds the
	 * service from the most recent runDownloadService call.
	 */
	static ServiceController<DownloadService> service;

	/** The download service, run and bound as the system does; the update check asks no outside server. */
	static void runDownloadService() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Written only when absent, so a test that set its own update address keeps it.
		if (!prefs.contains("UpdateServer"))
			prefs.edit().putString("UpdateServer", "http://127.0.0.1:1/").commit();
		service = Robolectric.buildService(DownloadService.class).create();
		// Robolectric returns this binder to any bindService for the component, so MainActivity
		// binds to this very instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.get().onBind(null));
	}

	/** Starts the app as the launcher does, with the switcher's status 0 stored: the browser. */
	static MainActivity open() {
		runDownloadService();
		RuntimeEnvironment.getApplication().getSharedPreferences("personalCenter", 0).edit()
				.putInt("activityStatus", 0).commit();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// MainActivity is built from the intent StartActivity started, so it receives the same
		// extras as a real launch.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	static GridView grid(MainActivity main, int screen) {
		// Every screen holds its own grid under the same id, so the screen index picks which one
		// is returned.
		return main.tabScrollLayout.getChildAt(screen).findViewById(R.id.browser_myGrid);
	}

	private static void touch(View view, int action, float x, long time) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10, 0));
	}

	private static int dot(MainActivity main, int i) {
		ViewGroup dots = main.findViewById(R.id.browser_PointBarChild);
		// Returns the resource id the dot's drawable came from; the white one marks the current
		// screen.
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	private static BrowserItem link(GridView grid, int position) {
		return (BrowserItem) grid.getAdapter().getItem(position);
	}

	private static String started(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mainPageHasThreeScreensWithDotsAssetLinksAndSkin() {
		MainActivity main = open();
		// Start-up shows screen 1, whose dot is white.
		assertEquals(R.drawable.browser_whitepoint_new, dot(main, 1));
		// A drag to the left: from the games to the download links.
		int width = main.tabScrollLayout.getWidth();
		// A drag from 90% to 10% of the width over 110 ms, enough to move one screen to the right.
		touch(main.tabScrollLayout, MotionEvent.ACTION_DOWN, width * 0.9f, 0);
		touch(main.tabScrollLayout, MotionEvent.ACTION_MOVE, width * 0.5f, 50);
		touch(main.tabScrollLayout, MotionEvent.ACTION_MOVE, width * 0.1f, 100);
		touch(main.tabScrollLayout, MotionEvent.ACTION_UP, width * 0.1f, 110);
		assertEquals(2, main.tabScrollLayout.getCurrentScreen());
		assertEquals(R.drawable.browser_whitepoint_new, dot(main, 2));
		// The asset's links, each list ending with its "add" tile.
		GridView links = grid(main, 0);
		// 24 links plus the "add" tile at index 24.
		assertEquals(25, links.getCount());
		assertEquals("add", link(links, 24).getId());
		assertEquals(R.drawable.browser_bg_mainpage_new_default,
				shadowOf(main.findViewById(R.id.browser_bg_main).getBackground()).getCreatedFromResId());
	}

	@Test
	public void linkTileLoadsItsUrlAndMainPageButtonReturns() {
		MainActivity main = open();
		main.tabScrollLayout.setToScreen(0);
		grid(main, 0).performItemClick(null, 0, 0);
		assertEquals("http://www.baidu.com", shadowOf(main.currentWebView).getLastLoadedUrl());
		assertEquals(1, main.tabFlipper.getDisplayedChild());
		main.findViewById(R.id.browser_MainPageBtn).performClick();
		assertEquals(0, main.tabFlipper.getDisplayedChild());
		assertEquals(1, main.tabScrollLayout.getCurrentScreen());
	}

	@Test
	public void addedLinkIsDeletedForGoodAndDefaultLinksAreRefused() {
		MainActivity main = open();
		main.tabScrollLayout.setToScreen(2);
		GridView links = grid(main, 2);
		int count = links.getCount();
		links.performItemClick(null, count - 1, 0);
		IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WebsiteActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(4, add.requestCode);
		Robolectric.buildActivity(WebsiteActivity.class, add.intent).setup().get()
				.findViewById(R.id.browser_website_add).performClick();
		shadowOf(main).receiveResult(add.intent, 0, null);
		// The new link takes position count-1, where the "add" tile stood.
		BrowserItem added = link(links, count - 1);

		// The long click must report itself consumed; its confirm dialog's OK performs the delete.
		assertTrue(links.getOnItemLongClickListener().onItemLongClick(links, null, count - 1, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs the deletion, position count-1 holds a different item.
		assertNotSame(added, link(links, count - 1));
		// Still gone after a new start.
		links = grid(open(), 2);
		for (int i = 0; i < links.getCount(); i++)
			assertNotEquals(added.getId(), link(links, i).getId());
		assertEquals("add", link(links, links.getCount() - 1).getId());

		// Position 0 is a default link, so the long press shows a refusal instead of a confirm.
		links.getOnItemLongClickListener().onItemLongClick(links, null, 0, 0);
		assertEquals("您不能删除默认链接！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void screenButtonOpensTheUserCenterOrOnAPageFullScreenUntilThePopupButton() {
		MainActivity main = open();
		main.findViewById(R.id.browser_ScreenBtn).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));
		main.loadUrl("http://www.example.com/", false);
		main.findViewById(R.id.browser_ScreenBtn).performClick();
		View top = main.findViewById(R.id.browser_BarLayout), bottom = main.findViewById(R.id.browser_BottomBarLayout);
		// GONE & GONE is GONE, while GONE (8) & VISIBLE (0) is 0, so this holds only when both
		// bars are hidden.
		assertEquals(View.GONE, top.getVisibility() & bottom.getVisibility());
		assertTrue(main.morePopup.isShowing());
		main.morePopup.getContentView().findViewById(R.id.browser_fullScreen).performClick();
		// VISIBLE is 0, and 0 | 0 is 0 only when both bars are visible again.
		assertEquals(View.VISIBLE, top.getVisibility() | bottom.getVisibility());
		// Closing full screen also clears the morePopup field, not just dismisses the popup.
		assertNull(main.morePopup);
	}

	@Test
	public void menuItemsOpenTheirScreensAndExitFinishes() {
		MainActivity main = open();
		View setting = main.findViewById(R.id.browser_SettingBtn);
		// The settings button reacts to the touch sequence, so down and up are dispatched rather
		// than performClick.
		touch(setting, MotionEvent.ACTION_DOWN, 5, 0);
		touch(setting, MotionEvent.ACTION_UP, 5, 10);
		assertTrue(main.menuPopup.isShowing());
		View menu = main.menuPopup.getContentView();
		int[] items = { R.id.browser_menu_bookmark, R.id.browser_menu_bmadd, R.id.browser_menu_download,
				R.id.browser_menu_setting, R.id.browser_menu_skin };
		Class[] screens = { BookmarksHistoryActivity.class, EditBookmarkActivity.class, DownloadsListActivity.class,
				PreferencesActivity.class, ChangeSkinActivity.class };
		for (int i = 0; i < items.length; i++) {
			menu.findViewById(items[i]).performClick();
			// Each item dismisses the popup before starting its screen; the same content view is
			// reused for every click.
			assertFalse(main.menuPopup.isShowing());
			assertEquals(screens[i].getName(), started(main));
		}
		menu.findViewById(R.id.browser_menu_exit).performClick();
		assertTrue(main.isFinishing());
	}
}
