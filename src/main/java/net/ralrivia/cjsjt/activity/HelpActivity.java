/*
 * Shows the about page by inflating the help layout in onCreate; it loads nothing and keeps no
 * state.
 */
package net.ralrivia.cjsjt.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 关于
 */
public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
