/*
 * Data for one browser cell: id, title, subtitle, icon and a skin key that BrowserItemAdapter
 * turns into the name of the icon's background drawable.
 */
package com.privaria.project.browser.bean;

public class BrowserItem
{
	private String icon;
	private String id;
	private String skinKey;
	private String title;
	private String subtitle;

	public BrowserItem()
	{
	}

	/**
	 * Leaves icon and subtitle null.
	 */
	public BrowserItem(String id, String skinKey, String title)
	{
		this.id = id;
		this.skinKey = skinKey;
		this.title = title;
	}

	public String getIcon()
	{
		return this.icon;
	}

	public String getId()
	{
		return this.id;
	}

	/**
	 * Returns the skin key; setBackground writes the same field.
	 */
	public String getBackground()
	{
		return this.skinKey;
	}

	public String getTitle()
	{
		return this.title;
	}

	public String getSubtitle(){
		return this.subtitle;
	}
	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setBackground(String background)
	{
		this.skinKey = background;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setSubtitle(String subtitle){
		this.subtitle=subtitle;
	}
}
