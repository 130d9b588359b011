package com.privaria.project.browser.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.privaria.project.browser.adapter.SkinItem;

/**
 * Collects each "skin" element into a SkinItem.
 */
public class SkinListHandler extends DefaultHandler{

	// Used to maintain informations while parsing XML
    private SkinItem currentSkin;
    // Storing temporary variables
    private String tagName;
    private String currentKey;
    
    // Storing the list of skin objects parsed from the XML
    private ArrayList skins;

    public ArrayList getSkins() {
        return skins;
    }

    // Called for character data; whitespace-only text is ignored
    @Override
    public void characters(char[] ch, int start, int length) {
        String value = new String(ch, start, length).trim();
        if (currentSkin != null) {
            if (value.length() == 0)
                return;// ignore white space
            if(currentKey.equals("id")){
            	// A non-numeric id throws NumberFormatException, which ends the whole parse. The
            	// reader then returns the skins completed so far.
            	currentSkin.setId(Integer.parseInt(value));
            } else if (currentKey.equals("name")) {
                currentSkin.setTitle(value);
            } else if (currentKey.equals("folder")) {
            	currentSkin.setSkinName(value);
            } else if(currentKey.equals("type")){
            	currentSkin.setSkinType(value);
            }
        }
    }
    // Called at the end of skin node
    @Override
    public void endElement(String uri, String localName, String qName) {
        // Any element name ending in "skin" closes the current skin. Other ends do nothing because
        // currentSkin is null then.
        if (localName.endsWith("skin")) {
            if (currentSkin != null) {
                skins.add(currentSkin);
                currentSkin = null;
                currentKey = null;
            }
        }
    }

    @Override
    public void startDocument() {
        // Created per document, so getSkins gives an empty list, not null, once parsing has
        // started.
        skins = new ArrayList();
    }

    // Called at the start of each element; a "str" element's "attri"
    // attribute names the field its text belongs to
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        tagName = localName;
        currentKey = localName;
        if (tagName.equals("skin")) {
            currentSkin = new SkinItem();
        } else if (tagName.equals("str")) {
            // Only the first attribute is checked.
            if (atts.getLocalName(0).equals("attri") && atts.getValue(0) != null) {
                currentKey = atts.getValue(0);
            }
        }
    }

}
