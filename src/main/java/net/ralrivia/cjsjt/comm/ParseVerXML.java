/*
 * Collects the text of each element as a SAX parse runs and, when a version or apkUrl element
 * ends, stores its trimmed text in a static field that callers read after parsing.
 */
package net.ralrivia.cjsjt.comm;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析版本文件：version为最新版本号，apkUrl为安装包下载地址
 */
public class ParseVerXML extends DefaultHandler {
	/**
	 * Static, so values outlive the handler; a document lacking one of the elements leaves the
	 * value from an earlier parse in place.
	 */
	public static String ver = "";
	public static String apkUrl = "";
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Cleared at each start tag so text holds only the latest element's characters; for a
		// version element holding " 2.1 " the stored value is "2.1".
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may deliver one element's text in several chunks, so chunks are appended
		// rather than assigned.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Matching on localName depends on a namespace-aware parser, as ParseXML sets; without it
		// SAX may leave localName empty.
		if ("version".equals(localName)) {
			ver = text.toString().trim();
		} else if ("apkUrl".equals(localName)) {
			apkUrl = text.toString().trim();
		}
	}
}
