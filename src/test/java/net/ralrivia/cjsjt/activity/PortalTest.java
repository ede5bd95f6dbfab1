package net.ralrivia.cjsjt.activity;


import org.junit.Before;
import org.robolectric.Robolectric;

import host.Start;
import portal.PortalServer;

/** Starts the portal stand-in and launches the app's screens against it. */
public abstract class PortalTest {

	@Before
	public void startPortal() throws Exception {
		PortalServer.start();
	}

	MainActivity launch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.finishTasks();
		return main;
	}
}
