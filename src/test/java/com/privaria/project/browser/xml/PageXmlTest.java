package com.privaria.project.browser.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privaria.project.browser.bean.BrowserItem;
import com.privaria.project.browser.utils.ApplicationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageXmlTest {

	@Test
	public void linkListsFromTheFilesCopySaveAndLoadBackEqual() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getFilesDir(), "linklist.xml");
		Files.copy(context.getAssets().open("linklist.xml"), file.toPath());

		ArrayList pages = PageXml.parsePages(new FileInputStream(file));
		assertEquals(48, PageXml.parseLinkMap(new FileInputStream(file)).size());
		List<String> before = describe(pages);
		for (int p = 0; p < 2; p++) {
			List links = (List) pages.get(p);
			assertEquals(24, links.size());
			for (Object o : links) {
				BrowserItem link = (BrowserItem) o;
				assertTrue(link.getId().startsWith("http://"));
				assertNotEquals(0, (int) ApplicationUtils.getResId("drawable",
						"browser_bg_" + link.getBackground(), context.getPackageName()));
			}
		}

		PageXml.writePages(pages, file.getPath());
		assertEquals(before, describe(PageXml.parsePages(new FileInputStream(file))));
	}

	private static List<String> describe(ArrayList pages) {
		List<String> all = new ArrayList<String>();
		for (int p = 0; p < 2; p++) {
			for (Object o : (List) pages.get(p)) {
				BrowserItem link = (BrowserItem) o;
				all.add(p + "|" + link.getIcon() + "|" + link.getTitle() + "|" + link.getBackground() + "|" + link.getId());
			}
		}
		return all;
	}
}
