/*
 * Runs one endless-runner play session. A Box2D world holds a player body that is pinned to
 * vertical motion, a ground, scrolling spike obstacles with score sensors, coins, gems and an
 * occasional bonus level. The constructor builds the world, fonts, HUD stage and popup buttons,
 * and show() resets state before each run. Each render() frame scrolls and draws every object,
 * advances level and bonus timers, spawns obstacles, destroys bodies queued during collisions and
 * then steps physics, unless paused or showing the popup. The contact listener turns Box2D
 * contacts into jumps, pickups, score and crashes, and a touch outside the stage makes the player
 * jump.
 */
package com.vellebex.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.vellebex.Objects.BonusLevel;
import com.vellebex.Objects.Coin;
import com.vellebex.Objects.Ground;
import com.vellebex.Objects.Obstacle;
import com.vellebex.Popup.Popup;

import java.util.Random;

public class GameScreen extends BaseScreen implements InputProcessor {

	private Ground m_Ground;
	/**
	 * Obstacles currently in the world, in spawn order; render reads the last element to decide
	 * when to spawn the next one.
	 */
	Array<Obstacle> m_Obstacles = new Array<Obstacle>();
	public Array<Coin> m_Coins = new Array<Coin>();
	
	public Fixture m_BottomWall;
	public Fixture m_LeftWall;
	public Fixture m_RightWall;
	public Fixture m_UpperWall;

	boolean m_bRender = true;
	
	private int m_Height;
	private int m_Width;
	/**
	 * Decremented on each crash; when it reaches 0 an interstitial is shown and it is set back to
	 * 5.
	 */
	int m_Lives = 5;
	private boolean m_bPaused = false;
	private boolean m_bShowPopup;
	/**
	 * Jumps still available before touching something that restores them; ground or bonus-level
	 * friendly-body contact sets it to 2, and jump() decrements it.
	 */
	private int m_JumpCount;
	private ShaderProgram m_GroundShader;
	private ShaderProgram m_ObstacleShader;
	private ShapeRenderer m_ShapeRenderer;
	private Mesh mesh;
	
	
	private float m_Time = 0;
	private boolean m_bFirst = true;
	private float[] position = new float[2];
	private float[] resolution = new float[2];
	private Texture coinTexture;
	private TextureRegion[] coinFrames;
	private Animation coinAnimation;
	private TextureRegion currentFrame;
	float m_StateTime = 0;
	private BonusLevel m_BonusLevel;
	int m_Level = 0;
	/**
	 * Seconds per difficulty level; m_Level increases by one each time this elapses, up to
	 * m_MaxLevel.
	 */
	final float m_LevelTime = 30.f;
	/**
	 * Seconds between bonus-level attempts; createNewBonusLevel does nothing if one is still
	 * active.
	 */
	final float m_BonusLevelInterval = 43.0f;
	float m_BonusLevelTime = m_BonusLevelInterval;
	float m_CurrentLevelTime = m_LevelTime;
	public int m_CollectedCoins = 0;
	public int m_CollectedGems = 0;
	/**
	 * Delay in seconds at the start of a run before the first obstacle may spawn.
	 */
	private float m_FirstWaitTime = 3.f;
	private int m_MaxLevel = 50;
	/**
	 * Coins to destroy after the current frame's drawing; bodies are queued here because Box2D
	 * forbids destroying bodies inside a contact callback.
	 */
	private Array<Coin> m_CoinsToRemove = new Array<Coin>();
	private String m_ScoreString = new String();
	private String m_CoinString= new String();
	private String m_GemString;
	/**
	 * render assigns 240 on every frame before this is read.
	 */
	float spawnDistance = 2300.f;
	float m_ObstacleSeed = 0;
	private GameScreen m_GameScreen;
	public World m_World;
	private BitmapFont m_Font;
	private BitmapFont font;
	private Stage m_Stage;
	private TextureRegion m_SpikeTextureRegion;
	private TextureRegion m_SpikeTextureHorizontalRegion;
	private Sprite m_SpikeSprite;
	private Sprite m_SpikeHorizontalSprite;
	private Box2DDebugRenderer debugRenderer;
	private TextureRegion m_GemRegion;
	private Popup m_Popup;
	private TextureRegion m_PlayerTextureRegion;

