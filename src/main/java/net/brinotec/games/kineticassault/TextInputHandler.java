/*
 * Holds the result of a text input dialog: the entered text, and flags saying whether it was
 * cancelled or is usable.
 */
package net.brinotec.games.kineticassault;

import com.badlogic.gdx.Input.TextInputListener;

public final class TextInputHandler implements TextInputListener {
	private String text = "";
	private boolean cancelled = false;
	private boolean valid = false;
	
	public final String getText() {
		return this.text;
	}
	
	public final boolean isCancelled() {
		return this.cancelled;
	}
	
	public final boolean isValid() {
		return this.valid;
	}
	
	@Override
	public final void canceled() {
		this.text = "";
		this.cancelled = true;
		this.valid = false;
	}       

	/**
	 * After each call exactly one of cancelled and valid is true. An empty submission ends up in
	 * the same state as canceled(), apart from the text it stores.
	 */
	@Override
	public final void input(String string) {
		// Cap the string length at 15 characters
		if (string.length() > 15) {
			this.text = string.substring(0, 15);
		} else {
			this.text = string;
		}
		
		// Ensure that the string is valid with at least one character
		if (this.text.length() <= 0) {
			this.cancelled = true;
			this.valid = false;
		} else {
			this.cancelled = false;
			this.valid = true;
		}
	}
}
