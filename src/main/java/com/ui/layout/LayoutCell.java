/*
 * Holds one cell's layout settings and its placed rectangle for a cell owned by a LayoutToolkit.
 * Most constraint fields are nullable boxed values or ValueType references, so null means unset:
 * merge copies only the non-null ones from another cell, clearValues nulls them all, and
 * setDefaults fills them with baseline values. The setters that return this can be chained.
 * setBounds and the x, y, width and height getters hold the placed rectangle separately from the
 * constraints, and reset clears the owner and user object without touching either.
 */
package com.ui.layout;

public final class LayoutCell {
	Integer colspan;
	int row;
	private LayoutToolkit owner;
	int column;
	ValueType maxWidth;
	ValueType padHorizontal;
	ValueType spaceBottom;
	Object userObject;
	float height;
	ValueType spaceRight;
	ValueType padBottom;
	ValueType maxHeight;
	Boolean debugOn;
	ValueType spaceTop;
	float y;
	ValueType padLeft;
	ValueType minHeight;
	ValueType minWidth;
	ValueType padTop;
	ValueType spaceLeft;
	Boolean fill;
	Integer spanY;
	Float scaleY;
	/**
	 * Cleared by reset.
	 */
	boolean dirty;
	Integer align;
	float x;
	float width;
	ValueType padVertical;
	Boolean clipOn;
	Integer rowspan;
	float maxWidthValue_float;
	float maxHeightValue_float;
	ValueType padRight;
	Float scaleX;
	float prefWidth;
	/**
	 * -1 is also the value reset restores.
	 */
	int zIndex = -1;
	float prefHeight;

	/**
	 * Passes a null widget for this cell to the owner's toolkit. The owner must have been set
	 * through setToolkit first, otherwise dereferencing it throws a NullPointerException.
	 */
	public final LayoutCell detachFromToolkit() {
		this.owner.toolkit.setWidget(this.owner, this, null);
		return this;
	}

	/**
	 * One FixedValue instance is shared by padLeft, padRight and padHorizontal. padTop, padBottom
	 * and padVertical keep whatever they held before.
	 */
	public final LayoutCell setPadding(float padding) {
		FixedValue value = new FixedValue(padding);
		this.padLeft = value;
		this.padRight = value;
		this.padHorizontal = value;
		return this;
	}

	public final LayoutCell setAlign(Integer align) {
		this.align = align;
		return this;
	}

	public final void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void setToolkit(LayoutToolkit toolkit) {
		this.owner = toolkit;
	}

	/**
	 * Overlays the settings that cell has set onto this cell: each non-null constraint replaces
	 * this cell's value, and each null leaves it as it was. For example, merging a cell that only
	 * has align set to 2 changes align and nothing else. A null cell does nothing. Bounds,
	 * preferred sizes, row, column, owner, userObject, dirty and zIndex are never copied, and
	 * ValueType fields are copied as references, so both cells then hold the same instance.
	 */
	final void merge(LayoutCell cell) {
		if (cell != null) {
			if (cell.padLeft != null) {
				this.padLeft = cell.padLeft;
			}

			if (cell.padTop != null) {
				this.padTop = cell.padTop;
			}

			if (cell.padRight != null) {
				this.padRight = cell.padRight;
			}

			if (cell.padBottom != null) {
				this.padBottom = cell.padBottom;
			}

			if (cell.padHorizontal != null) {
				this.padHorizontal = cell.padHorizontal;
			}

			if (cell.padVertical != null) {
				this.padVertical = cell.padVertical;
			}

			if (cell.spaceLeft != null) {
				this.spaceLeft = cell.spaceLeft;
			}

			if (cell.spaceTop != null) {
				this.spaceTop = cell.spaceTop;
			}

			if (cell.spaceRight != null) {
				this.spaceRight = cell.spaceRight;
			}

			if (cell.spaceBottom != null) {
				this.spaceBottom = cell.spaceBottom;
			}

			if (cell.minWidth != null) {
				this.minWidth = cell.minWidth;
			}

			if (cell.minHeight != null) {
				this.minHeight = cell.minHeight;
			}

			if (cell.maxWidth != null) {
				this.maxWidth = cell.maxWidth;
			}

			if (cell.maxHeight != null) {
				this.maxHeight = cell.maxHeight;
			}

			if (cell.scaleX != null) {
				this.scaleX = cell.scaleX;
			}

			if (cell.scaleY != null) {
				this.scaleY = cell.scaleY;
			}

			if (cell.colspan != null) {
				this.colspan = cell.colspan;
			}

			if (cell.rowspan != null) {
				this.rowspan = cell.rowspan;
			}

			if (cell.spanY != null) {
				this.spanY = cell.spanY;
			}

			if (cell.fill != null) {
				this.fill = cell.fill;
			}

			if (cell.align != null) {
				this.align = cell.align;
			}

			if (cell.debugOn != null) {
				this.debugOn = cell.debugOn;
			}

			if (cell.clipOn != null) {
				this.clipOn = cell.clipOn;
			}
		}
	}

