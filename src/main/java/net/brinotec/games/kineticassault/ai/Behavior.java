package net.brinotec.games.kineticassault.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import net.brinotec.games.kineticassault.Entity;
import net.brinotec.games.kineticassault.AnimatedEntity;

/**
 * Moves one entity each frame by the rule of its type, given only the player's x.
 */
public final class Behavior {
	/** Pull of gravity on a deflected meteor, in pixels a frame, each frame at 60 frames a second. */
	static final float DEFLECT_GRAVITY = 0.5f;
	/** Sideways push on a deflected meteor, times 1 + tilt, so that each one leaves past an edge. */
	static final float DEFLECT_PUSH = 0.5f;
	/** Debris: burst speed, gravity and top falling speed in pixels a second; pull to the player, a share a second. */
	static final float DEBRIS_BURST = 300f;
	static final float DEBRIS_GRAVITY = 600f;
	static final float DEBRIS_FALL = 400f;
	static final float DEBRIS_PULL = 2f;
	/** Zig-zag swing width in pixels and rate in radians a second. */
	static final float ZIGZAG_WIDTH = 128f;
	static final float ZIGZAG_RATE = 8f;
	/** How fast a swoop closes on the player's x, a share a second. */
	static final float SWOOP_PULL = 3f;

	private final BehaviorType type;
	private final float speed;
	private final float startX;
	private final float startY;
	private final float duration;
	private final float push;
	private float velocityX;
	private float velocityY;
	private float elapsed = 0.0f;
	private float descent = 0.0f;
	private final Vector2 position = new Vector2();

	private Behavior(BehaviorType type, BehaviorParams params) {
		this.type = type;
		this.speed = params.speed;
		this.startX = params.x;
		this.startY = params.y;
		this.duration = params.duration;
		if (type == BehaviorType.MeteorDeflectedAI) {
			// The jump height lifts the meteor on top of the velocity it was batted with.
			velocityX = params.velocityX;
			velocityY = params.velocityY + params.speed;
			push = (velocityX < 0 ? -DEFLECT_PUSH : DEFLECT_PUSH) * (1 + params.tilt);
		} else {
			if (type == BehaviorType.MeteorDebrisAI) {
				// Burst out in a random upward direction.
				final float angle = MathUtils.random(0f, MathUtils.PI);
				velocityX = MathUtils.cos(angle) * DEBRIS_BURST;
				velocityY = MathUtils.sin(angle) * DEBRIS_BURST;
			}
			push = 0.0f;
		}
	}

	/**
	 * Gives the behavior of the given type. The params are copied.
	 */
	public static Behavior create(BehaviorType type, BehaviorParams params) {
		return new Behavior(type, params);
	}

	public final void update(Entity entity, float playerX, float frametime) {
		move(position.set(entity.getX(), entity.getY()), playerX, frametime);
		entity.setPosition(position.x, position.y);
	}

	public final void update(AnimatedEntity entity, float playerX, float frametime) {
		move(position.set(entity.getPositionX(), entity.getPositionY()), playerX, frametime);
		entity.setPosition(position.x, position.y);
	}

	private void move(Vector2 p, float playerX, float frametime) {
		elapsed += frametime;
		final float step = speed * frametime;
		switch (type) {
		case MeteorFallingAI:
		case SwirlySimpleAI:
			p.y -= step;
			break;
		case KabFallingAI:
			p.set(startX, startY - speed * elapsed);
			break;
		case SiphonAI:
			// Steers toward the player over the first duration pixels of its descent only.
			if (descent < duration) {
				p.x += MathUtils.clamp(playerX - p.x, -step, step);
			}
			descent += step;
			p.y -= step;
			break;
		case SwirlyZigZagAI:
			p.set(startX + ZIGZAG_WIDTH * MathUtils.sin(elapsed * ZIGZAG_RATE), p.y - step);
			break;
		case SwirlySwoopAI:
			p.set(p.x + (playerX - p.x) * Math.min(1f, SWOOP_PULL * frametime), p.y - step);
			break;
		case MeteorDebrisAI:
			// The burst dies away while the piece is pulled over the player.
			final float pull = Math.min(1f, DEBRIS_PULL * frametime);
			velocityX -= velocityX * pull;
			velocityY = Math.max(velocityY - DEBRIS_GRAVITY * frametime, -DEBRIS_FALL);
			p.x += velocityX * frametime + (playerX - p.x) * pull;
			p.y += velocityY * frametime;
			break;
		case MeteorDeflectedAI:
			// The velocity is in pixels a frame; frames are counted at 60 a second.
			final float frames = frametime * 60f;
			velocityX += push * frames;
			velocityY -= DEFLECT_GRAVITY * frames;
			p.x += velocityX * frames;
			p.y += velocityY * frames;
			break;
		}
	}
}
