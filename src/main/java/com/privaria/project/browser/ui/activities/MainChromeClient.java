/*
 * Connects WebView callbacks to MainActivity. JavaScript alert, confirm and prompt calls become
 * modal dialogs whose listeners settle the pending result. Progress updates drive either the
 * normal or the full-screen progress bar, depending on the current tab's flag. Received icons are
 * saved on a new thread, titles update the window title and history, and video and new-window
 * requests are handed to the activity. Several callbacks read and write activity fields directly,
 * such as defaultVideoPoster, placeholderView, currentWebView and both progress bars.
 */
package com.privaria.project.browser.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.project.browser.ui.components.CustomWebView;
import com.privaria.project.browser.ui.runnables.IconSaveTask;
import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.browser.utils.Common;

/**
 * The Chrome client which receives notifications about JavaScript
 * dialogs, favicons, titles, and the progress. This is also used to implement the fullscreen functionality when
 * displaying videos.
 */
class MainChromeClient extends WebChromeClient {

	final MainActivity mainActivity;

	private final Activity activity;

	MainChromeClient(MainActivity mainActivity, Activity activity) {
		this.mainActivity = mainActivity;
		this.activity = activity;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// The poster is decoded once and cached in the activity's defaultVideoPoster field. Later calls
		// return that same bitmap.
		if (this.mainActivity.defaultVideoPoster == null) {
			this.mainActivity.defaultVideoPoster = BitmapFactory.decodeResource(this.mainActivity.getResources(),
					ApplicationUtils.getResId("drawable", "browser_default_video_poster", this.mainActivity.packageName));
		}
		return this.mainActivity.defaultVideoPoster;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The loading view is inflated once without a parent and then reused, the same way the
		// video poster is cached.
		if (this.mainActivity.placeholderView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.mainActivity);
			this.mainActivity.placeholderView = inflater.inflate(ApplicationUtils.getResId("layout",
					"browser_video_loading_progress", this.mainActivity.packageName), null);
		}
		return this.mainActivity.placeholderView;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		// A new window is served by opening a tab next to the displayed one. currentWebView is
		// read after addWebViewTab, so the WebView handed back is whatever that call leaves
		// current. Sending resultMsg completes the request.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		this.mainActivity.addWebViewTab(false, this.mainActivity.tabFlipper.getDisplayedChild());
		transport.setWebView(this.mainActivity.currentWebView);
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public void onHideCustomView() {
		this.mainActivity.hideCustomView();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(
				ApplicationUtils.getResId("string",
				"browser_Commons_JavaScriptDialog",
				this.mainActivity.packageName)).setMessage(message);
		// Don't need to localize "Ok" since it comes from the
		// Android resources.
		builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result));
		// and we don't let modal window close.
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		dialog.show();

		// Returning true tells WebView that this client will settle result; the OK listener is the
		// only way the dialog closes.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		// Cancel settles the JsResult through JsConfirmCancelListener; Back can't close the dialog unsettled.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.mainActivity).setTitle(
				ApplicationUtils.getResId("string",
				"browser_Commons_JavaScriptDialog",
				this.mainActivity.packageName)).setMessage(message).setCancelable(false);
		dialog.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
		dialog.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
		dialog.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

		// The view is inflated without a parent so it can become the dialog's content. The same
		// view goes to JsPromptConfirmListener, which reads the input from it on OK.
		LayoutInflater factory = LayoutInflater.from(this.mainActivity);
		View promptView = factory.inflate(ApplicationUtils.getResId("layout",
				"browser_javascript_prompt_dialog", this.mainActivity.packageName), null);
		TextView promptMessage = (TextView) promptView.findViewById(ApplicationUtils.getResId("id",
				"browser_JavaScriptPromptMessage", this.mainActivity.packageName));
		promptMessage.setText(message);

		EditText promptInput = (EditText) promptView.findViewById(ApplicationUtils.getResId("id",
				"browser_JavaScriptPromptInput", this.mainActivity.packageName));
		promptInput.setText(defaultValue);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this.mainActivity).setTitle(
				ApplicationUtils.getResId("string",
				"browser_Commons_JavaScriptDialog",
				this.mainActivity.packageName)).setView(
				promptView);
		dialog.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, promptView, result));
		dialog.setNegativeButton(android.R.string.cancel, new JsPromptCancelClickListener(this, result));
		// The Cancel button and cancelling the dialog have separate listeners, so result is
		// settled whichever way the user backs out.
		dialog.setOnCancelListener(new JsPromptCancelListener(this, result)).show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		((CustomWebView) view).setProgress(newProgress);
		// The page's own progress is stored on the reporting view, but the bars show
		// currentWebView's progress. A bar is visible only while that value is strictly between 0
		// and 100: for example, 45 shows it, while 0 or 100 hides it. Full-screen mode, looked up
		// by Common.currentTabIndex, swaps which bar is used and always hides the other.
		if (Common.fullScreenFlags[Common.currentTabIndex]) {
			this.mainActivity.progressBar.setVisibility(View.GONE);
			if ((this.mainActivity.currentWebView.getProgress() > 0) &&
					(this.mainActivity.currentWebView.getProgress() < 100)) {
				this.mainActivity.fullScreenProgress.setVisibility(View.VISIBLE);
			} else {
				this.mainActivity.fullScreenProgress.setVisibility(View.GONE);
			}
			this.mainActivity.fullScreenProgress.setProgress(this.mainActivity.currentWebView.getProgress());
		} else {
			this.mainActivity.fullScreenProgress.setVisibility(View.GONE);
			if ((this.mainActivity.currentWebView.getProgress() > 0) &&
					(this.mainActivity.currentWebView.getProgress() < 100)) {
				this.mainActivity.progressBar.setVisibility(View.VISIBLE);
			} else {
				this.mainActivity.progressBar.setVisibility(View.GONE);
			}
			this.mainActivity.progressBar.setProgress(this.mainActivity.currentWebView.getProgress());
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		// Saving the icon runs on its own thread, so this callback returns without waiting for it.
		IconSaveTask iconSaver = new IconSaveTask(this.mainActivity, view.getUrl(), view.getOriginalUrl(), icon);
		new Thread(iconSaver).start();
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

		// browser_ApplicationNameUrl is used as a format string with the page title inserted.
		// updateHistory then gets the title with both the current and the original URL.
		this.mainActivity.setTitle(String.format(this.mainActivity.getResources().getString(ApplicationUtils.getResId(
				"string", "browser_ApplicationNameUrl",
				this.mainActivity.packageName)), title));
		this.mainActivity.updateHistory(title, view.getUrl(), view.getOriginalUrl());
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		this.mainActivity.showCustomView(view, callback);
	}

}
