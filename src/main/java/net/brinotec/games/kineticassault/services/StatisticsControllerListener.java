package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

/**
 * Helps listen to the controller states for the OUYA console on the statistics screen.
 */
final class StatisticsControllerListener extends ControllerAdapter {
  
  /** Reference to the owning statistics screen */
  final StatisticsScreen screen;
  
  /**
   * Constructor storing reference to owner screen.
   * @param screen - StatisticsScreen which owns this object.
   */
  StatisticsControllerListener(StatisticsScreen screen) {
    this.screen = screen;
  }
  
  @Override
  public final boolean buttonDown(Controller controller, int buttonCode) {
    // Events from other controllers are consumed without any action.
    if (controller == screen.game.getController()) {
      switch (buttonCode) {
        case Keys.BUTTON_B: // back to the main menu
          screen.openMenu();
          return true;
        // Every other button on the game's controller is reported as unhandled.
        default: return false;
      }
    }
    return true;
  }
}
