/*
 * Puts a desktop game straight on the name-entry screen with a score of 40 and answers its text
 * prompt through GdxStandIn, then checks which input processor is installed and what the desktop
 * high-score list holds.
 */
package net.brinotec.games.kineticassault.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.GdxStandIn;
import net.brinotec.games.kineticassault.HighScoreManager;
import net.brinotec.games.kineticassault.InputState;
import net.brinotec.games.kineticassault.Platform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameEntryStateTest {
	private Game game;
	private HighScoreManager scores;

	@Before
	public void finishAGameWithAHighScore() {
		GdxStandIn.install();
		game = new Game("DESKTOP");
		game.create();
		scores = HighScoreManager.getInstance();
		scores.reset();
		// reset followed by a 40 bonus gives the score that a submitted name is saved with.
		scores.addBonus(40);
		game.setScreen(NameEntryState.getOrCreate(Platform.DESKTOP, game, new OrthographicCamera()));
	}

	@After
	public void shutDown() {
		game.dispose();
		scores.dispose();
	}

	@Test
	public void aNameIsSubmittedAndTheHighScoresListIt() {
		GdxStandIn.textInput.input("A name longer than fifteen");
		// The test expects the answer's effect after the render that follows it.
		game.render();

		assertSame(InputState.getInstance(), GdxStandIn.inputProcessor);
		// Only the first 15 characters of the name are kept.
		assertEquals("A name longer t", scores.fetchHighScores(Platform.DESKTOP).first().key);
		assertEquals("40", scores.fetchHighScores(Platform.DESKTOP).first().value);
		assertNull(NameEntryState.getExisting());
	}

	@Test
	public void aCancelOrAnEmptyNameGoesBackToTheMenuWithNothingSaved() {
		// An empty name ends like a cancel: the menu's Stage is installed and no entry is saved.
		GdxStandIn.textInput.input("");
		game.render();

		assertTrue(GdxStandIn.inputProcessor instanceof Stage);
		assertEquals(0, scores.fetchHighScores(Platform.DESKTOP).size);

		game.setScreen(NameEntryState.getOrCreate(Platform.DESKTOP, game, new OrthographicCamera()));
		// canceled is the prompt's other callback, and it has the same outcome.
		GdxStandIn.textInput.canceled();
		game.render();
		assertTrue(GdxStandIn.inputProcessor instanceof Stage);
		assertEquals(0, scores.fetchHighScores(Platform.DESKTOP).size);
	}
}
