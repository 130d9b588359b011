/*
 * Wraps one HttpResponse and reads its entity either fully, as a UTF-8 JSON array, or as the raw
 * stream. IO and JSON failures are turned into ResponseException.
 */
package com.privaria.project.browser.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/** The body of a server's answer, read as JSON or as a stream. */
public class ServerResponse {

	private final HttpResponse response;

	public ServerResponse(HttpResponse response) {
		this.response = response;
	}

	public JSONArray asJSONArray() throws ResponseException {
		try {
			// Reads the whole body into a string, which uses up the entity's stream, so only one
			// reader is used per response.
			return new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
			throw new ResponseException(e);
		} catch (JSONException e) {
			throw new ResponseException(e);
		}
	}

	public InputStream asInputStream() throws ResponseException {
		try {
			// The stream is not closed here; the caller reads it and closes it.
			return response.getEntity().getContent();
		} catch (IOException e) {
			throw new ResponseException(e);
		}
	}
}
