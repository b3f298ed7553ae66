package net.brinotec.games.kineticassault.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import net.brinotec.games.kineticassault.Game;

/**
 * Rotates the earth image and camera slowly to add to the gameplay.
 */
public final class SpinningEarth {
  
  private boolean paused; // status of the helper object
  private int direction; // rotation direction, 1 or -1
  /**
   * Angle the camera has turned since the last reset. reset() turns the camera back by exactly
   * this amount, so every camera rotation must also be added here.
   */
  private float rotation = 0; // rotation of the helper object
  
  private OrthographicCamera camera = new OrthographicCamera();
  private SpriteBatch batch;
  private Texture texture;
  
  /**
   * Constructor of the helper object. Setup of static data: Loading the image,
   * starting a SpriteBatch.
   */
  public SpinningEarth() {
    camera.setToOrtho(false);
    camera.viewportWidth = Game.width;
    camera.viewportHeight = Game.height;
    camera.position.set(0, 0, 0);
    camera.zoom = 0.5f;
    
    reset();
    batch = new SpriteBatch();
    
    texture = new Texture(Gdx.files.internal("images/earth_original.png"));
  }
  
  /** Pause the rotation. */
  public final void pause(){
    paused = true;
  }
  
  /** Renders the rotating image, this does not render anything else. */
  public final void render(float delta) {
    // While paused the camera holds still but the image is still drawn, so the earth freezes
    // instead of vanishing.
    if (!paused) {
      // Rotate the camera about the origin
      rotation += direction * delta;
      // The camera turns by delta degrees per frame in the chosen direction, which is one degree
      // per second. At 60 frames a second each step is about 0.0167.
      camera.rotate(direction * delta);
      camera.update();
    }
  
    // Render
    batch.setProjectionMatrix(camera.combined);
    batch.begin();
    // The lower-left corner sits 150 units left of and below the origin the camera turns about.
    batch.draw(texture, -150, -150);
    batch.end();
  }
  
  /** Resume the rotation. */
  public final void resume() {
    paused = false;
  }
  
  /** Reset all rotations to zero and randomly choose the direction of rotation anew. */
  public final void reset() {
    // This must run before rotation is zeroed, or the camera keeps its old angle. In the
    // constructor rotation is still 0, so this turns nothing.
    camera.rotate(-rotation);
    rotation = 0;
    // MathUtils.random(1) returns 0 or 1, so each direction has an even chance.
    direction = (MathUtils.random(1) == 0 ? -1 : 1);
  }
  
  /** Cleanup of member objects. */
  public final void dispose() {
    texture.dispose();
    batch.dispose();
  }
}
