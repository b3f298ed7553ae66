/*
 * Pins Tuning's values for each platform and the scaling by frame rate in computeVelocity.
 */
package net.brinotec.games.kineticassault;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class TuningTest {

	@Test
	public void eachPlatformGetsItsOwnValues() {
		final Tuning android = new Tuning(Platform.ANDROID);
		assertEquals(400f, android.launchSpeed, 0f);
		assertEquals(10f, android.jumpHeight, 0f);
		assertEquals(3f, android.energyDrain, 0f);
		assertEquals(400, android.maxMouseDelta);

		final Tuning console = new Tuning(Platform.OUYA);
		assertEquals(1500f, console.launchSpeed, 0f);
		assertEquals(20f, console.jumpHeight, 0f);

		// The desktop takes the fallback branch.
		final Tuning desktop = new Tuning(Platform.DESKTOP);
		assertEquals(20f, desktop.launchSpeed, 0f);
		assertEquals(5f, desktop.energyDrain, 0f);
		assertEquals(125, desktop.maxMouseDelta);

		// Shared by every platform: the music volume and the level's duration.
		assertEquals(0.09f, desktop.musicVolume, 0f);
		assertEquals(5f, desktop.levelDuration, 0f);
	}

	@Test
	public void computeVelocityScalesTheLaunchAndTheLiftByTheFrameRate() {
		// Android's launch speed of 400 times 1 times 60 gives 24000, and the lift of 9.8 times 60
		// gives 588.
		final Vector2 velocity = new Tuning(Platform.ANDROID).computeVelocity(1f, 9.8f, 60f);
		assertEquals(24000f, velocity.x, 0.01f);
		assertEquals(588f, velocity.y, 0.01f);

		// The desktop's 20 times -2 times 0.5 gives -20, so the sign follows the second argument;
		// 600 times 0.5 gives 300.
		final Vector2 left = new Tuning(Platform.DESKTOP).computeVelocity(-2f, 600f, 0.5f);
		assertEquals(-20f, left.x, 0.001f);
		assertEquals(300f, left.y, 0.001f);
	}
}
