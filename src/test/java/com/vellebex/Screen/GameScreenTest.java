/*
 * Drives the running game screen on the render thread and checks its rules: the dropped ball and
 * double jump, obstacle spawning and scoring, coins and gems, pause and back, the crash popup,
 * ads, bonus levels, the level speed-up, cleanup past the left edge and the moon achievement. The
 * helpers read the screen's private state by reflection and put obstacles and coins straight into
 * its world and lists. Time moves only in fixed 1/60 s frames, so each test sets up state and then
 * counts frames to an expected outcome. Platform calls are checked by counting the handler's
 * printed lines since a mark.
 */
package com.vellebex.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.vellebex.Objects.BonusLevel;
import com.vellebex.Objects.Coin;
import com.vellebex.Objects.MovingImage;
import com.vellebex.Objects.Obstacle;
import com.vellebex.Popup.Popup;

public class GameScreenTest extends GameTestSupport {

	static GameScreen game() {
		// The game holds the screen as a wider type, so it is cast here; the tests expect the same
		// instance on every new run.
		return (GameScreen) m_Game.m_GameScreen;
	}

	static Body ball() throws Exception {
		return field(game(), "m_PlayerBody");
	}

	/**
	 * Reflection returns the private int boxed, hence the Integer cast.
	 */
	static int score() throws Exception {
		return (Integer) field(game(), "m_Score");
	}

	static float vy() throws Exception {
		return ball().getLinearVelocity().y;
	}

	/** Play: a new run, then frames until the dropped ball rests on the ground. */
	static void newRun() {
		// Setting the game screen again starts a fresh run. 90 frames is 1.5 s, enough for the
		// ball to fall and settle near y 0.28, as the first test checks.
		m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
		frames(90);
	}

	/** A tap away from the pause button. */
	static void tapToJump() {
		// Screen coordinates run down from the top of the 480 by 800 window, so (240, 700) is low
		// and centred.
		tap(240, 700);
	}

	/** A spike of 1 to 3 heights, as the game spawns them, centred at x (box units). */
	static Obstacle obstacleAt(float x, int heights) {
		// Heights are in screen units before toBox; one height is 91 / 2.4, about 37.9, so three
		// heights give about 113.8.
		float height = heights * 91.0f / 2.4f;
		Obstacle obstacle = new Obstacle();
		obstacle.buildRectangle(GameScreen.toBox(40), GameScreen.toBox(height));
		obstacle.initialize(game().m_World);
		obstacle.setPos(x, GameScreen.toBox(260 + height));
		// Adding the obstacle to m_Obstacles lets the screen's own frame loop move, score and
		// remove it like a spawned one.
		game().m_Obstacles.add(obstacle);
		return obstacle;
	}

	static Coin coinAt(float x, float y, boolean gem) {
		Coin coin = new Coin();
		// The flag decides whether a pickup adds to m_CollectedGems or to m_CollectedCoins, as the
		// coin test checks.
		coin.m_bIsGem = gem;
		coin.buildCircle(19.636364f);
		coin.initialize(game().m_World);
		coin.setPos(x, y);
		game().m_Coins.add(coin);
		return coin;
	}

	static Coin coinOnBall(boolean gem) throws Exception {
		// Placing the coin on the ball's centre makes the overlap register on the next step.
		return coinAt(ball().getPosition().x, ball().getPosition().y, gem);
	}

	static Popup crash() throws Exception {
		// A three-height spike 0.03 box units ahead overlaps the ball, so two frames are enough
		// for the popup to appear in the private field.
		obstacleAt(ball().getPosition().x + 0.03f, 3);
		frames(2);
		return field(game(), "m_Popup");
	}

	static boolean inWorld(Body body) {
		Array<Body> bodies = new Array<Body>();
		game().m_World.getBodies(bodies);
		// Passing true makes contains compare by reference, so this tells whether a destroyed body
		// is really gone from the world.
		return bodies.contains(body, true);
	}

	@Test
	public void playDropsTheBallAndAllowsTwoJumpsPerLanding() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				// The run starts through the real Play button, found by its up image among the
				// visible buttons.
				tap(button(MenuTest.startScreen(), m_Game.m_Manager.m_ButtonPlayUp, true));
				assertSame(m_Game.m_GameScreen, m_Game.getScreen());
				frames(90);
				assertEquals(0.28f, ball().getPosition().y, 0.02f);
				assertEquals(0, vy(), 0.05f);

