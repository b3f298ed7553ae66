/*
 * Holds one parsed line of the help text. HelpScreen.addLine fills it through setScale, setImage,
 * setText and addSpaceBelow, and HelpScreen.create later reads it back to build one table row. The
 * image goes in the left cell and the label in the right, padded above by scale and below by
 * spaceBelow times the text font's x-height.
 */
package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

// One line of the help screen: an optional image and an optional label
final class HelpLine {
  /** Reference to the owning help screen */
  final HelpScreen screen;
  /**
   * Zero scale and spaceBelow mean no padding around the label.
   */
  HelpLine(HelpScreen screen) { this.screen = screen; image = null; label = null; scale = 0; spaceBelow = 0; }
  private Image image;
  private Label label;
  private int scale;
  private int spaceBelow;
  public final void setScale(int scale) { this.scale = scale; }
  public final void setImage(String path) { this.image = new Image(new Texture(Gdx.files.internal(path))); }
  /**
   * Wrapping lets long help lines break within the table cell's width.
   */
  public final void setText(String text, LabelStyle textStyle) { this.label = new Label(text, textStyle); this.label.setWidth(400f); this.label.setWrap(true); }
  public final boolean hasImage() { return this.image != null; }
  public final boolean hasLabel() { return this.label != null; }
  public final Image getImage() { return this.image; }
  public final Label getLabel() { return this.label; }
  /**
   * Sets rather than adds, so repeated calls still give one x-height of space.
   */
  public final void addSpaceBelow(){ this.spaceBelow = 1; }
  public final int getScale() { return this.scale; }
  public final int getSpaceBelow() { return this.spaceBelow; }
}
