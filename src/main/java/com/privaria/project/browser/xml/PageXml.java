/*
 * Reads and writes the two-section page XML that PageListHandler understands. parsePages and
 * parseLinkMap each run a full SAX parse with a fresh handler, returning either the section lists
 * or the icon-keyed map, so getting both means reading the data twice. A parse failure is printed
 * and whatever the handler gathered up to that point is returned; the stream is closed in every
 * case. writePages builds the same element layout as a DOM tree and passes it to writeDocument to
 * save.
 */
package com.privaria.project.browser.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.privaria.project.browser.bean.BrowserItem;

public class PageXml {
	public static ArrayList parsePages(InputStream inputSteam) {
		PageListHandler handler = new PageListHandler();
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
			// Errors do not reach the caller, who gets the lists as far as parsing got, with a
			// null entry for any section not yet started.
			e.printStackTrace();
		} finally {
			try {
				inputSteam.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A two-element list: the page1 links, then the page3 links.
		return handler.getPageLists();
	}

	/**
	 * Expects pages in getPageLists order, index 0 for page1 and 1 for page3; a null or shorter
	 * list throws before any file is written. Each link becomes a link element with four str
	 * children tagged id, title, img and url, in that order.
	 */
	public static void writePages(ArrayList pages, String filename)
			throws ParserConfigurationException {
		ArrayList page1 = (ArrayList) pages.get(0);
		ArrayList page3 = (ArrayList) pages.get(1);
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory
				.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		// Root element; the page1 section goes under it first, then page3.
		Element page = document.createElement("page");
		document.appendChild(page);

		Element pageNode = null;
		Element linkNode = null;
		Element strNode = null;

		pageNode = document.createElement("page1");
		page.appendChild(pageNode);
		for (int i = 0; i < page1.size(); i++) {
			BrowserItem link = (BrowserItem) page1.get(i);
			linkNode = document.createElement("link");
			pageNode.appendChild(linkNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri", "id");
			// The icon goes under the id tag and the BrowserItem id under url, the reverse of how
			// the handler maps them back.
			strNode.appendChild(document.createTextNode(link.getIcon()));
			linkNode.appendChild(strNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri", "title");
			strNode.appendChild(document.createTextNode(link.getTitle()));
			linkNode.appendChild(strNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri",
					"img");
			strNode.appendChild(document.createTextNode(link.getBackground()));
			linkNode.appendChild(strNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri", "url");
			strNode.appendChild(document.createTextNode(link.getId()));
			linkNode.appendChild(strNode);
		}

		pageNode = document.createElement("page3");
		page.appendChild(pageNode);
		for (int i = 0; i < page3.size(); i++) {
			BrowserItem link = (BrowserItem) page3.get(i);
			linkNode = document.createElement("link");
			pageNode.appendChild(linkNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri", "id");
			strNode.appendChild(document.createTextNode(String.valueOf(link
					.getIcon())));
			linkNode.appendChild(strNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri", "title");
			strNode.appendChild(document.createTextNode(link.getTitle()));
			linkNode.appendChild(strNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri",
					"img");
			strNode.appendChild(document.createTextNode(link.getBackground()));
			linkNode.appendChild(strNode);

			strNode = document.createElement("str");
			strNode.setAttribute("attri", "url");
			strNode.appendChild(document.createTextNode(link.getId()));
			linkNode.appendChild(strNode);
		}

		// writeDocument catches and prints its own exceptions, so this method returns normally
		// even when the file was not written.
		writeDocument(document, filename);
	}

	public static void writeDocument(Document document, String filename) {
		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			// Output is encoded as UTF-8.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer
					.transform(new DOMSource(document), new StreamResult(
							new File(filename)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same parse as parsePages but returns the map of links from both sections keyed by
	 * icon text; on a parse error the map holds only the links finished before it.
	 */
	public static HashMap parseLinkMap(InputStream configSteam) {
		PageListHandler handler = new PageListHandler();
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
			parser.parse(new InputSource(configSteam));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				configSteam.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return handler.getLinkMap();
	}
}
