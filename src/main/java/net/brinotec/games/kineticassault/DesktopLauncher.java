package net.brinotec.games.kineticassault;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

/**
 * The desktop start: Game.create sizes the window to 1280x720.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		new LwjglApplication(new Game("DESKTOP"), "kineticassault", 1280, 720, false);
	}
}
