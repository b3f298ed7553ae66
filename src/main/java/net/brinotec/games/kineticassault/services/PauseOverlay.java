/*
 * Draws a full-screen stretched texture with a blinking "PAUSED" label over it, using its own
 * camera and batch sized to Game.width by Game.height so it does not depend on any game camera.
 * The font is loaded when the field is initialised and the batch and texture in the constructor,
 * so an overlay must be built once Gdx files and graphics are available. dispose() releases the
 * font, the texture and the batch.
 */
package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import net.brinotec.games.kineticassault.Game;

/**
 * Overlay that draws a background and a blinking PAUSED message.
 * 
 */
public final class PauseOverlay {

    private SpriteBatch batch;
    private float elapsed = 0.0f;
    private BitmapFont font = 
            new BitmapFont(Gdx.files.internal("fonts/bitwisel.fnt"), 
                    Gdx.files.internal("fonts/bitwisel.png"), false);
    private Texture background;
    private OrthographicCamera camera = new OrthographicCamera();

    /**
     * Constructor.
     */
    public PauseOverlay() {
        this.camera.setToOrtho(false);
        this.camera.viewportWidth = Game.width;
        this.camera.viewportHeight = Game.height;
        // Centring the camera puts (0, 0) at the bottom-left corner; for example, a width of 800
        // centres it at x = 400.
        this.camera.position.set(Game.width / 2, Game.height / 2, 0);
        batch = new SpriteBatch();
        background = new Texture(Gdx.files.internal("images/pixel.png"));
    }

    /**
     * Dispose of assets.
     */
    public void dispose() {
        this.font.dispose();
        this.background.dispose();
        this.batch.dispose();
    }

    /**
     * render pause overlay.
     * @param delta time since the last frame
     */
    public void render(float delta) {
        // Repositioned every frame so that a change to Game.width or Game.height takes effect.
        this.camera.position.set(Game.width / 2, Game.height / 2, 0);
        this.camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The single texture is stretched to cover the whole view, behind the text.
        batch.draw(background, 0, 0, Game.width, Game.height);
        
        // text is shown for one second, then hidden for one second
        elapsed += delta;
        // With 0.5 s frames, elapsed goes 0.5 and 1.0 (text drawn), then 1.5 (hidden), then 2.0,
        // which resets it to 0 without drawing that frame.
        if(elapsed <= 1.0f) {
            // Drawn at 40% of the width and half of the height.
            font.draw(batch, "PAUSED", Game.width / 2.5f, Game.height / 2);
        } else if(elapsed >= 2.0f) {
            elapsed = 0.0f;
        }
        batch.end();
        
    }
}