				tapToJump();
				assertTrue(vy() > 1);
				frames(10);
				float v = vy();
				// A second jump in the air must add at least 0.5 to the rising speed.
				tapToJump();
				assertTrue(vy() > v + 0.5f);
				frames(5);
				v = vy();
				// A third tap before landing leaves the velocity unchanged, so only two jumps are
				// allowed per landing.
				tapToJump();
				assertEquals(v, vy(), 0);

				// After 60 frames the ball has landed, landing restores the jumps, and the next
				// tap lifts it again.
				frames(60);
				assertEquals(0.28f, ball().getPosition().y, 0.02f);
				tapToJump();
				assertTrue(vy() > 1);
			}
		});
	}

	@Test
	public void obstaclesComeAfterThreeSecondsAndPassingOneScores() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				// 170 frames (about 2.83 s) is still under three seconds, so nothing has spawned;
				// 15 more reach about 3.08 s and spawn one.
				frames(170);
				assertEquals(0, g.m_Obstacles.size);
				frames(15);
				assertEquals(1, g.m_Obstacles.size);
				float x = g.m_Obstacles.first().getX();
				// The new obstacle enters on the right, between 0.9 and 1.08 box units, and moves
				// left each frame.
				assertTrue(x > 0.9f && x < 1.08f);
				frames(1);
				assertTrue(g.m_Obstacles.first().getX() < x);

				newRun();
				// Jumping over a one-height spike 0.2 ahead and letting 40 frames pass scores one
				// point, and the screen keeps the input.
				obstacleAt(ball().getPosition().x + 0.2f, 1);
				tapToJump();
				frames(40);
				assertEquals(1, score());
				assertSame(g, Gdx.input.getInputProcessor());
			}
		});
	}

	@Test
	public void coinsAndGemsAreCountedAndTheTwentiethCoinIsAnAchievement() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				newRun();
				// From 19, the next coin is the twentieth, which must submit the achievement line
				// exactly once.
				g.m_CollectedCoins = 19;
				int mark = mark();
				Coin coin = coinOnBall(false);
				frames(2);
				assertEquals(20, g.m_CollectedCoins);
				assertFalse(g.m_Coins.contains(coin, true));
				assertFalse(inWorld(coin.m_Body));
				// A twenty-first coin must not submit the achievement again.
				coinOnBall(false);
				frames(2);
				assertEquals(21, g.m_CollectedCoins);
				assertEquals(1, count(mark, "submitAchievement achievement_get_20_coins"));

				// A gem raises m_CollectedGems and leaves the coin count at 21.
				coinOnBall(true);
				frames(2);
				assertEquals(1, g.m_CollectedGems);
				assertEquals(21, g.m_CollectedCoins);
			}
		});
	}

	@Test
	public void pauseButtonAndBackFreezeTheGameAndBackTwiceLeaves() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				// 200 frames is past the three-second spawn, so an obstacle exists.
				frames(200);
				Obstacle obstacle = g.m_Obstacles.first();
				// The pause button is the first child of the first table on the screen's stage.
				Actor pause = ((Table) root(g).getChildren().first()).getChildren().first();
				tap(pause);
				float x = obstacle.getX();
				float y = ball().getPosition().y;
				frames(10);
				// While paused, neither the obstacle nor the ball moves at all, so the tolerance
				// is zero.
				assertEquals(x, obstacle.getX(), 0);
				assertEquals(y, ball().getPosition().y, 0);
				tap(pause);
				frames(1);
				assertTrue(obstacle.getX() < x);

				// The first BACK freezes the game like the pause button; the second one leaves to
				// the start screen.
				Gdx.input.getInputProcessor().keyDown(Keys.BACK);
				x = obstacle.getX();
				frames(5);
				assertEquals(x, obstacle.getX(), 0);
				Gdx.input.getInputProcessor().keyDown(Keys.BACK);
				assertSame(m_Game.m_StartScreen, m_Game.getScreen());
			}
		});
	}

	@Test
	public void aCrashShowsThePopupWhoseButtonsWork() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				newRun();
				set(g, "m_Score", 3);
				g.m_CollectedCoins = 2;
				g.m_CollectedGems = 1;
				// A loose coin lets the restart check that m_Coins is emptied too.
				coinAt(0.8f, 0.6f, false);
				Popup popup = crash();
				assertSame(popup, Gdx.input.getInputProcessor());
				assertEquals(3, popup.m_Score);
				assertEquals(2, popup.m_Coins);
				assertEquals(1, popup.m_Gems);
				float x = g.m_Obstacles.first().getX();
				// The popup takes the input and the world stands still: the obstacle does not move
				// over 20 frames.
				frames(20);
				assertEquals(x, g.m_Obstacles.first().getX(), 0);

				int mark = mark();
				// The submit button sends one score line and then hides itself.
				tap(popup.m_SubmitButton);
				assertEquals(1, count(mark, "submitScore 106"));
				assertFalse(popup.m_SubmitButton.isVisible());
				tap(popup.m_AchievementButton);
				tap(popup.m_LeaderboardButton);
				assertEquals(1, count(mark, "showAchievementScreen"));
				assertEquals(1, count(mark, "showLeaderboard"));

				// Restart clears the score, both counters, the obstacles and the coins, and gives
				// the input back to the screen.
				tap(popup.m_RestartButton);
				assertEquals(0, score());
				assertEquals(0, g.m_CollectedCoins);
				assertEquals(0, g.m_CollectedGems);
				assertEquals(0, g.m_Obstacles.size);
				assertEquals(0, g.m_Coins.size);
				assertSame(g, Gdx.input.getInputProcessor());

				crash();
				frames(20);
				// The earlier popup reference is tapped here, so the test expects the screen to
				// reuse one popup for every crash.
				tap(popup.m_ExitButton);
				assertSame(m_Game.m_StartScreen, m_Game.getScreen());

				newRun();
				crash();
				// BACK on the popup also returns to the start screen.
				Gdx.input.getInputProcessor().keyDown(Keys.BACK);
				assertSame(m_Game.m_StartScreen, m_Game.getScreen());
			}
		});
	}

	@Test
	public void crashesSubmitScoreAchievementsAndEveryFifthShowsAnAd() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				newRun();
				g.m_Lives = 5;
				set(g, "m_Score", 50);
				g.m_CollectedCoins = 1;
				int mark = mark();
				Popup popup = crash();
				// With score 50 and one coin, the crash submits the score-100 achievement but not
				// the score-200 one.
				assertEquals(1, count(mark, "submitAchievement achievement_get_a_score_of_100"));
				assertEquals(0, count(mark, "submitAchievement achievement_get_a_score_of_200"));
				for (int i = 2; i <= 6; i++) {
					frames(20);
					tap(popup.m_RestartButton);
					crash();
					// Counted since the mark, showInterstitial stays at 0 through crash 4 and is 1
					// at crashes 5 and 6, so exactly one ad comes at the fifth crash.
					assertEquals("crash " + i, i >= 5 ? 1 : 0, count(mark, "showInterstitial"));
				}
			}
		});
	}

	@Test
	public void aBonusLevelComesWithCoinArcsRestoresJumpsAndUnlocksItsBall() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				// With only balls 1 and 4 unlocked, the bonus level's ball index is predictable:
				// 5.
				MenuTest.defaultBalls(m_Game.m_Manager);
				newRun();
				// Half a frame left on the timer, so one frame starts the bonus level with 7 + 7 +
				// 9 coins.
				g.m_BonusLevelTime = 0.5f / 60;
				frames(1);
				BonusLevel bonus = field(g, "m_BonusLevel");
				assertNotNull(bonus);
				assertEquals(7 + 7 + 9, g.m_Coins.size);
				// A second expiry while a bonus level is live neither replaces it nor adds coins.
				g.m_BonusLevelTime = 0.5f / 60;
				frames(1);
				assertSame(bonus, field(g, "m_BonusLevel"));
				assertEquals(7 + 7 + 9, g.m_Coins.size);

				tapToJump();
				frames(10);
				tapToJump();
				// Both jumps are spent, and 25 frames later the ball is falling.
				frames(25);
				assertTrue(vy() < 0);
				float ballX = ball().getPosition().x;
				float ballY = ball().getPosition().y;
				// The bonus body is pushed toward a point 0.5 right of and 0.06 below the ball.
				// After five frames of contact a third tap lifts the ball, so touching it gave the
				// jumps back.
				bonus.move((ballX + 0.5f - bonus.m_Body.getPosition().x) * 1000,
						(ballY - 0.06f - bonus.m_Body.getPosition().y) * 1000);
				frames(5);
				tapToJump();
				assertTrue(vy() > 1);

				assertEquals(5, bonus.m_VellebexIndex);
				// Moving its special coin onto the ball unlocks ball 5 and hides that coin.
				bonus.m_VellebexBrotherCoin.setPos(ball().getPosition().x, ball().getPosition().y);
				frames(2);
				assertTrue(m_Game.m_Manager.isVellebexAlreadyUnlocked(5));
				assertFalse(bonus.m_VellebexVisible);
				// The default balls are restored so later tests start from the same state.
				MenuTest.defaultBalls(m_Game.m_Manager);
			}
		});
	}

	@Test
	public void theLevelRisesEveryThirtySecondsUpToFiftyAndSpeedsTheScroll() throws Exception {
		onRenderThread(new Step() {
			public void run() {
				GameScreen g = game();
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				// With 1.5 frames left, the first frame keeps level 0; the second passes zero,
				// raises the level to 1 and resets the timer to 30.
				g.m_CurrentLevelTime = 1.5f / 60;
				frames(1);
				assertEquals(0, g.m_Level);
				frames(1);
				assertEquals(1, g.m_Level);
				assertEquals(30, g.m_CurrentLevelTime, 0);

				Obstacle obstacle = obstacleAt(0.9f, 1);
				float x = obstacle.getX();
				frames(1);
				float slow = x - obstacle.getX();
				// One frame's scroll is measured at level 1, then at level 50 with the timer about
				// to expire; the level stays at 50 and the step is over 1.4 times larger.
				g.m_Level = 50;
				g.m_CurrentLevelTime = 0.01f;
				x = obstacle.getX();
				frames(1);
				assertEquals(50, g.m_Level);
				assertTrue(x - obstacle.getX() > 1.4f * slow);
			}
		});
	}

	@Test
	public void obstaclesAreCappedAtElevenAndBodiesPastTheLeftEdgeAreDestroyed() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				// createNewObstacle is private, so it is called by reflection 15 times with a
				// one-frame delta; only 11 obstacles are kept.
				Method create = GameScreen.class.getDeclaredMethod("createNewObstacle", float.class);
				create.setAccessible(true);
				for (int i = 0; i < 15; i++)
					create.invoke(g, 1 / 60f);
				assertEquals(11, g.m_Obstacles.size);

				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				// A fresh run clears them first. At -0.49 box units, past the left edge, one frame
				// drops the obstacle and coin from their lists and destroys their bodies.
				Obstacle obstacle = obstacleAt(-0.49f, 1);
				Coin coin = coinAt(-0.49f, 0.6f, false);
				frames(1);
				assertFalse(g.m_Obstacles.contains(obstacle, true));
				assertFalse(g.m_Coins.contains(coin, true));
				assertFalse(inWorld(obstacle.m_Body));
				assertFalse(inWorld(coin.m_Body));
			}
		});
	}

	@Test
	public void aNewRunClearsTheBonusLevelAndRestartsItsCount() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				g.createNewBonusLevel();
				BonusLevel bonus = field(g, "m_BonusLevel");
				assertEquals(1, BonusLevel.m_BonusLevelCount);
				g.m_BonusLevelTime = 1;
				// A new run destroys the bonus body, clears the field, sets the static count back
				// to 0 and resets the timer to 43.
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				assertNull(field(g, "m_BonusLevel"));
				assertFalse(inWorld(bonus.m_Body));
				assertEquals(0, BonusLevel.m_BonusLevelCount);
				assertEquals(43, g.m_BonusLevelTime, 0);
			}
		});
	}

	@Test
	public void theMoonAchievementIsSubmittedOnceWhenTheMoonFirstPasses270() throws Exception {
		onRenderThread(new Step() {
			public void run() throws Exception {
				GameScreen g = game();
				// The static flag is cleared so the achievement can be submitted in this run.
				BaseScreen.m_bMoonFirstVisible = false;
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				MovingImage moon = field(g, "m_MoonTexture");
				int mark = mark();
				// Just past 270, one frame does not submit yet, but within six more frames it is
				// submitted once.
				moon.m_X = 270.06f;
				frames(1);
				assertEquals(0, count(mark, "submitAchievement achievement_see_the_moon"));
				frames(6);
				assertEquals(1, count(mark, "submitAchievement achievement_see_the_moon"));
				// Across a new run with the moon back at 100, the achievement is not submitted
				// again.
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
				moon.m_X = 100;
				frames(1);
				assertEquals(1, count(mark, "submitAchievement achievement_see_the_moon"));
			}
		});
	}
}
