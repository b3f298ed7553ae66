package net.brinotec.games.kineticassault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The base classes that will receive OUYA-specific Intents (such as
 * that the Menu button was pressed)
 */
public class OuyaBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Does nothing, so subclasses can call super.onReceive with no effect.
	 */
	@Override
	public void onReceive(Context c, Intent i) {
	}
}
