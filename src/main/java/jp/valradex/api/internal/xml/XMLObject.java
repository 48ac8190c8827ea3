/*
 * Wraps a parsed DOM document and answers lookups by tag name. getContent and getAttribute expect
 * the tag at most once: no match gives null and several matches throw ConfigurationException.
 * getAttributesList instead collects the attributes of every match in document order.
 */
package jp.valradex.api.internal.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.valradex.api.conf.ConfigurationException;
import jp.valradex.api.internal.util.MessageConstants;
import jp.valradex.api.internal.util.WMUtility;

/**
 * 読み込んだXMLファイルです。
 */
public class XMLObject {

	private final Document document;

	public XMLObject(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * タグの要素を返します。タグがない場合はnull、複数ある場合は例外です。
	 */
	private Element getElement(String tag) throws ConfigurationException {
		NodeList nodes = document.getElementsByTagName(tag);
		// A repeated tag is reported as a configuration error rather than silently using the first
		// one.
		if (nodes.getLength() > 1) {
			throw new ConfigurationException(WMUtility.makeMessage(MessageConstants.CONFIG_008, tag));
		}
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	public String getContent(String tag) throws ConfigurationException {
		Element element = getElement(tag);
		return element == null ? null : element.getTextContent();
	}

	public String getAttribute(String tag, String attr) throws ConfigurationException {
		Element element = getElement(tag);
		// hasAttribute is checked because DOM getAttribute returns an empty string for an absent
		// attribute; returning null keeps absent apart from empty.
		return element == null || !element.hasAttribute(attr) ? null : element.getAttribute(attr);
	}

	public List<Map<String, String>> getAttributesList(String tag) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		NodeList nodes = document.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			// A matching element without attributes still adds an empty map, so the list has one
			// entry for each matching tag.
			NamedNodeMap attrs = nodes.item(i).getAttributes();
			for (int a = 0; a < attrs.getLength(); a++) {
				Node attr = attrs.item(a);
				map.put(attr.getNodeName(), attr.getNodeValue());
			}
			list.add(map);
		}
		return list;
	}
}
