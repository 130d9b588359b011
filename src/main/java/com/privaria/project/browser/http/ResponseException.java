/*
 * Carries the underlying IO or JSON failure as its cause.
 */
package com.privaria.project.browser.http;

/** A server's answer that could not be read as asked. */
public class ResponseException extends Exception {

	public ResponseException(Throwable cause) {
		super(cause);
	}
}
