package net.brinotec.games.kineticassault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.brinotec.games.kineticassault.services.NameEntryState;

import org.junit.Test;

public class GameTest {

	/** A screen set up through create and flagged by isLoaded, as GameplayScreen is. */
	static class RecordingScreen extends BaseScreen {
		int creates, shows, hides, pauses;

		@Override
		public void create() {
			creates++;
		}

		@Override
		public Boolean isLoaded() {
			return creates > 0;
		}

		@Override
		public void show() {
			shows++;
		}

		@Override
		public void hide() {
			hides++;
		}

		@Override
		public void render() {
		}

		@Override
		public void resize() {
		}

		@Override
		public void pause() {
			pauses++;
		}

		@Override
		public void resume() {
		}
	}

	/** A screen set up through load, flagged by isStarted and released by unload, as the menu is. */
	static final class LoadingScreen extends RecordingScreen {
		boolean started, unloaded;

		@Override
		public void load() {
			started = true;
		}

		@Override
		public Boolean isStarted() {
			return started;
		}

		@Override
		public void unload() {
			unloaded = true;
		}
	}

	@Test
	public void setScreenInitializesANewScreenOnceAndSwapsWithThePausedOne() {
		final Game game = new Game("DESKTOP");
		final RecordingScreen menu = new RecordingScreen();
		final RecordingScreen help = new RecordingScreen();

		game.setScreen(menu);
		game.setScreen(help);
		assertEquals(1, menu.hides);
		assertEquals(1, help.shows);

		// Back to the paused screen: the two swap, nothing is set up again.
		game.setScreen(menu);
		game.setScreen(help);
		assertEquals(1, menu.creates);
		assertEquals(1, help.creates);
		assertEquals(2, menu.shows);
		assertEquals(2, menu.hides);
		assertEquals(2, help.shows);

		// A third screen drops the paused one; the menu is then shown again without a new set-up.
		final RecordingScreen scores = new RecordingScreen();
		game.setScreen(scores);
		game.setScreen(menu);
		assertEquals(1, menu.creates);
		assertEquals(3, menu.shows);
		assertEquals(1, scores.hides);

		game.showMenu();
		assertEquals(1, menu.pauses);
	}

	@Test
	public void baseScreenJoinsEachScreensOwnNames() {
		final LoadingScreen loading = new LoadingScreen();
		assertFalse(loading.isInitialized());
		loading.initialize();
		assertTrue(loading.started);
		assertTrue(loading.isInitialized());
		loading.dispose();
		assertTrue(loading.unloaded);

		final RecordingScreen created = new RecordingScreen();
		assertFalse(created.isInitialized());
		new Game().setScreen(created);
		assertTrue(created.isInitialized());
	}

	@Test
	public void disposeReleasesTheNameEntryScreen() {
		final Game game = new Game("DESKTOP");
		NameEntryState.getOrCreate(Platform.DESKTOP, game, null);
		game.dispose();
		assertNull(NameEntryState.getExisting());
	}
}
