package com.privaria.project.browser.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.privaria.project.browser.bean.BrowserItem;

/**
 * SAX handler that turns each "link" element into a BrowserItem and collects them in the list
 * started by an "addlink" element.
 */
public class LinkListHandler extends DefaultHandler {

    // Used to maintain informations while parsing XML
    private StringBuffer urlText;
    private BrowserItem currentLink;
    // Storing temporary variables
    private String tagName;

    /**
     * Names the field the next text belongs to: the element's own name, or a "str" element's
     * "attri" value.
     */
    private String currentKey;

    // Storing the list of link objects parsed from the XML
    private ArrayList links;

    public LinkListHandler() {
        urlText = new StringBuffer();
    }

    /**
     * Null until an "addlink" element starts, so a document without one yields null.
     */
    public ArrayList getLinks() {
        return links;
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
                // SAX may deliver one text in several chunks, so url pieces are trimmed, appended
                // and joined only when the link ends.
                urlText.append(value);
            }else if(currentKey.equals("category")){
                currentLink.setSubtitle(value);
            }
        }
    }

    // Called at the end of link node
    @Override
    public void endElement(String uri, String localName, String qName) {
        // endsWith also matches "addlink"; currentLink is null by then, so only a real link end
        // stores anything.
        if (localName.endsWith("link")) {
            if (currentLink != null) {
                currentLink.setId(urlText.toString());
                links.add(currentLink);
                currentLink = null;
                currentKey = null;
                // Cleared so the next link's url does not begin with this one's text.
                urlText.delete(0, urlText.length());
            }
        }
    }

    // Called at the start of each element; a "str" element's "attri"
    // attribute names the field its text belongs to
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        tagName = localName;
        currentKey = localName;
        if (tagName.equals("addlink")) {
            links = new ArrayList();
        } else if (tagName.equals("link")) {
            currentLink = new BrowserItem();
        } else if (tagName.equals("str")) {
            // Only the first attribute is checked.
            if (atts.getLocalName(0).equals("attri") && atts.getValue(0) != null) {
                currentKey = atts.getValue(0);
            }
        }
    }
}
