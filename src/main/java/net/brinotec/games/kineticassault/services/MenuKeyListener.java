package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Keyboard listener for menu state.
 */
final class MenuKeyListener extends InputListener {

    /**
     * {@link MainMenuState} referenced for callbacks.
     */
    final MainMenuState menu;

    /**
     * Simple boolean, letting us know if the shift key is currently pressed.
     */
    private boolean shiftHeld;

    /**
     * Constructor.
     * @param menu MainMenuState for callbacks
     */
    MenuKeyListener(final MainMenuState menu) {
        super();
        this.menu = menu;
        shiftHeld = false;
    }

    @Override
    public boolean keyDown(final InputEvent event, final int keycode) {
        boolean retVal;
        switch (keycode) {
            case Keys.SHIFT_LEFT:
            case Keys.SHIFT_RIGHT:
                // Kept between events because TAB handling in keyUp reads it.
                shiftHeld = true;
                retVal = true;
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }

    @Override
    public boolean keyUp(final InputEvent event, final int keycode) {
        boolean retVal;
        switch (keycode) {
            case Keys.SHIFT_LEFT:
            case Keys.SHIFT_RIGHT:
                shiftHeld = false;
                retVal = true;
                break;
            case Keys.ESCAPE:
            case Keys.BACK:
                // Escape and Back leave the game directly from the menu.
                menu.main.shutdown();
                retVal = true;
                break;
            case Keys.TAB:
                menu.moveSound.play(0.10f);
                menu.buttons.get(menu.selectedIndex).setChecked(false);
                // Shift+TAB moves up and plain TAB moves down, wrapping at both ends. With 4
                // buttons, 3+1 wraps to 0 and 0-1 wraps to 3.
                if (true == shiftHeld) {
                    menu.selectedIndex--;
                } else {
                    menu.selectedIndex++;
                }
                if (menu.selectedIndex >= menu.buttons.size) {
                    menu.selectedIndex = 0;
                } else if (menu.selectedIndex < 0) {
                    menu.selectedIndex = menu.buttons.size - 1;
                }
                menu.buttons.get(menu.selectedIndex).setChecked(true);
                retVal = true;
                break;
            case Keys.ENTER:
            case Keys.SPACE:
                // trigger this far enough down to actually call the activated/
                // clicked callbacks that the buttons call. Not all listeners
                // check the x, y coordinates, although it should
                InputEvent pressedEvent = new InputEvent();
                // Only the listener actor is set, because clicked reads nothing else from the
                // event.
                pressedEvent.setListenerActor(menu.buttons.get(menu.selectedIndex));
                menu.clickListener.clicked(pressedEvent, 0f, 0f);
                retVal = true;
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }
}
