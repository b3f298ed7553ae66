// Stand-in for the console SDK (tv.zalvetra.console.api), which can't be had here; see README.md.
package tv.zalvetra.console.api;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the console SDK's facade, which can't be had here: it tells the console's hardware
 * from android.os.Build.
 */
public final class d {
	private static final d instance = new d();

	private d() {
	}

	/** The one facade. */
	public static d a() {
		return instance;
	}

	/** Initializes the facade with the developer id: the stand-in has no server to sign in to. */
	public void a(Context context, String developerId) {
	}

	/** Whether the game runs on the console's hardware: its device name starts with "ouya". */
	public boolean b() {
		return Build.DEVICE != null && Build.DEVICE.toLowerCase().startsWith("ouya");
	}
}
