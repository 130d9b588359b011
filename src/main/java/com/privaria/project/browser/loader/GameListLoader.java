/*
 * Reads the whole asset into memory, parses it as a JSON array and turns each object into a
 * GameListBeanAll, keeping the catalogue's order.
 */
package com.privaria.project.browser.loader;

import android.content.Context;

import com.privaria.project.browser.bean.GameListBeanAll;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the game catalogue the app ships as the asset gamelist.json. */
public final class GameListLoader {

	private static final String CATALOGUE = "gamelist.json";

	/** Every game of the catalogue, or null when it cannot be read. */
	public static List load(Context context) {
		try {
			InputStream in = context.getAssets().open(CATALOGUE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int size;
			// read returns -1 at the end of the asset, which ends the loop.
			while ((size = in.read(buffer)) > 0) {
				out.write(buffer, 0, size);
			}
			in.close();
			// The bytes are decoded only after all of them are read, so a multi-byte UTF-8
			// character split across two buffers stays whole.
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			List games = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				// getInt and getString throw on a missing or mistyped key, so one bad entry makes
				// the whole load return null. Icon and introduction use optString and may be null.
				JSONObject item = array.getJSONObject(i);
				GameListBeanAll game = new GameListBeanAll();
				game.setId(item.getInt("id"));
				game.setCategoryId(item.getInt("categoryid"));
				game.setName(item.getString("name"));
				game.setPackagename(item.getString("packagename"));
				game.setActivityname(item.getString("activityname"));
				game.setDownloadUrl(item.getString("downloadurl"));
				game.setIconPath(item.optString("icon", null));
				game.setIntroduction(item.optString("introduction", null));
				games.add(game);
			}
			return games;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returning null, not an empty list, lets callers tell a read failure from an empty
		// catalogue.
		return null;
	}
}
