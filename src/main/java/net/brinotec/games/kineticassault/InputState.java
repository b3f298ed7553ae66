/*
 * A single shared input processor that records only two things: the last key released and where
 * the last touch ended. Every other event is reported as unhandled.
 */
package net.brinotec.games.kineticassault;

import com.badlogic.gdx.InputProcessor;

public final class InputState implements InputProcessor {
	private static InputState instance;

	int touchX;
	int touchY;
	int lastKeyUp;
	
	private InputState() {
	}
	
	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static InputState getInstance() {
		if (InputState.instance == null) {
			InputState.instance = new InputState();
		}
		
		return InputState.instance;
	}

	/**
	 * Returns the stored keycode and replaces it with -1, so a second call before another release
	 * returns -1. Before any key has been released the field is 0.
	 */
	public final int consumeKeyUp() {
		int key = lastKeyUp;
		lastKeyUp = -1;
		return key;
	}

	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		// Returning true marks the release as handled.
		lastKeyUp = keycode;
		return true;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final boolean scrolled(int amount) {
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer,
			int button) {
		return false;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer,
			int button) {
		touchX = screenX;
		touchY = screenY;
		return true;
	}
}
