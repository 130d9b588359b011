package com.privaria.project.browser1.mobilenews.Backkom.util;

public class Common {
	public static final String BOOKMARK_AUTHORITY="com.privaria.project.browser1.mobilenews.backkom.providers.bookmarkscontentprovider";
	public static final String BOOKMARKS_TABLE = "bookmarks";
	
	public static final String WEAVE_AUTHORITY = "com.privaria.project.browser1.mobilenews.backkom.providers.weavecontentprovider";
	public static final String WEAVE_BOOKMARKS_TABLE = "WEAVE_BOOKMARKS";

	
	public static void initBrower(){
		// Copies this package's authorities and table names into the shared browser statics.
		// Browser code that reads them after this call uses these providers, so keep these strings
		// in step with the constants above.
		com.privaria.project.browser.utils.Common.BOOKMARK_AUTHORITY = "com.privaria.project.browser1.mobilenews.backkom.providers.bookmarkscontentprovider";
		com.privaria.project.browser.utils.Common.BOOKMARKS_TABLE = "bookmarks";
		com.privaria.project.browser.utils.Common.WEAVE_AUTHORITY = "com.privaria.project.browser1.mobilenews.backkom.providers.weavecontentprovider";
		com.privaria.project.browser.utils.Common.WEAVE_BOOKMARKS_TABLE = "WEAVE_BOOKMARKS";
	}
}
