/*
 * Robolectric tests for the app's version-update flow, run against the local portal server through
 * the launch, tapItem and cutPortal helpers of PortalTest. They check the prompt shown at startup
 * and its "don't remind" checkbox, the check the user starts from grid item 1, the failure toast,
 * and the upgrade path. In that path the APK is downloaded, checked against the installed signing
 * certificate, and then passed to the package installer.
 */
package net.ralrivia.cjsjt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends PortalTest {

	@Test
	public void newerVersionOffersUpdateUntilToldNotToRemind() throws Exception {
		// With the package's default version code, the served version counts as newer, so the
		// update dialog appears at startup.
		launch();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(update).getTitle().toString());
		CheckBox noRemind = (CheckBox) update.findViewById(R.id.chnowarning);
		// Clicking the checkbox is what stores 1 under "warn" in the "nowaring" preferences; the
		// next assertion reads that value back.
		noRemind.performClick();
		assertEquals(1, RuntimeEnvironment.getApplication()
				.getSharedPreferences("nowaring", 0).getInt("warn", 0));

		MainActivity again = launch();
		// The latest dialog is still the first one, which shows that the stored flag stopped the
		// second launch from prompting again.
		assertEquals(update, ShadowDialog.getLatestDialog());
		tapItem(again.mygridview, 1);
		// Waits for the check's AsyncTask and runs what it posted to the main thread, so the
		// dialog exists before it is read.
		Start.finishTasks();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(asked).getTitle().toString());
		// When the user asks for the check, the dialog hides the "don't remind" checkbox.
		assertEquals(View.GONE, asked.findViewById(R.id.chnowarning).getVisibility());
	}

	@Test
	public void versionNotNewerIsSaidOnlyWhenAsked() throws Exception {
		// Raising the installed versionCode to 2 makes the served version no longer newer;
		// versionName stays "1.0", which is what the message reports.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("net.ralrivia.cjsjt.activity").versionCode = 2;
		MainActivity main = launch();
		assertEquals(null, ShadowDialog.getLatestDialog());
		tapItem(main.mygridview, 1);
		Start.finishTasks();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(latest).getTitle().toString());
		assertTrue(shadowOf(latest).getMessage().toString().endsWith("当前版本是:1.0"));
	}

	@Test
	public void checkWithoutThePortalSaysItFailed() throws Exception {
		MainActivity main = launch();
		cutPortal();
		tapItem(main.mygridview, 1);
		Start.finishTasks();
		assertEquals("检查更新失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** Gives the installed app the given signing certificate. */
	private static void installedSignedBy(byte[] certificate) {
		// Replaces the signatures that Robolectric reports for the app's package, which the
		// upgrade compares the download against.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("net.ralrivia.cjsjt.activity").signatures = new Signature[] {
						new Signature(certificate) };
	}

	private static MainActivity upgrade() throws Exception {
		MainActivity main = launch();
		// Idling the main looper runs the work the click posted, which starts the download;
		// finishTasks then waits for it and delivers its result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Start.finishTasks();
		return main;
	}

	@Test
	public void upgradeDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
		File sdcard = new File("/sdcard");
		// mkdir gives false when /sdcard already exists, so the cleanup removes it only if this
		// test created it.
		boolean madeSdcard = sdcard.mkdir();
		File apk = new File("/sdcard/tycjsjt/changjiangshoujitai.apk");
		File servedApk = new File(PortalServer.ROOT, "apk/changjiangshoujitai.apk");
		try {
			// A certificate of bytes {1, 2, 3} does not match the served APK's signer, so the
			// download is rejected: no installer intent, no saved file, and a toast.
			installedSignedBy(new byte[] { 1, 2, 3 });
			MainActivity main = upgrade();
			assertNull(shadowOf(main).getNextStartedActivity());
			assertFalse(apk.exists());
			assertEquals("升级包下载失败或校验未通过，请稍后再试", ShadowToast.getTextOfLatestToast());

			try (JarFile signed = new JarFile(servedApk)) {
				JarEntry manifest = signed.getJarEntry("AndroidManifest.xml");
				// JarFile verifies an entry only after its stream has been read to the end; before
				// that, getCertificates returns null.
				signed.getInputStream(manifest).readAllBytes();
				installedSignedBy(manifest.getCertificates()[0].getEncoded());
			}
			main = upgrade();
			byte[] served = Files.readAllBytes(servedApk.toPath());
			assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
			Dialog progress = ShadowDialog.getLatestDialog();
			// The progress dialog must be dismissed once the download finishes.
			assertFalse(progress.isShowing());
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(apk), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			apk.delete();
			apk.getParentFile().delete();
			if (madeSdcard) {
				sdcard.delete();
			}
		}
	}
}
