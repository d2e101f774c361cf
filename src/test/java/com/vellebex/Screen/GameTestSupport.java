package com.vellebex.Screen;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.BeforeClass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.vellebex.Desktop.DesktopLauncher;

/**
 * Starts the game once per JVM through the desktop launcher (LWJGL allows one window), stops the
 * live loop from rendering on its own, and runs each test step on the render thread. The platform
 * stand-in's printed lines are kept so the tests can see which calls reached it.
 */
public abstract class GameTestSupport {

	protected static MyGdxGame m_Game;
	/** What the game looked like right after create(), before any test touched it. */
	protected static boolean m_StartScreenAfterCreate;
	protected static int m_InitializedAfterCreate;
	protected static String m_SaveAfterCreate;
	private static final StringBuffer m_Output = new StringBuffer();

	public interface Step {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startGame() throws Exception {
		String arch = System.getProperty("os.arch");
		// Only these architectures can run the game; the skip is checked for every test class,
		// before the once-per-JVM start below.
		boolean natives = arch.matches("x86|i386|i686|amd64|x86_64");
		String why = "libGDX 0.9.9 ships desktop natives for x86 and x86_64 only; on " + arch
				+ " the game cannot start, so the tests are skipped";
		if (!natives)
			System.err.println(why);
		Assume.assumeTrue(why, natives);
		// Every test class runs this; after the first, the game already running in this JVM is
		// reused.
		if (m_Game != null)
			return;
		final PrintStream out = System.out;
		// Each byte goes both to the real output and to m_Output. count() compares whole lines, so
		// casting each byte to a char is enough for the single-byte lines the handler prints.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				m_Output.append((char) b);
			}
		}, true));
		// Removed so that create() writes the first save, which StartTest checks.
		new File("ballsters.txt").delete();
		DesktopLauncher.main(new String[0]);
		m_Game = (MyGdxGame) ((LwjglApplication) Gdx.app).getApplicationListener();
		onRenderThread(new Step() {
			public void run() {
				// From here on the game advances only through frames(), which keeps the frame
				// counts in the tests exact.
				Gdx.graphics.setContinuousRendering(false);
				m_StartScreenAfterCreate = m_Game.getScreen() == m_Game.m_StartScreen;
				// Mark 0 means everything printed since the start, so this counts the calls made
				// during create().
				m_InitializedAfterCreate = count(0, "setGoogleApiInitialized");
				m_SaveAfterCreate = Gdx.files.local("ballsters.txt").readString();
			}
		});
	}

	/** Runs the step on the render thread, waits for it and rethrows what failed there. */
	protected static void onRenderThread(final Step step) throws Exception {
		// A one-element array so the anonymous runnable can hand the failure back to this thread.
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					step.run();
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					done.countDown();
				}
			}
		});
		assertTrue("the render thread did not run the step", done.await(600, TimeUnit.SECONDS));
		if (failure[0] instanceof Exception)
			throw (Exception) failure[0];
		if (failure[0] != null)
			throw (Error) failure[0];
	}

	/** Renders the current screen with a fixed delta of 1/60 s. */
	protected static void frames(int count) {
		for (int i = 0; i < count; i++)
			m_Game.getScreen().render(1 / 60f);
	}

	/** Touches the middle of the actor, at its screen position, the way the backend does. */
	protected static void tap(Actor actor) {
		Vector2 p = actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// stageToScreenCoordinates gives the y-down screen position that touchDown expects, so the
		// tap passes through the stage as a real touch would.
		tap((int) p.x, (int) p.y);
	}

	protected static void tap(int x, int y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown(x, y, 0, 0);
		input.touchUp(x, y, 0, 0);
	}

	/** The text button under the group whose up image is the region, visible or see-through. */
	protected static TextButton button(Group group, TextureRegion up, boolean seen) {
		for (Actor a : group.getChildren()) {
			// Assumes every TextButton's up image is a TextureRegionDrawable; any other drawable
			// throws ClassCastException here.
			if (a instanceof TextButton && ((TextureRegionDrawable) ((TextButton) a).getStyle().up).getRegion() == up
					&& (a.getColor().a > 0) == seen)
				return (TextButton) a;
			TextButton inside = a instanceof Group ? button((Group) a, up, seen) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	protected static Group root(Object screen) throws Exception {
		// GameScreen keeps its stage in m_Stage, the other screens in a field named stage.
		return ((Stage) field(screen, screen instanceof GameScreen ? "m_Stage" : "stage")).getRoot();
	}

	/** Position in the output; count(mark, line) counts that line among what was printed since. */
	protected static int mark() {
		return m_Output.length();
	}

	protected static int count(int mark, String line) {
		// Splitting on \r?\n also handles the Windows line ending that println writes.
		String[] lines = m_Output.substring(mark).split("\r?\n");
		int n = 0;
		for (String l : lines)
			if (l.equals(line))
				n++;
		return n;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		return (T) declared(owner.getClass(), name).get(owner);
	}

	protected static void set(Object owner, String name, Object value) throws Exception {
		declared(owner.getClass(), name).set(owner, value);
	}

	private static Field declared(Class<?> type, String name) throws Exception {
		// Walks up the superclasses, so fields declared in BaseScreen are found from a GameScreen.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
