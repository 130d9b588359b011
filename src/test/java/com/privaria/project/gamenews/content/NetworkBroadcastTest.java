/*
 * Opens the game news screen and sends connectivity broadcasts through the application. It checks
 * that only a broadcast with EXTRA_NO_CONNECTIVITY set to true raises the network-error toast. It
 * also checks that destroying the activity leaves no NetworkBroadcast registered.
 */
package com.privaria.project.gamenews.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.privaria.project.gamenews.ui.GameNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication.Wrapper;
import org.robolectric.shadows.ShadowToast;

/** While the game news plugin lives, a lost network is told. */
@RunWith(RobolectricTestRunner.class)
public class NetworkBroadcastTest {

	@Test
	public void lostNetworkIsToldWhileThePluginLives() {
		// Points statistics posts at a dead loopback port, so opening the screen reaches no
		// outside server.
		com.privaria.project.gamenews.ui.GameNewsActivityTest.statsNowhere();
		ActivityController<GameNewsActivity> controller = Robolectric.buildActivity(GameNewsActivity.class).setup();
		Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
		// A connectivity change without the no-connectivity extra must stay silent; the toast
		// check after it proves the receiver reads the extra, not just the action.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before the
		// toast is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		RuntimeEnvironment.getApplication().sendBroadcast(lost);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());

		controller.destroy();
		// Every receiver still registered is checked, so the NetworkBroadcast must have been
		// unregistered during destroy.
		for (Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(wrapper.getBroadcastReceiver() instanceof NetworkBroadcast);
		}
	}
}
