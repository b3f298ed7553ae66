package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;

import java.util.Iterator;

import net.brinotec.games.kineticassault.BaseScreen;
import net.brinotec.games.kineticassault.Entity;
import net.brinotec.games.kineticassault.AnimatedEntity;
import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.HighScoreManager;
import net.brinotec.games.kineticassault.Platform;
import net.brinotec.games.kineticassault.Tuning;
import net.brinotec.games.kineticassault.InputState;
import net.brinotec.games.kineticassault.ai.Behavior;
import net.brinotec.games.kineticassault.ai.BehaviorParams;
import net.brinotec.games.kineticassault.ai.BehaviorType;

import org.lwjgl.input.Mouse;

public final class GameplayScreen extends BaseScreen {

	// Allow only one instance
	static GameplayScreen instance = null;
	public static boolean running = false;

	/**
	 * Returns a singleton instance of the GameplayScreen object.
	 * An existing instance is reset before being returned.
	 * @param platform The device platform.
	 * @param game The game to which to bind the BaseScreen.
	 * @return Instance to the GameplayScreen.
	 */
	public static GameplayScreen getOrCreate(Platform platform, Game game, OrthographicCamera camera) {

		// The first call constructs the screen; later calls reset the existing instance. This
		// relies on that instance's create() having built its arrays.
		if (instance == null) {
			instance = new GameplayScreen(platform, game, camera);
		} else {
			instance.resetGame();
		}

		return instance; 
	}

	// Keep the constructor private
	private GameplayScreen() { }

	/**
	 * Basic class constructor.
	 * @param platform The device platform.
	 * @param game The game that encapsulates the screen.
	 */
	private GameplayScreen(Platform platform, Game game, OrthographicCamera camera) {
		this.game = game;
		this.platform = platform;
		this.camera = camera;
		this.paused = false;
		pauseOverlay = new PauseOverlay();
		highScoreManager = HighScoreManager.getInstance();
		settings = new Tuning(platform);
	}
	
	/**
	 * Retrieves the singleton instance of the GameplayScreen.
	 * @return The instance.
	 */
	public static GameplayScreen getInstance() { return instance; }

	/**
	 * Gets a value indicating whether the game is over.
	 * @return True if the game is over; otherwise, false.
	 */
	public static boolean isGameOver() {
		// Reports true when no instance exists, for example after dispose.
		return instance != null ? instance.gameOver : true;
	}

	boolean lowEnergyAlarmArmed = true;
	private float explosionTime;
	private Boolean ready = false;

	// Platform-specific details
	Game game;
	Platform platform;
	OrthographicCamera camera;
	boolean paused;
	private PauseOverlay pauseOverlay;
	private HighScoreManager highScoreManager;
	private Tuning settings;

	// Game objects and assets
	private SpriteBatch batch;

	private Rectangle playerBounds;
	private Rectangle energyBarBounds;

	private Animation kabExplosionAnimation;
	private DelayedRemovalArray<AnimatedEntity> kabExplosions;
	private float energy;
	private Texture energyHighTexture;
	private Texture energyMedTexture;
	private Texture energyLowTexture;
	
	/* This is the Delayed Removal List that handles the flying meteors as they come across
	 * the screen.*/
	private DelayedRemovalArray<Entity> fallingMeteors;
	
	/* This is the Delayed Removal List that handles meteors that have been deflected off the
	 * player's satellite. */
	private DelayedRemovalArray<Entity> deflectedMeteors;
	
	private DelayedRemovalArray<Entity> debris;
	private DelayedRemovalArray<Entity> swirlyBombs;
	private Music music;
	private ParticleEffect explosionEffect;
	private ParticleEffectPool explosionPool;
	private Array<PooledEffect> activeExplosions;
	private ParticleEffect smallExplosionEffect;
	private ParticleEffectPool smallExplosionPool;
	private Array<PooledEffect> activeSmallExplosions;
	private BitmapFont font;
	Sound explosionSound;
	private Vector2 inputVelocity;
	private Array<BehaviorType> swirlyTypes;
	private float tiltSpeed;

	private SpinningEarth earth;

	Sound siphonSound;
	Sound swirlySound;
	Sound energyLowSound;
	Sound dingSound;
	Sound kabSound;

	private Texture meteorTexture;
	private Texture bigMeteorTexture;
	private Texture swirlyBombTexture;
	private Array<Texture> debrisTextures;
	private Animation satelliteIdleAnimation;
	private Texture satelliteSmallTexture;
	private Animation satelliteAnimation;
	private float satelliteTime;

	private float siphonTime;
	private Animation siphonAnimation;
	private DelayedRemovalArray<AnimatedEntity> siphons;
	
	private float kabTime;
	private Animation kabAnimation;
	private DelayedRemovalArray<AnimatedEntity> kabs;

	private float meteorTimer = 0.0f;
	private float bigMeteorTimer = 0.0f;
	private float levelTimer = 0.0f;
	private float swirlyTimer = 0.0f;
	private float kabTimer = 0.0f;
	private float meteorInterval = 0.0f;
	private int level = 0;
	public float levelDuration = 0.0f;
	boolean gameOver = false;
	private boolean newHighScore = false;
	private float siphonTimer = 0.0f;
	
	private boolean depleted = false;
	private int lives = 3;
	private float gameOverTimer = 0.0f;
	private float respawnTimer = 0.0f;

	// Background colors cycled on the game over screen.
	private Color clearColor = Color.BLACK;
	private Color[] clearColors = {Color.valueOf("080288"), Color.valueOf("08741a"), Color.valueOf("1a9ab1"),
			Color.valueOf("880e9a"), Color.valueOf("850505"), Color.valueOf("b0ae00"), Color.valueOf("707579")};
	private float colorTimer = 0.0f;
	private int colorIndex = 0;
	
