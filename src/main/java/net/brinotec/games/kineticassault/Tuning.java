package net.brinotec.games.kineticassault;

import com.badlogic.gdx.math.Vector2;

/**
 * Gameplay constants. The constructor sets shared defaults, then overrides them per platform.
 * Every platform other than ANDROID or OUYA takes the last branch, DESKTOP and ANY included.
 */
public final class Tuning {
	public float lowEnergy;
	public float mediumEnergy; 
	public float maxEnergy; 
	public float energyDrain; 
	public int startLevel;
	public float drag; 
	public float levelDuration;
	public float jumpHeight;
	/**
	 * Stays 400 unless the fallback branch lowers it to 125.
	 */
	public int maxMouseDelta = 400;
	public float launchSpeed;
	
	public float musicVolume = 0.09f;
	private float hitboxSizeY = 0.09f;
	public float meteorInterval = 0.09f;
	public float soundVolume = 0.09f;
	private Platform platform;
	
	public Tuning(Platform platform) {
		this.platform = platform;
		
		// Defaults
    	lowEnergy = 42.0f;
    	mediumEnergy = 84.0f;
    	maxEnergy = 128.0f;
    	energyDrain = 3.0f;
    	startLevel = 600;
    	drag = 0.5f;
    	levelDuration = 5.0f;
    	launchSpeed = 500.0f;
    	jumpHeight = 10.0f;
    	
    	// Specific Platform Settings
    	if (platform == Platform.ANDROID) {
    		launchSpeed = 400f;
    	} else if (platform == Platform.OUYA) {
    		launchSpeed = 1500f;
    		jumpHeight = 20.0f;
    	} else {
    		energyDrain = 5.0f;
    		launchSpeed = 20f;
    		maxMouseDelta = 125;
    	}
	}
	
	/**
	 * Returns (launchSpeed*unitX*FPS, gravity*FPS). For example, 400, 1, 9.8 and 60 give (24000,
	 * 588). sub changes velRight in place and returns it.
	 */
	public final Vector2 computeVelocity(float unitX, float gravity, float FPS) {
    	// The vector needed to cancel out gravity for this shot
    	Vector2 gravUp = new Vector2(0, -gravity);
    	
    	// The velocity vector pointed right and scaled to launch speed units per second
    	Vector2 velRight = new Vector2(launchSpeed * unitX, 0);
    	
    	// The velocity of the projectile needed to counter gravity
    	Vector2 velocity = velRight.sub(gravUp);
    	
    	// Modulate x and y by the Frames Per Second
    	velocity.x *= FPS;
    	velocity.y *= FPS;
    	
    	// No platform-specific adjustment is applied yet
    	if (platform == Platform.ANDROID) {
    	} else if (platform == Platform.OUYA) {
    	} else {
    	}
    	
    	return velocity;
	}
}
