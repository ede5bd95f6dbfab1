/*
 * Robolectric unit tests for the URL rules in CheckUrlComment and the activities, and for the SAX
 * handlers that fill the ad and category lists.
 */
package net.ralrivia.cjsjt.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.List;

import net.ralrivia.cjsjt.activity.NewMainActivity;
import net.ralrivia.cjsjt.activity.TvActivity;
import net.ralrivia.cjsjt.activity.VideoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void homePageIsTheTextAfterTheLastEquals() {
		// Traced: "...go=home" leaves "home" after the last '=', so it passes; "home" has no '='
		// and matches as a whole; "/home" has no '=' and is more than "home"; "homepage" fails
		// because the match is exact.
		assertTrue(CheckUrlComment.IsCheckHomePage("http://mobiletv.example/a.aspx?x=1&go=home"));
		assertTrue(CheckUrlComment.IsCheckHomePage("home"));
		assertFalse(CheckUrlComment.IsCheckHomePage("http://mobiletv.example/home"));
		assertFalse(CheckUrlComment.IsCheckHomePage("http://mobiletv.example/a.aspx?go=homepage"));
	}

	@Test
	public void mediaLinksAndLiveStreams() {
		TvActivity tv = new TvActivity();
		// The extension match ignores case (".Mp4", ".M3U8") and must end the URL, so "mp4.aspx"
		// and ".3gp.html" fail; an rtsp URL counts as video without an extension.
		assertTrue(tv.IsVideoPath("http://mobiletv.example/a.Mp4"));
		assertTrue(tv.IsVideoPath("rtsp://mobiletv.example/live"));
		assertFalse(tv.IsVideoPath("http://mobiletv.example/mp4.aspx"));
		assertFalse(new VideoMainActivity().IsVideoPath("http://mobiletv.example/a.3gp.html"));
		assertTrue(new NewMainActivity().IsVideoPath("http://mobiletv.example/b.M3U8"));
		assertTrue(tv.IsZhibo("rtsp://mobiletv.example/live"));
		// Live detection looks at the scheme; "rtsp" in the path alone does not count.
		assertFalse(tv.IsZhibo("http://mobiletv.example/rtsp"));
		assertTrue(new VideoMainActivity().IsMP4("http://mobiletv.example/a.mp4"));
	}

	private static void parse(org.xml.sax.helpers.DefaultHandler handler, String xml) {
		// Wraps the string in an InputSource so the feeds can be parsed without the network.
		new ParseXML().parseXml(handler, new InputSource(new StringReader(xml)));
	}

	@Test
	public void adFeedRoutesTextByElement() {
		// The <note> element and the whitespace between elements must not reach any field, and the
		// type attribute is read as an int.
		parse(new XMLContentHandler(), "<AdNodes><AdNode type=\"3\">\n  <title>T1</title>\n  <note>skip</note>\n"
				+ "  <imgurl>I1</imgurl><adurl>A1</adurl>\n</AdNode>\n<AdNode type=\"4\"><adurl>A2</adurl></AdNode></AdNodes>");
		// Results come from the handler's static list, not from the instance passed in.
		List<AdNodeEntity> ads = XMLContentHandler.adNodeEntities;
		assertEquals(2, ads.size());
		assertEquals(3, ads.get(0).getType());
		assertEquals("T1", ads.get(0).getTitle());
		assertEquals("I1", ads.get(0).getImgurl());
		assertEquals("A1", ads.get(0).getAdurl());
		assertEquals(4, ads.get(1).getType());
		assertEquals("A2", ads.get(1).getAdurl());
	}

	@Test
	public void categoryFeedKeepsEachNodesIdAndName() {
		// The tid attribute becomes typeId, and the element's text becomes content.
		parse(new TypeNodeXMLContentHandler(), "<typeNodes>\n <typeNode tid=\"7\">要闻</typeNode>\n"
				+ " <typeNode tid=\"9\">体育</typeNode>\n</typeNodes>");
		List<TypeNodeEntity> types = TypeNodeXMLContentHandler.typeNodeEntities;
		assertEquals(2, types.size());
		assertEquals(7, types.get(0).getTypeId());
		assertEquals("要闻", types.get(0).getContent());
		assertEquals(9, types.get(1).getTypeId());
		assertEquals("体育", types.get(1).getContent());
	}
}
