/*
 * Serves three generated PNG files from a StubServer, points Images.imageUrls at them, opens
 * ImageDetailActivity at index 1 and then swipes. Each image has its own width, so the drawable's
 * intrinsic width tells which index is shown. shownWidth polls for it because the image arrives
 * over HTTP and may land after setup returns.
 */
package com.privaria.project.gamenews.photo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privaria.project.gamenews.photo.provider.Images;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** The image viewer shows the asked image and swipes to the next. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

	/**
	 * Tries up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so posted
	 * work lands; it gives -1 when no drawable appears, which fails the width checks.
	 */
	private static int shownWidth(ImageView view) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Drawable shown = view.getDrawable();
			if (shown != null) {
				return shown.getIntrinsicWidth();
			}
			Thread.sleep(50);
		}
		return -1;
	}

	@Test
	public void showsTheImageAtTheIndexAndSwipesToTheNext() throws Exception {
		File folder = Files.createTempDirectory("images").toFile();
		StubServer stub = new StubServer(folder, 0);
		Images.imageUrls = new String[3];
		for (int i = 0; i < 3; i++) {
			// Width i + 2 and height 2 make files 0, 1 and 2 be 2, 3 and 4 pixels wide, so a width
			// of 3 means index 1 is shown.
			ImageIO.write(new BufferedImage(i + 2, 2, BufferedImage.TYPE_INT_RGB), "png", new File(folder, i + ".png"));
			Images.imageUrls[i] = stub.url("/files/" + i + ".png");
		}
		Intent intent = new Intent().putExtra("extra_image", 1);
		ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		ImageView view = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, shownWidth(view));

		long now = SystemClock.uptimeMillis();
		// A drag from x 300 to x 20 on one row within 100 ms, right to left, which should bring
		// the next image: index 2, 4 pixels wide.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, 100, 0));
		assertEquals(4, shownWidth(view));
		stub.stop();
	}
}
