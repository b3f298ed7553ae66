/*
 * Handles activation and hover for the main menu's buttons. clicked() works out which of
 * MainMenuState's buttons fired by comparing references and then switches the game's screen, while
 * enter() moves the checked highlight to the hovered button and updates selectedIndex. The key and
 * controller listeners also call clicked() directly with a built event whose listener actor is the
 * selected button, so clicked() depends only on that actor and ignores the coordinates.
 */
package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener for menu state.
 */
final class MenuClickListener extends ClickListener {

    /**
     * {@link MainMenuState} referenced for callbacks.
     */
    final MainMenuState menu;

    /**
     * Constructor.
     * @param menu MainMenuState for callbacks
     */
    MenuClickListener(final MainMenuState menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y) {
       // The cast relies on this listener being attached only to TextButtons, which holds for the
       // five buttons MainMenuState adds it to and for the built events.
       TextButton target = (TextButton) event.getListenerActor();
       target.setChecked(true);
        // Reference comparison against the menu's fields; a button that matches none of them is
        // only checked.
        if (target == menu.playButton) {
            // play button
            menu.clickSound.play(0.10f);
            // With a saved game, an existing GameplayScreen is shown as is; otherwise, and in the
            // new-game branch, getOrCreate is used.
            if (true == menu.hasSavedGame) {
                // continue game
                if (null != GameplayScreen.getInstance()) {
                    menu.main.setScreen(GameplayScreen.getInstance());
                } else {
                    menu.main.
                        setScreen(GameplayScreen.getOrCreate(menu.platform, menu.main, menu.camera));
                }
            } else {
                menu.main.
                    setScreen(GameplayScreen.getOrCreate(menu.platform, menu.main, menu.camera));
            }
        } else if (target == menu.exitButton) {
            // exit button
            menu.main.shutdown();
        } else if (target == menu.helpButton) {
            // help button
            menu.clickSound.play(0.10f);
            menu.main.setScreen(HelpScreen.getInstance(menu.platform, menu.main));
        } else if (target == menu.scoresButton) {
            // scores button
            menu.clickSound.play(0.10f);
            menu.main.setScreen(StatisticsScreen.getInstance(menu.platform, menu.main, menu.camera));
        } else if (target == menu.resetButton) {
            // reset button
            menu.clickSound.play(0.10f);
            menu.main.setScreen(GameplayScreen.getOrCreate(menu.platform, menu.main, menu.camera));
        }
    }

    @Override
    public void enter(final InputEvent event, float x, float y, int ptr,
            final Actor toActor) {
        menu.moveSound.play(0.10f);
        TextButton actor = (TextButton) event.getListenerActor();
        // Clears the old highlight first so only one button stays checked; if the hovered actor is
        // not in buttons, selectedIndex is left unchanged but the actor is still checked.
        menu.buttons.get(menu.selectedIndex).setChecked(false);
        for(int i = 0; i < menu.buttons.size; i++) {
            if(menu.buttons.get(i).equals(actor)) {
                menu.selectedIndex = i;
                break;
            }
        }
        actor.setChecked(true);
    }
}
