/*
 * Tests HighScoreManager's score and its saved tables. install gives each test a new preferences
 * folder, so every table starts empty. dispose after each test makes the next getInstance build a
 * new manager. play resets the score, adds the points and submits them, so each call enters one
 * row in the table.
 */
package net.brinotec.games.kineticassault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HighScoreManagerTest {
	private HighScoreManager scores;

	@Before
	public void freshManager() {
		// Each test gets a new preferences folder, so tables saved by one test never reach the
		// next.
		GdxStandIn.install();
		scores = HighScoreManager.getInstance();
		scores.reset();
	}

	@After
	public void endManager() {
		scores.dispose();
	}

	private void play(Platform platform, String name, int points) {
		scores.reset();
		scores.addBonus(points);
		scores.submitScore(platform, name);
	}

	/**
	 * Formats a table as space-separated name=score pairs, best first, so a whole table is checked
	 * with one string compare.
	 */
	private static String names(Array<StringPair> table) {
		final StringBuilder names = new StringBuilder();
		for (StringPair entry : table) {
			names.append(entry.key).append('=').append(entry.value).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void bonusesAddUpFromAResetInRisingSizes() {
		scores.addBonus(15);
		scores.addSmallBonus();
		assertEquals(15 + HighScoreManager.SMALL_BONUS, Integer.parseInt(scores.getScoreString()));
		scores.reset();
		assertEquals("0", scores.getScoreString());
		assertTrue(HighScoreManager.SMALL_BONUS < HighScoreManager.MEDIUM_BONUS);
		assertTrue(HighScoreManager.MEDIUM_BONUS < HighScoreManager.LARGE_BONUS);
		scores.addMediumBonus();
		scores.addLargeBonus();
		assertEquals(HighScoreManager.MEDIUM_BONUS + HighScoreManager.LARGE_BONUS, Integer.parseInt(scores.getScoreString()));
	}

	@Test
	public void tableKeepsTheTenBestPerPlatformBestFirst() {
		assertEquals(0, scores.fetchHighScores(Platform.DESKTOP).size);
		for (int i = 1; i <= 11; i++) {
			// Scores run from 10 to 110, so the eleventh entry pushes 10 out of the ten rows.
			play(Platform.DESKTOP, "p" + i, i * 10);
		}
		// 60 ties with p6 and goes after it, because submitScore passes entries that are as good;
		// 20 then drops off the end.
		play(Platform.DESKTOP, "tie", 60);
		final Array<StringPair> table = scores.fetchHighScores(Platform.DESKTOP);
		assertEquals("p11=110 p10=100 p9=90 p8=80 p7=70 p6=60 tie=60 p5=50 p4=40 p3=30", names(table));
		// Each platform is saved under its own key, so Android's table is still empty.
		assertEquals(0, scores.fetchHighScores(Platform.ANDROID).size);

		// Names lose the characters that the saved JSON is split on.
		play(Platform.ANDROID, "a,b:\"c\"", 5);
		assertEquals("abc=5", names(scores.fetchHighScores(Platform.ANDROID)));
	}

	@Test
	public void aHighScoreIsAboveZeroAndEntersTheTable() {
		assertFalse(scores.isHighScore(Platform.OUYA));
		scores.addBonus(5);
		assertTrue(scores.isHighScore(Platform.OUYA));

		for (int i = 0; i < 10; i++) {
			// Ten scores of 50 fill the table, so a score now has to beat the last row's 50: 50
			// fails and 51 passes.
			play(Platform.OUYA, "p" + i, 50);
		}
		scores.reset();
		scores.addBonus(50);
		assertFalse(scores.isHighScore(Platform.OUYA));
		scores.addBonus(1);
		assertTrue(scores.isHighScore(Platform.OUYA));
		// DESKTOP's table is empty in this test, so any score above 0 qualifies.
		assertTrue(scores.isHighScore(Platform.DESKTOP));
	}

	@Test
	public void tableIsSavedAndReadByTheNextManager() {
		play(Platform.DESKTOP, "Ace", 120);
		// dispose nulls the singleton; the next manager starts at a score of 0 but reads the table
		// that was saved.
		scores.dispose();
		final HighScoreManager next = HighScoreManager.getInstance();
		assertNotSame(scores, next);
		assertEquals("0", next.getScoreString());
		assertEquals("Ace=120", names(next.fetchHighScores(Platform.DESKTOP)));
		// A new reader starts on the first record.
		assertEquals("Ace", new JsonRecords("[{\"name\":\"Ace\",\"score\":\"120\"}]").getField("name"));
	}
}
