/*
 * Runs AnimatedEntity instances, each given a Behavior from Behavior.create, through fixed 1/60 s
 * frames and checks where each behavior type leaves them. The helpers place an entity, fill
 * BehaviorParams and call update once per frame with a player x, so each expected position is
 * speed times elapsed time.
 */
package net.brinotec.games.kineticassault.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.brinotec.games.kineticassault.AnimatedEntity;

import org.junit.Test;

public class BehaviorTest {
	private static final float FRAME = 1 / 60f;

	private static AnimatedEntity entity(BehaviorType type, BehaviorParams params, float x, float y) {
		final AnimatedEntity entity = new AnimatedEntity(new Animation(0.5f, new TextureRegion()), Behavior.create(type, params));
		entity.setPosition(x, y);
		return entity;
	}

	private static BehaviorParams params(float speed, float x, float y) {
		final BehaviorParams params = new BehaviorParams();
		params.speed = speed;
		params.x = x;
		params.y = y;
		return params;
	}

	private static void run(AnimatedEntity entity, float playerX, int frames) {
		for (int i = 0; i < frames; i++) {
			entity.update(playerX, FRAME);
		}
	}

	@Test
	public void meteorsKabsAndSimpleSwirliesFallStraightAtTheirSpeed() {
		for (BehaviorType type : new BehaviorType[] {BehaviorType.MeteorFallingAI, BehaviorType.SwirlySimpleAI, BehaviorType.KabFallingAI}) {
			// One second at 600 px/s takes y from 900 to 300, and x must stay at 300 although the
			// player is at 1000.
			final AnimatedEntity entity = entity(type, params(600, 300, 900), 300, 900);
			run(entity, 1000, 60);
			assertEquals(type.name(), 300, entity.getPositionX(), 0.01f);
			assertEquals(type.name(), 300, entity.getPositionY(), 0.5f);
		}
	}

	@Test
	public void siphonsSteerTowardThePlayerOverTheirDurationOnly() {
		final BehaviorParams params = params(300, 0, 0);
		params.duration = 600;
		final AnimatedEntity siphon = entity(BehaviorType.SiphonAI, params, 1000, 1080);
		run(siphon, 200, 60);
		// After one second both axes have moved 300 px: x goes 1000 → 700 toward the player, and y
		// goes 1080 → 780.
		assertEquals(700, siphon.getPositionX(), 0.5f);
		assertEquals(780, siphon.getPositionY(), 0.5f);
		// Past 600 px of descent it falls straight, wherever the player goes.
		run(siphon, 200, 60);
		assertEquals(480, siphon.getPositionY(), 0.5f);
		run(siphon, 1900, 60);
		// x stays at 400, where the second second left it, even with the player now at 1900.
		assertEquals(400, siphon.getPositionX(), 0.5f);
	}

	@Test
	public void swirlyBombsZigZagOrSwoopTowardThePlayer() {
		final AnimatedEntity zigZag = entity(BehaviorType.SwirlyZigZagAI, params(1000, 500, 1080), 500, 1080);
		float least = 500, most = 500;
		for (int i = 0; i < 60; i++) {
			run(zigZag, 500, 1);
			least = Math.min(least, zigZag.getPositionX());
			most = Math.max(most, zigZag.getPositionX());
		}
		// The swing must pass 100 px either side of the start while y falls the full 1000 px to
		// 80.
		assertTrue(least < 400 && most > 600);
		assertEquals(80, zigZag.getPositionY(), 0.5f);

		final AnimatedEntity swoop = entity(BehaviorType.SwirlySwoopAI, params(1000, 500, 1080), 500, 1080);
		run(swoop, 1500, 30);
		// Half a second at 1000 px/s drops y by 500 to 580, while x heads toward 1500 without
		// reaching it.
		assertTrue(swoop.getPositionX() > 1200 && swoop.getPositionX() < 1500);
		assertEquals(580, swoop.getPositionY(), 0.5f);
	}

	@Test
	public void deflectedMeteorsArcUpAndAlwaysLeaveSideways() {
		for (float velocityX : new float[] {-3f, 0f, 4f}) {
			final BehaviorParams params = new BehaviorParams();
			params.velocityX = velocityX;
			params.velocityY = 10f;
			params.speed = 10f;
			final AnimatedEntity meteor = entity(BehaviorType.MeteorDeflectedAI, params, 900, 20);
			run(meteor, 900, 20);
			assertTrue(meteor.getPositionY() > 200);
			int frames = 0;
			// Steps until the meteor is off the left (x + 64 < 0) or off the right (x > 1920),
			// giving up after 300 frames.
			while (meteor.getPositionX() + 64 >= 0 && meteor.getPositionX() <= 1920 && frames < 300) {
				run(meteor, 900, 1);
				frames++;
			}
			assertTrue(frames < 300);
			// Only a negative velocityX leaves on the left; 0 and 4 leave on the right.
			assertEquals(velocityX < 0, meteor.getPositionX() < 0);
		}
	}

	@Test
	public void debrisBurstsOutThenFallsOntoThePlayer() {
		final AnimatedEntity debris = entity(BehaviorType.MeteorDebrisAI, params(0, 532, 532), 500, 500);
		run(debris, 500, 3);
		// Even at speed 0, the debris moves more than 5 px in three frames.
		assertTrue(Math.abs(debris.getPositionX() - 500) + Math.abs(debris.getPositionY() - 500) > 5);
		run(debris, 100, 240);
		// Four seconds later it is within 1 px of the player's x of 100 and below y 0.
		assertEquals(100, debris.getPositionX(), 1f);
		assertTrue(debris.getPositionY() < 0);
	}
}
