package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.regex.Pattern;

import net.brinotec.games.kineticassault.BaseScreen;
import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.InputState;
import net.brinotec.games.kineticassault.Platform;

/**
 * Screen to let the user read through a help screen.
 */
public final class HelpScreen extends BaseScreen {

  /** Singleton instance. */
  static HelpScreen instance = null;

  /** Scene2D Game Engine Stage for drawing the ScrollPane and Table within. */
  private Stage stage;
  /** Table for building the scrolling layout */
  private Table contentTable;
  /** Scrolling Pane to add scrolling behavior to the contentTable. */
  private ScrollPane scrollPane;
  /** Music that plays in the background. */
  private Music music;
  /** String containing the markup text for the help screen */
  private String helpText;
  /** The title logo at the top */
  private Image titleImage;
  /** The train image at the bottom */
  private Image trainImage;
  /** The generated array of help screen info */
  Array<HelpLine> entries;

  /** Input multiplexer dealing with multiple stages doing input and regular gdx input. */
  private InputMultiplexer inputMultiplexer;
  /** The camera and screen render properties all combined. */
  private OrthographicCamera camera;
  /**SpriteBatch for the rendering of the scene2d gaming engine objects. */
  private SpriteBatch batch;
  
  /** Loading status indicator. */
  private Boolean loaded = false;
  
  /** Text-like font to use. */
  private BitmapFont textFont;
  /** Heading-like font to use. */
  private BitmapFont heading3Font;
  /** Heading-like font to use. */
  private BitmapFont heading2Font;
  /** Heading-like font to use. */
  private BitmapFont heading1Font;
  
  /** The hint at the top and bottom */
  private Label exitHintTop;
  private Label exitHintBottom;
  private Label websiteLabel;
  private Label copyrightLabel;
  /** String for the hint at the top and bottom */
  private String exitHint;
  
  /**
   * Listen for controller inputs for the OUYA console gaming controller states and dispatch to handler methods.
   * @see HelpControllerListener - listener object for OUYA button presses.
   */
  private ControllerAdapter controllerListener = new HelpControllerListener(this);
  
  /** Platform that we are rendering for. */
  private Platform platform;
  /** Game object reference for handling inputs. */
  Game game;
  
  /**
   * Singleton constructor.
   */
  private HelpScreen() {  }
  
  /**
   * Parameterized constructor. Use getInstance(Platform, Game) instead.
   * @param platform - Platform that we are running on currently.
   * @param game - Game object for handling inputs.
   */
  private HelpScreen(Platform platform, Game game) {
    this.platform = platform;
    this.game = game;
  }
  
  /**
   * Acquires a usable Singleton instance.
   * @param platform - Platform that we will be running on and rendering for.
   * @param game - Game object for handling inputs.
   * @return Instance or new instance of the HelpScreen object.
   */
  public static HelpScreen getInstance(Platform platform, Game game) {
    // The platform and game are stored only when the instance is first built. Later calls ignore
    // their arguments until dispose() clears the instance.
    if (instance == null) {
      instance = new HelpScreen(platform, game);
    }
    return instance;
  }
  
  /**
   * Fills a HelpLine from one markup line of the help text.
   * "h1", "h2" and "h3" lines become headings, "[img]" lines load an image with optional text after it,
   * anything else is plain text.
   * @param line - the markup line
   * @param command - the first two characters of the line, or "[img]", or "empty".
   * @param helpLine - the HelpLine to fill.
   */
  private void addLine(String line, String command, HelpLine helpLine) {
    // Each line gets its own style so its font and colour don't leak into other labels.
    LabelStyle style = new LabelStyle();
    style.fontColor = Color.BLACK;
    String text = "";
    
    if (command.equals("h1")) {
      style.font = heading1Font;
      // The h1 scale of 2 doubles the height value create() derives from the text font's x-height.
      // h2 and h3 use 1.
      helpLine.setScale(2);
      // Four characters are dropped: the two-letter command and the two characters after it. For
      // example "h1: Title" becomes "Title", and a bare "h1" an empty heading.
      text = line.substring(Math.min(4, line.length()));
    } else if (command.equals("h2")) {
      style.font = heading2Font;
      helpLine.setScale(1);
      text = line.substring(Math.min(4, line.length()));
    } else if (command.equals("h3")) {
      style.font = heading3Font;
      helpLine.setScale(1);
      text = line.substring(Math.min(4, line.length()));
    } else if (command.equals("[img]")) {
      // Pattern.quote is needed because '[' and ']' are regex metacharacters.
      // "[img]pics/a.png[img]Caption" splits into "", "pics/a.png" and "Caption". Index 0 is the
      // empty text before the leading marker.
      String[] split = line.split(Pattern.quote("[img]"));
      if (split != null) {
        helpLine.setScale(1);
        // Image lines always get a bottom margin of one x-height.
        helpLine.addSpaceBelow();
        style.font = textFont;
        if (split.length >= 2) { helpLine.setImage(split[1]); }
        // split drops trailing empty strings, so "[img]a.png[img]" yields two parts and an empty
        // caption.
        if (split.length >= 3) {
          text = split[2];
        } else { text = ""; }
      }
    } else {
      // Blank lines arrive here too with the "empty" command. Plain text and blank lines keep
      // scale 0, so the height value derived from it in create() is 0.
      style.font = textFont;
      text = line;
    }
    Gdx.app.log("label text", text);
    Gdx.app.log(" ", " ");
    helpLine.setText(text, style);
  }
  
