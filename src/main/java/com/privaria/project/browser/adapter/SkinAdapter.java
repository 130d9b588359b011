/*
 * Backs a list of SkinItem entries for choosing a skin, showing each entry's preview image, its
 * title and a mark on the skin now in use. The current skin name is read from default shared
 * preferences on each getView call and compared with the entry's own skin name. Unlike
 * BrowserItemAdapter, the choice between bundled and file images comes from each entry's skin
 * type, not from preferences. Cells are recycled through a SkinViewHolder kept in the view's tag.
 */
package com.privaria.project.browser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.project.browser.utils.ApplicationUtils;

import java.io.File;
import java.util.ArrayList;

public class SkinAdapter extends BaseAdapter
{
	private Context context;
	private SkinViewHolder holder;
	private ArrayList items;

	public SkinAdapter(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
	}

	/**
	 * Casts the element at position to SkinItem; getItem returns this same object.
	 */
	public SkinItem getSkin(int position)
	{
		return (SkinItem)this.items.get(position);
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int position)
	{
		return getSkin(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		String packageName = this.context.getPackageName();
		String currentSkin = PreferenceManager.getDefaultSharedPreferences(this.context).getString("SkinName", "default");
		String title = ((SkinItem)this.items.get(position)).getTitle();
		String skinName = ((SkinItem)this.items.get(position)).getSkinName();
		// skinType and skinName must be non-null, since equals is called on them below.
		String skinType = ((SkinItem)this.items.get(position)).getSkinType();
		if (convertView == null)
		{
			this.holder = new SkinViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(ApplicationUtils.getResId("layout", "browser_item_skin", packageName).intValue(), null);
			this.holder.preview = ((ImageView)convertView.findViewById(ApplicationUtils.getResId("id", "browser_SkinPreview", packageName).intValue()));
			this.holder.useMark = ((ImageView)convertView.findViewById(ApplicationUtils.getResId("id", "browser_SkinUse", packageName).intValue()));
			this.holder.name = ((TextView)convertView.findViewById(ApplicationUtils.getResId("id", "browser_SkinName", packageName).intValue()));
		}
		else{
			this.holder = ((SkinViewHolder)convertView.getTag());
		}
		// Internal previews are bundled drawables named "browser_skin_preview_" plus the skin
		// name; other types read a JPG of that name from the skin's folder, and a missing file
		// gives a null drawable.
		if (skinType.equals("internal")){
			this.holder.preview.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_skin_preview_" + skinName, packageName).intValue());
	  	}else{
			this.holder.preview.setBackgroundDrawable(Drawable.createFromPath("/sdcard/17VEEBrowser/skins" + File.separator + skinName + File.separator + "browser_skin_preview_" + skinName + ".jpg"));
		}
		// INVISIBLE rather than GONE keeps the mark's space, so every cell keeps the same layout.
		if (skinName.equals(currentSkin))
			this.holder.useMark.setVisibility(View.VISIBLE);
		else
			this.holder.useMark.setVisibility(View.INVISIBLE);
			
		this.holder.name.setText(title);
		convertView.setTag(this.holder);
		return convertView;
	}
}
