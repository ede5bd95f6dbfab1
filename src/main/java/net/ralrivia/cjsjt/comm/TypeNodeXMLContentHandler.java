/*
 * A SAX handler that collects typeNode elements into the static typeNodeEntities list, created
 * afresh at startDocument; each entity takes its first attribute as a type id and its text as
 * content.
 */
package net.ralrivia.cjsjt.comm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TypeNodeXMLContentHandler  extends DefaultHandler {
	/**
	 * Read after parsing; because it is static, one list serves every handler instance.
	 */
	public static List<TypeNodeEntity> typeNodeEntities = null;
	private String temp = "";
	/** The text of the current element, which the parser may hand over in several pieces. */
	private StringBuilder text = new StringBuilder();
	private TypeNodeEntity typeNodeEntity = null;

	@Override
	public void startDocument() throws SAXException {
		typeNodeEntities = new ArrayList<TypeNodeEntity>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		temp = localName;//记录当前节点名
		text.setLength(0);
		
		if ("typeNode".equals(localName)) {
			typeNodeEntity = new TypeNodeEntity();
			// Uses the first attribute by position, whatever its name; a missing or non-numeric
			// value makes parseInt throw NumberFormatException.
			typeNodeEntity.setTypeId(Integer.parseInt(attributes.getValue(0)));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (typeNodeEntity != null) {
			// Text chunks accumulate, so content ends as the full text: "ab" split as "a" then "b"
			// sets "a", then "ab".
			String mydata = text.append(ch, start, length).toString();
			if ("typeNode".equals(temp) ) {
				typeNodeEntity.setContent(mydata);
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
		if (typeNodeEntity != null && "typeNode".equals(localName)) {
			typeNodeEntities.add(typeNodeEntity);
		}
	}
}
