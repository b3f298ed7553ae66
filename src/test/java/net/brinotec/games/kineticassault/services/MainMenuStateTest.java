package net.brinotec.games.kineticassault.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.GdxStandIn;
import net.brinotec.games.kineticassault.InputState;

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

		stage.keyDown(Keys.SHIFT_LEFT);
		stage.keyUp(Keys.TAB);
		stage.keyUp(Keys.SHIFT_LEFT);
		assertEquals(3, menu.selectedIndex);
		assertTrue(menu.exitButton.isChecked());
		assertTrue(!menu.playButton.isChecked());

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

		InputState.getInstance().keyUp(Keys.ESCAPE);
		game.render();
		assertTrue(GdxStandIn.inputProcessor instanceof Stage);
		assertEquals(2, menu.selectedIndex);

		GdxStandIn.inputProcessor.keyUp(Keys.ESCAPE);
		assertNull(MainMenuState.getExisting());
	}
}