	/**
	 * A negative value throws before any field is written, so a failed call leaves the cell
	 * unchanged; 0 is accepted. All four sides share one FixedValue.
	 */
	public final LayoutCell setSpacing(float space) {
		if (space < 0.0F) {
			throw new IllegalArgumentException("space cannot be < 0.");
		} else {
			FixedValue value = new FixedValue(space);
			this.spaceLeft = value;
			this.spaceTop = value;
			this.spaceRight = value;
			this.spaceBottom = value;
			return this;
		}
	}

	public final Object getUserObject() {
		return this.userObject;
	}

	/**
	 * All six padding fields receive the same FixedValue of 64.
	 */
	public final LayoutCell setDefaultPadding() {
		FixedValue value = new FixedValue(64.0F);
		this.padLeft = value;
		this.padTop = value;
		this.padRight = value;
		this.padBottom = value;
		this.padHorizontal = value;
		this.padVertical = value;
		return this;
	}

	public final LayoutCell setMinWidth(float minWidth) {
		this.minWidth = new FixedValue(minWidth);
		return this;
	}

	/**
	 * Sets both scale factors to 1, whereas setDefaults sets them to 0.
	 */
	public final LayoutCell setScale() {
		this.scaleX = 1.0F;
		this.scaleY = 1.0F;
		return this;
	}

	public final LayoutCell setMaxWidth(float maxWidth) {
		this.maxWidth = new FixedValue(maxWidth);
		return this;
	}

	/**
	 * Sets rowspan and spanY to 1 and leaves colspan untouched.
	 */
	public final LayoutCell setSpan() {
		this.rowspan = 1;
		this.spanY = 1;
		return this;
	}

	public final void setY(float y) {
		this.y = y;
	}

	public final boolean isFilled() {
		// An unset fill, for example after clearValues, counts as false, and the null check runs
		// before unboxing.
		return this.fill != null && this.fill;
	}

	public final float getX() {
		return this.x;
	}

	public final float getY() {
		return this.y;
	}

	public final float getWidth() {
		return this.width;
	}

	public final float getHeight() {
		return this.height;
	}

	/**
	 * Nulls the same set of constraints that merge copies. A cleared cell therefore changes
	 * nothing when it is merged into another cell. Bounds, owner and userObject are left as they
	 * are.
	 */
	public final void clearValues() {
		this.padLeft = null;
		this.padTop = null;
		this.padRight = null;
		this.padBottom = null;
		this.padHorizontal = null;
		this.padVertical = null;
		this.spaceLeft = null;
		this.spaceTop = null;
		this.spaceRight = null;
		this.spaceBottom = null;
		this.minWidth = null;
		this.minHeight = null;
		this.maxWidth = null;
		this.maxHeight = null;
		this.scaleX = null;
		this.scaleY = null;
		this.colspan = null;
		this.rowspan = null;
		this.spanY = null;
		this.fill = null;
		this.align = null;
		this.debugOn = null;
		this.clipOn = null;
	}

	/**
	 * Only the owner, user object, dirty flag and zIndex are reset; constraints and bounds
	 * survive. Pair this with clearValues or setDefaults when a fully blank cell is needed.
	 */
	public final void reset() {
		this.userObject = null;
		this.owner = null;
		this.dirty = false;
		this.zIndex = -1;
	}

	/**
	 * Padding comes from ValueType's shared pad constants, while spacing and size limits become
	 * ValueType.none. Scale is 0, colspan 1, rowspan and spanY 0, fill false and align 1. debugOn
	 * and clipOn stay null, meaning unset.
	 */
	final void setDefaults() {
		this.padLeft = ValueType.padLeft;
		this.padTop = ValueType.padTop;
		this.padRight = ValueType.padRight;
		this.padBottom = ValueType.padBottom;
		this.padHorizontal = ValueType.padHorizontal;
		this.padVertical = ValueType.padVertical;
		this.spaceLeft = ValueType.none;
		this.spaceTop = ValueType.none;
		this.spaceRight = ValueType.none;
		this.spaceBottom = ValueType.none;
		this.minWidth = ValueType.none;
		this.minHeight = ValueType.none;
		this.maxWidth = ValueType.none;
		this.maxHeight = ValueType.none;
		this.scaleX = 0.0F;
		this.scaleY = 0.0F;
		this.colspan = 1;
		this.rowspan = 0;
		this.spanY = 0;
		this.fill = false;
		this.align = 1;
		this.debugOn = null;
		this.clipOn = null;
	}
}
