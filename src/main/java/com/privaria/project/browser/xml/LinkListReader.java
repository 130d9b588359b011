package com.privaria.project.browser.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses a link list XML stream and returns the list of links.
 */
public class LinkListReader {

	/**
	 * Exceptions are printed and swallowed, so this returns the links read before any error. It is
	 * null if parsing stops before an "addlink" element.
	 */
	public static ArrayList parseLinks(InputStream inputSteam) {
		LinkListHandler handler = new LinkListHandler();
		try {
			// We use parser to parse XML
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches on localName, which only a namespace-aware parser fills (Android's is by default).
			factory.setNamespaceAware(true);
			XMLReader parser = factory.newSAXParser().getXMLReader();

			// Do not resolve external entities
			try {
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support these features
			}

			// Assign XML Parser the handler
			parser.setContentHandler(handler);
			
			// Use the InputSteam to start parsing
			parser.parse(new InputSource(inputSteam));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputSteam.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return handler.getLinks();
	}

	
}
