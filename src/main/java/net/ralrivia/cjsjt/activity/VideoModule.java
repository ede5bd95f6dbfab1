/*
 * Plays the address given in the launching Intent's url extra in a full-screen VideoView with
 * standard playback controls, starting as soon as the activity is created.
 */
package net.ralrivia.cjsjt.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放：播放传来的url
 */
public class VideoModule extends Activity {
	/**
	 * Kept as a field so code outside onCreate, such as the tests, can reach the playing view.
	 */
	VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		// The url extra is used as is, so an rtsp or http address both reach the view unchanged.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
	}
}
