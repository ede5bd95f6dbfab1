/*
 * Drives the loaded main screen with simulated touches and keys and checks where each gesture
 * leads: the ad carousel and its dots, the two paged home grids, the Intents started by each grid
 * item and the about button, and the bottom menu with its exit dialog. Every test starts from
 * launch(), so portal content is in place, and each started Intent is popped from the activity
 * shadow with getNextStartedActivity.
 */
package net.ralrivia.cjsjt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends PortalTest {

	@Test
	public void adCarouselWrapsAndOpensTheAd() throws Exception {
		MainActivity main = launch();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.flipper);
		TextView title = (TextView) main.findViewById(R.id.tvggtitle);
		// A positive dx swipes right, which from the first ad wraps to the last, child 2; the
		// title follows, the third dot takes initdot3 and the first reverts to initdot1.
		fling(flipper, 200);
		assertEquals("美食周末", title.getText().toString());
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(R.drawable.initdot3, imageOf(main.findViewById(R.id.ivthreeimage)));
		assertEquals(R.drawable.initdot1, imageOf(main.findViewById(R.id.ivfirstimage)));
		// Two left swipes go from child 2 through 0 to 1, wrapping forward, so the second ad and
		// its dot become current.
		fling(flipper, -200);
		fling(flipper, -200);
		assertEquals("新闻早班车", title.getText().toString());
		assertEquals(R.drawable.initdot3, imageOf(main.findViewById(R.id.ivsecondimage)));
		// Tapping the second ad opens TvActivity with the ad's page as path; after one more right
		// swipe to the first ad, the tap opens VideoModule with a url extra, so the ad decides the
		// target screen.
		tap(flipper);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(TvActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://mobiletv.example/iphone/news/index.aspx?tid=1&page=1", page.getStringExtra("path"));
		fling(flipper, 200);
		tap(flipper);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoModule.class.getName(), video.getComponent().getClassName());
		assertEquals("http://mobiletv.example/video/night.mp4", video.getStringExtra("url"));
	}

	@Test
	public void lowerFlingSwitchesGridPages() throws Exception {
		MainActivity main = launch();
		ViewFlipper pages = (ViewFlipper) main.findViewById(R.id.flipper_1);
		// The swipe starts on the first grid itself, so touches on a grid reach the lower pager's
		// gesture handling; page 1 shows and the page dots swap.
		fling(main.gvhomeGrid, -200);
		assertEquals(1, pages.getDisplayedChild());
		assertEquals(R.drawable.initdot3, imageOf(main.findViewById(R.id.ivgridviewimage_2)));
		assertEquals(R.drawable.initdot1, imageOf(main.findViewById(R.id.ivgridviewimage_1)));
		// Swiping left again on the last page wraps to page 0, while the upper carousel is
		// untouched and still shows the first ad's title.
		fling(pages, -200);
		assertEquals(0, pages.getDisplayedChild());
		assertEquals(R.drawable.initdot3, imageOf(main.findViewById(R.id.ivgridviewimage_1)));
		assertEquals("长江夜景直播", ((TextView) main.findViewById(R.id.tvggtitle)).getText().toString());
	}

	@Test
	public void sectionsOpenTheirScreens() throws Exception {
		MainActivity main = launch();
		String site = "http://mobiletv.example/";
		// Expected target and path extra for each first-grid item in order; the first opens
		// VideoMainActivity with no path, and the fifth opens NewMainActivity.
		Object[][] sections = { { VideoMainActivity.class, null },
				{ TvActivity.class, site + "RadioList.aspx" },
				{ TvActivity.class, site + "TypeList.aspx?typeId=4" },
				{ TvActivity.class, site + "new_fcwr.aspx" },
				{ NewMainActivity.class, "http:///iphone/news/" },
				{ TvActivity.class, site + "iphone/goverment/index.aspx" },
				{ TvActivity.class, site + "iphone/map/index.aspx" },
				{ TvActivity.class, site + "iphone/fashion/index.aspx" },
				{ TvActivity.class, site + "iphone/build/index.aspx" },
				{ TvActivity.class, site + "iphone/lv/index.aspx" },
				{ TvActivity.class, site + "iphone/newsbaoliao/login.aspx" },
				{ TvActivity.class, site + "iphone/allfav/favlist.aspx" } };
		// getNextStartedActivity pops one Intent per tap, so each check sees only the start caused
		// by that tap.
		for (int i = 0; i < 12; i++) {
			tapItem(main.gvhomeGrid, i);
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) sections[i][0]).getName(), opened.getComponent().getClassName());
			assertEquals(sections[i][1], opened.getStringExtra("path"));
		}
	}

	@Test
	public void channelsOpenTheirLiveStreams() throws Exception {
		MainActivity main = launch();
		// Live stream names of the twelve channel items, in grid order, appended to the
		// LiveRedirect address.
		String[] live = { "jsws", "jscs", "jsgg", "jszy", "jsys", "jsty", "ymkt", "jssj", "jslz", "hxgw",
				"xwgb", "jtgb" };
		String[] names = main.getResources().getStringArray(R.array.gridviewvalues_2);
		// Suffixes added to the last four channel names in the name extra; item 9, for example,
		// expects names[9] followed by " FM97.5".
		String[] frequency = { "网 FM101.1", " FM97.5", " FM89.7", " AM1206" };
		for (int i = 0; i < 12; i++) {
			tapItem(main.gvhomeGrid_2, i);
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(TvActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("http://mobiletv.example/LiveRedirect.aspx?livename=" + live[i],
					opened.getStringExtra("path"));
			// Items 0 to 7 pass the plain grid label as the name extra.
			assertEquals(names[i] + (i < 8 ? "" : frequency[i - 8]), opened.getStringExtra("name"));
		}
	}

	@Test
	public void aboutButtonOpensTheShippedPage() throws Exception {
		MainActivity main = launch();
		// The about button opens TvActivity on a bundled asset page instead of a portal address,
		// and the asset must exist in the build.
		main.findViewById(R.id.ivaddimage).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(TvActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("file:///android_asset/about.html", opened.getStringExtra("path"));
		assertNotNull(main.getAssets().open("about.html"));
	}

	@Test
	public void bottomMenuShowsHidesAndOpens() throws Exception {
		MainActivity main = launch();
		View menu = main.findViewById(R.id.llshowresult);
		// Opening the menu sets the panel height to WRAP_CONTENT, -2, and closing sets 0; the menu
		// key and back key do the same, and back while open only hides the panel without
		// finishing.
		main.findViewById(R.id.ibwhat).performClick();
		assertEquals(-2, menu.getLayoutParams().height);
		main.findViewById(R.id.rlwhat).performClick();
		assertEquals(0, menu.getLayoutParams().height);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(-2, menu.getLayoutParams().height);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, menu.getLayoutParams().height);
		assertFalse(main.isFinishing());

		// Menu items 0 and 2 open the help and about screens.
		tapItem(main.mygridview, 0);
		assertEquals(CJHelpActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tapItem(main.mygridview, 2);
		assertEquals(HelpActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Item 3 shows the exit dialog; its negative button only dismisses it and leaves the
		// process running.
		tapItem(main.mygridview, 3);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("天翼长江手机台", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal and any kill request take effect before the
		// checks.
		ShadowLooper.idleMainLooper();
		assertFalse(exit.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// With the panel closed, back shows the exit dialog rather than finishing, and its
		// positive button kills the process.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
