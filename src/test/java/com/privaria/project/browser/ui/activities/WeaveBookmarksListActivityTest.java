/*
 * Exercises WeaveBookmarksListActivity against a StubServer that serves one account's bookmarks
 * from a temporary folder. open writes the account's password and a small bookmark tree, then
 * points the weave preferences at the server. It builds the activity and presses Refresh, and
 * clickAndWait pumps the main looper until the progress dialog closes. The tests check folder
 * navigation, the result handed back for a chosen bookmark, clearing, and the toast shown for a
 * refused login.
 */
package com.privaria.project.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;

import com.privaria.project.browser.R;
import com.privaria.project.browser.ui.activities.preferences.WeavePreferencesActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeaveBookmarksListActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private WeaveBookmarksListActivity weave;
	private ListView list;

	@After
	public void stopServer() {
		server.stop();
	}

	private void open(String password) throws Exception {
		// The path joins the /weave server URL and the username ann that are set below.
		File account = new File(folder.getRoot(), "weave/ann");
		account.mkdirs();
		Files.write(new File(account, "password").toPath(), "secret".getBytes());
		// Two top-level entries, bookmark b1 and folder f1, plus bookmark b2 whose parent is f1.
		// The top level therefore lists two rows, and the folder lists one.
		Files.write(new File(account, "bookmarks.json").toPath(), ("[{'id':'b1','title':'Top','url':'http://top.test/'},{'id':'f1','title':'Work','folder':true},"
				+ "{'id':'b2','parent':'f1','title':'Mail','url':'http://mail.test/'}]").getBytes());
		server = new StubServer(folder.getRoot(), 0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("PREFERENCE_WEAVE_SERVER", server.url("/weave")).putString("PREFERENCE_WEAVE_USERNAME", "ann")
				.putString("PREFERENCE_WEAVE_PASSWORD", password).commit();
		// Robolectric's TabHost doesn't start BookmarksHistoryActivity's weave tab.
		weave = Robolectric.buildActivity(WeaveBookmarksListActivity.class).setup().get();
		list = (ListView) weave.findViewById(R.id.browser_WeaveBookmarks_List);
		// Every test begins with a refresh, so the list holds what the server returned, or nothing
		// when the server refused.
		clickAndWait(R.id.browser_WeaveBookmarks_RefreshBtn);
	}

	private void clickAndWait(int button) throws InterruptedException {
		weave.findViewById(button).performClick();
		// Checked first, so that the loop below waits on a dialog the click really opened instead
		// of passing at once.
		assertTrue(weave.progressDialog.isShowing());
		// At most 500 rounds of 10 ms; the assertion after the loop fails the test if the dialog
		// is still showing.
		for (int i = 0; i < 500 && weave.progressDialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(weave.progressDialog.isShowing());
	}

	private void click(int position) {
		// Clicks by position with that row's id, without passing any row view.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/** Refresh, open a folder, go up, settings, choose a bookmark, clear. */
	@Test
	public void refreshesBrowsesAndClears() throws Exception {
		open("secret");
		assertEquals(2, list.getCount());
		// Row 0 is the Work folder here, even though b1 comes first in the file. Clicking it
		// descends, and the up button takes the folder's title.
		click(0);
		Button up = (Button) weave.findViewById(R.id.browser_WeaveBookmarks_BookmarksBtn);
		assertEquals("Work", up.getText().toString());
		assertEquals(1, list.getCount());
		up.performClick();
		assertEquals(2, list.getCount());

		weave.findViewById(R.id.browser_WeaveBookmarks_SettingsBtn).performClick();
		// The settings button starts an activity; building WeavePreferencesActivity from that
		// intent confirms the screen offers the server key.
		Intent settings = shadowOf(weave).getNextStartedActivity();
		// It holds the keys the refresh reads.
		assertTrue(Robolectric.buildActivity(WeavePreferencesActivity.class, settings).setup().get()
				.findPreference("PREFERENCE_WEAVE_SERVER") != null);

		// The first click opens Work again, and the second picks Mail, the folder's only bookmark,
		// which sets the result and its URL.
		click(0);
		click(0);
		assertEquals(Activity.RESULT_OK, shadowOf(weave).getResultCode());
		assertEquals("http://mail.test/", shadowOf(weave).getResultIntent().getStringExtra("EXTRA_ID_URL"));
		// Cleared from inside the folder: back at the top.
		clickAndWait(R.id.browser_WeaveBookmarks_ClearBtn);
		assertEquals(0, list.getCount());
		assertEquals(weave.getString(R.string.browser_WeaveBookmarks_Top), up.getText().toString());
	}

	/** A refused account keeps the list and tells the failure. */
	@Test
	public void wrongPasswordTellsTheFailure() throws Exception {
		open("guess");
		// The refusal loads nothing, so the list stays empty and the toast carries the 401 status.
		assertEquals(0, list.getCount());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
	}
}
