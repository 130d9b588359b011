/*
 * Starts the app as a real launch would and saves each screen it reaches as a PNG under
 * target/screens. The switcher answer comes from a server set up by StartActivityTest, and
 * StartActivity leads to the lottery page. Skipping that reaches the browser, and game news then
 * opens from its launcher intent. Both show overloads build or take an activity, idle the looper,
 * draw its decor view into a bitmap and write the file.
 */
package com.privaria.project.browser.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.privaria.project.browser.R;
import com.privaria.project.gamenews.ui.GameNewsActivityTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/**
 * Not a test: starts the app as the host does (switcher flag 1 from the stand-in server), through the
 * lottery page to the browser, then game news from its launcher entry; each screen goes to target/screens/ as PNG.
 * Run: mvn -B -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {
	/**
	 * Counter prefixed to file names so the PNGs sort in the order the screens appeared.
	 */
	private int screen = 0;

	@Test
	public void run() throws Exception {
		StubServer server = StartActivityTest.serveSwitcher("1");
		MainActivityTest.runDownloadService();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Activity lottery = show(StartActivityTest.started(show(start)));
		lottery.findViewById(R.id.browser_lottery_skip).performClick();
		show(shadowOf(lottery).getNextStartedActivity());
		// Game news, the launcher's second entry; its statistics go to the stand-in server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("StatsServer", server.url("")).commit();
		show(GameNewsActivityTest.launcher());
		server.stop();
	}

	private Activity show(Intent intent) throws Exception {
		// The class is resolved from the intent's component name, so any activity target works;
		// asSubclass throws if it is not an Activity.
		return show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get());
	}

	private Activity show(Activity activity) throws Exception {
		// Idling runs posted layout and drawing work first, so the decor view has its size at the
		// configured 360×640 dp.
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		// createBitmap throws on zero width or height, so the view must have been laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens", ++screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file);
		return activity;
	}
}