	private Body m_PlayerBody;
	private Sprite m_PlayerSprite;
	private int m_Score;
	
	
	/**
	 * Builds everything that lives for the screen's lifetime; createGround must precede
	 * createPlayer because the player's joint attaches to the ground body, and createCoinAnimation
	 * must precede the Popup because the popup receives coinFrames[0].
	 */
	public GameScreen(final MyGdxGame _game)
	{	
		super(_game);
		
		m_ShapeRenderer= new ShapeRenderer();
		
		m_GameScreen = this;
		
		// Gravity of -7.5 on y in Box2D units (pixels divided by 1000, see toBox); the second
		// argument lets bodies sleep, though the player disables this.
		m_World = new World(new Vector2(0, -7.5f), true);
		createWorldListener();
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/scorefont2.ttf"));
		
		m_Font = generator.generateFont(32);
		m_Font.setColor(207/255f, 190/255f, 39/255f, 1);
		// Scales the font against a 360-pixel reference width, e.g. a 1080-pixel-wide screen gives
		// scale 3.
		float scale = (float)Gdx.graphics.getWidth() / 360;
							
		m_Font.setScale(scale);
		generator.dispose(); 

		// The stage uses a 360 by 590 virtual size, independent of the real screen resolution.
		m_Stage = new Stage(360, 590.f);

		TextButtonStyle style = new TextButtonStyle();
		
		font = new BitmapFont();
		
		style.up = new  TextureRegionDrawable(m_Game.m_Manager.m_ButtonCreditsUp);
		style.down= new  TextureRegionDrawable(m_Game.m_Manager.m_ButtonCreditsDown);
		style.font = font;
		
		TextButton pauseButton = new TextButton("",style);
		// The button is fully transparent; the visible pause or play icon is drawn by the sprite
		// batch at the end of render, while this button only catches the touch.
		pauseButton.setColor(0,0,0,0);
		
		
		Table table = new Table();
		table.setFillParent( true );
		table.align(Align.top);
		
		table.add(pauseButton).width(64).height(64).padTop(20);

		m_Stage.addActor(table);
		
		// Toggles both flags together so that pausing also stops object movement handled by the
		// base screen.
		pauseButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				m_bPaused = !m_bPaused;
				m_bMoveObjects = !m_bMoveObjects;
			}
		});
		

		m_SpikeTextureRegion = m_Game.m_Manager.m_Spike;
		m_SpikeTextureHorizontalRegion= m_Game.m_Manager.m_SpikeHorizontal;
		
		m_SpikeSprite = new Sprite(m_SpikeTextureRegion, 0, 0, m_SpikeTextureRegion.getRegionWidth(), m_SpikeTextureRegion.getRegionHeight());
		 m_SpikeHorizontalSprite= new Sprite(m_SpikeTextureHorizontalRegion, 0, 0, m_SpikeTextureHorizontalRegion.getRegionWidth(), m_SpikeTextureHorizontalRegion.getRegionHeight());
	
		debugRenderer = new Box2DDebugRenderer();
		
		m_GemRegion = m_Game.m_Manager.m_Gem;
		
		createGround();
		createPlayer();
		createCoinAnimation();
		
		m_Popup = new Popup(m_Game, m_SpriteBatch, m_Camera, coinFrames[0], m_GemRegion);
	
		m_Popup.m_RestartButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Input goes back to this screen because a crash handed it to the popup.
				m_bShowPopup = false;
				Gdx.input.setInputProcessor(m_GameScreen);
				resetGame();
			
			}
		});
		m_Popup.m_ExitButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				m_bShowPopup = false;
				m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
						
			}
		});
		m_Popup.m_SubmitButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Score formula sent to the service: (score + 50 per gem) times collected coins,
				// with at least 1 as multiplier, e.g. score 20, 1 gem, 3 coins gives (20+50)*3 =
				// 210, and with 0 coins gives 70.
				m_Game.m_MessageHandler.submitScore((m_Score + m_CollectedGems * 50)*Math.max(m_CollectedCoins, 1));
				// Hiding the button allows one submission per popup; a crash shows it again.
				m_Popup.m_SubmitButton.setVisible(false);
			}
		});
		m_Popup.m_AchievementButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.showAchievementScreen();
			}
		});
		m_Popup.m_LeaderboardButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.showLeaderboard();
			}
		});
		
	}
	
	/**
	 * Scales a value by screen height, e.g. 0.5 on a 1920-pixel-high screen gives 960; used to
	 * turn Box2D positions into draw coordinates.
	 */
	public static float toWorldY(float inp)
	{
		return Gdx.graphics.getHeight() * inp;
		
	}
	/**
	 * Same as toWorldY but scaled by screen width, so vertical sizes drawn with it keep the aspect
	 * of horizontal ones.
	 */
	public static float toWorldX(float inp)
	{
		return Gdx.graphics.getWidth() * inp;
		
	}
	/**
	 * Converts pixel-style design values into Box2D units by dividing by 1000, e.g. toBox(1080) is
	 * 1.08.
	 */
	public static float toBox(float inp)
	{
		return inp/1000.f;
	}
	/**
	 * Loads the coin sheet and builds a looping six-frame animation; render picks the current
	 * frame from m_StateTime.
	 */
	private void createCoinAnimation()
	{
		coinTexture = new Texture(Gdx.files.internal("data/textures/coins.png"));
		// split returns regions indexed by row then column, so reading tmp[i][0] for six rows
		// treats the sheet as a single column of 40 by 41 frames.
		TextureRegion[][] tmp = TextureRegion.split(coinTexture, 40, 41);

		this.coinFrames = new TextureRegion[6];
		int index = 0;
		for(int i = 0; i < 6; i++)
		{
			for(int j = 0; j < 1; j++)
			{
				this.coinFrames[index++] = tmp[i][j];
			}
		}

		// 0.08 seconds per frame makes one full spin of six frames last 0.48 seconds.
		this.coinAnimation = new Animation(0.08f, coinFrames);
	}
	private void createWorldListener()
	{
		// Only beginContact has logic; every check compares against fixture index 0 of each body,
		// so each relevant body is expected to carry its main fixture first.
		m_World.setContactListener (new ContactListener ()
		{

			@Override
			public void preSolve (Contact contact, Manifold oldManifold)
			{
	
			}
	
			@Override
			public void postSolve (Contact contact, ContactImpulse impulse)
			{
	
			}
	
			@Override
			public void endContact (Contact contact)
			{
	
			}
	
			@Override
			public void beginContact (Contact contact)
			{
				//vellebex collides with anything
				if (contact.getFixtureA () == m_PlayerBody.getFixtureList ().get (0) || contact.getFixtureB () == m_PlayerBody.getFixtureList ().get (0))
				{ 
					if(m_BonusLevel != null)
					{
						//get the second jump
						if (contact.getFixtureA () == m_BonusLevel.m_FriendlyBody.getFixtureList ().get (0) || contact.getFixtureB () ==m_BonusLevel.m_FriendlyBody.getFixtureList ().get (0))
						{
							m_JumpCount = 2;
							return;
						}
						//collides with vellebex baby
						if(m_BonusLevel.m_VellebexVisible && m_BonusLevel.m_VellebexBrotherCoin != null)
						{
							if (contact.getFixtureA () == m_BonusLevel.m_VellebexBrotherCoin.m_Body.getFixtureList ().get (0) || contact.getFixtureB () ==m_BonusLevel.m_VellebexBrotherCoin.m_Body.getFixtureList ().get (0))
							{
								m_Game.m_Manager.unlockVellebex(m_BonusLevel.m_VellebexIndex);
								m_BonusLevel.m_VellebexVisible = false;
							}
						}
					}
					//ground collides with vellebex
					if (contact.getFixtureA () == m_Ground.m_Body.getFixtureList ().get (0) || contact.getFixtureB () == m_Ground.m_Body.getFixtureList ().get (0))
					{
						m_JumpCount = 2;
						return;
					}
					//coin collides with vellebex
					int checkResult = checkCoinCollision(contact);
					//coin
					if(checkResult == 1)
					{
						m_CollectedCoins++;
			
						m_CoinString = "x " + String.valueOf(m_CollectedCoins);
						// Achievements are sent only at the exact count, so each milestone fires
						// once per run because the count only rises by one.
						if(m_CollectedCoins == 20) m_Game.m_MessageHandler.submitAchievement("achievement_get_20_coins");
						if(m_CollectedCoins == 50) m_Game.m_MessageHandler.submitAchievement("achievement_get_50_coins");
						if(m_CollectedCoins == 100) m_Game.m_MessageHandler.submitAchievement("achievement_get_100_coins");
						if(m_CollectedCoins == 200) m_Game.m_MessageHandler.submitAchievement("achievement_get_200_coins");
						if(m_CollectedCoins == 500) m_Game.m_MessageHandler.submitAchievement("achievement_get_500_coins");

					}
					//gem
					else if(checkResult == 2)
					{
						m_CollectedGems++;
						m_GemString = "x " + String.valueOf(m_CollectedGems);
					}
					//crash
					else
					{ 
						//crash with obstacle
						if(checkObstacleCollision(contact))
						{
							m_Lives--;
							m_bShowPopup = true;
							m_Popup.m_SubmitButton.setVisible(true);
							m_Popup.m_Score = m_Score;
							m_Popup.m_Coins = m_CollectedCoins;
							m_Popup.m_Gems = m_CollectedGems;
							m_Popup.startPopup();
							m_bMoveObjects = false;
							Gdx.input.setInputProcessor(m_Popup);
							Gdx.input.setCatchBackKey(true);
							// Achievement score differs from the submitted score, e.g. 3 coins,
							// score 20 and 1 gem give (3+1)*20 + 100 = 180, which passes only the
							// 100 threshold.
							int highScore = (m_CollectedCoins +1 )* m_Score + m_CollectedGems * 100;
							if(highScore >= 100) m_Game.m_MessageHandler.submitAchievement("achievement_get_a_score_of_100");
							if(highScore >= 200) m_Game.m_MessageHandler.submitAchievement("achievement_get_a_score_of_200");
							if(highScore >= 500) m_Game.m_MessageHandler.submitAchievement("achievement_get_a_score_of_500");
							if(m_Lives == 0)
							{
								m_Game.m_MessageHandler.showInterstitial();
								m_Lives = 5;
							}
							
						}
						//crossed obstacle
						if(checkScoreCollision(contact))
						{
							m_Score += 1;
							m_ScoreString = "Score: " + String.valueOf(m_Score);
						}
					}
						
				}
				
			}

		});
	}
	/**
	 * Clears per-run state and destroys all obstacle, coin and bonus-level bodies; bodies are
	 * destroyed before the arrays are emptied so no body is left without a reference.
	 */
	private void resetGame()
	{
		
		super.reset();
		
		m_Level = 0;
		m_CurrentLevelTime = m_LevelTime;
		m_bMoveObjects = true;
		m_Score = 0;
		m_CollectedCoins = 0;
		m_CollectedGems = 0;
		m_FirstWaitTime = 3.f;
		m_BonusLevelTime = m_BonusLevelInterval;
		// The bonus level counter is static, so it has to be reset here and not per instance.
		BonusLevel.m_BonusLevelCount = 0;
		if(m_BonusLevel != null)
		{
			m_BonusLevel.clear();
			m_BonusLevel = null;
		}
		
		for(Obstacle o :m_Obstacles)
		{
			o.clear(m_World);
				
		}
		for(Coin c :m_Coins)
		{
			c.clear(m_World);
				
		}
		m_CoinString = "x " + String.valueOf(m_CollectedCoins);
		m_GemString = "x " + String.valueOf(m_CollectedGems);
		m_ScoreString = "Score: " + String.valueOf(m_Score);
		
		m_Obstacles.clear();
		m_Coins.clear();
	
	}

	/**
	 * Linear scan over active coins; the first match is queued for removal and the scan stops,
	 * returning 0 if the contact involves no coin.
	 */
	private int checkCoinCollision(Contact contact)
	{
		for(Coin c :m_Coins)
		{
			if (contact.getFixtureA () == c.m_Body.getFixtureList ().get (0) || contact.getFixtureB () == c.m_Body.getFixtureList ().get (0))
			{ 
				m_CoinsToRemove.add(c);
				return c.m_bIsGem ? 2 : 1;
			}
				
		}	
		
		return 0;
	}
	private boolean checkObstacleCollision(Contact contact)
	{
		//bonus level spikes collide with anything
		if(m_BonusLevel != null &&( contact.getFixtureA () == m_BonusLevel.m_Body.getFixtureList ().get (0) || contact.getFixtureB () == m_BonusLevel.m_Body.getFixtureList ().get (0)))
		{
			return true;
		}
		
		for(Obstacle o :m_Obstacles){

			if (contact.getFixtureA () == o.m_Body.getFixtureList ().get (0) || contact.getFixtureB () == o.m_Body.getFixtureList ().get (0))
				return true;
		}
		
		return false;
	}
	/**
	 * Matches against each obstacle's separate score body, not its spike body, so scoring and
	 * crashing come from different fixtures.
	 */
	private boolean checkScoreCollision(Contact contact)
	{
		for(Obstacle o :m_Obstacles){

			if (contact.getFixtureA () == o.m_ScoreBody.getFixtureList ().get (0) || contact.getFixtureB () == o.m_ScoreBody.getFixtureList ().get (0))
				return true;
		}
		
		return false;
	}
	private void createGround()
	{
		m_Ground = new Ground();
		// A wide, very thin rectangle; its centre is placed at x 0.5 and y about 0.2395 (455/1.9 =
		// 239.47, divided by 1000).
		m_Ground.buildRectangle(2, 0.01f);
		
		m_Ground.initialize(m_World);
		
		float height = 455/1.9f;
		m_Ground.setPos(0.5f, toBox(height));
		
	}
	
	private void createPlayer()
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		// Starts at (0.14, 0.02) in Box2D units; show() later moves it up to y 0.81 before each
		// run.
		bodyDef.position.set(toBox(140), toBox(20));
		
		
		m_PlayerBody = m_World.createBody (bodyDef);
		
		// Bullet mode gives continuous collision detection so the small fast body does not pass
		// through thin obstacles.
		m_PlayerBody.setBullet(true);
		
		// the player can only move vertically
		PrismaticJointDef jointDef = new PrismaticJointDef();
		// Prismatic joint with axis (0, 1) against the ground body confines the player to vertical
		// motion; obstacles scroll toward it instead of it moving forward.
		jointDef.initialize(m_PlayerBody, m_Ground.m_Body, m_PlayerBody.getWorldCenter(), new Vector2(0, 1));
		jointDef.collideConnected = true;
		
		m_World.createJoint(jointDef);
		

		FixtureDef fixtureDef = new FixtureDef();
		CircleShape playerShape = new CircleShape();
		playerShape.setRadius (toBox(25));
		fixtureDef.shape = playerShape;
		fixtureDef.restitution = 0;
		fixtureDef.density = 1.35f;
		
		// The player's first and only fixture, which the contact listener reads as index 0; radius
		// 0.025 matches a 25-unit design size.
		m_PlayerBody.createFixture (fixtureDef);
		
		// Sleeping is disabled so the body keeps reacting even while resting on the ground.
		m_PlayerBody.setSleepingAllowed(false);
		
	}
	
	@Override
	public void render(float delta) {
		
		
		super.render(delta);
		
		m_Stage.act(delta);
		m_Stage.draw();
		
		// Difficulty ratio, e.g. level 25 of 50 gives 0.5.
		float scaleFactor = (float)m_Level/m_MaxLevel;  //between 0 and 1
	
		float startSpeed = 750.5f;
		// Scroll distance for this frame, e.g. at level 25 and delta 1/60, (750.5 + 0.5*450)/60 is
		// about 16.26.
		float speed = (startSpeed + scaleFactor * 450) *delta;
		
		if(m_bPaused) speed = 0.f;
		if(m_bShowPopup) { 
			speed = 0.f;
			m_PlayerSprite.setColor(1f, 1f, 1f, 0.5f);
		} else {
			m_PlayerSprite.setColor(1f, 1f, 1f, 1f);
		}
		
		// Minimum gap the last obstacle must travel before another spawns, compared below against
		// 360 minus this, i.e. 120.
		spawnDistance = 240.f;
	
		
		m_CurrentLevelTime -= delta;
		if(m_CurrentLevelTime <= 0)
		{
			if(m_Level < m_MaxLevel)
			m_Level++;
			m_CurrentLevelTime = m_LevelTime;
		}
		if(m_FirstWaitTime >= 0.f) m_FirstWaitTime -= delta;
		//create a new bonus level every m_BonusLevelInterval seconds
		m_BonusLevelTime -= delta;
		if( m_BonusLevelTime <= 0)
		{
			createNewBonusLevel();
			m_BonusLevelTime = m_BonusLevelInterval;
		}
		
		
		m_StateTime += delta;
		
		Vector2 playerPosition = m_PlayerBody.getPosition();
		
		// Offsets by half of the sprite size (width/11 from show) so the sprite is centred on the
		// body.
		m_PlayerSprite.setPosition(toWorldX(playerPosition.x)-Gdx.graphics.getWidth()/22.f, toWorldY(playerPosition.y)-Gdx.graphics.getWidth()/22.f);
		
		currentFrame = coinAnimation.getKeyFrame(m_StateTime, true);

		
		// Speed in Box2D units, stored in the base screen's field.
		m_LevelSpeed = toBox(speed);
		
	
		// Rolls the player in proportion to speed, e.g. about 12.5 per frame gives 0.0125*200*PI,
		// roughly 7.9 degrees.
		m_PlayerSprite.rotate(-toBox(speed) * 200 * MathUtils.PI);

		
		// Obstacles are collected here and destroyed after iteration, because removing from
		// m_Obstacles while looping over it would disturb the loop.
		Array<Obstacle> obstaclesToRemove = new Array<Obstacle>();
	
			m_SpriteBatch.begin();	
		
	
		for(Obstacle obstacle : m_Obstacles)
		{
					
			
			obstacle.move(-speed, 0);
				

			// The obstacle stores half extents, so size is doubled and the position is moved back
			// by one half extent to get the lower-left corner.
			m_SpikeSprite.setSize(toWorldX(obstacle.m_Width * 2), toWorldY(obstacle.m_Height * 2));		
			m_SpikeSprite.setPosition(toWorldX(obstacle.m_Body.getPosition().x -  obstacle.m_Width), toWorldY(obstacle.m_Body.getPosition().y - obstacle.m_Height  ));
			m_SpikeSprite.setV(0);
			// The V range grows with obstacle height so taller spikes show more of the texture.
			m_SpikeSprite.setV2(obstacle.m_Height/0.037f);
		
			m_SpikeSprite.draw(m_SpriteBatch);

			// Queued once it has scrolled past x -0.5 in Box2D units.
			if (obstacle.getX() < -0.5f) {
				
				obstaclesToRemove.add(obstacle);

			}
		} 
		
	
		if(m_BonusLevel != null)
		{	
			m_SpikeHorizontalSprite.setU(0);
			// U range grows with width so a wider bonus level shows more of the horizontal spike
			// texture.
			m_SpikeHorizontalSprite.setU2(m_BonusLevel.m_Width * 7.5f);
			
			m_BonusLevel.move(-speed, 0);
			m_SpikeHorizontalSprite.setSize(toWorldX(m_BonusLevel.m_Width), toWorldY(m_BonusLevel.m_Height * 2));
			m_SpikeHorizontalSprite.setPosition(toWorldX(m_BonusLevel.m_Body.getPosition().x-m_BonusLevel.m_Width/2.f), toWorldY(m_BonusLevel.m_Body.getPosition().y-m_BonusLevel.m_Height));
			
			
			m_SpikeHorizontalSprite.draw(m_SpriteBatch);
			
			// The creature is drawn only while it has not been unlocked and its coin has not been
			// touched during this bonus level.
			if(!m_Game.m_Manager.isVellebexAlreadyUnlocked(m_BonusLevel.m_VellebexIndex) && m_BonusLevel.m_VellebexVisible)
			{
				m_SpriteBatch.draw(m_Game.m_Manager.getVellebexAt(m_BonusLevel.m_VellebexIndex),  toWorldX(m_BonusLevel.m_VellebexBrotherCoin.m_Body.getPosition ().x - 2.0f * m_BonusLevel.m_VellebexBrotherCoin.m_Radius),  toWorldY(m_BonusLevel.m_VellebexBrotherCoin.m_Body.getPosition ().y - 2.0f * m_BonusLevel.m_VellebexBrotherCoin.m_Radius),  toWorldX(4.0f * m_BonusLevel.m_VellebexBrotherCoin.m_Radius), toWorldX(4.0f * m_BonusLevel.m_VellebexBrotherCoin.m_Radius));
			}
		
			
			// Removed once its centre is more than two widths left of zero, which for a positive
			// width means fully past the left edge.
			if (toWorldX(m_BonusLevel.m_Body.getPosition().x) < toWorldX(-m_BonusLevel.m_Width*2.f)) {
				m_BonusLevel.clear();
				m_BonusLevel = null;
			}
			
			
			
		}
		
		for(Coin c : m_Coins)
		{
				
				
			
			c.move(-speed, 0);
			
			TextureRegion tempRegion;
			if(c.m_bIsGem) {
				tempRegion = m_GemRegion;
			} else {
				tempRegion = currentFrame;
			}
			
			// Drawn at 1.5 times the body radius, so the sprite is larger than the collision
			// circle.
			float radius = c.m_Radius  *1.5f;
			
			// Height also uses toWorldX so the coin stays square on screens of any aspect ratio.
			m_SpriteBatch.draw(tempRegion, toWorldX(c.m_Body.getPosition().x-radius), toWorldY(c.m_Body.getPosition ().y-radius), toWorldX(2*radius), toWorldX(2*radius));		
			
				
			// Queued in the shared list so that collected and offscreen coins are destroyed in one
			// pass.
			if (c.getX() < -0.5f) {
				m_CoinsToRemove.add(c);
			}
		}	
		
		
		m_GroundSprite.draw(m_SpriteBatch);
		
		//draw player
		
		m_PlayerSprite.draw(m_SpriteBatch);
		
		
		
	
		m_Font.draw(m_SpriteBatch, m_ScoreString, Gdx.graphics.getWidth() * 0.02f, Gdx.graphics.getHeight() * 0.98f); 
		
		// HUD icons are placed in fractions of screen size so their layout follows any resolution.
		m_SpriteBatch.draw(coinFrames[0], 0.02f * Gdx.graphics.getWidth(), 0.895f * Gdx.graphics.getHeight(), 0.06f * Gdx.graphics.getWidth() , 0.06f * Gdx.graphics.getWidth());
		m_SpriteBatch.draw(m_GemRegion, 0.008f * Gdx.graphics.getWidth(), 0.84f * Gdx.graphics.getHeight(), 0.08f * Gdx.graphics.getWidth() , 0.08f * Gdx.graphics.getWidth());
		
		float coinTextRatio = 0.897f;
		float gemTextRatio = 0.842f;
		
		// The text baseline is raised by the string's height so it lines up beside the icon drawn
		// below it.
		m_Font.draw(m_SpriteBatch, m_CoinString, Gdx.graphics.getWidth() *0.09f, Gdx.graphics.getHeight() * coinTextRatio + m_Font.getBounds(m_CoinString).height); 
		m_Font.draw(m_SpriteBatch, m_GemString, Gdx.graphics.getWidth() *0.09f, Gdx.graphics.getHeight() * gemTextRatio + m_Font.getBounds(m_GemString).height); 
				
		
		
		if(m_bRender)
		{
		

			// With no obstacles, spawning waits for the initial delay; afterwards a new one is
			// created once the last obstacle is left of x 120.
			if(m_Obstacles.size == 0)
			{

				if(m_FirstWaitTime < 0.f) {
				
					createNewObstacle(delta);
					
				}
			}
			else
			{

				if(toWorldX(m_Obstacles.get(m_Obstacles.size-1).getX()) < 360.f - spawnDistance)
				{			
					
					createNewObstacle(delta);
				}
			}
			// Deferred destruction happens here, after drawing and outside any physics step, so no
			// body is destroyed while the world may be locked.
			for(Obstacle o: obstaclesToRemove)
			{
				
				o.clear(m_World);
				m_Obstacles.removeValue(o, true);
				
			

			}

			for(Coin c: m_CoinsToRemove)
			{
				c.clear(m_World);
				m_Coins.removeValue(c, true);
			
			}
		
			// Emptied after each pass so a coin is never destroyed twice.
			m_CoinsToRemove.clear();
			
		}
		
		
		m_SpriteBatch.end();	
		
		

		// Only one of popup, pause overlay or physics step runs, so physics advances only while
		// playing.
		if(m_bRender)
		{
			if(m_bShowPopup) {

				m_Popup.render(delta);
				
			}
			else if(m_bPaused)
			{
				
				
				
	     		// Blending is enabled just for the translucent overlay and then disabled again.
	     		Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	     		m_ShapeRenderer.begin(ShapeType.Filled);
	     		
	     		 m_ShapeRenderer.setColor(0.3f, 0.35f, 0.5f, 0.5f);
	     		 m_ShapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	     		
	     		m_ShapeRenderer.end();
	     		
	     		Gdx.gl.glDisable(GL20.GL_BLEND);
				
				m_SpriteBatch.begin();
				m_SpriteBatch.draw(m_Game.m_Manager.m_ButtonPlayRegion, Gdx.graphics.getWidth()*0.5f-Gdx.graphics.getWidth()*0.11f, 0.845f *Gdx.graphics.getHeight(), 0.22f*Gdx.graphics.getWidth(), 0.22f*Gdx.graphics.getWidth());
				
				m_SpriteBatch.end();
			}
			else 
			{
				// Fixed 1/60 second step with 6 velocity and 2 position iterations, independent of
				// the real frame delta.
				m_World.step(1/60f, 6, 2);	
				
				m_SpriteBatch.begin();
				
				m_SpriteBatch.draw(m_Game.m_Manager.m_ButtonPauseRegion, Gdx.graphics.getWidth()*0.5f-Gdx.graphics.getWidth()*0.11f, Gdx.graphics.getHeight()*0.845f, 0.22f* Gdx.graphics.getWidth(), 0.22f* Gdx.graphics.getWidth());
				
				m_SpriteBatch.end();
			}
			
			// The achievement is sent each frame on which the base screen reports the moon as
			// visible for the first time.
			if(this.isMoonFirstTimeVisible())
			{
				m_Game.m_MessageHandler.submitAchievement("achievement_see_the_moon");
			
			}
			
			
		}
		
		
	}
	/**
	 * Picks one, two or three units of about 37.92 (91/2.4); during a bonus level three becomes
	 * two, so spikes stay lower, e.g. 2 gives about 75.83.
	 */
	private float getNextObstacleHeight()
	{
		float singleHeight = 91.0f/2.4f;
		int randi;
		Random random = new Random();
		randi = random.nextInt(3) + 1;
		if(m_BonusLevel != null && randi == 3) randi = 2;
		return randi * singleHeight;
	}
	private void createNewObstacle(float delta)
	{
		// Caps obstacles at 11 entries; beyond that, calls create nothing.
		if(m_Obstacles.size <= 10 )
		{
			
			Obstacle newObst;

			newObst = new Obstacle();
			float height = getNextObstacleHeight();
			
			newObst.buildRectangle(toBox(40), toBox(height));
			
			newObst.initialize(m_World);
			
			// Spawns to the right at x 1.08, with the centre raised by its half height above 260
			// units.
			newObst.setPos(toBox(1080), toBox(260+height));
		
			m_Obstacles.add(newObst);
		
			 Random random = new Random();
			 
			 // nextInt can be negative, but the remainder is 0 only for multiples of 5, so about
			 // one obstacle in five gets a coin above it.
			 if(random.nextInt() % 5 == 0) {
					Coin newCoin = new Coin();
					
					newCoin.buildCircle(19.636364f);			
					newCoin.initialize(m_World);
					newCoin.setPos(toBox(1095), toBox(2.5f * height + 260)) ;
						
					m_Coins.add(newCoin);
			 }
			 
			 // Same test with 100 gives a gem for about one obstacle in a hundred, placed randomly
			 // between 1.1 and 1.55 on x plus its radius.
			 if(random.nextInt() % 100 == 0) {
					Coin newCoin = new Coin();
					newCoin.m_bIsGem = true;
					
					newCoin.buildCircle(27);			
					newCoin.initialize(m_World);
					newCoin.setPos(toBox(1100 + 450 * (float)random.nextDouble())+newCoin.m_Radius, toBox(118.51852f + 2.f*height  + height/8)+0.12f+newCoin.m_Radius) ;
						
					m_Coins.add(newCoin);
			 }
		}	
	}
	/**
	 * Creates a bonus level at x 1.08 plus its width and y 0.52 only if none is active; otherwise
	 * the call does nothing.
	 */
	public void createNewBonusLevel()
	{
		if(m_BonusLevel == null) {
			
			m_BonusLevel =  new BonusLevel(this);
			m_BonusLevel.initialize();
			m_BonusLevel.setPos(toBox(1080)+m_BonusLevel.m_Width, toBox(520));
		
		}
	
	}

	@Override
	public void resize(int width, int height) {
		
		super.resize(width, height);

		m_Width = Gdx.graphics.getWidth();
		m_Height = Gdx.graphics.getHeight();
		
		// Keeps the current screen size in pixels in the resolution array.
		resolution[0] = m_Width;
		resolution[1] = m_Height;

		super.resize(width, height);
	

	}

	/**
	 * Starts a fresh run each time the screen is shown: state is reset, input is taken, and the
	 * player sprite is rebuilt from the currently selected character.
	 */
	@Override
	public void show() {
		
		m_bShowPopup = false;
		
		resetGame();
		
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		m_PlayerTextureRegion = m_Game.m_Manager.getCurrentVellebex();
		
		m_PlayerSprite = new Sprite(m_PlayerTextureRegion, 0, 0, m_PlayerTextureRegion.getRegionWidth(), m_PlayerTextureRegion.getRegionHeight());
		m_PlayerSprite.setSize(Gdx.graphics.getWidth() / 11.f, Gdx.graphics.getWidth() / 11.f);
		// Origin at half the size (width/22) makes rotation in render spin the sprite around its
		// centre.
		m_PlayerSprite.setOrigin(Gdx.graphics.getWidth()/ 22.f, Gdx.graphics.getWidth()/ 22.f);

		// Moves the player to y 0.81 while keeping x, then a small upward impulse starts the run.
		m_PlayerBody.setTransform(new Vector2(m_PlayerBody.getPosition().x, toBox(810)), 0);// SET DESIRED POS
		
		Vector2 impulseVector = new Vector2(0, .0025f);
			
		
		m_PlayerBody.applyLinearImpulse(impulseVector, m_PlayerBody.getWorldCenter(), true);
		
	}

	@Override
	public void hide() {
		
		
	}

	@Override
	public void pause() {
		
		
	}

	@Override
	public void resume() {
		
		
	}

	@Override
	public void dispose() {
		m_ShapeRenderer.dispose();
		m_Font.dispose();
		font.dispose();
		m_Stage.dispose();
		coinTexture.dispose();
		debugRenderer.dispose();
		m_World.dispose();
		m_Popup.dispose();
		super.dispose();
	}
	/**
	 * Double jump: the first jump adds an impulse of 0.85*0.0053 to current motion; the second
	 * first zeroes velocity and uses 0.85*0.0051, so it gives a fixed lift even while falling.
	 */
	public void jump()
	{
		
		
		if(m_JumpCount > 0)
		{
			float jumpImpulse = toBox(5.3f);
			if(m_JumpCount == 1) {
				m_PlayerBody.setLinearVelocity (0, 0.f);
				jumpImpulse = toBox(5.1f);
			}
			m_JumpCount--;
	
			Vector2 impulseVector = new Vector2(0, 0.85f * jumpImpulse);
	
			m_PlayerBody.applyLinearImpulse(impulseVector, m_PlayerBody.getWorldCenter(), true);
		}
	
	}
	 @Override
	    public boolean keyDown(int keycode) {
		 // BACK first pauses; pressing it again while paused returns to the start screen and
		 // clears the pause flags.
		 if(keycode == Keys.BACK) {
				if(!m_bPaused)
					{
						m_bPaused = true;
						m_bMoveObjects = false;
					}
					else
					{
						m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
						m_bMoveObjects = true;
						m_bPaused = false;
					}
			}
		 return false;
	}

	 @Override
	    public boolean keyTyped(char character) {
	        return false;
	    }

	    @Override
	    public boolean keyUp(int keycode) {
	        return false;
	    }

	    @Override
	    public boolean mouseMoved(int screenX, int screenY) {
	        return false;
	    }

	    @Override
	    public boolean scrolled(int amount) {
	        return false;
	    }
	    

	    /**
	     * The stage gets the touch first so the pause button works; any touch it does not handle
	     * makes the player jump.
	     */
	    @Override
	    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
	    	boolean result = false;
	    	
	    	if(m_Stage.touchDown(screenX, screenY, pointer, button))
	    	{
	    		result = true;
	    		
	    	}else
	    	{
	    		result = false;
	    		jump();
	    	
	    	}
	    	
	    	return result;
	    
	    }
	    

	    @Override
	    public boolean touchDragged(int screenX, int screenY, int pointer) {
	        return false;
	    }

	    @Override
	    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
	    	
	        // Forwards releases to the stage so a button pressed in touchDown can complete its
	        // click.
	        return m_Stage.touchUp(screenX, screenY, pointer, button);
	    }
}
