package net.brinotec.games.kineticassault;

/**
 * A screen that Game shows, one at a time. Screens name their set-up step create or load, their
 * release dispose or unload, and their "set up yet" flag isLoaded, isReady or isStarted; each
 * screen overrides one name of each group, and Game's calls reach it through the joins here.
 */
public abstract class BaseScreen {

	/** True once the screen has been set up, under whichever flag it reports. */
	public final boolean isInitialized() {
		return isLoaded() || isReady() || isStarted();
	}

	/** Sets the screen up, through whichever step it overrides. */
	public final void initialize() {
		create();
		load();
	}

	public Boolean isLoaded() {
		return false;
	}

	public Boolean isReady() {
		return false;
	}

	public Boolean isStarted() {
		return false;
	}

	public void create() {
	}

	public void load() {
	}

	/** Releases the screen, through unload where a screen overrides that instead. */
	public void dispose() {
		unload();
	}

	public void unload() {
	}

	public abstract void show();

	public abstract void hide();

	public abstract void render();

	public abstract void resize();

	public abstract void pause();

	public abstract void resume();
}
