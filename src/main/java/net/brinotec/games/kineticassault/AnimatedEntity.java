package net.brinotec.games.kineticassault;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import net.brinotec.games.kineticassault.ai.Behavior;

/**
 * An animated entity (siphons, KABs and KAB explosions). The behavior is null for an entity that
 * does not move by itself.
 */
public final class AnimatedEntity {
	private final Animation animation;
	private final Behavior behavior;
	private final Rectangle bounds = new Rectangle();
	private float positionX;
	private float positionY;
	private float elapsed = 0.0f;

	public AnimatedEntity(Animation animation, Behavior behavior) {
		this.animation = animation;
		this.behavior = behavior;
	}

	public final TextureRegion getFrame(float stateTime) {
		return animation.getKeyFrame(stateTime);
	}

	public final float getPositionX() {
		return positionX;
	}

	public final float getPositionY() {
		return positionY;
	}

	public final void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	/**
	 * The size of the current frame at the entity's position.
	 */
	public final Rectangle getBounds() {
		final TextureRegion frame = getFrame(elapsed);
		return bounds.set(positionX, positionY, frame.getRegionWidth(), frame.getRegionHeight());
	}

	/**
	 * Moves the entity by its behavior, which receives only the player's x position.
	 */
	public final void update(float playerX, float delta) {
		advance(delta);
		behavior.update(this, playerX, delta);
	}

	public final void advance(float delta) {
		elapsed += delta;
	}

	/**
	 * Seconds since the entity was made.
	 */
	public final float getElapsed() {
		return elapsed;
	}
}
