package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import net.brinotec.games.kineticassault.BaseScreen;
import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.HighScoreManager;
import net.brinotec.games.kineticassault.InputState;
import net.brinotec.games.kineticassault.Platform;
import net.brinotec.games.kineticassault.StringPair;

/**
 * Screen showing the high score entries.
 */
public final class StatisticsScreen extends BaseScreen {
  
  /** Singleton instance. */
  static StatisticsScreen instance = null;
  
  /** Logo texture. */
  private Texture logoTexture;
  /** The rectangle that the image will be placed. */
  private Rectangle logoBounds;
  /** Music that plays in the background. */
  private Music music;
  /** Font used for the player name and highscore. */
  private BitmapFont entryFont;
  /** Font used for the "press to exit" hint. */
  private BitmapFont hintFont;
  /** The rectangle that the hint will be placed. */
  private Rectangle hintBounds;
  /** SpriteBatch for drawing to the screen. */
  private SpriteBatch batch;
  /** The high score entries. */
  private Array<StringPair> entries;
  /** String for the hint display. */
  private String exitHint;
  
  /** Loading status indicator. */
  private Boolean ready = false;
  /**
   * Listen for controller inputs for the OUYA console gaming controller states and dispatch to handler methods.
   * @see StatisticsControllerListener - listener object for OUYA button presses.
   */
  private ControllerAdapter controllerListener = new StatisticsControllerListener(this);
  
  /** Platform that we are rendering for. */
  private Platform platform;
  /** Game object reference for handling inputs. */
  Game game;
  /**
   * The camera view to use for rendering.
   */
  private OrthographicCamera camera;
  
  /**
   * Singleton constructor.
   */
  private StatisticsScreen() {  }
  
  /**
   * Parameterized constructor.
   * @param platform - Platform that we are running on currently.
   */
  private StatisticsScreen(Platform platform, Game game, OrthographicCamera camera) { this.platform = platform; this.game = game; this.camera = camera; }
  
  /**
   * Acquires a usable Singleton instance.
   * @param platform - Platform that we will be running on and rendering for.
   * @return Instance or new instance of the StatisticsScreen object.
   */
  public static StatisticsScreen getInstance(Platform platform, Game game, OrthographicCamera camera) {
    // The arguments are stored only on first creation. Later calls return the same screen until
    // dispose() clears the instance.
    if (instance == null) {
      instance = new StatisticsScreen(platform, game, camera);
    }
    return instance;
  }
  
  /**
   * Acquire a Singleton instance if one exists.
   * @return Instance or null if it does not exist yet.
   */
  public static StatisticsScreen peekInstance() { return instance; }
  
  /** Shortcut to create the main menu screen. */
  final void openMenu() { game.setScreen(MainMenuState.getOrCreate(platform, game, camera)); }

  /**
   * Implements BaseScreen.create()
   */
  @Override
  public final void create() {
    // Set first, so isReady() reports true from here on.
    ready = true; // mark the screen as created
    
    music = Gdx.audio.newMusic(Gdx.files.internal("music/scores.ogg"));
    
    batch = new SpriteBatch();
    logoTexture = new Texture(Gdx.files.internal("images/TitleLogo.png"));
    // The logo's left edge sits at one sixth of the screen width and its bottom 270 units below
    // the top. For a 1920×1080 screen that is (320, 810).
    logoBounds = new Rectangle((Game.width/3)/2, Game.height - 270, 781, 238);
    
    // setup the fonts to be used
    entryFont = new BitmapFont(Gdx.files.internal("fonts/bitwise.fnt"), Gdx.files.internal("fonts/bitwise.png"), false);
    hintFont = new BitmapFont(Gdx.files.internal("fonts/bitwise.fnt"), Gdx.files.internal("fonts/bitwise2.png"), false);
    
    // position this where needed
    float hintX = logoBounds.x;
    // Two 32-unit rows below the logo's bottom, then 450 more. With a 1080-high screen, hintY is
    // 746 and the hint sits at 296.
    float hintY = logoBounds.y - 32 - 32;
    hintBounds = new Rectangle(hintX, hintY - 450, 300, 64);
    
    // Platform hint
    if (platform == Platform.OUYA) {
      exitHint = "Press (A) to return to main menu";
    } else if (platform == Platform.ANDROID) {
      exitHint = "Press back or menu buttons to return to main menu";
    } else {
      exitHint = "Press ESC, Enter, or Space to return to main menu";
    }
  }
  
