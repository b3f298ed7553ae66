package com.ui.layout;

/**
 * A constraint value of a cell. The static values are the baseline that LayoutCell.setDefaults()
 * gives: no value, and zero padding on each side.
 */
public abstract class ValueType {
	public static final ValueType none = new FixedValue(0.0F);
	public static final ValueType padLeft = new FixedValue(0.0F);
	public static final ValueType padTop = new FixedValue(0.0F);
	public static final ValueType padRight = new FixedValue(0.0F);
	public static final ValueType padBottom = new FixedValue(0.0F);
	public static final ValueType padHorizontal = new FixedValue(0.0F);
	public static final ValueType padVertical = new FixedValue(0.0F);
}
