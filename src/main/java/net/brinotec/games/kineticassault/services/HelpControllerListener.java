package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

/**
 * Routes controller buttons on the help screen to leaving it or to scrolling.
 */
final class HelpControllerListener extends ControllerAdapter {
  
  /** Reference to the owning help screen */
  final HelpScreen screen;
  
  /**
   * Constructor storing reference to owner screen.
   * @param screen - HelpScreen which owns this object.
   */
  HelpControllerListener(HelpScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final boolean buttonDown(Controller controller, int buttonCode) {
    if (controller == screen.game.getController()) {
      switch (buttonCode) {
        case Keys.BUTTON_B: // back to the main menu
          screen.returnToMenu();
          return true;
        // Each press moves the position by 700 units, so two presses down give 1400. render()
        // applies the value only on OUYA.
        case Keys.DPAD_UP: screen.scrollPosition -= 700f; return true;
        case Keys.DPAD_DOWN: screen.scrollPosition += 700f; return true;
        default: return false;
      }
    }
    // Events from other controllers are consumed without any action.
    return true;
  }
}
