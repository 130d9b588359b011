/*
 * Stand-in for Cordova 1.x's PluginResult, written from this project's callers only: a plugin call's status and
 * message, which the host (DroidGap) gives back to the page.
 */
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {

	public enum Status {
		OK, ERROR
	}

	private final Status status;
	/** The message as JSON text. */
	private final String message;

	public PluginResult(Status status, JSONObject message) {
		this.status = status;
		this.message = message.toString();
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = JSONObject.quote(message);
	}

	/**
	 * Gives the enum here, unlike Cordova, whose getStatus returns an int.
	 */
	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
