// Stand-in for the console SDK (tv.zalvetra.console.api), which can't be had here; see README.md.
package tv.zalvetra.console.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Stand-in for the console SDK's controller input, which can't be had here. It consumes no event,
 * so every event reaches libGDX.
 */
public final class b {
	private b() {
	}

	/** Initializes controller input: the stand-in reads no controller. */
	public static void a(Context context) {
	}

	/** Called at the start of each frame. */
	public static void a() {
	}

	/** Whether the SDK consumed a motion event. */
	public static boolean a(MotionEvent event) {
		return false;
	}

	/** Whether the SDK consumed a key press. */
	public static boolean a(KeyEvent event) {
		return false;
	}

	/** Whether the SDK consumed a key release. */
	public static boolean b(KeyEvent event) {
		return false;
	}
}