	// Generic Methods
	@Override
	public final void create() {

		// isLoaded reports this flag.
		ready = true;
		inputVelocity = new Vector2();

		meteorTexture = new Texture(Gdx.files.internal("images/meteor.png"));
		bigMeteorTexture = new Texture(Gdx.files.internal("images/meteor3.png"));

		debrisTextures = new Array<Texture>();
		// If a texture fails to load, the ones loaded before it stay. Each debris burst spawns one
		// piece per texture in this list.
		try {
			debrisTextures.add(new Texture(Gdx.files.internal("images/debris/meteordebris4.png")));
			debrisTextures.add(new Texture(Gdx.files.internal("images/debris/meteordebris5.png")));
			debrisTextures.add(new Texture(Gdx.files.internal("images/debris/meteordebris6.png")));
			debrisTextures.add(new Texture(Gdx.files.internal("images/debris/meteordebris7.png")));
			debrisTextures.add(new Texture(Gdx.files.internal("images/debris/meteordebris8.png")));
			debrisTextures.add(new Texture(Gdx.files.internal("images/debris/meteordebris9.png")));
		} catch (Exception ex) {
			Gdx.app.log("DebrisException",ex.getMessage());
		}
		
		satelliteIdleAnimation = 
				new Animation(
						0.025f,
						new TextureRegion(new Texture("images/satalite/satalite001.png")),
						new TextureRegion(new Texture("images/satalite/satalite002.png")),
						new TextureRegion(new Texture("images/satalite/satalite003.png")),
						new TextureRegion(new Texture("images/satalite/satalite004.png")));
		satelliteIdleAnimation.setPlayMode(Animation.LOOP);

		satelliteAnimation = 
				new Animation(
						0.025f,
						new TextureRegion(new Texture("images/satalite/satalite007.png")),
						new TextureRegion(new Texture("images/satalite/satalite008.png")),
						new TextureRegion(new Texture("images/satalite/satalite009.png")),
						new TextureRegion(new Texture("images/satalite/satalite010.png")),
						new TextureRegion(new Texture("images/satalite/satalite011.png")),
						new TextureRegion(new Texture("images/satalite/satalite012.png")));

		satelliteSmallTexture = new Texture(Gdx.files.internal("images/satalite/sataliteSmall.png"));

		siphonAnimation = 
				new Animation(
						0.5f,
						new TextureRegion(new Texture("images/siphon/siphon001.png")),
						new TextureRegion(new Texture("images/siphon/siphon002.png")),
						new TextureRegion(new Texture("images/siphon/siphon003.png")));
		siphonAnimation.setPlayMode(Animation.LOOP);
		siphons = new DelayedRemovalArray<AnimatedEntity>();

		kabAnimation = 
				new Animation(
						0.5f,
						new TextureRegion(new Texture("images/KAB/KAB_01.png")),
						new TextureRegion(new Texture("images/KAB/KAB_02.png")),
						new TextureRegion(new Texture("images/KAB/KAB_03.png")));
		kabAnimation.setPlayMode(Animation.LOOP);
		kabs = new DelayedRemovalArray<AnimatedEntity>();
		
		kabExplosionAnimation =
				new Animation(
						0.01f,
						new TextureRegion(new Texture("images/KAB/KAB_explosion_01.png")),
						new TextureRegion(new Texture("images/KAB/KAB_explosion_02.png")),
						new TextureRegion(new Texture("images/KAB/KAB_explosion_03.png")));
		kabExplosionAnimation.setPlayMode(Animation.LOOP);
		kabExplosions = new DelayedRemovalArray<AnimatedEntity>();

		swirlyBombTexture = new Texture(Gdx.files.internal("images/swirlybomb.png"));

		energyHighTexture = new Texture(Gdx.files.internal("images/energyhigh.png"));
		energyMedTexture = new Texture(Gdx.files.internal("images/energymed.png"));
		energyLowTexture = new Texture(Gdx.files.internal("images/energylow.png"));

		explosionEffect = new ParticleEffect();
		explosionEffect.load(Gdx.files.internal("data/explosion1.p"), Gdx.files.internal("images"));
		// The pool starts empty and keeps at most 20 freed effects for reuse.
		explosionPool = new ParticleEffectPool(explosionEffect,0,20);
		activeExplosions = new DelayedRemovalArray<PooledEffect>();

		smallExplosionEffect = new ParticleEffect();
		smallExplosionEffect.load(Gdx.files.internal("data/explosion3.p"), Gdx.files.internal("images"));
		smallExplosionPool = new ParticleEffectPool(smallExplosionEffect,0,20);
		activeSmallExplosions = new DelayedRemovalArray<PooledEffect>();

		font = new BitmapFont(
				Gdx.files.internal("fonts/bitwise.fnt"), 
				Gdx.files.internal("fonts/bitwise.png"), 
				false);

		music = Gdx.audio.newMusic(Gdx.files.internal("music/kinetic_main.ogg"));
		explosionSound = Gdx.audio.newSound(Gdx.files.internal("music/explosion2.ogg"));
		siphonSound = Gdx.audio.newSound(Gdx.files.internal("music/siphon.ogg"));
		energyLowSound = Gdx.audio.newSound(Gdx.files.internal("music/energylow.ogg"));
		kabSound = Gdx.audio.newSound(Gdx.files.internal("music/kab_02.ogg"));
		swirlySound = Gdx.audio.newSound(Gdx.files.internal("music/swirlytone.ogg"));
		dingSound = Gdx.audio.newSound(Gdx.files.internal("music/ding.ogg"));

		batch = new SpriteBatch();
		// The player is a 64 by 64 box, centred horizontally and 20 px above the bottom.
		playerBounds = new Rectangle(Game.width / 2 - 32, 20, 64, 64);
		// The energy bar sits at the top right, 128 px wide with a 64 px margin from the right
		// edge.
		energyBarBounds = new Rectangle(Game.width - 128 - 64, Game.height - 32, 128f, 32f);
		energy = settings.maxEnergy;

		fallingMeteors = new DelayedRemovalArray<Entity>();
		deflectedMeteors = new DelayedRemovalArray<Entity>();
		debris = new DelayedRemovalArray<Entity>();
		swirlyBombs = new DelayedRemovalArray<Entity>();
		swirlyTypes = new Array<BehaviorType>();
		swirlyTypes.add(BehaviorType.SwirlyZigZagAI);
		swirlyTypes.add(BehaviorType.SwirlySimpleAI);
		swirlyTypes.add(BehaviorType.SwirlySwoopAI);
		earth = new SpinningEarth();
		
		// TIME TO MAKE OUR FIRST ROUND!
		resetGame();
	}

