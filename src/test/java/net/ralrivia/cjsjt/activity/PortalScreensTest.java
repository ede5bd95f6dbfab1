/*
 * Exercises the secondary screens in turn: the video portal's web view and toolbar, the news
 * screen's category gallery, the video player, and the help and about pages. Web navigation is
 * read from the WebView shadow's last loaded URL and history, media links from the Intent each
 * screen starts, and the news test also covers an unreachable portal.
 */
package net.ralrivia.cjsjt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import host.Start;

@RunWith(RobolectricTestRunner.class)
public class PortalScreensTest extends PortalTest {

	@Test
	public void videoPortalLoadsSectionsAndHandsOnMedia() throws Exception {
		VideoMainActivity video = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
		WebView web = (WebView) video.findViewById(R.id.web);
		// The video portal opens on its default page as soon as it is set up.
		assertEquals("http://portal.example/newdefault.aspx", shadowOf(web).getLastLoadedUrl());
		GridView toolbar = (GridView) video.findViewById(R.id.GridView_toolbar);
		String[] sections = { "newdefault.aspx", "LiveList.aspx", "iphone/video/VodType.aspx", "Subject.aspx",
				"morelist.aspx" };
		// Tapping from the last toolbar item back to the first makes every load come from its own
		// tap, since item 0's page equals the one already loaded.
		for (int i = 4; i >= 0; i--) {
			tapItem(toolbar, i);
			assertEquals("http://portal.example/" + sections[i], shadowOf(web).getLastLoadedUrl());
		}
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A page link is loaded in place and consumed with true, while a .m3u8 link returns false
		// and starts the player with that link as its url extra.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/vod.aspx?id=7"));
		assertEquals("http://portal.example/vod.aspx?id=7", shadowOf(web).getLastLoadedUrl());
		assertFalse(client.shouldOverrideUrlLoading(web, "http://portal.example/v/7.m3u8"));
		assertEquals("http://portal.example/v/7.m3u8",
				shadowOf(video).getNextStartedActivity().getStringExtra("url"));

		// onMenuOpened builds menuView; menu item 1 reloads the page and item 2 opens the about
		// screen.
		video.onMenuOpened(0, null);
		GridView menu = (GridView) video.menuView.findViewById(R.id.gridview);
		tapItem(menu, 1);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		tapItem(menu, 2);
		assertEquals(HelpActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

		// With two history entries the back button steps back instead of finishing; at the first
		// page the next press finishes.
		shadowOf(web).pushEntryToHistory("http://portal.example/newdefault.aspx");
		shadowOf(web).pushEntryToHistory("http://portal.example/LiveList.aspx");
		video.findViewById(R.id.web_back).performClick();
		assertFalse(video.isFinishing());
		video.findViewById(R.id.web_back).performClick();
		assertTrue(video.isFinishing());
		ActivityController<VideoMainActivity> screen = Robolectric.buildActivity(VideoMainActivity.class).setup();
		VideoMainActivity other = screen.get();
		WebView otherWeb = (WebView) other.findViewById(R.id.web);
		// The engine follows the media link that shouldOverrideUrlLoading let through; back from the
		// player, the page steps back off it.
		shadowOf(otherWeb).pushEntryToHistory("http://portal.example/newdefault.aspx");
		shadowOf(otherWeb).pushEntryToHistory("http://portal.example/v/7.m3u8");
		// The full pause, stop, restart, start, resume cycle stands for coming back from the
		// player, and exactly one goBack is expected.
		screen.pause().stop().restart().start().resume();
		assertEquals(1, shadowOf(otherWeb).getGoBackInvocations());
		// The separate video_back button finishes the screen.
		other.findViewById(R.id.video_back).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void newsMarksTheChosenCategoryAndLoadsItsList() throws Exception {
		// The categories are read off the main thread: while the portal is held back, no list loads.
		NewMainActivity news = startHeldBack(NewMainActivity.class,
				held -> assertNull(shadowOf((WebView) held.findViewById(R.id.newsweb)).getLastLoadedUrl()));
		// After the held tasks finish, the preselected position 3 loads tid 14 and tapping
		// position 0 loads tid 11, consistent with tid 11 plus the position.
		WebView web = (WebView) news.findViewById(R.id.newsweb);
		String list = "http://tv-portal.example/iphone/news/list.aspx?tid=";
		assertEquals(list + "14", shadowOf(web).getLastLoadedUrl());
		Gallery gallery = (Gallery) news.findViewById(R.id.gallery1);
		assertEquals(6, gallery.getCount());
		assertEquals("要闻", label(gallery, 0).getText().toString());
		assertEquals(R.drawable.onclcik, shadowOf(label(gallery, 3).getBackground()).getCreatedFromResId());
		// Laid-out children must not overlap: each child's right edge lies at or before the next
		// one's left edge.
		assertTrue(gallery.getChildCount() > 2);
		for (int i = 1; i < gallery.getChildCount(); i++) {
			assertTrue(gallery.getChildAt(i - 1).getRight() <= gallery.getChildAt(i).getLeft());
		}
		// Tapping the first category moves the onclcik highlight to it and clears position 3 to
		// color 0.
		tapItem(gallery, 0);
		assertEquals(list + "11", shadowOf(web).getLastLoadedUrl());
		assertEquals(R.drawable.onclcik, shadowOf(label(gallery, 0).getBackground()).getCreatedFromResId());
		assertEquals(0, ((ColorDrawable) label(gallery, 3).getBackground()).getColor());

		GridView toolbar = (GridView) news.findViewById(R.id.GridView_toolbar);
		// Toolbar items open the news root, favourites and search pages; the first appends an
		// empty string.
		String[] pages = { "", "favlist.aspx", "search.aspx" };
		for (int i = 0; i < 3; i++) {
			tapItem(toolbar, i);
			assertEquals("http://tv-portal.example/iphone/news/" + pages[i], shadowOf(web).getLastLoadedUrl());
		}
		// An .mp4 link is consumed with true and hands the address to VideoModule.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://tv-portal.example/n.mp4"));
		assertEquals(VideoModule.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
		// Menu item 0 finishes the news screen.
		news.onMenuOpened(0, null);
		tapItem((GridView) news.menuView.findViewById(R.id.gridview), 0);
		assertTrue(news.isFinishing());

		cutPortal();
		NewMainActivity offline = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Running the tasks here makes the connection-failure toast appear before the assertions,
		// and the gallery stays empty.
		Start.finishTasks();
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((Gallery) offline.findViewById(R.id.gallery1)).getCount());
	}

	/**
	 * Each gallery item is a ViewGroup whose textView1 child holds the category name; the item is
	 * taken from the adapter.
	 */
	private static TextView label(Gallery gallery, int position) {
		return (TextView) ((ViewGroup) gallery.getAdapter().getItem(position)).findViewById(R.id.textView1);
	}

	@Test
	public void videoPlayerPlaysItsUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoModule.class)
				.putExtra("url", "rtsp://mobiletv.example/live/jsws.sdp");
		// The url extra reaches the VideoView unchanged, and playback is already started once
		// setup completes.
		VideoModule player = Robolectric.buildActivity(VideoModule.class, intent).setup().get();
		ShadowVideoView video = shadowOf(player.videoView);
		assertEquals("rtsp://mobiletv.example/live/jsws.sdp", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void helpAndAboutShowTheirText() {
		// Help only needs some visible text; about must contain each of three string resources.
		assertFalse(shownText(CJHelpActivity.class).isEmpty());
		String about = shownText(HelpActivity.class);
		for (int id : new int[] { R.string.about_me, R.string.about_phone, R.string.about_zhifei }) {
			assertTrue(about.contains(RuntimeEnvironment.getApplication().getString(id)));
		}
	}

	private static String shownText(Class<? extends Activity> screen) {
		// android.R.id.content holds the inflated layout, so its collected text covers the whole
		// screen.
		return text(Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content));
	}

	/**
	 * Collects text depth first: a TextView yields its own text, a ViewGroup the concatenation of
	 * its children's, and any other view an empty string.
	 */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
