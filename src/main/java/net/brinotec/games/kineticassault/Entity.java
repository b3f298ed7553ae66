/*
 * A sprite whose movement is handed to a Behavior, which on each update receives this entity, the
 * player's x position and the frame time. It also carries a score bonus, a large flag and a done
 * flag, which markDone sets and nothing here clears.
 */
package net.brinotec.games.kineticassault;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import net.brinotec.games.kineticassault.ai.Behavior;

public final class Entity extends Sprite {
	private Behavior behavior;
	/**
	 * 5 applies to the constructors that take no bonus.
	 */
	private int bonus = 5;
	private boolean large;
	private boolean done = false;
	
	public Entity(Texture texture, Behavior behavior) {
		super(texture);
		this.behavior = behavior;
		this.large = false;
	}
	
	public Entity(Texture texture, Behavior behavior, int bonus, boolean large) {
		super(texture);
		this.behavior = behavior;
		this.bonus = bonus;
		this.large = large;
	}
	
	public Entity(Texture texture, Behavior behavior, boolean large) {
		super(texture);
		this.behavior = behavior;
		this.large = large;
	}
	
	public final void update(float frametime, Rectangle player) {
		// Only player.x is passed on; the rest of the rectangle is ignored.
		behavior.update(this, player.x, frametime);
	}
	
	public final boolean isLarge() {
		return large;
	}
	
	public final int getBonus() {
		return bonus;
	}
	
	public final void markDone() {
		done = true;
	}
	
    public final Boolean isDone() {
		return done;
	}
}
