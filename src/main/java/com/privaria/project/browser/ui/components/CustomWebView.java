/*
 * WebView subclass for a tab that keeps its loading flag and progress as plain fields written by
 * its clients. Readers get the last reported values instead of asking WebView. Both constructors
 * apply the same settings.
 */
package com.privaria.project.browser.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A tab's WebView. It keeps its own loading state (set by CustomWebViewClient) and progress (set by the
 * chrome client), and strips ads from a loaded page.
 */
public class CustomWebView extends WebView {

	/**
	 * Removes the elements whose id or class names them as ads.
	 */
	private static final String REMOVE_ADS_SCRIPT = "(function(){var e=document.querySelectorAll("
			+ "'[id=\"ad\"],[class=\"ad\"],[id^=\"ad_\"],[id^=\"ad-\"],[class^=\"ad_\"],[class^=\"ad-\"]');"
			+ "for(var i=0;i<e.length;i++){e[i].parentNode.removeChild(e[i]);}})();";

	/**
	 * A view starts as not loading with zero progress until its clients report otherwise.
	 */
	private boolean loading = false;
	private int progress = 0;

	public CustomWebView(Context context) {
		super(context);
		initializeOptions();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeOptions();
	}

	/**
	 * Pages run JavaScript, may open windows (each becomes a tab) and can be zoomed.
	 */
	public void initializeOptions() {
		// Both constructors call this, and calling it again only reapplies the same settings.
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
	}

	public boolean isLoading() {
		return loading;
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * True when the text is what the URL field shows for this page: its URL, or its title once loaded.
	 */
	public boolean isSameUrl(String text) {
		// A null text never matches. While the title is still null, only the URL can match.
		return text != null && (text.equals(getUrl()) || text.equals(getTitle()));
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public int getProgress() {
		return progress;
	}

	public void doOnPause() {
		// Public wrappers around WebView.onPause and onResume, which pause and resume the page's
		// processing.
		onPause();
	}

	public void doOnResume() {
		onResume();
	}

	public void removeAds() {
		// evaluateJavascript needs API 19 and the UI thread, and the null callback discards the
		// script's result.
		evaluateJavascript(REMOVE_ADS_SCRIPT, null);
	}
}
