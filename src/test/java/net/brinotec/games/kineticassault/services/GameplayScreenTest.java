package net.brinotec.games.kineticassault.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import net.brinotec.games.kineticassault.Entity;
import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.GdxStandIn;
import net.brinotec.games.kineticassault.HighScoreManager;
import net.brinotec.games.kineticassault.InputState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameplayScreenTest {
	private Game game;

	@Before
	public void startOnTheMainMenu() {
		GdxStandIn.install();
		// Every meteor spawns above the middle, where the satellite starts.
		MathUtils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound / 2;
			}
		};
		game = new Game("DESKTOP");
		game.create();
	}

	@After
	public void shutDown() {
		MathUtils.random = new Random();
		game.dispose();
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	/** A key released in the game, then the frame that reads it. */
	private void press(int key) {
		InputState.getInstance().keyUp(key);
		frames(1);
	}

	@Test
	public void playSpawnsFallingMeteorsAndACaughtOneIsDeflectedAndScores() throws Exception {
		// Enter on the main menu opens the selected button, Play.
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		final GameplayScreen screen = GameplayScreen.getInstance();
		assertTrue(screen.isInitialized());
		assertTrue(GameplayScreen.running);

		// The first meteor spawns at the top above the satellite; the later ones anywhere.
		frames(6);
		MathUtils.random = new Random(1);
		final Array<Entity> falling = GdxStandIn.field(screen, "fallingMeteors");
		final Entity first = falling.first();
		assertEquals(Game.height, first.getY(), 10f);
		frames(10);
		assertEquals(Game.height - 100, first.getY(), 10f);
		assertEquals("0", HighScoreManager.getInstance().getScoreString());

		// It reaches the satellite, 20 px above the bottom, and is batted away for 5 points.
		final Array<Entity> deflected = GdxStandIn.field(screen, "deflectedMeteors");
		for (int i = 0; i < 120 && deflected.size == 0; i++) {
			frames(1);
		}
		assertEquals("5", HighScoreManager.getInstance().getScoreString());
		final Entity batted = deflected.first();
		final float x = batted.getX();
		final float y = batted.getY();
		frames(3);
		assertTrue(batted.getX() > x);
		assertTrue(batted.getY() > y);
	}

	@Test
	public void twoBattedMeteorsThatMeetAreDestroyedOnceEach() throws Exception {
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		final GameplayScreen screen = GameplayScreen.getInstance();
		final Array<Entity> falling = GdxStandIn.field(screen, "fallingMeteors");
		final Array<Entity> deflected = GdxStandIn.field(screen, "deflectedMeteors");
		while (falling.size < 2) {
			frames(1);
		}
		// Two meteors batted away meet at the left, far from the satellite and the falling ones.
		for (int i = 0; i < 2; i++) {
			final Entity meteor = falling.pop();
			meteor.setPosition(100, 500);
			deflected.add(meteor);
		}
		final int score = Integer.parseInt(HighScoreManager.getInstance().getScoreString());
		frames(1);
		// A medium bonus of 50 for each, and neither is left.
		assertEquals(score + 100, Integer.parseInt(HighScoreManager.getInstance().getScoreString()));
		assertEquals(0, deflected.size);
	}

	@Test
	public void pPausesSoNothingMovesAndPOrEscapeResumes() throws Exception {
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		frames(6);
		final Array<Entity> falling = GdxStandIn.field(GameplayScreen.getInstance(), "fallingMeteors");
		final Entity meteor = falling.first();
		for (int resumeKey : new int[] {Keys.P, Keys.ESCAPE}) {
			press(Keys.P);
			final float y = meteor.getY();
			frames(5);
			assertEquals(y, meteor.getY(), 0f);
			press(resumeKey);
			assertTrue(meteor.getY() < y);
		}
	}

	@Test
	public void escapeMidGameOffersContinueWithTheScoreAndResetFromZero() {
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		final HighScoreManager scores = HighScoreManager.getInstance();
		for (int i = 0; i < 200 && scores.getScoreString().equals("0"); i++) {
			frames(1);
		}
		final String played = scores.getScoreString();
		assertTrue(!played.equals("0"));

		// The menu's first frame labels its Play button.
		press(Keys.ESCAPE);
		frames(1);
		final MainMenuState menu = MainMenuState.getExisting();
		assertEquals(5, menu.buttons.size);
		assertEquals("Continue Game", menu.playButton.getText().toString());
		assertTrue(menu.buttons.contains(menu.resetButton, true));

		// Play stays selected, now as Continue Game.
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		assertSame(InputState.getInstance(), GdxStandIn.inputProcessor);
		assertEquals(played, scores.getScoreString());

		press(Keys.ESCAPE);
		GdxStandIn.inputProcessor.keyUp(Keys.TAB);
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		assertSame(InputState.getInstance(), GdxStandIn.inputProcessor);
		assertEquals("0", scores.getScoreString());
		assertTrue(GameplayScreen.running);
	}
}
