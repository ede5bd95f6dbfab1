/*
 * Checks the main screen at launch: that portal content appears only after the screen's background
 * tasks finish, what it shows when the portal is unreachable, and which layout a given screen size
 * selects. Each test starts MainActivity through PortalTest helpers that run the AsyncTasks to
 * completion before asserting.
 */
package net.ralrivia.cjsjt.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Map;

import net.ralrivia.cjsjt.comm.DataResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends PortalTest {

	@Test
	public void mainScreenIsFilledFromThePortal() throws Exception {
		// The portal is read off the main thread: while it is held back, the screen is up and empty.
		MainActivity main = startHeldBack(MainActivity.class,
				held -> assertEquals("", ((TextView) held.findViewById(R.id.tvggtitle)).getText().toString()));
		// Once the held tasks complete, the first ad's title fills the heading.
		assertEquals("长江夜景直播", ((TextView) main.findViewById(R.id.tvggtitle)).getText().toString());
		int[] heads = { R.id.ivlayout_head_one, R.id.ivlayout_head_two, R.id.ivlayout_head_three };
		for (int i = 0; i < 3; i++) {
			BitmapDrawable ad = (BitmapDrawable) main.findViewById(heads[i]).getBackground();
			// The three ad images are told apart by width, 320, 321 and 322, proving each head
			// slot received its own image.
			assertEquals(320 + i, ad.getBitmap().getWidth());
		}
		assertGrid(main.gvhomeGrid.getAdapter(), R.array.gridviewvalues_1, DataResources.gv_image_1, main);
		assertGrid(main.gvhomeGrid_2.getAdapter(), R.array.gridviewvalues_2, DataResources.gv_image_2, main);
		// The bottom menu grid holds four entries.
		assertEquals(4, main.mygridview.getAdapter().getCount());
	}

	private static void assertGrid(ListAdapter grid, int labels, int[] images, MainActivity main) {
		String[] values = main.getResources().getStringArray(labels);
		// Each home grid has twelve items whose maps carry the label under resources and the icon
		// under image, in resource array order.
		assertEquals(12, grid.getCount());
		for (int i = 0; i < 12; i++) {
			Map<?, ?> item = (Map<?, ?>) grid.getItem(i);
			assertEquals(values[i], item.get("resources"));
			assertEquals(images[i], item.get("image"));
		}
	}

	@Test
	public void launchWithoutThePortalSaysSo() throws Exception {
		// HTTP is pointed at a local port with no listener, so every portal request fails.
		cutPortal();
		MainActivity main = launch();
		// The failure shows a toast and leaves the ad title empty.
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) main.findViewById(R.id.tvggtitle)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void layoutFollowsTheScreenSize() throws Exception {
		// An mdpi 480 by 800 dp configuration makes initScreenData return the 480x800 layout id.
		assertEquals(R.layout.main_480_800, launch().initScreenData());
	}
}