  /**
   * Implements BaseScreen.dispose()
   */
  @Override
  public final void dispose() {
    // Each resource is disposed and its reference cleared. Clearing instance makes the next
    // getInstance() build a new screen.
    logoTexture.dispose(); music.dispose(); entryFont.dispose(); hintFont.dispose(); batch.dispose();
    logoTexture = null; music = null; entryFont = null; hintFont = null; batch = null; instance = null;
  }

  /**
   * Implements BaseScreen.render()
   */
  @Override
  public final void render() {
    Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
    Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    
    // The camera is the one passed to getInstance().
    batch.setProjectionMatrix(camera.combined);
    batch.begin();
    batch.draw(logoTexture, logoBounds.x, logoBounds.y);
    
    float entryX = logoBounds.x;
    // The first row starts 32 units below the logo's bottom edge, and each following row is 32
    // units lower.
    float entryY = logoBounds.y - 32;
    // entries is null before show() and after hide().
    if (entries != null && entries.size > 0) {
      for (StringPair entry: entries) {
        entryFont.draw(batch, entry.key, entryX, entryY);
        TextBounds entryBounds = entryFont.getBounds(entry.key);
        entryFont.draw(batch, entry.value, Game.width/1.5f, entryY);
        // fill the gap between key and value with dots
        float dotsX = entryX + entryBounds.width;
        while (dotsX < Game.width/1.5f) {
          TextBounds dotBounds = entryFont.draw(batch, ".", dotsX, entryY);
          dotsX += dotBounds.width;
        }
        entryY -= 32;
      }
    } else {
      // Shown when there are no scores to list.
      entryFont.draw(batch, "(empty)", Game.width/2 - 234f, entryY);
    }
    hintFont.draw(batch, exitHint, hintBounds.x, hintBounds.y);
    batch.end();
    
    // look for hardbutton presses for returning to the main menu
    if (platform == Platform.ANDROID) { // Android back and menu buttons
      // The key is read once, so both checks test the same key.
      int androidButton = InputState.getInstance().consumeKeyUp();
      if (androidButton == Keys.BACK) {
        game.setScreen(MainMenuState.getExisting());
      }
      if (androidButton == Keys.MENU) {
        game.setScreen(MainMenuState.getExisting());
      }
    } else { // keyboard keys on other platforms
      // One key is consumed per frame. Keys other than the three listed are dropped.
      switch (InputState.getInstance().consumeKeyUp()) {
        case Keys.ESCAPE:
        case Keys.SPACE:
        case Keys.ENTER: 
          openMenu();
          break;
      }
    }
  }
  
  /**
   * Implements BaseScreen.resize()
   */
  @Override
  public final void resize() {  }

  /**
   * Implements BaseScreen.pause()
   */
  @Override
  public final void pause() {  if (music != null) { music.pause(); } }

  /**
   * Implements BaseScreen.resume()
   */
  @Override
  public final void resume() {  if (music != null) { music.play(); } }

  /**
   * Implements BaseScreen.isReady()
   */
  @Override
  public final Boolean isReady() { return ready; }

  /**
   * Implements BaseScreen.show()
   */
  @Override
  public final void show() { Gdx.input.setInputProcessor(InputState.getInstance());
    // Added here and removed in hide(), so controller buttons reach this screen only while it is
    // visible.
    Controllers.addListener(controllerListener);
    music.setLooping(true);
    music.setVolume(0.09f);
    music.play();
    // Scores are fetched on every show, so the list reflects the latest results.
    entries = HighScoreManager.getInstance().fetchHighScores(platform);
  }

  /**
   * Implements BaseScreen.hide()
   */
  @Override
  public final void hide() {
    Controllers.removeListener(controllerListener);
    // Stopping rather than pausing means the next show() starts the music from the beginning.
    if (music.isPlaying()) { music.stop(); }
    // Cleared so the next show() fetches a fresh list.
    entries = null;
  }
}
