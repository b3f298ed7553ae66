package net.brinotec.games.kineticassault;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import tv.zalvetra.console.api.b;

/**
 * The Main application entry point for the Android platform
 */
public class MainActivity extends AndroidApplication {
	Game game;
	private MenuReceiver menuReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate.
		tv.zalvetra.console.api.d.a().a(this, "OUYA_DEVELOPER_ID");
		
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		
		tv.zalvetra.console.api.b.a(this);
		// This branch picks both the Game platform name and the graphics and sensor configuration.
		if (tv.zalvetra.console.api.d.a().b()) {
			// Create our central app object
			game = new Game("OUYA");
			
			cfg.useGL20 = true;
			
			// Disable the accelerometer and compass
			cfg.useAccelerometer = false;
			cfg.useCompass = false;
			initialize(game, cfg);
			
			// Register the receiver that handles the Ouya Menu Intent
			menuReceiver = new MenuReceiver(this);
			this.registerReceiver(menuReceiver, new IntentFilter("tv.zalvetra.intent.action.OUYA_MENU_APPEARING"));
		} else {
			// Disable HTTP keep-alive on versions before Froyo
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				// FROYO is API level 8, so this applies only to older devices.
				System.setProperty("http.keepAlive", "false");
			}
			
			// Create our central app object
			game = new Game("ANDROID");
			
			// Enable the accelerometer, disable the compass and GL20
			cfg.useAccelerometer = true;
			cfg.useCompass = false;
			cfg.useGL20 = false;
			
			// In this branch every config flag is set before initialize is called.
			initialize(game, cfg);
			
			// Keep the screen on
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onDestroy() {
		// The console's menu receiver goes with the activity.
		if (menuReceiver != null) {
			unregisterReceiver(menuReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The default handler sees the event only when b.a(event) returns false.
		return b.a(event) || super.onGenericMotionEvent(event);
	}

	// Key events are offered to the OUYA controller API first
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return b.a(event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        // Same short-circuit for key releases, through b.b.
        return b.b(event) || super.onKeyUp(keyCode, event);
    }
}
