/*
 * Stand-in for Cordova 1.x's Plugin, written from this project's callers only: a native part the page calls by
 * service name. The host (DroidGap) creates it, gives it its context, hands it the page's calls and destroys it.
 */
package org.apache.cordova.api;

import org.json.JSONArray;

public abstract class Plugin {

	/** The hosting activity, set by setContext. */
	public CordovaInterface ctx;

	/** Runs one page call: the action, its JSON arguments and the page's callback id. */
	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void setContext(CordovaInterface ctx) {
		this.ctx = ctx;
	}

	/** Called when the host activity is destroyed. */
	public void onDestroy() {
	}
}
