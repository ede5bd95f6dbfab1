/*
 * A SAX handler that collects AdNode elements into the static adNodeEntities list, created afresh
 * at startDocument. Each AdNode takes its first attribute as an integer type, and the text of its
 * adurl, imgurl and title children fills the matching fields; the entity is added at its end tag.
 */
package net.ralrivia.cjsjt.comm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler  extends DefaultHandler {
	public static List<AdNodeEntity> adNodeEntities = null;
	private String temp = "";
	/** The text of the current element, which the parser may hand over in several pieces. */
	private StringBuilder text = new StringBuilder();
	private AdNodeEntity adNodeEntity = null;

	@Override
	public void startDocument() throws SAXException {
		adNodeEntities = new ArrayList<AdNodeEntity>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		temp = localName;//记录当前节点名
		// Resetting here keeps one child's text from carrying into the next, so title does not
		// start with the adurl string.
		text.setLength(0);
		
		if ("AdNode".equals(localName)) {
			adNodeEntity = new AdNodeEntity();
			// The first attribute is used by position; a missing or non-numeric value throws
			// NumberFormatException.
			adNodeEntity.setType(Integer.parseInt(attributes.getValue(0)));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (adNodeEntity != null) {
			String mydata = text.append(ch, start, length).toString();
			if ("adurl".equals(temp) ) {
				adNodeEntity.setAdurl(mydata);
			} else if ("imgurl".equals(temp)) {
				adNodeEntity.setImgurl(mydata);
			} else if ("title".equals(temp)) {
				adNodeEntity.setTitle(mydata);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		temp = "";
		if (adNodeEntity != null && "AdNode".equals(localName)) {
			adNodeEntities.add(adNodeEntity);
		}
	}
}
