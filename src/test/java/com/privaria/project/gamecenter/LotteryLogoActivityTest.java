/*
 * Tests LotteryLogoActivity's controls. skip and campaign each finish the page and start
 * MainActivity or LoginActivity. details opens a dialog that Back closes, and the select mark
 * toggles its drawable and a stored flag. open clears the class's static prefs by reflection
 * before building the page, and clickOpens clicks a view and returns the class name of the
 * activity it started.
 */
package com.privaria.project.gamecenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.privaria.project.browser.R;
import com.privaria.project.browser.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LotteryLogoActivityTest {
	private LotteryLogoActivity lottery;

	@Before
	public void open() {
		// Its preferences are a static set by the process's first lottery page: each test is a new process.
		ReflectionHelpers.setStaticField(LotteryLogoActivity.class, "prefs", null);
		lottery = Robolectric.buildActivity(LotteryLogoActivity.class).setup().get();
	}

	private String clickOpens(int id) {
		lottery.findViewById(id).performClick();
		assertTrue(lottery.isFinishing());
		// The page must be finishing before the started intent is read, so each navigation test
		// checks both.
		return shadowOf(lottery).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void skipOpensTheBrowser() {
		assertEquals(MainActivity.class.getName(), clickOpens(R.id.browser_lottery_skip));
	}

	@Test
	public void campaignOpensLogin() {
		assertEquals(LoginActivity.class.getName(), clickOpens(R.id.browser_lottery_campaign));
	}

	@Test
	public void detailsShowTheDialogAndBackClosesIt() {
		lottery.findViewById(R.id.browser_lottery_details).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertTrue(details.isShowing());
		// A single ACTION_DOWN Back event is sent, and it must be enough to dismiss the dialog.
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(details.isShowing());
	}

	@Test
	public void selectMarkTogglesAndIsStored() {
		SharedPreferences prefs = lottery.getSharedPreferences("personalCenter", 0);
		// Each click flips the mark; after each click, the drawable's resource id and the
		// personalCenter flag must agree.
		lottery.selectedImage.performClick();
		assertEquals(R.drawable.browser_lottery_selected_yes,
				shadowOf(lottery.selectedImage.getBackground()).getCreatedFromResId());
		assertTrue(prefs.getBoolean("browser_lottery_selected", false));
		lottery.selectedImage.performClick();
		assertEquals(R.drawable.browser_lottery_selected_no,
				shadowOf(lottery.selectedImage.getBackground()).getCreatedFromResId());
		// The default of true proves that false was written rather than merely absent.
		assertFalse(prefs.getBoolean("browser_lottery_selected", true));
	}
}
