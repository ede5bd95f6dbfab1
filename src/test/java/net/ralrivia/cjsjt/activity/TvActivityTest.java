/*
 * Exercises TvActivity, the web screen opened with a path, a display name and a broad_flag extra:
 * link handling and back navigation, the four-item menu dialog, and the inline broadcast player
 * with its play button, volume control, phone-call pausing and release on back.
 */
package net.ralrivia.cjsjt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.Start;

@RunWith(RobolectricTestRunner.class)
public class TvActivityTest extends PortalTest {
	/**
	 * Every screen here opens on this page, so a last loaded URL equal to PAGE shows no other load
	 * took place.
	 */
	static final String PAGE = "http://mobiletv.example/RadioList.aspx";

	/**
	 * broad_flag 0 gives the plain web screen; 1 plays stream links inline, as the broadcast test
	 * shows.
	 */
	static TvActivity open(int broadFlag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvActivity.class)
				.putExtra("path", PAGE).putExtra("name", "健康广播网 FM101.1").putExtra("broad_flag", broadFlag);
		return Robolectric.buildActivity(TvActivity.class, intent).setup().get();
	}

	@Test
	public void webScreenFollowsLinks() throws Exception {
		TvActivity tv = open(0);
		WebView web = (WebView) tv.findViewById(R.id.tvweb);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		String next = "http://mobiletv.example/RadioList.aspx?page=2";
		// Ordinary links are loaded in the view and consumed.
		assertTrue(client.shouldOverrideUrlLoading(web, next));
		assertEquals(next, shadowOf(web).getLastLoadedUrl());
		// Media links, matched regardless of case as a.MP4 shows, and rtsp addresses return false,
		// start VideoModule with the link and leave the page unchanged.
		for (String media : new String[] { "http://mobiletv.example/a.MP4", "http://mobiletv.example/b.3gp",
				"http://mobiletv.example/c.m3u8", "rtsp://mobiletv.example/live" }) {
			assertFalse(client.shouldOverrideUrlLoading(web, media));
			Intent video = shadowOf(tv).getNextStartedActivity();
			assertEquals(VideoModule.class.getName(), video.getComponent().getClassName());
			assertEquals(media, video.getStringExtra("url"));
			assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		}
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory(next);
		// With two history entries, back returns to PAGE without finishing; a link to
		// index.aspx?to=home then closes the screen.
		tv.findViewById(R.id.tv_web_back).performClick();
		assertFalse(tv.isFinishing());
		assertEquals(PAGE, web.getUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://mobiletv.example/index.aspx?to=home"));
		assertTrue(tv.isFinishing());

		// With no history the back button finishes at once.
		TvActivity single = open(0);
		single.findViewById(R.id.tv_web_back).performClick();
		assertTrue(single.isFinishing());
		TvActivity live = open(0);
		web = (WebView) live.findViewById(R.id.tvweb);
		// When the current entry is a stream address, back finishes rather than stepping back onto
		// the page.
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory("rtsp://mobiletv.example/live");
		live.findViewById(R.id.tv_web_back).performClick();
		assertTrue(live.isFinishing());
		TvActivity closed = open(0);
		// tv_back finishes the screen directly, regardless of history.
		closed.findViewById(R.id.tv_back).performClick();
		assertTrue(closed.isFinishing());
	}

	@Test
	public void menuDialogOffersHomeRefreshAboutExit() throws Exception {
		TvActivity tv = open(0);
		// onMenuOpened shows menuDialog with a four-item grid: 1 reloads, 2 opens about, 3 shows
		// the exit dialog, and 0, tapped last since it closes the screen, finishes.
		tv.onMenuOpened(0, null);
		assertTrue(tv.menuDialog.isShowing());
		GridView menu = (GridView) tv.menuView.findViewById(R.id.gridview);
		assertEquals(4, menu.getCount());
		tapItem(menu, 1);
		assertEquals(1, shadowOf((WebView) tv.findViewById(R.id.tvweb)).getReloadInvocations());
		tapItem(menu, 2);
		assertEquals(HelpActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());
		tapItem(menu, 3);
		assertEquals("天翼长江手机台", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		tapItem(menu, 0);
		assertTrue(tv.isFinishing());
	}

	@Test
	public void broadcastPlaysInlineWithVolumeAndCalls() throws Exception {
		String stream = "rtsp://mobiletv.example/live/jslz.sdp";
		// Registering media info with a 1000 ms duration and no preparation delay lets the shadow
		// player prepare this stream.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(1000, 0));
		TvActivity tv = open(1);
		WebView web = (WebView) tv.findViewById(R.id.tvweb);
		// With broad_flag 1 the stream plays in mediaPlayer once its background task finishes, the
		// page stays on PAGE and the bar shows the name extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, stream);
		Start.finishTasks();
		assertTrue(tv.mediaPlayer.isPlaying());
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals("健康广播网 FM101.1", ((TextView) tv.findViewById(R.id.tv_content)).getText().toString());
		View bar = tv.findViewById(R.id.brodcastplayId);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The player bar becomes visible at a height of 100.
		assertEquals(100, bar.getLayoutParams().height);

		View play = tv.findViewById(R.id.imgvie_play);
		// The play button toggles playback and its image: paused shows ms_11 and playing ms_14.
		play.performClick();
		assertFalse(tv.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ms_11, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertTrue(tv.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ms_14, shadowOf(play.getBackground()).getCreatedFromResId());

		AudioManager audio = (AudioManager) tv.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volume = (SeekBar) tv.findViewById(R.id.seek_sound);
		// Releasing the seek bar applies its progress, 3, to the music stream; the volume keys
		// then move stream and bar together by one step, to 4 and back to 3.
		volume.setProgress(3);
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, volume.getProgress());
		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(3, volume.getProgress());

		Application app = RuntimeEnvironment.getApplication();
		// With READ_PHONE_STATE granted, a ringing call state pauses playback and an idle state
		// resumes it.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// Idling the main looper delivers each broadcast before its check.
		ShadowLooper.idleMainLooper();
		assertFalse(tv.mediaPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		assertTrue(tv.mediaPlayer.isPlaying());

		// Back releases the player, leaving it in END, and finishes the screen.
		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tv.mediaPlayer).getState());
		assertTrue(tv.isFinishing());
	}
}
