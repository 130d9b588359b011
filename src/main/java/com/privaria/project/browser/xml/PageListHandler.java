/*
 * Collects links from a page XML document into two section lists and a map as SAX callbacks
 * arrive. startElement opens a section list or a fresh BrowserItem, and sets the key that picks
 * which field the next text fills. characters writes that field, and endElement stores the
 * finished item in the current section's list and in the map. The fields carry this state from one
 * callback to the next, so each instance serves a single parse.
 */
package com.privaria.project.browser.xml;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.privaria.project.browser.bean.BrowserItem;

public class PageListHandler extends DefaultHandler {

	// Used to maintain informations while parsing XML
	private StringBuffer urlText;
	private BrowserItem currentLink;
	// Storing temporary variables
	private String tagName;

	private String currentKey;
	/**
	 * Last section opened, page1 or page3. It stays set until another section starts and decides
	 * which list endElement adds to.
	 */
	private String currentSection;

	private ArrayList page1Links;
	private ArrayList page3Links;
	
	/**
	 * Keyed by the icon text, which comes from the id field; a later link with the same icon
	 * replaces the earlier one.
	 */
	private HashMap linkMap;

	public PageListHandler() {
		urlText = new StringBuffer();
		linkMap = new HashMap();
	}

	/**
	 * The order matters: writePages reads index 0 as page1 and index 1 as page3. An entry is null
	 * if its section never appeared in the document.
	 */
	public ArrayList getPageLists() {
		ArrayList list = new ArrayList();
		list.add(page1Links);
		list.add(page3Links);
		return list;
	}
	
	public HashMap getLinkMap(){
		return linkMap;
	}

	// Called for character data; whitespace-only text is ignored
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length).trim();
		if (currentLink != null) {
			if (value.length() == 0)
				return;// ignore white space
			if (currentKey.equals("id")) {
				currentLink.setIcon(value);
			} else if (currentKey.equals("title")) {
				currentLink.setTitle(value);
			} else if (currentKey.equals("img")) {
				currentLink.setBackground(value);
			}else if (currentKey.equals("url")) {
				urlText.append(value);
			}
		}
	}

	// Called at the end of link node
	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.endsWith("link")) {
			if (currentLink != null) {
				currentLink.setId(urlText.toString());
				if(currentSection.equals("page1")){
					page1Links.add(currentLink);
				}else if(currentSection.equals("page3")){
					page3Links.add(currentLink);
				}
				linkMap.put(currentLink.getIcon(), currentLink);
				currentLink = null;
				currentKey = null;
			}
		}
	}

	// Called at the start of each element; a "str" element's "attri"
	// attribute names the field its text belongs to
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		tagName = localName;
		currentKey = localName;
		// Cleared at every element start, so the id gets only the url text seen after the last
		// element opened inside the link; writePages puts the url str last for this reason.
		urlText.delete(0, urlText.length());
		if (tagName.equals("page1")) {
			page1Links = new ArrayList();
			currentSection = "page1";
		}else if(tagName.equals("page3")){
			page3Links = new ArrayList();
			currentSection = "page3";
		}else if (tagName.equals("link")) {
			currentLink = new BrowserItem();
		} else if (tagName.equals("str")) {
			if (atts.getLocalName(0).equals("attri") && atts.getValue(0) != null) {
				currentKey = atts.getValue(0);
			}
		}
	}
}
