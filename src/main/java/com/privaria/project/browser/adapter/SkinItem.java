/*
 * Plain data for one skin entry: a display title, the skin name used to build resource and file
 * names, and a skin type where "internal" selects bundled drawables in SkinAdapter.
 */
package com.privaria.project.browser.adapter;

public class SkinItem
{
	private int id;
	private String skinName;
	private String skinType;
	private String title;

	public String getTitle()
	{
		return this.title;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSkinName()
	{
		return this.skinName;
	}

	public void setSkinName(String skinName)
	{
		this.skinName = skinName;
	}

	public String getSkinType()
	{
		return this.skinType;
	}

	public void setSkinType(String skinType)
	{
		this.skinType = skinType;
	}
}
