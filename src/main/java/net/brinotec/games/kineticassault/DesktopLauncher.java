package net.brinotec.games.kineticassault;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * The desktop start: Game.create sizes the window to 1280x720. Quitting ends the window's thread
 * and leaves the exit to the JVM.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		final LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "kineticassault";
		config.width = 1280;
		config.height = 720;
		config.forceExit = false;
		new LwjglApplication(new Game("DESKTOP"), config);
	}
}
