/*
 * Drives the application lifecycle. create sets up key catching, an orthographic camera and a
 * platform-specific display mode, then opens the main menu and picks a controller. Each render
 * updates the camera, initializes the current screen if needed, and renders it. Screens are
 * tracked in two slots, the current one and the one before it, so setScreen can return to the
 * previous screen without rebuilding it. pause, resume and showMenu forward to the current screen,
 * and shutdown tears down both slots before disposing the singleton screens and exiting.
 */
package net.brinotec.games.kineticassault;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.OrthographicCamera;

import net.brinotec.games.kineticassault.services.GameplayScreen;
import net.brinotec.games.kineticassault.services.MainMenuState;
import net.brinotec.games.kineticassault.services.NameEntryState;
import net.brinotec.games.kineticassault.services.StatisticsScreen;

/**
 * The Main class for the game, this also forms the foundation
 * for the ApplicationListener interface for the underlying LibGDX framework.
 * By communicating directly to this class, The application has the
 * ability to control app lifecycle events and rendering.
 */
public final class Game implements ApplicationListener {
	public static int width = 1728;
	public static int height = 972;
	public static float deadZone = .25f;
	
	private Platform platform = Platform.ANY;
	
	private OrthographicCamera camera;
	private BaseScreen screen;
	private BaseScreen pausedScreen;
	Controller controller = null;
	
	public Game() {
		this.platform = Platform.ANY;
	}
	
	/**
	 * Any other argument, including null, selects Platform.ANY.
	 */
	public Game(String platform) {
		if (platform == "OUYA") {
			this.platform = Platform.OUYA;
		} else if (platform == "ANDROID") {
			this.platform = Platform.ANDROID;
		} else if (platform == "DESKTOP") {
			this.platform = Platform.DESKTOP;
		} else {
			this.platform = Platform.ANY;
		}
	}

	/**
	 * The current screen must be non-null here. Both slots are cleared before dispose runs over
	 * the singleton screens and the app is asked to exit.
	 */
	public final void shutdown() {
		screen.hide();
		screen.dispose();
		
		if (pausedScreen != null) {
			pausedScreen.dispose();
		}
		
		screen = null;
		pausedScreen = null;
		
		dispose();
		Gdx.app.exit();
	}

	/**
	 * Requesting the previous screen swaps the two slots and hides the screen being left. Any
	 * other screen pushes the current one into pausedScreen, dropping the former occupant without
	 * disposing it, and is initialized once before being shown. For example, menu then gameplay
	 * then menu: the third call finds the menu in pausedScreen and swaps, so gameplay is kept
	 * rather than recreated.
	 */
	public final void setScreen(BaseScreen newScreen) {
		if (newScreen == pausedScreen) {
			BaseScreen tempScreen = screen;
	        this.screen = pausedScreen;
	        this.pausedScreen = tempScreen;

	        pausedScreen.hide();
	        screen.show();
		} else {
			pausedScreen = this.screen;
			this.screen = newScreen;
			
			// Initialize the new screen if not yet initialized 
			if (!newScreen.isInitialized()) {
				newScreen.initialize();
			}
			
			if (pausedScreen != null) {
				pausedScreen.hide();
			}
			
			screen.show();
		}
	}
	
	public final Controller getController() {
		return controller;
	}
	
	public final void showMenu() {
		if (screen != null) {
			screen.pause();
		}
	}
	
	@Override
	public final void create() {
		// Catching these keys keeps the back and menu keys from reaching the system, so screens
		// can handle them.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		
		camera = new OrthographicCamera();
		// setToOrtho sizes and centres the camera on the width by height area; the viewport size
		// is then overridden.
		camera.setToOrtho(false, width, height);
		camera.viewportWidth = 1920.0f;
		camera.viewportHeight = 1080.0f;
		
		if (platform.equals(Platform.OUYA)) {
			Gdx.graphics.setDisplayMode(1920, 1080, false);
			camera.zoom = 1.08f;
		} else if (platform.equals(Platform.DESKTOP)) {
			Gdx.graphics.setDisplayMode(1280, 720, false);
		} else {
			Gdx.graphics.setDisplayMode(1920, 1080, true);
		}
		
        setScreen(MainMenuState.getOrCreate(platform, this, camera));
        
        // Register the first inserted controller
        for (Controller c : Controllers.getControllers()) {
            controller = c;
            break;
        }
        
        // Register an event listener that updates as new controllers become available and unavailable
        Controllers.addListener(new ControllerHandler(this));
	}

	@Override
    public final void dispose() {
		try {
			if (GameplayScreen.getInstance() != null) {
				GameplayScreen.getInstance().dispose();
			}
			
			if (MainMenuState.getExisting() != null) {
				MainMenuState.getExisting().dispose();
			}
			
			if (StatisticsScreen.peekInstance() != null) {
				StatisticsScreen.peekInstance().dispose();
			}
			
			if (NameEntryState.getExisting() != null) {
				NameEntryState.getExisting().dispose();
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	public final void pause() {
		if (screen != null) {
			screen.pause();
		}
	}

	@Override
    public final void render() {
		try {
			if (platform == Platform.OUYA) {
				tv.zalvetra.console.api.b.a();
			}
			
			camera.update();
			
			if (screen != null) {
				// Initialization is retried each frame until the screen reports ready, and
				// rendering happens only in frames where it is initialized.
				if (!screen.isInitialized()) screen.initialize();
				if (screen.isInitialized()) screen.render();
			}
		} catch (Exception e) {
			// Any exception is logged and the frame ends, so the render loop keeps running on
			// later frames.
			Gdx.app.log("!!EXCEPTION", e.getMessage());
		}
	}

	@Override
	public final void resize(int width, int height) {
		// The new size is not passed on, and screen must be non-null when this is called.
		screen.resize();
	}

	@Override
	public final void resume() {
		if (screen != null) {
			screen.resume();
		}
	}
}
