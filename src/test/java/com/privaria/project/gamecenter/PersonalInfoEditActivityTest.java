/*
 * Tests PersonalInfoEditActivity's profile edits against a StubServer user center, reusing
 * LoginActivityTest.toasted to wait for replies. signIn registers carol through SessionChecker,
 * lets HttpUtils.getUserInfo store her profile in the personalCenter preferences, then builds the
 * screen. submit opens an edit dialog from a view, types into it and presses OK. serverAccount
 * logs in again to read what the server now holds, so each change is checked on screen, in
 * preferences and on the server.
 */
package com.privaria.project.gamecenter;

import static com.privaria.project.gamecenter.LoginActivityTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privaria.project.browser.R;
import com.privaria.project.gamecenter.account.SessionChecker;
import com.privaria.project.gamecenter.util.HttpUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditActivityTest {
	private StubServer server;
	private Context context;
	private SharedPreferences prefs;
	private PersonalInfoEditActivity screen;

	/** A signed-up user whose profile the login stored, on the profile screen. */
	@Before
	public void signIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("personalCenter", 0);
		server = new StubServer(new File("target"), 0);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("UserCenterUrl", server.url("/UserCenter/")).commit();
		SessionChecker.register(new SessionChecker("carol", "secret1"), context);
		// Stores the profile the screen reads when it is created, so it must run before
		// buildActivity.
		HttpUtils.getUserInfo(context, server.url("/UserCenter/getUserInfo.php"), "carol", "secret1");
		screen = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Opens the dialog of the view, types the text (when given) and presses OK. */
	private Dialog submit(TextView opener, String text) {
		opener.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A null text keeps whatever the dialog already shows.
		if (text != null)
			((EditText) dialog.findViewById(R.id.browser_dialog_edit)).setText(text);
		dialog.findViewById(R.id.browser_dialog_ok).performClick();
		// OK closes the dialog even when the input is refused.
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private SessionChecker serverAccount(String password) {
		SessionChecker account = new SessionChecker("carol", password);
		// login must return 3; the tests then read the checker's nickname, sex and mobileNumber
		// fields.
		assertEquals(3, SessionChecker.login(account, context));
		return account;
	}

	@Test
	public void showsTheStoredProfile() {
		// Writes the values and then builds a fresh screen, since the one from signIn already read
		// the preferences.
		prefs.edit().putString("nickname", "小红").putString("sex", "1").putString("mobilenumber", "13912345678").commit();
		screen = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
		assertEquals("小红", screen.nicknameText.getText().toString());
		assertEquals("小红", screen.nicknameTitleText.getText().toString());
		// The stored sex "1" shows as the browser_girl string.
		assertEquals(context.getString(R.string.browser_girl), screen.sexText.getText().toString());
		assertEquals("13912345678", screen.mobileText.getText().toString());
	}

	@Test
	public void nicknameChangesOnlyWhenFilledAndShort() throws Exception {
		// A blank nickname and a 16-character one ("abcdefghijklmnop") are both refused, and the
		// server's nickname stays carol.
		submit(screen.nicknameText, " ");
		assertEquals(context.getString(R.string.browser_NickNull), ShadowToast.getTextOfLatestToast());
		submit(screen.nicknameText, "abcdefghijklmnop");
		assertEquals("昵称必须小于16个字符", ShadowToast.getTextOfLatestToast());
		assertEquals("carol", serverAccount("secret1").nickname);

		submit(screen.nicknameText, "小明");
		// After an accepted change, the toast, the title, the preferences and the server all show
		// the new name.
		toasted(context.getString(R.string.browser_changeSucc));
		assertEquals("小明", screen.nicknameTitleText.getText().toString());
		assertEquals("小明", prefs.getString("nickname", null));
		assertEquals("小明", serverAccount("secret1").nickname);
	}

	@Test
	public void sexChanges() throws Exception {
		screen.sexText.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.browser_dialog_girl)).setChecked(true);
		dialog.findViewById(R.id.browser_dialog_ok).performClick();
		toasted(context.getString(R.string.browser_changeSucc));
		assertEquals(context.getString(R.string.browser_girl), screen.sexText.getText().toString());
		assertEquals("1", prefs.getString("sex", null));
		assertEquals(1, serverAccount("secret1").sex);
	}

	@Test
	public void mobileIsCheckedThenBoundOnce() throws Exception {
		// Empty input and an 11-digit number the screen rejects are both refused with their own
		// toasts, checked at once without waiting.
		submit(screen.mobileText, "");
		assertEquals(context.getString(R.string.browser_mobileNull), ShadowToast.getTextOfLatestToast());
		submit(screen.mobileText, "12345678901");
		assertEquals(context.getString(R.string.browser_mobileBad), ShadowToast.getTextOfLatestToast());

		submit(screen.mobileText, "13812345678");
		// The first binding appends browser_firstmobile to the success text and finishes the
		// screen.
		toasted(context.getString(R.string.browser_changeSucc) + context.getString(R.string.browser_firstmobile));
		assertEquals("13812345678", prefs.getString("mobilenumber", null));
		assertEquals("13812345678", serverAccount("secret1").mobileNumber);
		assertTrue(screen.isFinishing());

		// Once a number is bound, submitting the same number is refused with
		// browser_mobileNotModify.
		submit(screen.mobileText, "13812345678");
		assertEquals(context.getString(R.string.browser_mobileNotModify), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordFollowsTheRulesAndLoginWorksWithTheNewOne() throws Exception {
		TextView passwordButton = (TextView) screen.findViewById(R.id.browser_personal_password);
		// A 3-character password breaks the 6-to-16 length rule; newpass1, with 8 characters, is
		// accepted.
		submit(passwordButton, "abc");
		assertEquals("密码长度须为6到16个字符", ShadowToast.getTextOfLatestToast());
		submit(passwordButton, "newpass1");
		toasted("修改成功");
		assertEquals("newpass1", prefs.getString("pass", null));
		// Passes only if the server took the new password, because serverAccount asserts the login
		// result.
		serverAccount("newpass1");
	}

	@Test
	public void shareStartsTheChooserAndTheAvatarDialogCloses() {
		screen.findViewById(R.id.browser_personal_share).performClick();
		// Share opens a dialog first; its OK starts a chooser wrapping a send intent that carries
		// the share text.
		ShadowDialog.getLatestDialog().findViewById(R.id.browser_dialog_ok).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(context.getString(R.string.browser_share_content), send.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(R.id.browser_personal_avatar).performClick();
		Dialog avatar = ShadowDialog.getLatestDialog();
		assertTrue(avatar.isShowing());
		// Cancel must close the avatar dialog.
		avatar.findViewById(R.id.browser_dialog_cancel).performClick();
		assertFalse(avatar.isShowing());
	}
}
