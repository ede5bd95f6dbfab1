// Stand-in for the device that runs the app: starts the portal stand-in, has Robolectric launch
// the activity that the manifest names as launcher, lets its work finish and prints the main screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.ralrivia.cjsjt.activity.MainActivity;
import net.ralrivia.cjsjt.activity.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	public static void finishTasks() throws Exception {
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(60, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launch() throws Exception {
		PortalServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		finishTasks();
		System.out.println("Ad: " + ((TextView) main.findViewById(R.id.tvggtitle)).getText());
		printLabels("Sections", main.gvhomeGrid.getAdapter());
		printLabels("Channels", main.gvhomeGrid_2.getAdapter());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle());
			}
		}
	}

	private static void printLabels(String name, Adapter adapter) {
		StringBuilder labels = new StringBuilder(name + ":");
		for (int i = 0; i < adapter.getCount(); i++) {
			labels.append(' ').append(((Map<?, ?>) adapter.getItem(i)).get("resources"));
		}
		System.out.println(labels);
	}
}