	@Override
	public final void dispose() {

		// Release the high score manager.
		highScoreManager.dispose();
		highScoreManager = null;

		// Dispose of game asset
		meteorTexture.dispose();
		bigMeteorTexture.dispose();
		swirlyBombTexture.dispose();
		satelliteSmallTexture.dispose();
		energyHighTexture.dispose();
		energyMedTexture.dispose();
		energyLowTexture.dispose();
		meteorTexture = null;
		bigMeteorTexture = null;
		swirlyBombTexture = null;
		satelliteSmallTexture = null;
		energyHighTexture = null;
		energyMedTexture = null;
		energyLowTexture = null;

		music.dispose();
		music = null;

		explosionEffect.dispose();
		smallExplosionEffect.dispose();
		explosionEffect = null;
		smallExplosionEffect = null;

		for (Texture texture: debrisTextures) {
			texture.dispose();
		}
		for (PooledEffect explosion: activeExplosions) {
			explosion.dispose();
		}
		for (PooledEffect explosion: activeSmallExplosions) {
			explosion.dispose();
		}

		activeExplosions = null;
		activeSmallExplosions = null;

		explosionSound.dispose();
		siphonSound.dispose();
		energyLowSound.dispose();
		swirlySound.dispose();
		dingSound.dispose();
		kabSound.dispose();

		pauseOverlay.dispose();
		earth.dispose();

		earth = null;
		pauseOverlay = null;
		kabSound = null;
		explosionSound = null;
		siphonSound = null;
		energyLowSound = null;
		swirlySound = null;
		dingSound = null;

		batch.dispose();
		batch = null;
		font.dispose();
		for (Animation animation : new Animation[] {satelliteIdleAnimation, satelliteAnimation, siphonAnimation, kabAnimation, kabExplosionAnimation}) {
			for (int frame = 0; frame < Math.round(animation.animationDuration / animation.frameDuration); ++frame) {
				animation.getKeyFrame((frame + 0.5f) * animation.frameDuration).getTexture().dispose();
			}
		}

		running = false;
		// Clearing the singleton makes the next getOrCreate build a new screen rather than reset a
		// disposed one.
		instance = null;
	}

