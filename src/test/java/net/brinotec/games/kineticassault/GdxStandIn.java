package net.brinotec.games.kineticassault;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFileHandle;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.BufferUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libGDX's renderer, sound, input and application in tests, so that no native library
 * loads. Under Robolectric (robolectric.properties) the natives of Matrix4, BufferUtils and
 * Gdx2DPixmap return defaults, and the shadows here give what the game reads: a PNG's size, and
 * buffers. Preferences are saved in a new folder for each install().
 */
public final class GdxStandIn {
	public static float deltaTime = 1 / 60f;
	public static InputProcessor inputProcessor;
	public static TextInputListener textInput;
	public static File preferencesFolder;

	@Implements(Gdx2DPixmap.class)
	public static final class ShadowGdx2DPixmap {
		@Implementation
		protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
			// The PNG header holds the width and the height at bytes 16 and 20.
			final ByteBuffer png = ByteBuffer.wrap(buffer, offset, len);
			nativeData[1] = png.getInt(offset + 16);
			nativeData[2] = png.getInt(offset + 20);
			nativeData[3] = Gdx2DPixmap.GDX2D_FORMAT_RGBA8888;
			return ByteBuffer.allocateDirect((int) (nativeData[1] * nativeData[2] * 4));
		}
	}

	@Implements(BufferUtils.class)
	public static final class ShadowBufferUtils {
		@Implementation
		protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
			return ByteBuffer.allocateDirect(numBytes);
		}
	}

	private GdxStandIn() {
	}

	public static void install() {
		try {
			preferencesFolder = Files.createTempDirectory("prefs").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		deltaTime = 1 / 60f;
		inputProcessor = null;
		textInput = null;
		Gdx.files = new LwjglFiles();
		Gdx.gl = Gdx.gl10 = standIn(GL10.class);
		Gdx.gl11 = null;
		Gdx.gl20 = null;
		Gdx.graphics = standIn(Graphics.class);
		Gdx.audio = standIn(Audio.class);
		Gdx.input = standIn(Input.class);
		Gdx.app = standIn(Application.class);
	}

	/** Reads a private field of the game's own code. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		final Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	@SuppressWarnings("unchecked")
	public static <T> T standIn(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getDeltaTime": return deltaTime;
			case "getWidth": return 1920;
			case "getHeight": return 1080;
			case "getGL10":
			case "getGLCommon": return Gdx.gl;
			case "getType": return ApplicationType.iOS; // no controller manager, as on a phone
			case "newMusic": return standIn(Music.class);
			case "newSound": return standIn(Sound.class);
			case "setInputProcessor": inputProcessor = (InputProcessor) args[0]; return null;
			case "getInputProcessor": return inputProcessor;
			case "getTextInput": textInput = (TextInputListener) args[0]; return null;
			case "getPreferences":
				return new LwjglPreferences(new LwjglFileHandle(new File(preferencesFolder, (String) args[0]), FileType.Absolute));
			case "equals": return proxy == args[0];
			case "hashCode": return System.identityHashCode(proxy);
			default:
				final Class<?> result = method.getReturnType();
				return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
			}
		});
	}
}
