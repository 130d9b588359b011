/*
 * Launches AviActivity with a path in the "aviurl" extra and checks, through Robolectric's
 * VideoView shadow, that the view filling the content frame was given that path and told to start.
 */
package com.privaria.project.gamenews.avi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The video screen plays the given path. */
@RunWith(RobolectricTestRunner.class)
public class AviActivityTest {

	@Test
	public void playsTheGivenVideo() {
		Intent intent = new Intent().putExtra("aviurl", "/sdcard/clip.mp4");
		AviActivity activity = Robolectric.buildActivity(AviActivity.class, intent).setup().get();
		// The cast holds only while the VideoView is the content frame's first child; any other
		// layout makes it fail here.
		VideoView video = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("/sdcard/clip.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
