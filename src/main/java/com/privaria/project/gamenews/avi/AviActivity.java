/*
 * Builds a full-screen VideoView in code, attaches a MediaController for play, pause and seeking,
 * and starts playing the path from the intent as soon as the activity is created.
 */
package com.privaria.project.gamenews.avi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose path or URL is in extra "aviurl", with the player's controls.
 */
public class AviActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		videoView.setMediaController(new MediaController(this));
		setContentView(videoView);
		videoView.setVideoPath(getIntent().getStringExtra("aviurl"));
		videoView.start();
	}
}
