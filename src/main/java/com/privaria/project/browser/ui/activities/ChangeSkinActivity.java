/*
 * Reads the skin list from the assets into a SkinAdapter when the screen is created. A click saves
 * the chosen skin's two strings with commit, which writes them before setResult and finish run, so
 * the caller finds them in the prefs when the result arrives.
 */
package com.privaria.project.browser.ui.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.privaria.project.browser.adapter.SkinAdapter;
import com.privaria.project.browser.adapter.SkinItem;
import com.privaria.project.browser.xml.SkinListReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the skins of assets/skinlist.xml. The chosen skin's folder and type go to the prefs
 * SkinName and SkinType, and RESULT_OK tells MainActivity to apply it.
 */
public class ChangeSkinActivity extends ListActivity {

	private SkinAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts as an empty list, so a failed read of the asset leaves an empty screen instead of
		// a null adapter.
		ArrayList skins = new ArrayList();
		try {
			skins = SkinListReader.parseSkins(getAssets().open("skinlist.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter = new SkinAdapter(this, skins);
		setListAdapter(adapter);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions match the order in which parseSkins returned the skins.
		SkinItem skin = adapter.getSkin(position);
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("SkinName", skin.getSkinName())
				.putString("SkinType", skin.getSkinType()).commit();
		setResult(RESULT_OK);
		finish();
	}
}
