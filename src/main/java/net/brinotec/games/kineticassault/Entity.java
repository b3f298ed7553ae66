package net.brinotec.games.kineticassault;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import net.brinotec.games.kineticassault.ai.Behavior;

public final class Entity extends Sprite {
	private Behavior behavior;
	/**
	 * 5 applies to the constructors that take no frameIndex.
	 */
	private int frameIndex = 5;
	private boolean flipped;
	private boolean done = false;
	
	public Entity(Texture texture, Behavior behavior) {
		super(texture);
		this.behavior = behavior;
		this.flipped = false;
	}
	
	public Entity(Texture texture, Behavior behavior, int frameIndex, boolean flipped) {
		super(texture);
		this.behavior = behavior;
		this.frameIndex = frameIndex;
		this.flipped = flipped;
	}
	
	public Entity(Texture texture, Behavior behavior, boolean flipped) {
		super(texture);
		this.behavior = behavior;
		this.flipped = flipped;
	}
	
	public final void update(float frametime, Rectangle player) {
		// The behavior receives only the player's x position.
		behavior.update(this, player.x, frametime);
	}
	
	public final boolean isFlipped() {
		return flipped;
	}
	
	public final int getFrame() {
		return frameIndex;
	}
	
	public final void markDone() {
		done = true;
	}
	
    /**
     * Returns a boxed Boolean that is never null.
     */
    public final Boolean isDone() {
		return done;
	}
}
