/*
 * Creates GameNewsService and runs one start command. Through Robolectric's shadows it checks that
 * a repeating alarm with PUSH_INTERVAL was set to start the same service again, and that one
 * notification was posted.
 */
package com.privaria.project.gamenews.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.privaria.project.gamenews.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The push: each start pushes the notice and sets the service to start again every PUSH_INTERVAL. */
@RunWith(RobolectricTestRunner.class)
public class GameNewsServiceTest {

	@Test
	public void pushesAndRepeats() {
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(GameNewsService.class).create().startCommand(0, 1);
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(Constants.PUSH_INTERVAL, alarm.interval);
		// The alarm's PendingIntent is read back through its shadow; its component must be
		// GameNewsService, so each alarm runs the next push.
		assertEquals(GameNewsService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
