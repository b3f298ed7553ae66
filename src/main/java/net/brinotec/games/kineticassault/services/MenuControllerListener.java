package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * GameController listener for menu state.
 */
final class MenuControllerListener extends ControllerAdapter {

    /**
     * {@link MainMenuState} referenced for callbacks.
     */
    final MainMenuState menu;

    /**
     * Constructor.
     * @param menu MainMenuState for callbacks
     */
    MenuControllerListener(final MainMenuState menu) {
        super();
        this.menu = menu;
    }

    @Override
    public boolean buttonDown(final Controller controller,
            final int buttonCode) {
        boolean retVal = true;
        if (controller == menu.main.getController()) {
            switch (buttonCode) {
            // UP and LEFT move the selection back, wrapping from the first button to the last.
            case Keys.DPAD_UP:
            case Keys.DPAD_LEFT:
                menu.moveSound.play(0.10f);
                menu.buttons.get(menu.selectedIndex).setChecked(false);
                menu.selectedIndex--;
                if (menu.selectedIndex < 0) {
                    menu.selectedIndex = menu.buttons.size - 1;
                }
                menu.buttons.get(menu.selectedIndex).setChecked(true);
                break;
            // DOWN and RIGHT move the selection forward, wrapping from the last button to the
            // first.
            case Keys.DPAD_DOWN:
            case Keys.DPAD_RIGHT:
                menu.moveSound.play(0.10f);
                menu.buttons.get(menu.selectedIndex).setChecked(false);
                menu.selectedIndex++;
                if (menu.selectedIndex >= menu.buttons.size) {
                    menu.selectedIndex = 0;
                }
                menu.buttons.get(menu.selectedIndex).setChecked(true);
                break;
            // Select runs the same path as a click on the selected button.
            case Keys.BUTTON_A: // select
                // trigger this far enough down to actually call the activated/
                // clicked callbacks that the buttons call. Not all listeners
                // check the x, y coordinates, although it should
                InputEvent event = new InputEvent();
                event.setListenerActor(menu.buttons.get(menu.selectedIndex));
                menu.clickListener.clicked(event, 0f, 0f);
                break;
            case Keys.BUTTON_B: // back
                // Back quits, the same as Escape on the keyboard.
                menu.main.shutdown();
                break;
            default:
                retVal = false;
                break;
            }
        }
        return retVal;
    }
}
