/*
 * Campaign screen that attaches a listener, each built with this activity, to its campaign, skip
 * and details buttons and to a selectable image. A selection flag can be saved to the
 * personalCenter preferences through a static holder that the first onCreate sets.
 */
package com.privaria.project.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.privaria.project.browser.utils.ApplicationUtils;

public class LotteryLogoActivity extends Activity {
	ImageView selectedImage;
	/**
	 * Static, so every instance and saveSelected share one reference; it stays null until some
	 * instance's onCreate has run.
	 */
	private static SharedPreferences prefs = null;
	boolean selected = false;
	Dialog dialog;
	Context context;
	private Button campaignButton, skipButton, detailsButton;

	/**
	 * Stores the flag under browser_lottery_selected with a blocking commit, so it relies on
	 * onCreate having set prefs first.
	 */
	static void saveSelected(boolean selected) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("browser_lottery_selected", selected);
		editor.commit();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(ApplicationUtils.getResId("layout", "browser_lotterylogo", getPackageName()));

		campaignButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_lottery_campaign", getPackageName()));
		skipButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_lottery_skip", getPackageName()));
		selectedImage = (ImageView) findViewById(ApplicationUtils.getResId("id", "browser_lottery_selected", getPackageName()));
		detailsButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_lottery_details", getPackageName()));

		if (prefs == null) {
			prefs = getSharedPreferences("personalCenter", 0);
		}
		campaignButton.setOnClickListener(new OpenLoginListener(this));
		skipButton.setOnClickListener(new OpenMainListener(this));
		detailsButton.setOnClickListener(new LotteryDetailsListener(this));
		selectedImage.setOnClickListener(new LotterySelectListener(this));
	}
}
