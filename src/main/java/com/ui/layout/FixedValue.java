package com.ui.layout;

/**
 * A constraint value that holds one float.
 */
public final class FixedValue extends ValueType {
	final float value;

	public FixedValue(float value) {
		this.value = value;
	}
}
