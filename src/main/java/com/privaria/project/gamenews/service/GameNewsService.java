/*
 * Each start does three things in order: it re-arms a repeating alarm that will start this service
 * again, posts the news notification, and asks to stop. The service keeps no state between starts;
 * only the alarm drives the repetition.
 */
package com.privaria.project.gamenews.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.privaria.project.gamenews.ui.GameNewsActivity;
import com.privaria.project.gamenews.util.Constants;
import com.privaria.project.gamenews.util.SysUtil;

/**
 * Game news push. Started on each GameNewsActivity start; an alarm starts it again every
 * Constants.PUSH_INTERVAL. Each start pushes the game news notice, which opens GameNewsActivity.
 */
public class GameNewsService extends Service {

	private static final int PUSH_ID = 1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The same PendingIntent replaces the alarm set before, so the pushes never pile up.
		PendingIntent repeat = PendingIntent.getService(this, 0, new Intent(this, GameNewsService.class), 0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, so a push that falls due waits until the
		// device is awake; the first repeat comes one interval after this start.
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + Constants.PUSH_INTERVAL,
				Constants.PUSH_INTERVAL, repeat);
		push();
		// stopSelf with this startId stops the service only if no newer start has arrived, and
		// START_NOT_STICKY keeps the system from restarting it after it is killed; the alarm
		// starts it again.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void push() {
		String pkg = getPackageName();
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, GameNewsActivity.class), 0);
		Notification notice = new Notification.Builder(this)
				.setSmallIcon(SysUtil.convert("drawable", "gamenews_background", pkg))
				.setContentTitle(getString(SysUtil.convert("string", "gamenews_push_title", pkg)))
				.setContentText(getString(SysUtil.convert("string", "gamenews_push_text", pkg)))
				.setContentIntent(open).setOnlyAlertOnce(true).setAutoCancel(true).build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(PUSH_ID, notice);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
