/*
 * The JVM builds INSTANCE once, when this class is first used.
 */
package com.privaria.project.browser.cache;

/** Holds the one BrowserCache, made when first asked for. */
class BrowserCacheHolder {

	static final BrowserCache INSTANCE = new BrowserCache();
}
