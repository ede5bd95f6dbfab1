/*
 * Shows the help page: onCreate only inflates cjhelp_layout, loading no data and keeping no state.
 */
package net.ralrivia.cjsjt.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 帮助
 */
public class CJHelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cjhelp_layout);
	}
}
