/*
 * Builds and runs the title menu as one shared screen. load() creates the batch, audio, font, logo
 * and five styled buttons. show() wires the listeners, picks the play label from GameplayScreen's
 * state and lays out a fresh stage, render() draws that stage, and hide() detaches the listeners
 * and pauses the music. The buttons array and selectedIndex are package-visible so the click, key
 * and controller listeners in this package can move the checked (highlighted) button and trigger
 * it. load() must run before show(), because show() attaches listeners to buttons that load()
 * creates, and unload() clears the static instance so the next getOrCreate builds a new screen.
 */
package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import net.brinotec.games.kineticassault.BaseScreen;
import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.Platform;

/**
 * Responsible for Menu functionality.
 * 
 */
public final class MainMenuState extends BaseScreen {
    /**
     * Shared instance returned by getOrCreate and getExisting; unload() sets it back to null.
     */
    static MainMenuState instance = null;
    TextButton exitButton;
    TextButton playButton;
    TextButton scoresButton;
    TextButton helpButton;
    TextButton resetButton;
    /**
     * Buttons in their top-to-bottom on-screen order for the current show(), so this order is the
     * order that Tab, Shift+Tab and the d-pad step through.
     */
    Array<TextButton> buttons;
    private Skin skin;
    private BitmapFont font;
    private SpriteBatch batch;
    Sound moveSound;
    Sound clickSound;
    private Music music;
    private Texture logo;
    /**
     * Text for the play button; show() picks it and render() copies it onto the button every
     * frame.
     */
    private String playLabel;
    /**
     * True when show() found a running game that is not over; the click listener then reuses
     * GameplayScreen.getInstance() when one exists.
     */
    boolean hasSavedGame;
    /**
     * Index into buttons of the checked entry; it survives between shows and is clamped to the new
     * list length in show().
     */
    int selectedIndex = 0;
    /**
     * Set by load() and reported by isStarted(); nothing in this class clears it.
     */
    private boolean started = false;
    private Stage stage;
    private Table table;
    /**
     * Each listener is created once per instance and bound to this menu, so the objects that
     * show() adds are the same ones hide() removes.
     */
    private InputListener keyListener = new MenuKeyListener(this);
    ClickListener clickListener = new MenuClickListener(this);
    private ControllerAdapter controllerListener = new MenuControllerListener(this);
    final Game main;
    Platform platform;
    OrthographicCamera camera;

    /**
     * Private constructor for MainMenuState. Must not be used.
     * 
     * @throws Exception
     *             always, a {@link Platform} is required for construction
     */
    private MainMenuState() throws Exception {
        main = null;
        throw new Exception("Can not initialize Game in MainMenuState()");
    }

    /**
     * Private constructor for Android Game object.
     * 
     * @param platform
     *            {@link Platform} enum construct needed to support desktop/
     *            android communication
     * @param main
     *            Reference to Game needed for state transitions
     * @param cam
     *            The camera we rendered ourselves
     */
    private MainMenuState(final Platform platform, final Game main, final OrthographicCamera cam) {
        super();
        this.platform = platform;
        this.main = main;
        this.camera = cam;
        this.selectedIndex = 0;
    }

    /**
     * Get or create instance of MainMenuState.
     * 
     * @param platform
     *            {@link Platform} enum construct needed for desktop/android
     *            communication
     * @param main
     *            Reference to Game needed for state transitions
     * @param cam
     *            The camera we rendered
     * @return MainMenuState
     */
    public static MainMenuState getOrCreate(final Platform platform,
            final Game main, final OrthographicCamera cam) {
        // Only the first call's arguments are used; later calls return that same screen until
        // unload() clears instance, even if they pass a different platform, game or camera.
        if (instance == null) {
            instance = new MainMenuState(platform, main, cam);
        }
        return instance;
    }

    /**
     * Get reference to the single instance of this Singleton. Useful for getting
     * state without updating it.
     * 
     * @return MainMenuState instance
     */
    public static MainMenuState getExisting() {
        // Returns null before the first getOrCreate and after unload().
        return instance;
    }

