/*
 * Holds one catalogue game as plain fields, each with a getter and a setter. Nothing is checked or
 * derived, so every value reads back exactly as it was last set. GameListLoader builds these from
 * the shipped JSON and fills the id, category, name, package, activity, download URL, icon and
 * introduction. The other fields keep their defaults of 0 or null unless other code sets them.
 */
package com.privaria.project.browser.bean;

/** One game of the catalogue: a row of table gamelist. */
public class GameListBeanAll {

	/**
	 * Read from the catalogue's id field by GameListLoader.
	 */
	private int id;
	/**
	 * Read from the catalogue's categoryid field.
	 */
	private int categoryId;
	private String configUrl;
	private String details;
	private String howToPlay;
	private String operationType;
	/**
	 * Optional in the catalogue: GameListLoader stores null when the introduction key is absent.
	 */
	private String introduction;
	private String lastPlayTime;
	private String name;
	/**
	 * Package and activity names are read as required strings, so an entry that lacks either one
	 * makes GameListLoader fail the whole load.
	 */
	private String packagename;
	private String activityname;
	private String resolution1;
	private String resolution2;
	private String tplConUrl;
	/**
	 * The URL the game's file is fetched from; GameListLoader requires it in every entry.
	 */
	private String downloadUrl;
	private String price;
	/**
	 * Optional in the catalogue: GameListLoader stores null when the icon key is absent.
	 */
	private String iconPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getConfigUrl() {
		return configUrl;
	}

	public void setConfigUrl(String configUrl) {
		this.configUrl = configUrl;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getHowToPlay() {
		return howToPlay;
	}

	public void setHowToPlay(String howToPlay) {
		this.howToPlay = howToPlay;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLastPlayTime() {
		return lastPlayTime;
	}

	public void setLastPlayTime(String lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getResolution1() {
		return resolution1;
	}

	public void setResolution1(String resolution1) {
		this.resolution1 = resolution1;
	}

	public String getResolution2() {
		return resolution2;
	}

	public void setResolution2(String resolution2) {
		this.resolution2 = resolution2;
	}

	public String getTplConUrl() {
		return tplConUrl;
	}

	public void setTplConUrl(String tplConUrl) {
		this.tplConUrl = tplConUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
