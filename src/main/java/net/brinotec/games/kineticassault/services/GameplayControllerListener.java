package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

/**
 * Helps listen to the controller states for the OUYA console gameplay.
 */
final class GameplayControllerListener extends ControllerAdapter {
  
  /** Reference to the owning gameplay screen */
  final GameplayScreen screen;
  
  /**
   * Constructor storing reference to owner screen.
   * @param screen - GameplayScreen which owns this object.
   */
  GameplayControllerListener(GameplayScreen screen) {
    this.screen = screen;
  }
  
  /** Handle button presses on the game's controller. */
  @Override
  public final boolean buttonDown(Controller controller, int buttonCode) {
    // Events from any other controller are consumed without any action.
    if (controller == screen.game.getController()) {
      switch (buttonCode) {
        case Keys.BUTTON_Y: // pause or resume while the game is running
          // The pause button does nothing after game over, but the event is still reported as
          // handled.
          if (!screen.gameOver) {
              if (screen.paused) {
                screen.game.resume();
              } else {
                screen.game.pause();
              }
          }
          return true;
        case Keys.BUTTON_A: // restart after game over
          // Restart only happens after game over. Otherwise the press is swallowed.
          if (screen.gameOver) { screen.game.setScreen(GameplayScreen.getOrCreate(screen.platform, screen.game, screen.camera)); }
          return true;
        case Keys.BUTTON_B: // back to the main menu
          screen.game.setScreen(MainMenuState.getExisting());
          return true;
        // Other buttons are reported as unhandled.
        default: return false;
      }
    }
    return true;
  }
}
