package com.privaria.project.browser1.mobilenews.Backkom.util;

public class Common {
	public static final String BOOKMARK_AUTHORITY="com.privaria.project.browser1.mobilenews.backkom.providers.bookmarkscontentprovider";
	public static final String BOOKMARKS_TABLE = "bookmarks";
	
	public static final String WEAVE_AUTHORITY = "com.privaria.project.browser1.mobilenews.backkom.providers.weavecontentprovider";
	public static final String WEAVE_BOOKMARKS_TABLE = "WEAVE_BOOKMARKS";

	
	public static void initBrower(){
		// Copies this package's authorities and table names into the shared browser statics.
		// Browser code that reads them after this call uses these providers.
		com.privaria.project.browser.utils.Common.BOOKMARK_AUTHORITY = BOOKMARK_AUTHORITY;
		com.privaria.project.browser.utils.Common.BOOKMARKS_TABLE = BOOKMARKS_TABLE;
		com.privaria.project.browser.utils.Common.WEAVE_AUTHORITY = WEAVE_AUTHORITY;
		com.privaria.project.browser.utils.Common.WEAVE_BOOKMARKS_TABLE = WEAVE_BOOKMARKS_TABLE;
	}
}
