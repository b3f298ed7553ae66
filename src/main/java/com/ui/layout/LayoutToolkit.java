package com.ui.layout;

/**
 * Owns cells. Its toolkit hands a cell its widget, the object that the cell's getUserObject()
 * returns.
 */
public class LayoutToolkit {
	LayoutToolkit toolkit = this;

	public void setWidget(LayoutToolkit owner, LayoutCell cell, Object widget) {
		cell.userObject = widget;
	}
}