    @Override
    public void load() {
        started = true;
        playLabel = "Play";
        batch = new SpriteBatch();

        // The track loops at a low volume, but playback only starts in show().
        music = Gdx.audio.newMusic(Gdx.files.internal("music/kinetic_menu.ogg"));
        music.setLooping(true);
        music.setVolume(0.09f);
        moveSound = Gdx.audio.newSound(Gdx.files.internal("music/menu_tab.ogg"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("music/menu_click.ogg"));

        font = new BitmapFont(Gdx.files.internal("fonts/bitwisel.fnt"), Gdx.files.internal("fonts/bitwisel.png"), false);
        logo = new Texture(Gdx.files.internal("images/TitleLogo.png"));

        // One style is shared by all five buttons: the checked (selected) button draws green, the
        // others blue, and a pressed button shifts its text 2 units right and 2 down.
        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.checkedFontColor = Color.GREEN;
        buttonStyle.fontColor = Color.BLUE;
        buttonStyle.pressedOffsetX = 2;
        buttonStyle.pressedOffsetY = -2;
        buttonStyle.font = font;
        resetButton = new TextButton("Reset Game", buttonStyle);
        // playLabel is "Play" at this point; show() may change it to "New Game" or "Continue
        // Game".
        playButton = new TextButton(playLabel, buttonStyle);
        scoresButton = new TextButton("High Scores", buttonStyle);
        helpButton = new TextButton("Help", buttonStyle);
        exitButton = new TextButton("Exit", buttonStyle);
    }

    @Override
    public void unload() {
        this.batch.dispose();
        font.dispose();
        this.moveSound.dispose();
        clickSound.dispose();
        music.dispose();
        logo.dispose();
        // Nulling the fields and the static instance means the next getOrCreate builds a fresh
        // screen whose load() recreates these assets.
        music = null;
        moveSound = null;
        clickSound = null;
        stage = null;
        batch = null;
        font = null;
        instance = null;
    }

    @Override
    public void render() {
        // Clears to opaque black before the stage draws over it.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        camera.update();
        // Reapplied each frame so the label chosen in the latest show() appears on the button.
        this.playButton.setText(this.playLabel);
        stage.act(Gdx.graphics.getDeltaTime());
        batch.setProjectionMatrix(camera.combined);
        stage.draw();
    }

    @Override
    public void resize() {
        // Needs a stage, so it works only after show() has run at least once.
        stage.setViewport(Game.width, Game.height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public Boolean isStarted() {
        return this.started;
    }

    @Override
    public void show() {
        // Decides whether the reset button gets its own row and a slot in buttons.
        boolean showContinue;
        playButton.addListener(this.clickListener);
        exitButton.addListener(this.clickListener);
        scoresButton.addListener(this.clickListener);
        helpButton.addListener(this.clickListener);
        resetButton.addListener(this.clickListener);
        Controllers.addListener(this.controllerListener);
        // The music is null before load() and after unload(). Because hide() only pauses it,
        // play() here carries on from where the track stopped.
        if ((this.music != null) && (false == this.music.isPlaying())) {
            this.music.play();
        }
        // No running game gives "Play"; a running game that is over gives "New Game" with no saved
        // game; a running game still in progress gives "Continue Game", marks a saved game and
        // adds the reset button.
        if (GameplayScreen.running == false) {
            showContinue = false;
            playLabel = "Play"; // new game
        } else {
            if (GameplayScreen.isGameOver()) {
                showContinue = false;
                hasSavedGame = false;
                playLabel = "New Game";
            } else {
                showContinue = true;
                hasSavedGame = true;
                playLabel = "Continue Game";
            }
        }
        // The button array, stage and table are rebuilt on every show, so the layout follows the
        // current showContinue. The last show's selection is cleared and its stage released.
        if (this.buttons != null) {
            for (TextButton button : this.buttons) {
                button.setChecked(false);
            }
        }
        if (this.stage != null) {
            this.stage.dispose();
        }
        this.buttons = new Array<TextButton>();
        this.stage = new Stage();
        this.stage.setViewport(Game.width, Game.height);
        // A fresh skin and table are built on each show; the table covers the whole screen and
        // stacks its rows from the top.
        this.skin = new Skin();
        this.table = new Table(skin);
        table.setBounds(0, 0, Game.width, Game.height);
        this.table.align(Align.top);
        Image img = new Image(logo);
        // The logo spans three columns on the first row; each later row holds one button with 32
        // units of padding above it.
        table.add(img).colspan(3).padTop(32.0f);
        table.row();
        this.table.add(this.playButton).padTop(32.0f);
        // Each button is added to buttons in the same order as its table row, so selectedIndex
        // follows the visual order.
        buttons.add(this.playButton);
        table.row();
        if (showContinue) {
            // reset is only offered while a game can be continued
            buttons.add(this.resetButton);
            this.table.add(this.resetButton).padTop(32.0f);
            table.row();
        }
        this.table.add(this.scoresButton).padTop(32.0f);
        buttons.add(this.scoresButton);
        table.row();
        this.table.add(this.helpButton).padTop(32.0f);
        buttons.add(this.helpButton);
        table.row();
        this.table.add(this.exitButton).padTop(32.0f);
        buttons.add(this.exitButton);
        this.stage.addActor(table);
        // A list shorter than the last show's keeps the selection on its last button.
        selectedIndex = Math.min(selectedIndex, buttons.size - 1);
        // With Continue shown, Exit is index 4 of 5; if the next show has 4 buttons, min(4, 3)
        // gives 3, which is still Exit. Index 2 (High Scores) keeps its number and so lands on
        // Help instead.
        buttons.get(selectedIndex).setChecked(true);
        // The stage becomes the input processor so button clicks and hovers reach the click
        // listener; the key listener is added to this new stage because the previous stage was
        // replaced.
        Gdx.input.setInputProcessor(this.stage);
        this.stage.addListener(this.keyListener);
    }

    @Override
    public void hide() {
        // Removes the same listener objects that show() added, so the menu stops reacting while
        // another screen is shown.
        playButton.removeListener(this.clickListener);
        exitButton.removeListener(this.clickListener);
        scoresButton.removeListener(this.clickListener);
        helpButton.removeListener(this.clickListener);
        resetButton.removeListener(this.clickListener);
        stage.removeListener(this.keyListener);
        Controllers.removeListener(this.controllerListener);
        // Pausing rather than stopping lets the next show() resume the track where it left off.
        if (true == music.isPlaying()) {
            this.music.pause();
        }
    }
}
