/*
 * Drives GameNewsPlugin the way the page does, through GameNewsActivity.exec with a service name,
 * action, callback id and JSON arguments. Each action is checked by its JSON answer or by the
 * activity it starts. call() spaces the calls, because a call that comes too soon after the last
 * is refused. The exit flow is finished by hand: the page's confirm() is played through the
 * WebView's chrome client, and only OK reaches exitApp().
 */
package com.privaria.project.gamenews.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.privaria.project.gamenews.avi.AviActivity;
import com.privaria.project.gamenews.photo.provider.Images;
import com.privaria.project.gamenews.photo.ui.ImageDetailActivity;
import com.privaria.project.gamenews.ui.GameNewsActivity;
import com.privaria.project.gamenews.ui.GameNewsActivityTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Page calls as the Cordova host hands them to GameNewsPlugin. */
@RunWith(RobolectricTestRunner.class)
public class GameNewsPluginTest {

	private GameNewsActivity activity;

	/**
	 * Sleeps 520 ms first, because a call within 500 ms of the previous one gets
	 * {"status":"ERROR","message":"time < 500ms"}, as the direct exec after openEasyGame shows.
	 */
	private String call(String action, String arguments) throws InterruptedException {
		Thread.sleep(520);
		return activity.exec("GameNewsPlugin", action, "GameNewsPlugin0", arguments);
	}

	@Test
	public void pageActions() throws Exception {
		GameNewsActivityTest.statsNowhere();
		activity = Robolectric.buildActivity(GameNewsActivity.class).setup().get();
		// Makes the activity manager report one running task with GameNewsActivity on top, as
		// while the page is shown.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, GameNewsActivity.class);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		// With the dialog left on by default, exit only answers a script for the page to run,
		// confirmExitApp(), inside the OK message.
		assertEquals("{\"status\":\"OK\",\"message\":{\"exec\":\"[{\\\"command\\\":\\\"confirmExitApp();\\\"}]\"}}",
				call("exit", "[]"));

		// Argument 0 is the index and the rest are URLs wrapped as u(...), which end up unwrapped
		// in Images.imageUrls: "u(a.jpg)" becomes "a.jpg".
		call("openImg", "[1, \"u(a.jpg)\", \"u(b.jpg)\"]");
		assertArrayEquals(new String[] {"a.jpg", "b.jpg"}, Images.imageUrls);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("extra_image", 0));

		// The avi: prefix is dropped, so "avi:clip.mp4" reaches AviActivity as aviurl "clip.mp4".
		call("openAvi", "[\"avi:clip.mp4\"]");
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AviActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("clip.mp4", started.getStringExtra("aviurl"));

		// The browser is started by its class name, with the page address as the intent data.
		call("openFoxBrowser", "[\"http://example.com/news\"]");
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.privaria.project.browser.ui.activities.MainActivity", started.getComponent().getClassName());
		assertEquals("http://example.com/news", started.getDataString());

		call("installbrowser", "[]");
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", started.getType());
		// The installer, another app, takes no file URI: it reads the copy through a content URI it is granted.
		assertEquals("content", started.getScheme());
		assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Opening the content URI proves the copy exists and can be read through this app's
		// resolver.
		assertNotNull(activity.getContentResolver().openInputStream(started.getData()));

		assertTrue(call("openEasyGame", "[]").contains("confirmDownloadEasyGame();"));
		// Sent straight after openEasyGame with no sleep, so it falls inside the 500 ms window and
		// is refused.
		assertEquals("{\"status\":\"ERROR\",\"message\":\"time < 500ms\"}",
				activity.exec("GameNewsPlugin", "exit", "GameNewsPlugin1", "[]"));

		// The page's confirmExitApp(): its confirm() reaches the host, which asks; only OK goes on to exitApp().
		assertFalse(confirmExit(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(activity.isFinishing());
		assertTrue(confirmExit(AlertDialog.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	/** What the page's confirmExitApp() does through the WebView: the dialog's button settles confirm(). */
	private boolean confirmExit(int button) {
		WebView page = GameNewsActivityTest.page(activity);
		boolean[] confirmed = {false};
		// Plays the page's side: the JsResult receiver records the answer and, on OK, calls
		// exitApp() as confirmExitApp() would.
		JsResult result = new JsResult(settled -> {
			confirmed[0] = settled.getResult();
			if (confirmed[0]) {
				activity.exitApp();
			}
		});
		// Calls DroidGap's chrome client directly; true means it took the dialog over and will
		// settle the result.
		assertTrue(shadowOf(page).getWebChromeClient().onJsConfirm(page, page.getUrl(), "退出游戏资讯？", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏资讯？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// The dialog's button handler runs through a message posted to the main looper, so the
		// looper is idled before confirmed[0] is read.
		shadowOf(Looper.getMainLooper()).idle();
		return confirmed[0];
	}

	/** With isDialogShow false, "exit" closes the page at once. */
	@Test
	public void exitWithoutDialog() throws Exception {
		// The extras repeat the config's project, version and port, so only isDialogShow differs
		// from a launcher start.
		Intent intent = new Intent().putExtra("project", "gamenews").putExtra("version", 1.0f).putExtra("port", 18960)
				.putExtra("isDialogShow", false);
		GameNewsActivityTest.statsNowhere();
		activity = Robolectric.buildActivity(GameNewsActivity.class, intent).setup().get();
		// Without the dialog, exit answers navigator.app.exitApp() for the page to run straight
		// away.
		assertTrue(call("exit", "[]").contains("navigator.app.exitApp();"));
	}
}
