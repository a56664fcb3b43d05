/*
 * Robolectric tests for the utility classes. They cover file helpers on internal storage, intent
 * builders that wrap their intent in a chooser, and location and settings checks against a shadow
 * LocationManager. They also cover soft input, time conversion, the device id, the GCM helpers
 * without Play Services, and TimeoutHandler. JUnit creates a new instance for each test, so every
 * test gets a fresh activity and a fresh fired counter.
 */
package com.jalvezo.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;
import com.jalvezo.utils.gcm.GCMHelper;
import com.jalvezo.utils.gcm.GCMRegisterHelper;
import com.jalvezo.utils.gcm.GCMRegistrationCallback;
import com.jalvezo.utils.timeout.TimeoutCallback;
import com.jalvezo.utils.timeout.TimeoutHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Incremented by the timeout and registration callbacks; the tests compare it with the
	 * expected number of calls.
	 */
	private int fired;

	private static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** the intent inside the chooser the activity started last */
	private Intent chosen() {
		// getNextStartedActivity consumes the queued start, so each call returns the next started
		// activity in order.
		return (Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private void setLocation(boolean gps, boolean network) {
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
	}

	private TimeoutHandler timeout() {
		// A 1000 ms timeout, so the tests idle 999 ms and then 1 ms around its edge.
		TimeoutHandler t = new TimeoutHandler(1000);
		t.setCallback(new TimeoutCallback() {
			public void onTimeoutOccured() {
				fired++;
			}
		});
		return t;
	}

	@Test
	public void utilitiesGiveTheirDocumentedResults() throws Exception {
		assertTrue(FileUtils.writeToInternalFilePath(a, "notes", "n.txt", new ByteArrayInputStream("a\nb".getBytes())));
		// The line break is missing from the text read back, so getStringFromInputStream joins
		// lines without a separator.
		assertEquals("ab", NetworkUtils.getStringFromInputStream(FileUtils.readFromInternalFilePath(a, "notes", "n.txt")));
		assertNull(FileUtils.readFromInternalFilePath(a, "notes", "none.txt"));
		assertEquals("", NetworkUtils.getStringFromInputStream(null));
		assertTrue(NetworkUtils.isOnline(a));

		IntentUtils.sendBrowserIntent(a, "www.news-portal.example");
		assertEquals("http://www.news-portal.example", chosen().getDataString());
		IntentUtils.sendBrowserIntent(a, "https://www.news-portal.example");
		assertEquals("https://www.news-portal.example", chosen().getDataString());
		IntentUtils.sendPhoneIntent(a, "0851123");
		Intent dial = chosen();
		assertEquals(Intent.ACTION_DIAL + " tel:0851123", dial.getAction() + " " + dial.getDataString());
		IntentUtils.sendNavigationIntent(a, new LatLng(48.5, 13.4));
		assertEquals("google.navigation:q=48.5,13.4", chosen().getDataString());
		// A null body must leave EXTRA_TEXT unset. An empty recipient array is rejected with
		// IllegalArgumentException.
		IntentUtils.sendEmailIntent(a, new String[] {"leser@example.de"}, "Betreff", null);
		Intent mail = chosen();
		assertEquals("leser@example.de", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Betreff", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));
		try {
			IntentUtils.sendEmailIntent(a, new String[0], "x", "y");
			fail();
		} catch (IllegalArgumentException expected) {
		}

		setLocation(false, true);
		// The network provider alone counts as enabled location. With both providers off the check
		// fails and queues the settings dialog, which is added once the looper runs.
		assertTrue(LocationUtils.doLocationChecking(a, a.getFragmentManager()));
		assertTrue(SettingsUtils.isLocationProviderEnabled(a));
		setLocation(false, false);
		assertFalse(SettingsUtils.isLocationProviderEnabled(a));
		assertFalse(LocationUtils.doLocationChecking(a, a.getFragmentManager()));
		idleFor(0);
		assertNotNull(a.getFragmentManager().findFragmentByTag("location_settings_dialog"));
		// One degree of longitude at latitude 48 is about 111.3 km × cos 48° ≈ 0.669, giving about
		// 74.5 km; the test accepts it within 500 m.
		assertEquals(74500, LocationUtils.computeDistance(new LatLng(48, 11), new LatLng(48, 12)), 500);

		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		SoftInputUtils.toggleSoftInput(a);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		SoftInputUtils.hideSoftInput(a.getWindow().getDecorView().getWindowToken(), a);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// 125900 ms is 2 min 5.9 s, and the seconds are truncated to 5.
		assertEquals("[2, 5]", Arrays.toString(TimeConvertUtils.getMinutesAndSecondsFromMillis(125900)));
		// Without a telephony device id, the given fallback is returned.
		assertEquals("unbekannt", DeviceUtils.getDeviceID(a, "unbekannt"));
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("4711");
		assertEquals("4711", DeviceUtils.getDeviceID(a, "unbekannt"));
	}

	@Test
	public void fileUtilsWorkOnNestedFolders() throws Exception {
		File root = new File(a.getFilesDir(), "editions");
		File deep = new File(root, "a/b/c");
		FileUtils.createDirectories(deep.getPath());
		FileUtils.createNoMediaFile(deep.getPath());
		FileUtils.writeMetadataToFile(new File(root, "x/y").getPath(), "<edition/>");
		assertEquals("<edition/>", NetworkUtils.getStringFromInputStream(
				new java.io.FileInputStream(new File(root, "x/y/metadata.xml"))));
		assertTrue(FileUtils.clearDirectory(root));
		assertEquals(0, root.list().length);

		FileUtils.createDirectories(deep.getPath());
		FileUtils.createNoMediaFile(deep.getPath());
		assertTrue(FileUtils.deleteDirectory(new File(root, "a")));
		assertEquals(0, root.list().length);

		FileUtils.createDirectories(deep.getPath());
		FileUtils.createNoMediaFile(deep.getPath());
		assertTrue(FileUtils.deleteDir(root));
		assertFalse(root.exists());
		assertTrue(FileUtils.clearDirectory(root));
	}

	@Test
	public void gcmHelpersWithoutPlayServices() {
		// Without Play Services in the test environment, the check fails and shows an error dialog
		// but does not finish the activity.
		assertFalse(GCMHelper.checkPlayServices(a));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		SharedPreferences prefs = a.getSharedPreferences("gcm", Context.MODE_PRIVATE);
		GCMHelper.storeRegistrationId(a, prefs, "id-1");
		assertEquals("id-1", GCMHelper.getRegistrationId(a, prefs));

		// Runs AsyncTasks inline. Registration then fails without Play Services, so the callback
		// is never called and fired stays 0.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GCMRegisterHelper.registerApp(a, new GCMRegistrationCallback() {
			public void onStoreGcmID(String registrationId) {
				fired++;
			}
		}, "sender");
		idleFor(0);
		assertEquals(0, fired);
	}

	@Test
	public void registrationIdOfAnotherAppVersionCountsAsMissing() {
		SharedPreferences prefs = a.getSharedPreferences("gcm", Context.MODE_PRIVATE);
		assertEquals("", GCMHelper.getRegistrationId(a, prefs));
		GCMHelper.storeRegistrationId(a, prefs, "id-1");
		// After the package's versionCode changes, the stored id is reported as empty.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
		assertEquals("", GCMHelper.getRegistrationId(a, prefs));
	}

	@Test
	public void timeoutCallsBackAfterItsTime() {
		TimeoutHandler t = timeout();
		t.startTimeout();
		idleFor(999);
		assertEquals(0, fired);
		assertTrue(t.isIsTimeoutRunning());
		// The callback fires at exactly 1000 ms, and the running flag clears.
		idleFor(1);
		assertEquals(1, fired);
		assertFalse(t.isIsTimeoutRunning());
	}

	@Test
	public void timeoutRestartWaitsAnewAndCancelStopsIt() {
		TimeoutHandler t = timeout();
		t.startTimeout();
		idleFor(600);
		// Restarting at 600 ms moves the deadline to 1600 ms, so nothing has fired at 1200 ms and
		// the callback fires by 1600 ms.
		t.startTimeout();
		idleFor(600);
		assertEquals(0, fired);
		idleFor(400);
		assertEquals(1, fired);
		t.startTimeout();
		// Cancelling right after a start stops it before any time passes, so 2000 ms later the
		// count is still 1.
		t.cancelTimeout();
		assertFalse(t.isIsTimeoutRunning());
		idleFor(2000);
		assertEquals(1, fired);
	}
}
