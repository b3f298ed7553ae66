package net.brinotec.games.kineticassault.ai;

/**
 * The values a behavior starts from. Behavior.create copies them, so one params object can be
 * filled again for the next entity.
 */
public final class BehaviorParams {
	/** Velocity of a deflected meteor, already scaled by the frame time. */
	public float velocityX;
	public float velocityY;
	/** Pixels a second, or the jump height of a deflected meteor. */
	public float speed;
	public float tilt;
	/** Start or burst position. */
	public float x;
	public float y;
	/** Pixels of descent over which a siphon steers. */
	public float duration;
}
