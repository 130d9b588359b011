/*
 * Caches the preview, in-use mark and name views of one SkinAdapter cell for reuse through the
 * view tag.
 */
package com.privaria.project.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SkinViewHolder
{
	final SkinAdapter adapter;
	ImageView preview;
	ImageView useMark;
	TextView name;

	SkinViewHolder(SkinAdapter adapter)
	{
		this.adapter = adapter;
	}
}
