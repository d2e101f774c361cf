/*
 * Checks the start screen and the ball collection. The cases are the see-through button over the
 * ball that cycles through unlocked balls, credits and back, the platform buttons, saving unlocked
 * balls on dispose, the wrap-around of nextVellebex, and the ball rules used by bonus levels and
 * the save file. Each test runs on the render thread and resets the unlocked balls to the default
 * so later tests start alike. Handler calls are checked by counting printed lines since a mark.
 */
package com.vellebex.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.vellebex.Manager.TextureManager;

public class MenuTest extends GameTestSupport {

	/** Unlocks balls 1 and 4 only, as the first save does, and makes ball 4 the current one. */
	static void defaultBalls(TextureManager manager) {
		// Every flag is cleared first, so balls unlocked by earlier tests do not linger.
		Arrays.fill(manager.m_UnlockedBallsters, false);
		manager.m_UnlockedBallsters[1] = true;
		manager.m_UnlockedBallsters[4] = true;
		// nextVellebex skips locked balls, so this loop ends only because ball 4 was unlocked just
		// above.
		while (manager.getCurrentVellebex() != manager.getVellebexAt(4))
			manager.nextVellebex();
	}

	static Group startScreen() throws Exception {
		m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
		// One frame is rendered so the stage holds its buttons before they are searched.
		frames(1);
		return root(m_Game.m_StartScreen);
	}

	@Test
	public void theButtonOverTheBallStepsToTheNextUnlockedBall() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				TextureManager manager = m_Game.m_Manager;
				defaultBalls(manager);
				Group root = startScreen();
				// The see-through button with the credits image lies over the ball; with only 1
				// and 4 unlocked, it steps from 4 to 1 and back to 4.
				tap(button(root, manager.m_ButtonCreditsUp, false));
				assertSame(manager.getVellebexAt(1), manager.getCurrentVellebex());
				tap(button(root, manager.m_ButtonCreditsUp, false));
				assertSame(manager.getVellebexAt(4), manager.getCurrentVellebex());
			}
		});
	}

	@Test
	public void creditsOpensAndItsExitButtonOrBackReturns() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				tap(button(startScreen(), m_Game.m_Manager.m_ButtonCreditsUp, true));
				assertSame(m_Game.m_CreditScreen, m_Game.getScreen());
				frames(1);
				// The credits exit button is the first child of the first table on the credits
				// stage.
				Table table = (Table) root(m_Game.m_CreditScreen).getChildren().first();
				tap(table.getChildren().first());
				assertSame(m_Game.m_StartScreen, m_Game.getScreen());

				m_Game.setScreen(MyGdxGame.EScreen.CreditScreen);
				Gdx.input.getInputProcessor().keyDown(Keys.BACK);
				assertSame(m_Game.m_StartScreen, m_Game.getScreen());
			}
		});
	}

	@Test
	public void platformButtonsReachTheHandler() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				TextureManager manager = m_Game.m_Manager;
				Group root = startScreen();
				int mark = mark();
				tap(button(root, manager.m_ButtonAchievementUp, true));
				tap(button(root, manager.m_ButtonLeaderboardUp, true));
				tap(button(root, manager.m_ButtonFace, true));
				tap(button(root, manager.m_ButtonTwitter, true));
				tap(button(root, manager.m_ButtonShare, true));
				tap(button(root, manager.m_ButtonGoogleSignIn, true));
				// Each of the six buttons must reach the handler exactly once.
				for (String call : new String[] { "showAchievementScreen", "showLeaderboard", "showFace", "showTwitter",
						"showShare", "signIn" })
					assertEquals(call, 1, count(mark, call));
			}
		});
	}

	@Test
	public void unlockedBallsAreSavedOnDisposeAndOfferedAtTheNextStart() throws Exception {
		onRenderThread(new Step() {
			public void run() {
				defaultBalls(m_Game.m_Manager);
				// Unlocking ball 7 means dispose writes twelve digits, one per ball, with 1 at
				// indexes 1, 4 and 7.
				m_Game.m_Manager.unlockVellebex(7);
				m_Game.dispose();
				assertEquals("010010010000", Gdx.files.local("ballsters.txt").readString());
				// create builds a new manager from the saved file, and one nextVellebex lands on
				// ball 7, so the unlock survived.
				m_Game.create();
				TextureManager next = m_Game.m_Manager;
				next.nextVellebex();
				assertSame(next.getVellebexAt(7), next.getCurrentVellebex());
				defaultBalls(next);
			}
		});
	}

	@Test
	public void nextVellebexWrapsPastElevenAndSkipsLockedBalls() throws Exception {
		onRenderThread(new Step() {
			public void run() {
				TextureManager manager = m_Game.m_Manager;
				defaultBalls(manager);
				// With ball 11 unlocked, the next ball after 4 is 11, and the one after that wraps
				// to 1.
				manager.m_UnlockedBallsters[11] = true;
				manager.nextVellebex();
				assertSame(manager.getVellebexAt(11), manager.getCurrentVellebex());
				manager.nextVellebex();
				assertSame(manager.getVellebexAt(1), manager.getCurrentVellebex());
				defaultBalls(manager);
			}
		});
	}

	@Test
	public void ballRulesForTheBonusLevelAndTheSaveFile() throws Exception {
		onRenderThread(new Step() {
			public void run() {
				TextureManager manager = m_Game.m_Manager;
				defaultBalls(manager);
				assertEquals(5, manager.getNextFreeVellebex(1));
				assertEquals(0, manager.getNextFreeVellebex(8));
				assertEquals(4, manager.getNextFreeVellebex(9));

				// Indexes outside 0 to 11 count as unlocked, while the locked ball 0 does not.
				assertTrue(manager.isVellebexAlreadyUnlocked(-1));
				assertTrue(manager.isVellebexAlreadyUnlocked(12));
				assertFalse(manager.isVellebexAlreadyUnlocked(0));

				// A malformed save still loads: only the character 1 unlocks a ball, so
				// "1x01200000 1" gives 100100000001.
				Gdx.files.local("ballsters.txt").writeString("1x01200000 1", false);
				assertEquals("100100000001", new TextureManager().getSaveString());
			}
		});
	}
}
