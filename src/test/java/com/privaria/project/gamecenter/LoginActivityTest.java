/*
 * Drives LoginActivity and RegisterActivity against a StubServer answering under /UserCenter/,
 * whose address is carried by the UserCenterUrl preference. Results arrive through the main
 * looper, so until pumps the looper while polling a condition. toasted waits for a given toast
 * text, then resets the toasts so that a later wait cannot match an old one. Tests read the
 * personalCenter preferences for the signed-in profile and call SessionChecker directly to confirm
 * what the server holds. The profile screen's tests reuse until and toasted.
 */
package com.privaria.project.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.privaria.project.browser.R;
import com.privaria.project.gamecenter.account.SessionChecker;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StubServer server;
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void startUserCenter() throws Exception {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("personalCenter", 0);
		server = new StubServer(new File("target"), 0);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("UserCenterUrl", server.url("/UserCenter/")).commit();
	}

	@After
	public void stopUserCenter() {
		server.stop();
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds. The condition is checked again after
		// the loop, so a timeout fails the test.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void toasted(String text) throws InterruptedException {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Without the reset, a later toasted call for the same text would pass at once on the old
		// toast.
		ShadowToast.reset();
	}

	private void assertOpensProfileScreen(LoginActivity login) {
		// Signing in must start the profile screen, mark the user online and finish the login
		// screen.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PersonalInfoEditActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(prefs.getBoolean("isOnLine", false));
		assertTrue(login.isFinishing());
	}

	@Test
	public void registeredAccountLogsInStoresProfileAndOpensProfileScreen() throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		// The normal-register button starts RegisterActivity, and its started intent is used to
		// build that screen.
		login.findViewById(R.id.browser_usercenter_login_btnnormalreg).performClick();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		register.nameInput.setText("alice");
		register.passInput.setText("secret1");
		register.findViewById(R.id.browser_usercenter_register_btnReg).performClick();
		toasted(context.getString(R.string.browser_regSuc));
		assertTrue(register.isFinishing());

		// After the login screen is paused and resumed, its name field must show the name just
		// registered.
		controller.pause().resume();
		assertEquals("alice", login.nameInput.getText().toString());
		login.findViewById(R.id.browser_usercenter_login_btnLogin).performClick();
		toasted(context.getString(R.string.browser_loginSuc));
		assertEquals("alice", prefs.getString("nickname", null));
		assertEquals("secret1", prefs.getString("pass", null));
		// The new account's sex is stored as "0".
		assertEquals("0", prefs.getString("sex", null));
		assertOpensProfileScreen(login);

		// Registering the same name again with another password must fail.
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.nameInput.setText("alice");
		register.passInput.setText("other12");
		register.findViewById(R.id.browser_usercenter_register_btnReg).performClick();
		toasted(context.getString(R.string.browser_regFail));
	}

	@Test
	public void quickRegisterCreatesAnAccountAndSignsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.browser_usercenter_login_btnquickreg).performClick();
		toasted(context.getString(R.string.browser_loginSuc));
		String userId = prefs.getString("userid", "");
		// SessionChecker.login must accept the quick-registered id and password stored locally,
		// and returns 3 for them.
		assertEquals(3, SessionChecker.login(new SessionChecker(userId, prefs.getString("pass", null)), context));
		assertOpensProfileScreen(login);
	}

	@Test
	public void refusedLoginsToastWhy() throws Exception {
		// bob is registered directly through SessionChecker, so the screen only performs the
		// login.
		assertEquals(3, SessionChecker.register(new SessionChecker("bob", "secret1"), context));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.nameInput.setText("bob");
		login.passInput.setText("wrong12");
		login.findViewById(R.id.browser_usercenter_login_btnLogin).performClick();
		toasted(context.getString(R.string.browser_loginFail));
		// The default of true means this passes only if false was actually stored.
		assertFalse(prefs.getBoolean("isOnLine", true));
		assertFalse(login.isFinishing());

		// A blank password is refused before any request, so the toast can be read at once without
		// waiting.
		login.passInput.setText(" ");
		login.findViewById(R.id.browser_usercenter_login_btnLogin).performClick();
		assertEquals(context.getString(R.string.browser_nameOrPassNull), ShadowToast.getTextOfLatestToast());

		// With no active network, both buttons toast the network error at once, and quick register
		// stores no user id.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login.passInput.setText("secret1");
		login.findViewById(R.id.browser_usercenter_login_btnLogin).performClick();
		assertEquals(context.getString(R.string.browser_netError), ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.browser_usercenter_login_btnquickreg).performClick();
		assertEquals(context.getString(R.string.browser_netError), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getString("userid", "").isEmpty());
	}
}
