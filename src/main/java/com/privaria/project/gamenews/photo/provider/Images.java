/*
 * One static array of image addresses, empty until it is set, shared by the plugin and the viewer.
 */
package com.privaria.project.gamenews.photo.provider;

/**
 * The images ImageDetailActivity shows. GameNewsPlugin sets them from the page's openImg call.
 */
public class Images {

	public static String[] imageUrls = new String[] {};
}
