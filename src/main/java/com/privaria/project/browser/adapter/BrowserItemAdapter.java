/*
 * Supplies views for a list of BrowserItem objects, drawing each cell with a title, an icon
 * background chosen by the item's key, and a cell background chosen by the current skin. The skin
 * name and type are read from the default shared preferences on every getView call, so a skin
 * change shows on the next redraw without rebuilding the adapter. Layouts, view ids and drawables
 * are all looked up by name through ApplicationUtils.getResId against the app's package. Cells are
 * recycled: a new view gets an ItemViewHolder stored as its tag, and a reused view reads that
 * holder back.
 */
package com.privaria.project.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.utils.ApplicationUtils;

import java.io.File;
import java.util.ArrayList;

public class BrowserItemAdapter extends BaseAdapter {
	private Context context;
	private ItemViewHolder holder;
	/**
	 * Elements are cast to BrowserItem in getView; the constructor keeps the caller's list
	 * reference as passed.
	 */
	private ArrayList items;

	public BrowserItemAdapter(Context context,
			ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * The position doubles as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String packageName = this.context.getPackageName();
		String skinName = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("SkinName", "default");
		String skinType = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("SkinType", "internal");
		// Only a fresh view is inflated and searched for its children; a recycled view already
		// carries the holder set as its tag at the end of this method.
		if (convertView == null) {
			this.holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					ApplicationUtils.getResId("layout", "browser_item_new", packageName)
							.intValue(), null);
			this.holder.background = ((RelativeLayout) convertView
					.findViewById(ApplicationUtils
							.getResId("id", "browser_rlBack", packageName)
							.intValue()));
			this.holder.title = ((TextView) convertView
					.findViewById(ApplicationUtils
							.getResId("id", "browser_tvTitle", packageName)
							.intValue()));
			this.holder.icon = ((ImageView) convertView
					.findViewById(ApplicationUtils
							.getResId("id", "browser_ivIcon", packageName)
							.intValue()));
		} else
			this.holder = ((ItemViewHolder) convertView.getTag());
		// The drawable name is built from the item's key, e.g. a key of "blue" gives
		// "browser_bg_blue".
		this.holder.icon
				.setBackgroundResource(
						ApplicationUtils
								.getResId("drawable",
										"browser_bg_"
												+ ((BrowserItem) this.items
														.get(position))
														.getBackground(), packageName)
								.intValue());
		// Internal skins use a bundled drawable, e.g. skin "default" gives
		// "browser_bg_cubes_default"; any other type loads a PNG of that name from the skin's own
		// folder on external storage.
		if (skinType.equals("internal"))
			this.holder.background
					.setBackgroundResource(
							ApplicationUtils
									.getResId("drawable",
											"browser_bg_cubes_" + skinName, packageName)
									.intValue());
		else {
			// Drawable.createFromPath returns null when the file is missing or can't be decoded,
			// which leaves the cell with no background.
			this.holder.background
					.setBackgroundDrawable(Drawable
							.createFromPath("/sdcard/17VEEBrowser/skins"
									+ File.separator + skinName + File.separator
									+ "browser_bg_cubes_" + skinName + ".png"));
		}
		this.holder.title.setTextColor(Color.BLACK);
		this.holder.title.setText(((BrowserItem) this.items.get(position))
				.getTitle());
		// Setting the tag after both branches makes a freshly inflated view carry its holder for
		// later reuse.
		convertView.setTag(this.holder);
		return convertView;
	}
}
