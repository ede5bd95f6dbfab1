package net.ralrivia.cjsjt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import host.Start;
import portal.PortalServer;

/** Starts the portal stand-in and launches the app's screens against it, as a user would touch them. */
public abstract class PortalTest {

	private String portalPort;

	@Before
	public void startPortal() throws Exception {
		PortalServer.start();
		portalPort = System.getProperty("http.proxyPort");
	}

	@After
	public void restorePortal() {
		System.setProperty("http.proxyPort", portalPort);
	}

	/** Cuts the portal off: the app's HTTP goes to a port of this machine where nothing listens. */
	static void cutPortal() throws IOException {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/**
	 * Starts the screen with its AsyncTasks held back, as a slow portal would, runs the check on it
	 * while they are held, then lets them finish.
	 */
	static <T extends Activity> T startHeldBack(Class<T> screen, Consumer<T> whileHeld) throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<Void>(() -> {
			hold.await();
			return null;
		}));
		T started;
		try {
			started = Robolectric.buildActivity(screen).setup().get();
			whileHeld.accept(started);
		} finally {
			hold.countDown();
		}
		Start.finishTasks();
		return started;
	}

	static MainActivity launch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.finishTasks();
		return main;
	}

	/** A horizontal swipe of dx pixels across the view. */
	static void fling(View view, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = dx < 0 ? 300 : 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 50, 0));
	}

	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	/** Taps the item at position of an adapter view, with the item's own view. */
	static void tapItem(AdapterView<?> list, int position) {
		View item = list.getAdapter().getView(position, null, list);
		list.performItemClick(item, position, position);
	}

	static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}
}
