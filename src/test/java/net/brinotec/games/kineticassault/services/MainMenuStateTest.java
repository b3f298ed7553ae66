package net.brinotec.games.kineticassault.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.GdxStandIn;
import net.brinotec.games.kineticassault.HighScoreManager;
import net.brinotec.games.kineticassault.InputState;
import net.brinotec.games.kineticassault.Platform;
import net.brinotec.games.kineticassault.StringPair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuStateTest {
	private Game game;
	private MainMenuState menu;

	@Before
	public void openTheMainMenu() {
		GdxStandIn.install();
		game = new Game("DESKTOP");
		game.create();
		menu = MainMenuState.getExisting();
	}

	@After
	public void shutDown() {
		game.dispose();
	}

	@Test
	public void tabMovesTheSelectionBothWaysAndWraps() {
		final InputProcessor stage = GdxStandIn.inputProcessor;
		assertEquals(4, menu.buttons.size);
		assertTrue(menu.playButton.isChecked());

		// Shift is down when Tab is released, so the selection steps backward and wraps from Play
		// at 0 to Exit at 3.
		stage.keyDown(Keys.SHIFT_LEFT);
		stage.keyUp(Keys.TAB);
		stage.keyUp(Keys.SHIFT_LEFT);
		assertEquals(3, menu.selectedIndex);
		assertTrue(menu.exitButton.isChecked());
		assertTrue(!menu.playButton.isChecked());

		// Two plain Tabs go forward, 3 → 0 → 1.
		stage.keyUp(Keys.TAB);
		stage.keyUp(Keys.TAB);
		assertEquals(1, menu.selectedIndex);
		assertTrue(menu.scoresButton.isChecked());
	}

	@Test
	public void enterOpensHelpEscapeReturnsAndEscapeOnTheMenuQuits() {
		GdxStandIn.inputProcessor.keyUp(Keys.TAB);
		GdxStandIn.inputProcessor.keyUp(Keys.TAB);
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		assertTrue(GdxStandIn.inputProcessor instanceof InputMultiplexer);
		assertTrue(HelpScreen.instance.entries.size > 20);

		// Help reads Escape from InputState, so the next render is what brings the menu back, with
		// Help's index 2 still selected.
		InputState.getInstance().keyUp(Keys.ESCAPE);
		game.render();
		assertTrue(GdxStandIn.inputProcessor instanceof Stage);
		assertEquals(2, menu.selectedIndex);

		// Escape on the menu itself releases the menu, and getExisting then returns null.
		GdxStandIn.inputProcessor.keyUp(Keys.ESCAPE);
		assertNull(MainMenuState.getExisting());
	}

	@Test
	public void helpShowsLinesAsShortAsABareHeadingOrOneLetter() throws Exception {
		final File help = new File(GdxStandIn.preferencesFolder, "help.txt");
		Files.write(help.toPath(), "h1\nI\nh2: Go\n".getBytes("UTF-8"));
		final com.badlogic.gdx.Files files = Gdx.files;
		// Gdx.files is swapped for a proxy: a call whose first argument is "docs/help.txt" gets an
		// absolute handle on the file written above, and every other call, including calls with no
		// arguments, goes to the real Files.
		Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {com.badlogic.gdx.Files.class},
				(proxy, method, args) -> args != null && "docs/help.txt".equals(args[0]) ? files.absolute(help.getPath()) : method.invoke(files, args));

		GdxStandIn.inputProcessor.keyUp(Keys.TAB);
		GdxStandIn.inputProcessor.keyUp(Keys.TAB);
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		assertEquals(3, HelpScreen.instance.entries.size);
		// A bare "h1" heading shows as an empty label, a one-letter line stays as it is, and "h2:
		// Go" keeps only the text after its prefix.
		assertEquals("", HelpScreen.instance.entries.get(0).getLabel().getText().toString());
		assertEquals("I", HelpScreen.instance.entries.get(1).getLabel().getText().toString());
		assertEquals("Go", HelpScreen.instance.entries.get(2).getLabel().getText().toString());
	}

	@Test
	public void afterAGameOverTheShorterMenuKeepsOneSelectionWithinIt() {
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		InputState.getInstance().keyUp(Keys.ESCAPE);
		game.render();
		// Back from a game in progress, the menu has five buttons, so four Tabs go from Play at 0
		// to Exit at 4.
		for (int i = 0; i < 4; i++) {
			GdxStandIn.inputProcessor.keyUp(Keys.TAB);
		}
		assertTrue(menu.exitButton.isChecked());

		// A tap on Continue Game reaches its click listener with no hover first, so Exit stays selected.
		final InputEvent tap = new InputEvent();
		// No Stage dispatches this event, so the test itself names Play as the listener actor.
		tap.setListenerActor(menu.playButton);
		menu.clickListener.clicked(tap, 5, 5);
		assertSame(InputState.getInstance(), GdxStandIn.inputProcessor);

		// The satellites are lost in half-second frames, and Escape goes back to the menu.
		GdxStandIn.deltaTime = 0.5f;
		while (!GameplayScreen.isGameOver()) {
			game.render();
		}
		InputState.getInstance().keyUp(Keys.ESCAPE);
		game.render();
		assertTrue(GdxStandIn.inputProcessor instanceof Stage);
		// After game over the menu shrinks to four buttons, indexes 0 to 3, so the index 4 that
		// Exit held no longer fits; whatever it becomes, exactly one of the five buttons is
		// checked, and it is the one at selectedIndex.
		assertEquals(4, menu.buttons.size);
		int checked = 0;
		for (TextButton button : new TextButton[] {menu.playButton, menu.resetButton, menu.scoresButton, menu.helpButton, menu.exitButton}) {
			checked += button.isChecked() ? 1 : 0;
		}
		assertEquals(1, checked);
		assertTrue(menu.buttons.get(menu.selectedIndex).isChecked());
	}

	@Test
	public void highScoresListTheSavedEntriesBestFirstAndEscapeReturns() throws Exception {
		final HighScoreManager scores = HighScoreManager.getInstance();
		scores.reset();
		scores.addBonus(30);
		scores.submitScore(Platform.DESKTOP, "Ann");
		scores.addBonus(60);
		// Bob is saved with 90, which is 30 + 60, because submitting Ann's score left the running
		// score in place.
		scores.submitScore(Platform.DESKTOP, "Bob");

		GdxStandIn.inputProcessor.keyUp(Keys.TAB);
		GdxStandIn.inputProcessor.keyUp(Keys.ENTER);
		game.render();
		// entries is private and is read by reflection after one render; the list is ordered best
		// first.
		final Array<StringPair> entries = GdxStandIn.field(StatisticsScreen.peekInstance(), "entries");
		assertEquals(2, entries.size);
		assertEquals("Bob", entries.get(0).key);
		assertEquals("90", entries.get(0).value);
		assertEquals("Ann", entries.get(1).key);

		InputState.getInstance().keyUp(Keys.ESCAPE);
		game.render();
		assertTrue(GdxStandIn.inputProcessor instanceof Stage);
		assertTrue(menu.scoresButton.isChecked());
	}

	@Test
	public void theFirstControllerIsTheGamesAndOnlyItSteersTheMenuAndTheGame() throws Exception {
		// The handler that Game.create registers; the test hands it the pads' events.
		final Constructor<?> handler =
				Class.forName("net.brinotec.games.kineticassault.ControllerHandler").getDeclaredConstructor(Game.class);
		// The constructor isn't public, so it is made accessible before a handler is built for
		// this game.
		handler.setAccessible(true);
		final ControllerListener pads = (ControllerListener) handler.newInstance(game);
		final Controller first = GdxStandIn.standIn(Controller.class);
		final Controller second = GdxStandIn.standIn(Controller.class);
		pads.connected(first);
		pads.connected(second);
		// Of the two connected pads, the first becomes the game's controller.
		assertSame(first, game.getController());

		final ControllerListener menuPad = GdxStandIn.field(menu, "controllerListener");
		// Events from the second pad are ignored: code 20 from it leaves the selection at 0, the
		// same code from the first pad moves it to 1, and 96 from the second pad opens nothing.
		menuPad.buttonDown(second, 20);
		assertEquals(0, menu.selectedIndex);
		menuPad.buttonDown(first, 20);
		assertEquals(1, menu.selectedIndex);
		assertTrue(menu.scoresButton.isChecked());
		menuPad.buttonDown(second, 96);
		assertTrue(GdxStandIn.inputProcessor instanceof Stage);

		menuPad.buttonDown(first, 19);
		// From the first pad, 19 returns the selection to Play at 0 and 96 starts the game.
		menuPad.buttonDown(first, 96);
		final GameplayScreen screen = GameplayScreen.getInstance();
		assertTrue(GameplayScreen.running);
		final ControllerListener gamePad = GdxStandIn.field(screen, "controllerListener");
		// In the game, 100 pauses and 97 returns to the menu.
		gamePad.buttonDown(first, 100);
		assertTrue(screen.paused);
		gamePad.buttonDown(first, 97);
		assertTrue(GdxStandIn.inputProcessor instanceof Stage);

		// Losing the second pad keeps the first; once the first is gone, the next pad to connect
		// takes over.
		pads.disconnected(second);
		assertSame(first, game.getController());
		pads.disconnected(first);
		pads.connected(second);
		assertSame(second, game.getController());
	}
}
