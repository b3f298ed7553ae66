/*
 * Keeps Game.controller pointing at a single connected controller, so that extra controllers
 * connecting never displace it.
 */
package net.brinotec.games.kineticassault;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

final class ControllerHandler extends ControllerAdapter {

    final Game game;

    ControllerHandler(Game game) {
        super();
        this.game = game;
    }

    @Override
    public final void connected(Controller controller) {
        if (game.controller == null) game.controller = controller;
    }

    @Override
    public final void disconnected(Controller controller) {
        // The comparison is by reference. Once the slot is cleared it stays empty until another
        // connect event arrives.
        if (game.controller == controller) game.controller = null;
    }
}
