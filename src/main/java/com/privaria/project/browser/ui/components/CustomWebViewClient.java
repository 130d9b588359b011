/*
 * Connects a tab's web view to MainActivity. When a page starts or finishes, the view's loading
 * flag changes and the activity gets the URL, and each history update reports the current address.
 * Only web-like schemes stay in the web view; every other address goes to the activity to open
 * elsewhere. An HTTP sign-in request is answered with saved credentials when the handler allows
 * them; otherwise a dialog opens, and its single HttpAuthListener answers the handler however the
 * dialog closes.
 */
package com.privaria.project.browser.ui.components;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privaria.project.browser.ui.activities.MainActivity;

/**
 * Tells the activity when a page starts, finishes and changes address; hands addresses no web view can
 * show to another app; asks for HTTP sign-in.
 */
public class CustomWebViewClient extends WebViewClient {

	/**
	 * The activity that receives every page event and gives the context for the sign-in dialog.
	 */
	final MainActivity mainActivity;

	public CustomWebViewClient(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		((CustomWebView) view).setLoading(true);
		this.mainActivity.onPageStarted(url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		((CustomWebView) view).setLoading(false);
		this.mainActivity.onPageLoaded(url);
		super.onPageFinished(view, url);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// Called for reloads too (isReload true), so the activity hears the address even when it
		// has not changed.
		this.mainActivity.onPageUrlChanged(url);
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	/**
	 * Web addresses load in the tab; any other scheme (market:, tel:, mailto:...) goes to the app for it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The prefix test is exact. For example, tel:123 fails every test and is opened
		// externally, while an https address returns false so the web view loads it itself.
		if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")
				|| url.startsWith("about:") || url.startsWith("javascript:")) {
			return false;
		}
		// Returning true after handing the address off tells the web view not to load it.
		this.mainActivity.openExternalUri(url);
		return true;
	}

	/**
	 * Credentials given before for this host and realm are used again; otherwise the user is asked.
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		String[] saved = view.getHttpAuthUsernamePassword(host, realm);
		// useHttpAuthUsernamePassword is false when the server has already rejected the stored
		// credentials for this request. A refused password therefore leads to the dialog instead
		// of being sent again.
		if (saved != null && handler.useHttpAuthUsernamePassword()) {
			handler.proceed(saved[0], saved[1]);
			return;
		}
		LinearLayout fields = new LinearLayout(this.mainActivity);
		fields.setOrientation(LinearLayout.VERTICAL);
		EditText user = new EditText(this.mainActivity);
		user.setHint("用户名");
		EditText password = new EditText(this.mainActivity);
		password.setHint("密码");
		// Masks the typed password.
		password.setInputType(android.text.InputType.TYPE_CLASS_TEXT
				| android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		fields.addView(user);
		fields.addView(password);
		// One listener serves OK, Cancel and Back, so every way of closing the dialog answers the
		// handler with either proceed or cancel.
		HttpAuthListener listener = new HttpAuthListener(handler, host, realm, user, password);
		new AlertDialog.Builder(this.mainActivity).setTitle(host).setView(fields)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.setOnCancelListener(listener).show();
	}

	/**
	 * OK signs in with what was typed and keeps it for the host and realm; Cancel or Back gives up.
	 */
	class HttpAuthListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
		private final HttpAuthHandler handler;
		private final String host;
		private final String realm;
		/**
		 * The text fields are kept, not their text, so what the user typed is read when OK is
		 * pressed rather than when the dialog is built.
		 */
		private final EditText user;
		private final EditText password;

		HttpAuthListener(HttpAuthHandler handler, String host, String realm, EditText user, EditText password) {
			this.handler = handler;
			this.host = host;
			this.realm = realm;
			this.user = user;
			this.password = password;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any button other than OK, which here can only be Cancel, gives up the request.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				String name = user.getText().toString();
				String pass = password.getText().toString();
				mainActivity.setHttpAuthCredentials(host, realm, name, pass);
				handler.proceed(name, pass);
			} else {
				handler.cancel();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Closing the dialog with Back presses no button and lands here.
			handler.cancel();
		}
	}
}
