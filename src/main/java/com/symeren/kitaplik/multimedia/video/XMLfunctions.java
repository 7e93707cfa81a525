package com.symeren.kitaplik.multimedia.video;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads XML text into a document, and the text or attributes of its elements. Tags are matched by
 * their qualified names ("media:group"), since the documents are parsed without namespaces. A
 * missing element or attribute reads as "".
 */
public class XMLfunctions {

	/**
	 * Returns null when the text is not well-formed XML.
	 */
	public static Document XMLfromString(String xml) {
		Document sonuc = null;
		try {
			sonuc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return sonuc;
	}

	public static String getElementValue(Node elem) {
		String sonuc = "";
		if (elem != null) {
			sonuc = elem.getTextContent();
		}
		return sonuc;
	}

	public static String getValue(Element item, String str) {
		return NodeVerisiniOku(item, str);
	}

	public static String NodeVerisiniOku(NodeList buListe, int sira) {
		return getElementValue(buListe.item(sira));
	}

	/**
	 * The text of the first element under buEleman with the given tag.
	 */
	public static String NodeVerisiniOku(Element buEleman, String etiket) {
		return NodeVerisiniOku(buEleman.getElementsByTagName(etiket), 0);
	}

	/**
	 * An attribute of the first element under buEleman with the given tag.
	 */
	public static String NodeAttributeOku(Element buEleman, String etiket, String ozellik) {
		String sonuc = "";
		Element bulunan = (Element) buEleman.getElementsByTagName(etiket).item(0);
		if (bulunan != null) {
			sonuc = NodeAttributeOku(bulunan, ozellik);
		}
		return sonuc;
	}

	public static String NodeAttributeOku(Element buEleman, String ozellik) {
		return buEleman.getAttribute(ozellik);
	}
}
