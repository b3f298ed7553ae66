package net.brinotec.games.kineticassault;

import android.content.Context;
import android.content.Intent;

/**
 * A Broadcast receiver that receives OUYA Intent notifications for the Menu Button
 */
final class MenuReceiver extends OuyaBroadcastReceiver {
    final MainActivity activity;

    MenuReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // MainActivity registers this receiver only for this action. getAction() must be non-null
        // for the check to run.
        if (intent.getAction().equals("tv.zalvetra.intent.action.OUYA_MENU_APPEARING")) {
            // Just forward the specific notification we care about to our main app object
        	this.activity.game.showMenu();
        }
        super.onReceive(context, intent);
    }
}