  /** Returns user to Main Menu screen. */
  final void returnToMenu() { game.setScreen(MainMenuState.getExisting()); }
  
  /**
   * Implements BaseScreen.create()
   */
  @Override
  public final void create() {
    // Set first, so isReady() reports true from here on.
    loaded = true; // mark the screen as created
    
    // Setup rendering of our table that will host the content
    inputMultiplexer = new InputMultiplexer();
    // InputState is added before the stage, so it sees every event first.
    inputMultiplexer.addProcessor(InputState.getInstance()); // receive input on behalf of everything else

    camera = new OrthographicCamera();
    camera.setToOrtho(false);
    camera.viewportWidth = Game.width;
    camera.viewportHeight = Game.height;
    // Centring the camera on half the screen puts the world origin at the bottom-left corner. For
    // an 800×480 screen the camera sits at (400, 240).
    camera.position.set(Game.width/2, Game.height/2, 0);
    batch = new SpriteBatch();
    
    // Create fonts
    textFont = new BitmapFont(Gdx.files.internal("fonts/text.fnt"));
    heading1Font = new BitmapFont(Gdx.files.internal("fonts/head1.fnt"));
    heading2Font = new BitmapFont(Gdx.files.internal("fonts/head2.fnt"));
    heading3Font = new BitmapFont(Gdx.files.internal("fonts/head3.fnt"));
    
    // room for title and actual content
    WindowStyle messagePanel = new WindowStyle();
    messagePanel.titleFont = textFont;
    messagePanel.titleFontColor = Color.BLACK;
    Window window = new Window("", messagePanel);
    window.setFillParent(true);
    
    FileHandle help = Gdx.files.internal("docs/help.txt");
    if (help.exists()) { helpText = help.readString(); } // read file
    
    // process and markup the entries from file for rendering later into an array
    // Removing every '\r' lets files with Windows line endings split cleanly: "a\r\nb" gives "a"
    // and "b". Trailing blank lines produce no entries, because split drops trailing empty
    // strings.
    String[] crReplaced = helpText.replace("\r", "").split("\n");
    
    Array<HelpLine> lines = new Array<HelpLine>();
    for (String parsing: crReplaced) {
      HelpLine line = new HelpLine(this); // prepare structure in memory
      if (parsing.isEmpty()) {
        addLine("", "empty", line);
      } else if (parsing.startsWith("[img]")) {
        addLine(parsing, "[img]", line);
      } else {
        // Commands are matched case-sensitively on the first two characters. So "hello" is plain
        // text, while any line starting "h2" is a heading. A one-character line is its own command.
        addLine(parsing, parsing.substring(0, Math.min(2, parsing.length())), line);
      }
      lines.add(line);
    }
    entries = lines;
    
    
    // Platform hint
    if (platform == Platform.OUYA) {
      // A zoom above 1 shows more of the world. At 1.08 a 1000-unit-wide viewport covers 1080
      // units.
      camera.zoom = 1.08f; // zoom out slightly on OUYA
      exitHint = "Press (A) to return to main menu";
    } else if (platform == Platform.ANDROID) {
      exitHint = "Press back or menu buttons to return to main menu";
    } else {
      exitHint = "Press ESC, Enter, or Space to return to main menu";
    }
    
    LabelStyle textStyle = new LabelStyle();
    textStyle.font = textFont;
    textStyle.fontColor = Color.GREEN;
    exitHintTop = new Label(exitHint, textStyle);
    exitHintBottom = new Label(exitHint, textStyle);
    
    LabelStyle linkStyle = new LabelStyle();
    linkStyle.font = textFont;
    linkStyle.fontColor = Color.BLUE;
    websiteLabel = new Label("http://studio.example/", linkStyle);
    
    copyrightLabel = new Label("\u00a9 2013 - 2014 Alex Sample for Sample Studio at studio.example", linkStyle);
    
    titleImage = new Image(new Texture(Gdx.files.internal("images/TitleLogo.png")));
    trainImage = new Image(new Texture(Gdx.files.internal("images/train_logo_256x256.png")));
    
    contentTable = new Table();
    contentTable.setBounds(0, 0, Game.width, Game.height);
    
    contentTable.add(titleImage).colspan(2).padTop(32f);
    contentTable.row();
    contentTable.add(exitHintTop).colspan(2).padTop(32f).padBottom(32f);
    contentTable.row();
    contentTable.row();
        
    // Every entry fills one row. The first column holds the image or an empty placeholder, so
    // labels always land in the second column.
    for (HelpLine line: entries) {
      if (line.hasImage()) {
        contentTable.add(line.getImage()).left();
      } else {
        contentTable.add(new Image());
      }
      if (line.hasLabel()) {
        // if this line has a label, display with scaling its height and the bottom margin
        contentTable.add(line.getLabel()).width(Game.width/1.09f).padTop(line.getScale() * textFont.getXHeight()).padBottom(line.getSpaceBelow() * textFont.getXHeight());
      }
      contentTable.row();
    }
    
    contentTable.add(trainImage).colspan(2);
    contentTable.row();
    
    contentTable.add(copyrightLabel).colspan(2).padTop(32f).padBottom(32f);
    contentTable.row();
    contentTable.add(websiteLabel).colspan(2).padTop(32f).padBottom(32f);
    contentTable.row();
    contentTable.add(exitHintBottom).colspan(2).padTop(32f).padBottom(32f);
    
    
    scrollPane = new ScrollPane(contentTable);
    scrollPane.layout();
    scrollPane.setScrollingDisabled(true, false); // scroll only vertically
    window.add(scrollPane).expand().fill();
    
    // setup rendering
    stage = new Stage();
    // The stage shares this camera, so the OUYA zoom also applies to the table.
    stage.setCamera(camera);
    stage.setViewport(Game.width, Game.height, false);
    // The window is packed to its content size before it joins the stage.
    window.pack();
    stage.addActor(window);
    
    // The stage gets only the events that InputState leaves unhandled.
    inputMultiplexer.addProcessor(stage);
    
    music = Gdx.audio.newMusic(Gdx.files.internal("music/scores.ogg"));
    
    // Set initial position
    scrollPosition = scrollPane.getScrollY();
  }
  
