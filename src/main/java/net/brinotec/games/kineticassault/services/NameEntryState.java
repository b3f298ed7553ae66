package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import net.brinotec.games.kineticassault.BaseScreen;
import net.brinotec.games.kineticassault.HighScoreManager;
import net.brinotec.games.kineticassault.Game;
import net.brinotec.games.kineticassault.Platform;
import net.brinotec.games.kineticassault.TextInputHandler;

/**
 * Responsible for taking name entry.
 * 
 */
public final class NameEntryState extends BaseScreen {

    /**
     * Cleared in both hide and unload, so each visit to name entry builds a new state.
     */
    static NameEntryState instance = null;
    HighScoreManager highScores;
    /**
     * Reported by isStarted. load sets it and hide clears it.
     */
    private Boolean started = false;
    boolean nameEntered = false;
    boolean cancelled = false;
    TextInputHandler nameInput = null;
    private Platform platform;
    private Game main;
    private OrthographicCamera camera;


    /**
     * Private constructor for NameEntryState.
     */
    private NameEntryState() {
        super();
    }
    
    /**
     * Private constructor for NameEntryState.
     * @param platform {@link Platform}
     * @param main {@link Game}
     * @param camera {@link OrthographicCamera}
     */
    private NameEntryState(final Platform platform, final Game main, final OrthographicCamera camera) {
        super();
        this.platform = platform;
        this.main = main;
        this.camera = camera;
    }
    
    /**
     * Get or create instance of NameEntryState.
     * @param platform {@link Platform} the game runs on
     * @param main {@link Game} used for state transitions
     * @param camera {@link OrthographicCamera}
     * @return NameEntryState instance
     */
    public static NameEntryState getOrCreate(final Platform platform, Game main, OrthographicCamera camera) {
        if(instance == null) {
            instance = new NameEntryState(platform, main ,camera);
        }
        return instance;
    }

    /**
     * Get reference to the single instance of this Singleton. Useful for getting
     * state without updating it.
     * 
     * @return NameEntryState instance
     */
    public static NameEntryState getExisting() {
        return instance;
    }
    
    @Override
    public void load() {
        this.started = true;
        this.highScores = HighScoreManager.getInstance();
        // The prompt appears only when the current score qualifies; otherwise this goes straight
        // back to the menu. getTextInput returns at once, and the result is polled in render.
        if(this.highScores.isHighScore(this.platform)) {
            this.nameInput = new TextInputHandler();
            Gdx.input.getTextInput(nameInput, "Enter up to 15 letters for Player Name", "");
            // On Android the soft keyboard is shown explicitly. Both exit paths in render hide it
            // again.
            if(this.platform.equals(Platform.ANDROID)) {
                Gdx.input.setOnscreenKeyboardVisible(true);
            }
        } else {
            this.main.setScreen(MainMenuState.getOrCreate(this.platform, this.main, this.camera)); 
        }
    }

    @Override
    public void unload() {
        instance = null;
    }
    
    @Override
    public void render() {
        // Polled every frame because text input finishes asynchronously. One flag returns to the
        // menu without submitting a score. The other submits the typed name and shows the
        // statistics screen.
        this.cancelled = this.nameInput.isCancelled();
        this.nameEntered = this.nameInput.isValid();
        if(cancelled) {
            Gdx.input.setOnscreenKeyboardVisible(false);
            this.main.setScreen(MainMenuState.getOrCreate(this.platform, this.main, this.camera));          
        }
        if(this.nameEntered) {
            Gdx.input.setOnscreenKeyboardVisible(false);
            // The score is submitted before the switch, so the new entry is already in
            // HighScoreManager when StatisticsScreen is shown.
            this.highScores.submitScore(this.platform, nameInput.getText());
            this.main.setScreen(StatisticsScreen.getInstance(this.platform, this.main, this.camera)); 
        }        
    }

    @Override
    public void resize() {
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
    }
    
    @Override
    public void hide() {
       // Resets every flag and drops the input handler, so a later getOrCreate and load start from
       // a clean state.
       NameEntryState.instance = null;
       this.started = false;
       this.nameEntered = false;
       this.cancelled = false;
       this.highScores = null;
       this.nameInput = null;
       NameEntryState.instance = null;
    }
}
