/*
 * Builds MainActivity under Robolectric with a set device name. Checks the Platform that the Game
 * gets, the keep-screen-on flag, the assets and the handling of the menu broadcast. Loading of
 * native libraries is turned off before each test. The platform is read from Game's private field
 * by reflection.
 */
package net.brinotec.games.kineticassault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void loadNoNatives() {
		// Set before any activity is built, so libGDX's Android backend loads no native libraries.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private static Platform platformOf(Game game) throws Exception {
		final Field platform = Game.class.getDeclaredField("platform");
		platform.setAccessible(true);
		return (Platform) platform.get(game);
	}

	@Test
	public void phoneStartsAndroidGameWithScreenKeptOnAndAssets() throws Exception {
		// The device is set before the activity is created, so create sees this device.
		ShadowBuild.setDevice("generic_phone");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

		assertEquals(Platform.ANDROID, platformOf(activity.game));
		// A phone keeps the screen on; the console test below checks that the flag is absent.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The asset files resolve through Gdx.files once the activity has set up its backend.
		assertTrue(Gdx.files.internal("docs/help.txt").exists());
		assertTrue(Gdx.files.internal("images/meteor.png").exists());
	}

	/** Stands in for the console's EGL, which Robolectric lacks: it offers no GL20. */
	@Implements(AndroidGraphics.class)
	public static final class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			return false;
		}
	}

	/**
	 * The package is instrumented so that Robolectric can shadow AndroidGraphics, which is not an
	 * Android framework class.
	 */
	@Test
	@Config(instrumentedPackages = "com.badlogic.gdx.backends.android.AndroidGraphics", shadows = ShadowAndroidGraphics.class)
	public void consoleStartsConsoleGameAndItsMenuBroadcastPausesTheScreen() throws Exception {
		ShadowBuild.setDevice("ouya_1_1");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(Platform.OUYA, platformOf(activity.game));
		assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		final GameTest.RecordingScreen screen = new GameTest.RecordingScreen();
		activity.game.setScreen(screen);
		// The broadcast goes through the main looper; idle() delivers it before the check.
		activity.sendBroadcast(new Intent("tv.zalvetra.intent.action.OUYA_MENU_APPEARING"));
		shadowOf(Looper.getMainLooper()).idle();

		// The receiver paused the current screen once.
		assertEquals(1, screen.pauses);
	}
}