  /**
   * Implements BaseScreen.dispose()
   */
  @Override
  public final void dispose() {
    // Clearing instance makes the next getInstance() build a new screen.
    batch.dispose(); instance = null;
    stage.dispose(); music.dispose();
    textFont.dispose(); heading1Font.dispose(); heading2Font.dispose(); heading3Font.dispose();
    ((TextureRegionDrawable) titleImage.getDrawable()).getRegion().getTexture().dispose();
    ((TextureRegionDrawable) trainImage.getDrawable()).getRegion().getTexture().dispose();
  }

  /**
   * Implements BaseScreen.render()
   */
  @Override
  public final void render() {
    Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
    Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    
    // on OUYA the controller listener moves the scroll position
    if (platform == Platform.OUYA) {
      // This is reapplied every frame, so on OUYA the controller's position replaces any other
      // scrolling.
      scrollPane.setScrollY(scrollPosition);
    }
    
    batch.setProjectionMatrix(camera.combined);
    
    // cap the stage step at 1/30 second
    stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    
    batch.begin();
    stage.draw();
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
          returnToMenu();
          break;
      }
    }
  }
  
  /**
   * Implements BaseScreen.resize()
   */
  @Override
  public final void resize() {
    stage.setViewport(Game.width, Game.height, false);
  }

  /**
   * Implements BaseScreen.pause()
   */
  @Override
  public final void pause() {  }

  /**
   * Implements BaseScreen.resume()
   */
  @Override
  public final void resume() {  }

  /**
   * Implements BaseScreen.isReady()
   */
  @Override
  public final Boolean isReady() { return loaded; }

  /**
   * Implements BaseScreen.show()
   */
  @Override
  public final void show() {
    // Set on every show, because another screen may have installed its own processor.
    Gdx.input.setInputProcessor(inputMultiplexer);
    // Added here and removed in hide(), so controller buttons reach this screen only while it is
    // visible.
    Controllers.addListener(controllerListener);
    music.setLooping(true);
    // 0.09 is 9% of full volume.
    music.setVolume(0.09f);
    music.play();
  }

  /**
   * Implements BaseScreen.hide()
   */
  @Override
  public final void hide() {
    Controllers.removeListener(controllerListener);
    // Stopping rather than pausing means the next show() starts the music from the beginning.
    if (music.isPlaying()) { music.stop(); }
  }
  
  /** Vertical scroll position set by the controller on OUYA. */
  float scrollPosition;
}
