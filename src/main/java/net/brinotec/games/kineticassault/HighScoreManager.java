package net.brinotec.games.kineticassault;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the current game's score and, for each platform, the table of the best scores. A table is
 * saved in Preferences as a JSON array of flat objects and read back with JsonRecords, so an empty
 * table is never written, and names lose the characters that JsonRecords splits on.
 */
public final class HighScoreManager {
	static final int SMALL_BONUS = 10;
	static final int MEDIUM_BONUS = 50;
	static final int LARGE_BONUS = 200;
	static final int TABLE_SIZE = 10;

	private static HighScoreManager instance;
	private int score = 0;

	private HighScoreManager() {
	}

	public static HighScoreManager getInstance() {
		if (instance == null) {
			instance = new HighScoreManager();
		}
		return instance;
	}

	/**
	 * Ends the singleton, so the next getInstance() gives a fresh manager.
	 */
	public final void dispose() {
		instance = null;
	}

	public final void reset() {
		score = 0;
	}

	public final void addBonus(int points) {
		score += points;
	}

	public final void addSmallBonus() {
		addBonus(SMALL_BONUS);
	}

	public final void addMediumBonus() {
		addBonus(MEDIUM_BONUS);
	}

	public final void addLargeBonus() {
		addBonus(LARGE_BONUS);
	}

	public final String getScoreString() {
		return Integer.toString(score);
	}

	/**
	 * True when the current score is above 0 and would enter the platform's table.
	 */
	public final boolean isHighScore(Platform platform) {
		final Array<StringPair> table = fetchHighScores(platform);
		return score > 0 && (table.size < TABLE_SIZE || score > Integer.parseInt(table.peek().value));
	}

	/**
	 * Enters the name with the current score, after the entries that are as good, and saves.
	 */
	public final void submitScore(Platform platform, String name) {
		final Array<StringPair> table = fetchHighScores(platform);
		int index = 0;
		while (index < table.size && Integer.parseInt(table.get(index).value) >= score) {
			index++;
		}
		table.insert(index, new StringPair(name.replaceAll("[\",:]", ""), getScoreString()));
		table.truncate(TABLE_SIZE);

		final StringBuilder json = new StringBuilder("[");
		for (StringPair entry : table) {
			if (json.length() > 1) {
				json.append(',');
			}
			json.append("{\"name\":\"").append(entry.key).append("\",\"score\":\"").append(entry.value).append("\"}");
		}
		final Preferences preferences = getPreferences();
		preferences.putString(platform.name(), json.append(']').toString());
		preferences.flush();
	}

	/**
	 * The platform's table as name and score pairs, best first.
	 */
	public final Array<StringPair> fetchHighScores(Platform platform) {
		final Array<StringPair> table = new Array<StringPair>();
		final JsonRecords records = new JsonRecords(getPreferences().getString(platform.name(), ""));
		for (records.index = 0; records.index < records.records.size(); records.index++) {
			table.add(new StringPair(records.getField("name"), records.getField("score")));
		}
		return table;
	}

	private static Preferences getPreferences() {
		return Gdx.app.getPreferences("kineticassault.highscores");
	}
}
