/*
 * Robolectric tests drive the game activity through its launch intent and its static exit, key and
 * device-ID entry points. They check the hint toast, the process exit, the music volume and the
 * order in which device IDs are tried. Every test calls launch() first, so an activity exists
 * before any static method runs. Because the exit timing lives beyond one test, exit tests sleep
 * just over a second before their first press.
 */
package com.k7k7.wuziqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.security.Permission;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WuziqiActivityTest {
	/**
	 * Toasts are checked with startsWith, so the shown text may carry more after this prefix.
	 */
	private static final String HINT = "再按一次退出";

	// Starts the game as the launcher does, from the manifest's launch intent.
	private Activity launch() throws Exception {
		// The package name is the manifest's application id, not this test's Java package. A null
		// launch intent would fail on the next line with a NullPointerException.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.nortator.wuziqi");
		// Loading the class named by the intent's component checks that the manifest's launcher
		// entry points at a real Activity subclass, rather than assuming which class it is.
		Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start, resume and visible, so the content
		// view and window flags exist before the assertions.
		return Robolectric.buildActivity(launched, intent).setup().get();
	}

	@Test
	public void launches() throws Exception {
		Activity activity = launch();
		assertTrue(activity instanceof WuziqiActivity);
		// In the stub engine the GL view is set directly as content, so it is the first child of
		// the content frame.
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	// exitTime outlives each test, so every exit test waits out the second after any earlier hint.
	@Test
	public void exitFromTheGameThreadShowsTheHint() throws Exception {
		launch();
		Thread.sleep(1001);
		// Idling the main looper after join runs anything doExit posted from this other thread, so
		// the check sees a toast shown on the UI thread.
		Thread gameThread = new Thread(WuziqiActivity::doExit);
		gameThread.start();
		gameThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(HINT));
	}

	@Test
	public void secondPressWithinASecondExitsAndALaterOneHintsAgain() throws Exception {
		launch();
		Thread.sleep(1001);
		// Every permission is allowed, but System.exit becomes a SecurityException carrying the
		// status, so the exit path can be observed without stopping the test JVM.
		SecurityManager trap = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(trap);
		try {
			WuziqiActivity.exitGame();
			assertEquals(1, ShadowToast.shownToastCount());
			// A second press straight after the first calls System.exit(0), which the trap reports
			// as "exit 0".
			SecurityException exit = assertThrows(SecurityException.class, WuziqiActivity::exitGame);
			assertEquals("exit 0", exit.getMessage());
			// After more than a second the next press counts as a first press again, so it shows a
			// second toast instead of exiting.
			Thread.sleep(1001);
			WuziqiActivity.exitGame();
			assertEquals(2, ShadowToast.shownToastCount());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(HINT));
		} finally {
			// Restoring null matters because otherwise every later System.exit in this JVM would
			// throw.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void volumeKeysStepTheMusicVolumeAndEveryKeyIsHandled() throws Exception {
		Activity activity = launch();
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Starting at 5 lets one step up and one step down land on 6 and 5. This assumes the music
		// stream's maximum is above 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void mobileIdIsTheDeviceId() throws Exception {
		ShadowTelephonyManager phone = shadowOf(launch().getSystemService(TelephonyManager.class));
		// A non-empty device ID is returned ahead of the other sources.
		phone.setDeviceId("860000000000001");
		assertEquals("860000000000001", WuziqiActivity.getMobileID());
	}

	@Test
	public void mobileIdFallsBackToSubscriberIdThenAndroidId() throws Exception {
		Activity activity = launch();
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		// An empty device ID is passed over like a missing one, so the subscriber ID is returned.
		phone.setDeviceId("");
		phone.setSubscriberId("460001234567890");
		assertEquals("460001234567890", WuziqiActivity.getMobileID());
		phone.setDeviceId(null);
		// A one-character subscriber ID is rejected too, so with a null device ID the Android ID
		// put into secure settings is returned.
		phone.setSubscriberId("4");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", WuziqiActivity.getMobileID());
	}
}
