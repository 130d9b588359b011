/*
 * Fills two fields from the intent extras and keeps the bookmark id. The OK listener calls
 * saveBookmark and then closes; Cancel closes without saving. With id -1, setAsBookmark looks the
 * URL up and either flags that row or inserts a new one; any other id updates that row.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.privaria.project.browser.providers.BookmarksProviderWrapper;
import com.privaria.project.browser.utils.ApplicationUtils;

/**
 * Adds a bookmark (EXTRA_ID_BOOKMARK_ID -1) or edits the one of that id, starting from the title
 * and URL in the extras.
 */
public class EditBookmarkActivity extends Activity {

	private EditText titleEditText;
	private EditText urlEditText;
	/**
	 * Stays -1 when there are no extras or no id extra, which makes the save a new bookmark.
	 */
	private long bookmarkId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pkgName = getPackageName();
		setContentView(ApplicationUtils.getResId("layout", "browser_edit_bookmark", pkgName));
		setTitle(ApplicationUtils.getResId("string", "browser_EditBookmarkActivity_Title", pkgName));

		titleEditText = (EditText) findViewById(ApplicationUtils.getResId("id", "browser_EditBookmark_Title", pkgName));
		urlEditText = (EditText) findViewById(ApplicationUtils.getResId("id", "browser_EditBookmark_Url", pkgName));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getLong's default of -1 covers an intent that has a title and URL but no id.
			bookmarkId = extras.getLong("EXTRA_ID_BOOKMARK_ID", -1);
			titleEditText.setText(extras.getString("EXTRA_ID_BOOKMARK_TITLE"));
			urlEditText.setText(extras.getString("EXTRA_ID_BOOKMARK_URL"));
		}

		Button okButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_EditBookmark_Ok", pkgName));
		okButton.setOnClickListener(new EditBookmarkOkClickListener(this));
		Button cancelButton = (Button) findViewById(ApplicationUtils.getResId("id", "browser_EditBookmark_Cancel", pkgName));
		cancelButton.setOnClickListener(new EditBookmarkCancelClickListener(this));
	}

	/** Saves the bookmark with the title and URL as they are in the fields. */
	void saveBookmark() {
		// Title and URL are saved as typed, with no changes; the id chooses between update and
		// insert.
		BookmarksProviderWrapper.setAsBookmark(getContentResolver(), bookmarkId,
				titleEditText.getText().toString(), urlEditText.getText().toString());
	}
}
