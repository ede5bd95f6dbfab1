/*
 * Fetches a document over HTTP and runs a SAX handler over it: getFile opens the stream, the
 * caller wraps it in an InputSource for parseXml, and the results stay in the handler's own
 * fields.
 */
package net.ralrivia.cjsjt.comm;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 从服务器取XML并用SAX解析
 */
public class ParseXML {

	/**
	 * 取得链接地址返回的输入流，失败时返回null
	 */
	public InputStream getFile(String path) {
		try {
			// A plain HttpURLConnection follows the JVM's http.proxyHost and http.proxyPort
			// settings, which is how the tests redirect or cut the app's traffic.
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			return conn.getInputStream();
		} catch (Exception e) {
			// Any failure, such as an unreachable host, yields null, so callers must check before
			// parsing.
			e.printStackTrace();
			return null;
		}
	}

	public void parseXml(DefaultHandler handler, InputSource source) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which ParseVerXML compares
			// against.
			spf.setNamespaceAware(true);
			spf.newSAXParser().parse(source, handler);
		} catch (Exception e) {
			// Errors are only printed; the handler keeps whatever it collected before the failure.
			e.printStackTrace();
		}
	}
}
