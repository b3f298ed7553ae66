/*
 * Tests LayoutCell's layering of values. setDefaults gives the shared ValueType baseline, and
 * merge copies over only the values another cell has set. clearValues empties a cell, so a later
 * merge takes every value from the source. A cell's widget is set and cleared through its toolkit.
 */
package com.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LayoutCellTest {

	@Test
	public void mergeLayersOnlyTheValuesThatAreSet() {
		final LayoutCell cell = new LayoutCell();
		cell.setDefaults();
		final LayoutCell over = new LayoutCell();
		over.setSpacing(4f);
		over.setAlign(8);
		// Spacing and align come from over, but padding and colspan, which over never set, keep
		// their defaults.
		cell.merge(over);
		// Merging null leaves the cell as it was and does not throw.
		cell.merge(null);

		// spaceTop holds the 4 that setSpacing gave.
		assertEquals(4f, ((FixedValue) cell.spaceTop).value, 0f);
		assertEquals(Integer.valueOf(8), cell.align);
		assertSame(ValueType.padLeft, cell.padLeft);
		assertEquals(Integer.valueOf(1), cell.colspan);
	}

	@Test
	public void clearValuesThenMergeTakesAllOfAnotherCells() {
		final LayoutCell source = new LayoutCell();
		source.setDefaults();
		source.setDefaultPadding();
		source.setMinWidth(10f);
		source.setMaxWidth(20f);
		source.debugOn = true;
		final LayoutCell cell = new LayoutCell();
		cell.setPadding(3f);
		cell.setSpan();
		// clearValues drops what setPadding and setSpan set, down to null.
		cell.clearValues();
		assertNull(cell.padLeft);
		assertNull(cell.rowspan);

		cell.merge(source);
		// setDefaultPadding gives 64 on the top, and padVertical is the same object as padTop.
		assertEquals(64f, ((FixedValue) cell.padTop).value, 0f);
		assertSame(cell.padTop, cell.padVertical);
		assertEquals(10f, ((FixedValue) cell.minWidth).value, 0f);
		assertEquals(20f, ((FixedValue) cell.maxWidth).value, 0f);
		// rowspan is 0, taken from the source's defaults.
		assertEquals(Integer.valueOf(0), cell.rowspan);
		assertEquals(Boolean.TRUE, cell.debugOn);
	}

	@Test
	public void setDefaultsGivesTheBaseline() {
		final LayoutCell cell = new LayoutCell();
		cell.setDefaults();
		assertSame(ValueType.padTop, cell.padTop);
		assertSame(ValueType.padVertical, cell.padVertical);
		assertSame(ValueType.none, cell.spaceLeft);
		assertSame(ValueType.none, cell.maxHeight);
		assertEquals(0f, cell.scaleX, 0f);
		assertEquals(Integer.valueOf(1), cell.colspan);
		assertEquals(Integer.valueOf(0), cell.spanY);
		assertEquals(Boolean.FALSE, cell.fill);
		assertEquals(Integer.valueOf(1), cell.align);
		assertNull(cell.debugOn);
		assertNull(cell.clipOn);
	}

	@Test(expected = IllegalArgumentException.class)
	public void setSpacingRejectsANegative() {
		new LayoutCell().setSpacing(-1f);
	}

	@Test
	public void detachFromToolkitClearsTheWidgetAndThrowsOnceResetDropsTheOwner() {
		final LayoutCell cell = new LayoutCell();
		final LayoutToolkit toolkit = new LayoutToolkit();
		// The toolkit is set first; setWidget then writes the widget into the cell's userObject.
		cell.setToolkit(toolkit);
		toolkit.setWidget(toolkit, cell, "label");
		assertEquals("label", cell.getUserObject());
		cell.detachFromToolkit();
		assertNull(cell.getUserObject());

		// reset drops the owner, so the second detach throws NullPointerException.
		cell.reset();
		try {
			cell.detachFromToolkit();
			throw new AssertionError("detached without an owner");
		} catch (NullPointerException expected) {
		}
	}
}
