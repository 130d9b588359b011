/*
 * Receives every triggered event with its name and data; DownloadItem passes itself as the data.
 */
package com.privaria.project.browser.events;

public interface BrowserEventObserver {

	void onEvent(String event, Object data);
}