	@Override
	public final void render() {

		final float deltaTime = Gdx.graphics.getDeltaTime();
		
		// Set the clear color.
		Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
    	Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(camera.combined);

		earth.render(deltaTime);

		final boolean showLives = lives > 0;
		
		batch.begin();

		// Render falling meteors.
		for (Entity enemy: fallingMeteors) {
			enemy.draw(batch);
		}

		// Render deflected meteors.
		for (Entity enemy: deflectedMeteors) {
			enemy.draw(batch);
		}

		// Render debris.
		for (Entity debrisParticle: debris) {
			debrisParticle.draw(batch);
		}

		// Render siphon rays.
		siphonTime += Gdx.graphics.getDeltaTime();
		for (AnimatedEntity siphon: siphons) {
			batch.draw(siphon.getFrame(siphonTime), siphon.getPositionX(), siphon.getPositionY());
		}
		
		// Render the player and lives.
		satelliteTime += Gdx.graphics.getDeltaTime();
		if (depleted) {
			// satelliteAnimation has no loop mode set, so after depletion it plays once and then
			// nothing is drawn for the player.
			if (!satelliteAnimation.isAnimationFinished(satelliteTime)) {
				batch.draw(satelliteAnimation.getKeyFrame(satelliteTime), playerBounds.x, playerBounds.y);
			}			
		} else {
			batch.draw(satelliteIdleAnimation.getKeyFrame(satelliteTime), playerBounds.x, playerBounds.y);			
		}
		if (showLives) {
			font.draw(batch, "x" + lives, Game.width/2+32, Game.height);
			batch.draw(satelliteSmallTexture, Game.width/2, Game.height-32);
		}

		// Render Enemy Swirly Bombs
		for (Entity swirly: swirlyBombs) {
			swirly.draw(batch);
		}

		// Render KABs.
		kabTime += Gdx.graphics.getDeltaTime();
		for (AnimatedEntity kab: kabs) {
			batch.draw(kab.getFrame(kabTime), kab.getPositionX(), kab.getPositionY());
		}

		// Render KAB Explosions.
		explosionTime += Gdx.graphics.getDeltaTime();
		for (AnimatedEntity explosion: kabExplosions) {
			batch.draw(explosion.getFrame(explosionTime), explosion.getPositionX(), explosion.getPositionY());
		}
		
		// Render enery meter.
		font.draw(batch, "ENERGY", energyBarBounds.x-128, Game.height);
		if (!depleted) {
			// The drawn bar width equals the energy value in pixels. The texture switches at
			// lowEnergy and at mediumEnergy.
			if (energy <= settings.lowEnergy) {
				batch.draw(energyLowTexture, energyBarBounds.x, energyBarBounds.y, energy, energyBarBounds.height);
			} else if (energy <= settings.mediumEnergy) {
				batch.draw(energyMedTexture, energyBarBounds.x, energyBarBounds.y, energy, energyBarBounds.height);
			} else {
				batch.draw(energyHighTexture, energyBarBounds.x, energyBarBounds.y, energy, energyBarBounds.height);
			}
		}

		// Render score text.
		font.draw(batch, "Score", 32, Game.height);
		font.draw(batch, highScoreManager.getScoreString(), 128, Game.height);

		// Render all of our active explosions.
		for (ParticleEffect explosion: activeExplosions) {
			explosion.draw(batch);
		}
		for (ParticleEffect explosion: activeSmallExplosions) {
			explosion.draw(batch);
		}

		// Render game over!
		if (gameOver) {
			font.draw(batch, "GAME OVER", Game.width / 2 - 128, Game.height/1.5f);
		}
		if (newHighScore) {
			font.draw(batch, "New High Score!", Game.width / 2 - 128, Game.height-32);
		}

		batch.end();

		// Render the pause screen.
		if (paused) {
			pauseOverlay.render(Gdx.graphics.getDeltaTime());
		}

		// Update input wrt the platform. 
		if (platform == Platform.ANDROID) {
			if (!paused) {

				// Run only if not depleted.
				if (!depleted) {

					// Grab velocity based on roll.
					final float y = Gdx.input.getAccelerometerY();

					inputVelocity.x = y;
					tiltSpeed = Math.abs(y);
					// Only the tilt magnitude is capped at 2; the raw reading still drives the
					// velocity.
					if (tiltSpeed > 2) { tiltSpeed = 2; }
				}

				// Quit back to Main Menu if Back or Menu is pressed.
				int action = InputState.getInstance().consumeKeyUp();
				if (action == Keys.BACK) {
					game.setScreen(MainMenuState.getExisting());
				}
				if (action == Keys.MENU) {
					game.setScreen(MainMenuState.getExisting());
				}
			}
			
			// Handle user pause and unpause, or restart
			// the game based on user action.
			if (Gdx.input.justTouched()) {
				if (gameOver) {
					game.setScreen(GameplayScreen.getOrCreate(platform, game, camera));
				} else if (!paused) {
					game.pause();
				} else if (paused) {
					game.resume();
				}
			}
		} else if (platform == Platform.OUYA) {
			if (!paused && !depleted) {
				final float x = game.getController().getAxis(0);
				final float y = game.getController().getAxis(1);
				// Dead zone: the stick is ignored while its distance from centre is under
				// Game.deadZone. Comparing squares avoids a square root; with deadZone 0.2, x 0.1 and y
				// 0.15 give 0.0325, which is under 0.04, so the stick is ignored.
				if ((x * x + y * y) < (Game.deadZone * Game.deadZone)) {
					inputVelocity.x = 0;
				} else {
					inputVelocity.x = x;
				}

				tiltSpeed = Math.abs(inputVelocity.x);
				if (tiltSpeed < 0) { tiltSpeed *= -1; }
			}
		} else {

			// Handle escape, pause and restart keys.
			final int action = InputState.getInstance().consumeKeyUp();
			// Escape unpauses when paused and otherwise leaves for the main menu.
			if (action == Keys.ESCAPE) {
				if (paused) {
					game.resume();
				} else {
					game.setScreen(MainMenuState.getExisting());
				}
			} else if (action == Keys.P) {
				// P is ignored after game over.
				if (!gameOver) {
					if (!paused) {
						game.pause();
					} else if (paused) {
						game.resume();
					}
				}
			} else if (action == Keys.SPACE || action == Keys.ENTER) {
				// Space or Enter only restarts once the game is over.
				if (gameOver) {
					game.setScreen(GameplayScreen.getOrCreate(platform, game, camera));
				}
			}
			
			// Update our velocity while tracking the mouse.
			if (!paused && !depleted) {

				// Clamp the mouse movement to our limits.
				int dx = Gdx.input.getDeltaX();
				// Mouse delta is clamped to plus or minus maxMouseDelta per frame. With a limit of
				// 20, a jump of 35 counts as 20.
				if (dx > settings.maxMouseDelta) {
					dx = settings.maxMouseDelta;
				} else if (dx < -settings.maxMouseDelta) {
					dx = -settings.maxMouseDelta;
				}
				inputVelocity.x = dx;

				tiltSpeed = Math.abs(dx * Gdx.graphics.getDeltaTime());
			}
		}

		// While paused nothing spawns, moves or drains, but the screen is still drawn.
		if (!paused) {
			try {
				
				// Increment the meteor spawn timer,
				meteorTimer += deltaTime;
				levelTimer += deltaTime;
				// A meteor spawns on any frame where meteorTimer reaches meteorInterval, and each
				// spawn shortens the interval by 0.0001 s. Going from 1.0 s to 0.9 s takes 1000
				// spawns.
				if (meteorTimer < meteorInterval) {
				} else {
					
					// Increase the spawn rate and reset the meteor timer.
					meteorInterval -= 0.0001f;
					meteorTimer = 0.0f;
					
					// Increase the level if it's time.
					if (levelTimer > levelDuration) {
						++level;
						levelTimer = 0.0f;
					}

					// Set up our behavior parameters.
					final BehaviorParams params = new BehaviorParams();
					params.speed = level;

					// Handle the big meteors.
					bigMeteorTimer += deltaTime;
					Entity meteor;
					if (bigMeteorTimer > 0.1f) {
						bigMeteorTimer = 0.0f;

						// Initialize a Big Meteor.
						meteor = new Entity(
								bigMeteorTexture, 
								Behavior.create(BehaviorType.MeteorFallingAI, params),
								15,
								true
								);
					} else {

						// Initialize a new Meteor, extends Entity
						meteor = new Entity(
								meteorTexture, 
								Behavior.create(BehaviorType.MeteorFallingAI, params), 
								5,
								false
								);
					}
					// Set the new Meteor's position, a random x value
					meteor.setPosition(MathUtils.random(0, Game.width - 64), Game.height);
					
					// Add the new Meteor to the fallingMeteors DelayedRemovalArray
					fallingMeteors.add(meteor);
					
				}

				// Handle the Siphons.
				siphonTimer += deltaTime;
				// Siphons spawn every 7 s, KABs every 2 s and swirly bombs every 10 s, each from
				// the top edge.
				if (siphonTimer < 7.0f) {
				} else {

					// Reset the siphon timer.
					siphonTimer = 0.0f;

					// Set up our behavior parameters.
					final BehaviorParams params = new BehaviorParams();
					params.speed = 300.f;
					params.duration = 600.f;

					final AnimatedEntity siphon = new AnimatedEntity(siphonAnimation, Behavior.create(BehaviorType.SiphonAI, params));
					
					// Place the Siphon ray somewhere at the top.
					siphon.setPosition(MathUtils.random(0, Game.width - 64), Game.height);

					siphons.add(siphon);

					if (!depleted) {
						// Spawn sounds play only while the player is alive.
						siphonSound.play(settings.soundVolume);
					}
				}

				// Handle the KABs.
				kabTimer += deltaTime;
				if (kabTimer < 2.0f) {
				} else {

					// Reset the KAB timer.
					kabTimer = 0.0f;

					// Set up our behavior parameters.
					final BehaviorParams params = new BehaviorParams();
					params.speed = 600.f;
					params.x = MathUtils.random(0, Game.width - 64);
					params.y = Game.height;

					final AnimatedEntity kab = new AnimatedEntity(kabAnimation, Behavior.create(BehaviorType.KabFallingAI, params));

					// Place the KAB somewhere at the top.
					kab.setPosition(params.x, params.y);

					kabs.add(kab);
				}

				// Handle the Swirly Bombs.
				swirlyTimer += deltaTime;
				if (swirlyTimer < 10.0f) {
				} else {

					// Reset the timer.
					swirlyTimer = 0.0f;

					// Get a random behavior.
					final int r = MathUtils.random(swirlyTypes.size - 1);

					// Set up our behavior parameters.
					final BehaviorParams params = new BehaviorParams();
					params.speed = 1000.f;
					// Swirly bombs start above the player's x at the moment of spawning.
					params.x = playerBounds.x;
					params.y = Game.height;

					final Entity swirly = new Entity(swirlyBombTexture, Behavior.create(swirlyTypes.get(r), params));

					swirly.setPosition(params.x, params.y);

					swirlyBombs.add(swirly);

					if (!depleted) {
						swirlySound.play(settings.soundVolume);
					}
				}
			} catch (IndexOutOfBoundsException ex) {
				Gdx.app.log("IndexOutOfBounds: updateSpawnEnemies",ex.getStackTrace().toString());
			}

			// Each update is guarded separately, so an index error in one list is logged without
			// skipping the others.
			try { updateFallingMeteors(deltaTime); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: updateFallingMeteors",ex.getStackTrace().toString()); }
			try { updateDeflectedMeteors(deltaTime); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: updateDeflectedMeteors",ex.getStackTrace().toString()); }
			try { updateSwirlyBombs(deltaTime); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: updateSwirlyBombs",ex.getStackTrace().toString()); }
			try { updateSiphons(deltaTime); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: updateSiphon",ex.getStackTrace().toString()); }
			try { updateKabs(deltaTime); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: updateKab",ex.getStackTrace().toString()); }
			try { updateKabExplosions(deltaTime); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: updateKapExplosions",ex.getStackTrace().toString()); }
			try { updateDebris(deltaTime); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: updateDebris",ex.getStackTrace().toString()); }
			try { updateExplosions(); } catch (IndexOutOfBoundsException ex) { Gdx.app.log("IndexOutOfBounds: removeCompletedExplosions",ex.getStackTrace().toString()); }
			try { removeMarkedMeteors(); } catch (IndexOutOfBoundsException ex) {Gdx.app.log("IndexOutOfBounds: handleMarkedForDeletion",ex.getStackTrace().toString()); }

			if (!depleted) {
				final float drain = settings.energyDrain * deltaTime;
				energy -= drain;

				// The low energy alarm rearms only once energy climbs above 1.5 times
				// lowEnergy. With lowEnergy 40 it rearms above 60, so hovering near the
				// threshold does not replay it.
				if (energy > settings.lowEnergy + settings.lowEnergy/2) { lowEnergyAlarmArmed = true; }

				if (energy <= settings.lowEnergy && lowEnergyAlarmArmed) {
					lowEnergyAlarmArmed = false;
					energyLowSound.play(settings.soundVolume);
				}

				// Depletion takes one life, stops the music and places a large explosion on the
				// player.
				if (energy <= 0) {
					depleted = true;
					--lives;
					
					if (music.isPlaying()) {
						music.stop();
					}
					final PooledEffect explosion = explosionPool.obtain();
					explosion.setPosition(playerBounds.getX(), playerBounds.getY());
					explosion.start();
					activeExplosions.add(explosion);
					// Clearing KAB explosions stops their ongoing drain once the life is lost.
					kabExplosions.clear();
					kabSound.stop();
				}
			}

			if (depleted) {
				// With no lives left the game ends; otherwise the player respawns with a fresh
				// round 2.5 s after depletion.
				if (lives <= 0) {
					gameOver = true;
				} else {
					respawnTimer += deltaTime;
					if (respawnTimer >= 2.5f) {
						respawnTimer = 0.0f;
						
						// Restart the background music.
						if (music != null) {
							music.play();
						}
						
						// Reset this round.
						resetRound();
					}
				}
			} else {
				// Movement is velocity times launchSpeed per second. It is then clamped so the
				// 64-pixel-wide player stays fully on screen.
				playerBounds.x += (inputVelocity.x * settings.launchSpeed) * Gdx.graphics.getDeltaTime();
				if (playerBounds.x < 0) {
					playerBounds.x = 0;
				} else if (playerBounds.x > Game.width - 64) {
					playerBounds.x = Game.width - 64;
				}
			}

			// Run the game over screen.
			if (gameOver) {
				colorTimer += deltaTime;
				// Every 3 s of game over, the background moves to the next of the seven colours
				// and wraps back to the first.
				if (colorTimer >= 3) {
					colorTimer = 0;

					++colorIndex;
					if (colorIndex >= clearColors.length) {
						colorIndex = 0;
					}

					clearColor = clearColors[colorIndex];
				}

				// Advance the game-over timer.
				gameOverTimer += deltaTime;

				// Enough time has passed; move on to name
				// entry if a new high score was reached.
				if (gameOverTimer >= 1.0f) {
					if (newHighScore) {
						game.setScreen(NameEntryState.getOrCreate(platform, game, camera));
					}
				} else if (gameOverTimer >= 0.5f && gameOverTimer - deltaTime < 0.5f) {
					newHighScore = highScoreManager.isHighScore(platform);
					if (newHighScore) {
						dingSound.play(settings.soundVolume);
					}
				}
			}

		}
	}

	@Override
	public final void resize() {
	}

	@Override
	public final void pause() {
		paused = true;
		earth.pause();
		if (platform == Platform.DESKTOP) {
			// Releasing the mouse grab while paused gives the cursor back; resume grabs it again.
			Mouse.setGrabbed(false);
		}
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	@Override
	public final void resume() {
		paused = false;
		earth.resume();
		if (platform == Platform.DESKTOP) {
			Mouse.setGrabbed(true);
		}
		// Music stays silent on resume once the game is over.
		if (!gameOver && music != null) {
			music.play();
		}
	}

	// Screen Specific Methods
	@Override
	public final Boolean isLoaded() {
		return ready;
	}

	@Override
	public final void show() {
		
		Gdx.input.setInputProcessor(InputState.getInstance());
		// The listener added here is removed in hide, so it is registered only while this screen
		// is shown.
		Controllers.addListener(controllerListener);

	    if (platform == Platform.DESKTOP) {
	    	Mouse.setGrabbed(true);
	    }

		music.setLooping(true);
		music.setVolume(settings.musicVolume);
		music.play();

		running = true;
	}

	@Override
	public final void hide() {
		Controllers.removeListener(controllerListener);
		if (platform == Platform.DESKTOP) {
			Mouse.setGrabbed(false);
		}
		if (music.isPlaying()) {
			music.stop();
		}
	}

	// Game Specific Methods

	////////////////////
	//
	// collidesWithDeflected
	//
	// Handles each Meteor's reaction to a collision with another Meteor.
	///////////////////////
	private Boolean collidesWithDeflected(final Entity meteor) {

		Boolean collides = false;

		int numHits = 0;

		deflectedMeteors.begin();

		// Loop the deflected Meteor DLA.
		for (int j = 0; j < deflectedMeteors.size; ++ j) {
			final Entity deflected = deflectedMeteors.get(j);

			if (deflected != null) {
				// A meteor never collides with itself, nor with one already destroyed this frame.
				// This matters because updateDeflectedMeteors calls this while walking this same array.
				if (deflected != meteor && !deflected.isDone()) {
					if (meteor.getBoundingRectangle().overlaps(deflected.getBoundingRectangle())) {
						onMeteorDestroyed(deflected);
						++numHits;
						deflected.markDone();
						collides = true;
					}
				}
			} else {
				break; // No more meteors to check
			}
		}
		deflectedMeteors.end();

		// Striking two or more deflected meteors in one check earns the large bonus on top of the
		// medium bonus each one gets from onMeteorDestroyed.
		if (numHits >= 2) {
			highScoreManager.addLargeBonus();
		}

		return collides;
	}

	private void updateSiphons(final float deltaTime) {

		siphons.begin();
		for (int i = 0; i < siphons.size; ++i) {
			final AnimatedEntity siphon = siphons.get(i);

			if (siphon != null) {
				final float positionX = siphon.getPositionX();
				final float positionY = siphon.getPositionY();

				// If the siphon goes off screen, remove it.
				if (positionX + 64 < 0 || positionX > Game.width || positionY + 64 < 0) {
					siphons.removeIndex(i);
				} else {

					// Check for collision with player.
					if (siphon.getBounds().overlaps(playerBounds)) {

						// Drain 60 energy, remove the siphon,
						// and create an explosion.
						if (!depleted) {
							final PooledEffect explosion = smallExplosionPool.obtain();
							explosion.setPosition(siphon.getPositionX(), siphon.getPositionY());
							explosion.start();
							activeSmallExplosions.add(explosion);
							energy -= 60;
						}
						// The siphon is removed on contact even when depleted, but it only drains
						// 60 energy while the player is alive.
						siphons.removeIndex(i);
					} else {
						siphon.update(playerBounds.x, deltaTime);
					}
				}
			} else {
				break; // No more siphons
			}
		}
		siphons.end();
	}

	private void updateKabs(final float deltaTime) {

		kabs.begin();
		for (int i = 0; i < kabs.size; ++i) {
			final AnimatedEntity kab = kabs.get(i);

			if (kab != null) {
				final float positionX = kab.getPositionX();
				final float positionY = kab.getPositionY();

				// If the KAB goes off screen, remove it.
				if (positionX + 64 < 0 || positionX > Game.width || positionY + 64 < 0) {
					kabs.removeIndex(i);
				} else {

					// Check for collision with player.
					if (kab.getBounds().overlaps(playerBounds)) {

						// Remove the kab and create an explosion.
						if (!depleted) {

							// This explosion has a null behavior; updateKabExplosions only
							// advances it and moves it with the player.
							final AnimatedEntity explosion = new AnimatedEntity(kabExplosionAnimation, null);

							// Need to offset the explosion so it's centered on the player.
							explosion.setPosition(playerBounds.x-32, playerBounds.y);
							kabExplosions.add(explosion);
							kabSound.play(settings.soundVolume);
						}

						kabs.removeIndex(i);

					} else {
						kab.update(playerBounds.x, deltaTime);
					}
				}
			} else {
				break; // No more kabs to update
			}
		}
		kabs.end();
	}

	////////////////////
	//
	// updateKabExplosions
	//
	// Updates each kab explosion position.
	// Changes the energy level of the player.
	///////////////////////
	private void updateKabExplosions(final float deltaTime) {

		// Loop through the kabExplosions DLA.
		kabExplosions.begin();
		for (int i = 0; i < kabExplosions.size; ++i) {
			final AnimatedEntity explosion = kabExplosions.get(i);

			// Make sure the DLA item isn't null.
			if (explosion != null) {
				explosion.advance(deltaTime);

				// Need to offset the explosion so it's centered on the player.
				explosion.setPosition(playerBounds.x-32, playerBounds.y-32);
				// The drain lasts 2 s at 15 per second, so one KAB hit costs about 30 energy while
				// the explosion follows the player.
				energy -= 15 * deltaTime;

				// If the explosion has been around a while, remove it.
				if (explosion.getElapsed() >= 2.0f) {
					kabExplosions.removeIndex(i);
				}
			} else {
				break; // No more explosions to update
			}
		}
		kabExplosions.end();
	}

	////////////////////
	//
	// updateDeflectedMeteors
	//
	// Handles Deflected Meteor Behavior
	///////////////////////
	private void updateDeflectedMeteors(final float deltaTime) {

		// Loop the deflectedMeteors DelayedRemovalArray from first to last index.
		deflectedMeteors.begin();
		for (int i = 0; i < deflectedMeteors.size; ++i) {
			final Entity enemy = deflectedMeteors.get(i);

			if (enemy != null) {

				// If the enemy is off screen, remove it.
				final float x = enemy.getX();
				// Deflected meteors are removed only once past the left or right edge.
				if (x + 64 < 0 || x > Game.width) {
					deflectedMeteors.removeIndex(i);
				} else {

					// A meteor that hits another is destroyed here, and collidesWithDeflected has
					// already destroyed and marked the one it hit, so one collision ends both.
					// Both are only marked; removeMarkedMeteors drops them after the update passes.
					if (collidesWithDeflected(enemy)) {
						onMeteorDestroyed(enemy);
						enemy.markDone();
					} else {
						enemy.update(deltaTime, playerBounds);
					}
				}
			} else {
				break; // No more meteors
			}
		}
		deflectedMeteors.end();
	}

	////////////////////
	//
	// updateFallingMeteors
	//
	// Handles Falling Meteor Behavior
	///////////////////////
	private void updateFallingMeteors(final float deltaTime) {

		// Loop the fallingMeteor DelayedRemovalArray from first to last index.
		fallingMeteors.begin();
		for (int i = 0; i < fallingMeteors.size; ++i) {
			final Entity enemy = fallingMeteors.get(i);

			if (enemy != null) {
				enemy.update(deltaTime, playerBounds);

				//-- Collide with deflected meteors.
				if (collidesWithDeflected(enemy)) {
					onMeteorDestroyed(enemy);
					fallingMeteors.removeIndex(i);
				} else {

					// If the enemy is off screen, remove it.
					if (enemy.getY() + 64 < 0) {
						// Falling meteors leave only through the bottom edge; their sideways
						// position is not checked.
						fallingMeteors.removeIndex(i);
					} else {

						// Determine if we have collided with the player.
						// If we have, deflect the meteor.
						if (enemy.getBoundingRectangle().overlaps(playerBounds)) {
							// While depleted, meteors pass through the player without deflecting
							// or adding energy.
							if (!depleted) {

								highScoreManager.addBonus(enemy.getBonus());

								// Boost the energy.
								energy += 5.0f;
								// Catching a meteor adds 5 energy but never lifts it above
								// maxEnergy.
								if (energy > settings.maxEnergy) {
									energy = settings.maxEnergy;
								}

								final Vector2 velocity = 
										settings.computeVelocity(inputVelocity.x, level, deltaTime);
								final float vx = velocity.x;
								final float vy = velocity.y;
								final float tSpeed = tiltSpeed;
								// The tilt is consumed by the first catch, so later catches get a
								// tilt of zero until input sets it again.
								tiltSpeed = 0.0f;

								final BehaviorParams params = new BehaviorParams();

								params.velocityX = vx;
								params.velocityY = vy;
								params.speed = settings.jumpHeight;
								params.tilt = tSpeed;

								final Entity deflected = 
										new Entity(
												enemy.getTexture(), 
												Behavior.create(BehaviorType.MeteorDeflectedAI, params),
												enemy.isLarge()
												);

								deflected.setPosition(enemy.getX(), enemy.getY());
								deflectedMeteors.add(deflected);
								fallingMeteors.removeIndex(i);
							}
						}
					}
				}
			} else {
				break; // No more meteors
			}
		}
		fallingMeteors.end();
	}

	private void updateDebris(final float deltaTime) {

		// Handle each meteor piece.
		debris.begin();
		for (int i = 0; i < debris.size; ++i) {
			final Entity debrisParticle = debris.get(i);
			
			if (debrisParticle != null) {

				debrisParticle.update(deltaTime, playerBounds);

				// Collides with the player.
				if (!depleted) {
					if (debrisParticle.getBoundingRectangle().overlaps(playerBounds)) {
						debris.removeIndex(i);

						energy += 2.f;
						if (energy > settings.maxEnergy) {
							energy = settings.maxEnergy;
						}

						highScoreManager.addSmallBonus();
					}
				}
			} else {
				break; // No more debris particles.
			}
		}
		debris.end();
	}

	private void updateSwirlyBombs(final float deltaTime) {

		swirlyBombs.begin();
		for (int i = 0; i < swirlyBombs.size; ++i) {
			final Entity swirly = swirlyBombs.get(i);

			if (swirly != null) {
				swirly.update(deltaTime, playerBounds);

				final float x = swirly.getX();
				final float y = swirly.getY();
				if (!depleted) {
					if (swirly.getBoundingRectangle().overlaps(playerBounds)) {
						// This subtracts the full maxEnergy on every frame of overlap, so touching
						// a swirly bomb always empties the energy. The drain check later in the
						// same frame then takes a life.
						energy -= settings.maxEnergy;

					}

					// Remove the swirly bomb when it's off screen.
					if (x + 64 < 0 || x > Game.width || y + 64 < 0) {
						swirlyBombs.removeIndex(i);

					}
				}
			} else {
				break;
			}
		}
		swirlyBombs.end();
	}

	////////////////////
	//
	// onMeteorDestroyed
	//
	// Actions to perform when the meteor is destroyed.
	// Spawn an explosion
	// If large, spawn debris particles.
	///////////////////////
	private void onMeteorDestroyed(final Entity meteor) {

		// Trigger an explosion
		final PooledEffect explosion = explosionPool.obtain();
		explosion.setPosition(
				meteor.getX() + (meteor.getWidth() / 2), 
				meteor.getY() + (meteor.getHeight() / 2));
		explosion.start();
		activeExplosions.add(explosion);

                highScoreManager.addMediumBonus();
                explosionSound.play (settings.soundVolume);
                
		// If the meteor is a large one, spawn some debris particles!
		if (meteor.isLarge()) {
			final float meteorX = meteor.getX();
			final float meteorY = meteor.getY();
			final BehaviorParams params = new BehaviorParams();

			// One debris piece is made per texture, each placed up to 64 px from the meteor on
			// both axes.
			for (int frame = 0; frame < debrisTextures.size; ++frame) {
				final float x = MathUtils.random(-64, 64) + meteorX;
				final float y = MathUtils.random(-64, 64) + meteorY;

				params.x = x + 32;
				params.y = y + 32;
				final Entity debrisParticle = new Entity(debrisTextures.get(frame), Behavior.create(BehaviorType.MeteorDebrisAI, params));
				debrisParticle.setPosition(x, y);
				debris.add(debrisParticle);
			}
		}
	}

	/**
	 * Clears the field for another life while keeping lives, level, spawn interval and score;
	 * resetGame resets those as well.
	 */
	private void resetRound() {
		
		// Reset the round.
		depleted = false;
		fallingMeteors.clear();
		deflectedMeteors.clear();
		debris.clear();
		swirlyBombs.clear();
		siphons.clear();
		kabs.clear();
		kabExplosions.clear();
		siphonTimer = 0.0f;
		swirlyTimer = 0.0f;
		meteorTimer = 0.0f;
		respawnTimer = 0.0f;
		gameOverTimer = 0.0f;
		playerBounds = new Rectangle(Game.width / 2 - 32, 20, 64, 64);
		energy = settings.maxEnergy;
		
		// Stop all particle effect
		final Iterator<PooledEffect> iterator = activeExplosions.iterator();
		while (iterator.hasNext()) {
			final PooledEffect pe = iterator.next();
			iterator.remove();
			pe.free();
		}
	}

	/**
	 * Rebuilds Tuning and restores every counter for a new game. It touches the entity arrays and
	 * the earth, so create() must have run first.
	 */
	private void resetGame() {

		settings = new Tuning(platform);
		clearColor = Color.BLACK;
		gameOver = false;
		depleted = false;
		lives = 3;
		fallingMeteors.clear();
		deflectedMeteors.clear();
		debris.clear();
		swirlyBombs.clear();
		siphons.clear();
		kabs.clear();
		kabExplosions.clear();
		meteorInterval = settings.meteorInterval;
		levelDuration = settings.levelDuration;
		siphonTimer = 0.0f;
		swirlyTimer = 0.0f;
		meteorTimer = 0.0f;
		level = settings.startLevel;
		respawnTimer = 0.0f;
		gameOverTimer = 0.0f;
		playerBounds = new Rectangle(Game.width / 2 - 32, 20, 64, 64);
		highScoreManager.reset();
		newHighScore = false;
		energy = settings.maxEnergy;
		
		// Stop all particle effect
		final Iterator<PooledEffect> iterator = activeExplosions.iterator();
		while (iterator.hasNext()) {
			final PooledEffect pe = iterator.next();
			iterator.remove();
			pe.free();
		}
		earth.reset();
	}

	private void updateExplosions() {

		// Update all of our active explosions.
		final Iterator<PooledEffect> iterator = activeExplosions.iterator();
		while (iterator.hasNext()) {
			final PooledEffect pe = iterator.next();
			// Finished effects go back to their pool; the rest advance by this frame's delta.
			if (pe.isComplete()) {
				iterator.remove();
				pe.free();
			} else {
				pe.update(Gdx.graphics.getDeltaTime());
			}
		}
		final Iterator<PooledEffect> smallIterator = activeSmallExplosions.iterator();
		while (smallIterator.hasNext()) {
			final PooledEffect pe = smallIterator.next();
			if (pe.isComplete()) {
				smallIterator.remove();
				pe.free();
			} else {
				pe.update(Gdx.graphics.getDeltaTime());
			}
		}
	}

	/**
	 * Sweeps deflected meteors marked done during collision checks, so it runs after all update
	 * passes in the frame.
	 */
	private void removeMarkedMeteors() {

		// Remove items marked for deletion.
		deflectedMeteors.begin();
		for (int i = 0; i < deflectedMeteors.size; ++i) {
			if (deflectedMeteors.get(i).isDone()) {
				deflectedMeteors.removeIndex(i);
			}
		}
		deflectedMeteors.end();
	}

	//////////////
	//
	// Controller Events.
	//
	/////////////////
	
	// Controller listener so we can account for every possible event.
	private ControllerAdapter controllerListener = new GameplayControllerListener(this);
}
