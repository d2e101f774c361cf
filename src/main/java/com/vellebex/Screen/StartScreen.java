/*
 * Builds and draws the start menu. The constructor sets up a shape renderer, a 360 x 590 stage and
 * a set of image buttons, and each button's listener either switches the game's screen or calls
 * the game's message handler or manager. Each frame, render draws a translucent band, then the
 * ground, logo and current vellebex through the sprite batch, and draws the stage last so the
 * buttons sit on top. show hands input to the stage, resize swaps the shape camera, and dispose
 * frees what the constructor created.
 */
package com.vellebex.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class StartScreen extends BaseScreen {

	BitmapFont	font;
	public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"´`'<>";

	/**
	 * Screen width and height in pixels, filled in the constructor and refreshed on every resize.
	 */
	private float[]							resolution	= new float[2];
	private float[]							mouse		= new float[2];

	private ShapeRenderer					m_ShapeRenderer;

	private Stage stage;

	private TextureRegion	m_LogoTexture;
	
	
	public StartScreen(MyGdxGame game) {
		super(game);

		m_ShapeRenderer = new ShapeRenderer();

		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		// For a 480 x 800 screen, aspect is 800 / 480 ≈ 1.667, so finalAspect below is 1.6389 /
		// 1.667 ≈ 0.983. A screen whose ratio is taller than the stage's gives a factor under 1.
		float aspect = h / w;
		// height / width of the 360 x 590 stage
		float virtualAspect = 1.6388888f;

		// horizontal scale of the stage relative to the screen
		float finalAspect = virtualAspect / aspect;

		resolution[0] = w;
		resolution[1] = h;

		mouse[0] = 0.5f;
		mouse[1] = 1f;

		// This starts on the base camera, but resize replaces it with m_BoxCamera, so after the
		// first resize the band is drawn through that camera.
		m_ShapeRenderer.setProjectionMatrix(m_Camera.combined);

		int stageWidth = 360;
		int stageHeight = 590;
		
		// The third argument keeps the stage's aspect ratio when it is fitted to the screen, so
		// the coordinates used below stay in stage units.
		stage = new Stage(stageWidth, stageHeight, true);

		m_LogoTexture = m_Game.m_Manager.m_Logo;

		// The default font is shared by every button style and is freed in dispose.
		font = new BitmapFont();

		// Buttons
		TextButton.TextButtonStyle buttonPlayStyle = new TextButton.TextButtonStyle();
		buttonPlayStyle.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonPlayUp);
		buttonPlayStyle.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonPlayDown);
		buttonPlayStyle.font = font;
		buttonPlayStyle.fontColor = new Color(0f, 0f, 0f, 1f);

		// The text is empty, so each button shows only its up and down drawables, and the font
		// colours have no visible effect.
		TextButton buttonPlay = new TextButton("", buttonPlayStyle);
		// Once the button is in the table, the cell's 128 x 128 size sets its size at layout.
		buttonPlay.setBounds(0, 0, 128, 128);

		
		TextButton.TextButtonStyle buttonNextVellebexStyle = new TextButton.TextButtonStyle();
		buttonNextVellebexStyle.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonCreditsUp);
		buttonNextVellebexStyle.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonCreditsDown);
		buttonNextVellebexStyle.font = font;
		// The text alpha is 0, and the actor colour set below is also fully transparent. This
		// keeps the button invisible while it still receives touches over the vellebex sprite.
		buttonNextVellebexStyle.fontColor = new Color(0f, 0f, 0f, 0f);

		// invisible button over the vellebex that switches to the next one
		TextButton buttonNextVellebex = new TextButton("", buttonNextVellebexStyle);
		buttonNextVellebex.setBounds(0, 0, 64, 64);
		// The button is placed by absolute position and not by the table, so it stays over the
		// vellebex drawn near the top.
		buttonNextVellebex.setPosition(20, 450);
		buttonNextVellebex.setColor(0.f, 0.f, 0.f, 0.f);
		
		
		TextButton.TextButtonStyle buttonStyleAchievement = new TextButton.TextButtonStyle();
		buttonStyleAchievement.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonAchievementUp);
		buttonStyleAchievement.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonAchievementDown);
		buttonStyleAchievement.font = font;
		buttonStyleAchievement.fontColor = new Color(0f, 0f, 0f, 1f);

		TextButton buttonAchievement = new TextButton("", buttonStyleAchievement);

		TextButton.TextButtonStyle buttonStyleLeaderboard = new TextButton.TextButtonStyle();
		buttonStyleLeaderboard.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonLeaderboardUp);
		buttonStyleLeaderboard.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonLeaderboardDown);
		buttonStyleLeaderboard.font = font;
		buttonStyleLeaderboard.fontColor = new Color(0f, 0f, 0f, 1f);

		TextButton buttonLeaderboard = new TextButton("", buttonStyleLeaderboard);

		
		TextButton.TextButtonStyle buttonStyleTwitter = new TextButton.TextButtonStyle();
		buttonStyleTwitter.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonTwitter);
		buttonStyleTwitter.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonTwitter);
		buttonStyleTwitter.font = font;
		buttonStyleTwitter.fontColor = new Color(0f, 0f, 0f, 1f);

		TextButton buttonTwitter = new TextButton("", buttonStyleTwitter);

		
		TextButton.TextButtonStyle buttonShareStyle = new TextButton.TextButtonStyle();
		buttonShareStyle.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonShare);
		buttonShareStyle.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonShare);
		buttonShareStyle.font = font;
		buttonShareStyle.fontColor = new Color(0f, 0f, 0f, 1f);

		TextButton buttonShare = new TextButton("", buttonShareStyle);
	
		TextButton.TextButtonStyle buttonFaceStyle = new TextButton.TextButtonStyle();
		buttonFaceStyle.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonFace);
		buttonFaceStyle.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonFace);
		buttonFaceStyle.font = font;
		buttonFaceStyle.fontColor = new Color(0f, 0f, 0f, 1f);

		TextButton buttonFace = new TextButton("", buttonFaceStyle);
		
		TextButton.TextButtonStyle buttonGoogleStyle = new TextButton.TextButtonStyle();
		buttonGoogleStyle.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonGoogleSignIn);
		buttonGoogleStyle.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonGoogleSignIn);
		buttonGoogleStyle.font = font;
		buttonGoogleStyle.fontColor = new Color(0f, 0f, 0f, 1f);

		TextButton buttonGooglePlay = new TextButton("", buttonGoogleStyle);
		
		TextButton.TextButtonStyle buttonCreditsStyle = new TextButton.TextButtonStyle();
		buttonCreditsStyle.up = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonCreditsUp);
		buttonCreditsStyle.down = new TextureRegionDrawable(m_Game.m_Manager.m_ButtonCreditsDown);
		buttonCreditsStyle.font = font;
		buttonCreditsStyle.fontColor = new Color(0f, 0f, 0f, 1f);

		TextButton buttonCredits = new TextButton("", buttonCreditsStyle);
		
		
		// The table stacks the play button above a row holding the achievement and leaderboard
		// buttons.
		Table table = new Table();

		table.align(Align.top);

		// colspan(2) lets play span both columns of the next row, which centres it over the pair.
		// padTop(150) places it below the top of the stage.
		table.add(buttonPlay).width(128).height(128).colspan(2).padTop(150);
		table.row();
		table.add(buttonAchievement).width(64).height(64).padTop(20);
		table.add(buttonLeaderboard).width(64).height(64).padTop(20);

		buttonFace.setBounds(0, 0, 32, 32);
		// stageWidth / 2 is integer division, giving 180. With finalAspect 0.983 the centre is at
		// about 177, so face sits at 213, share at 161 and twitter at 109. The icons are 52 apart,
		// and each is shifted by 16 to centre its 32-wide body.
		buttonFace.setPosition(stageWidth / 2 * finalAspect + 52 - 16, 163);
		
		buttonShare.setBounds(0, 0, 32, 32);
		buttonShare.setPosition(stageWidth / 2 * finalAspect - 16, 163);
		
		buttonTwitter.setBounds(0, 0, 32, 32);
		buttonTwitter.setPosition(stageWidth / 2 * finalAspect - 16 - 52, 163);

		buttonGooglePlay.setBounds(0, 0, 128, 64);
		// Half of the 128 width is subtracted so the button is centred on the same x as the icon
		// row. Credits below uses the same rule.
		buttonGooglePlay.setPosition(stageWidth / 2 * finalAspect - 64,	70);

		buttonCredits.setBounds(0, 0, 128, 40);
		buttonCredits.setPosition(stageWidth / 2 * finalAspect	- 64, 10);

		
		// These absolutely placed actors go in before the table. Where they overlap, the table,
		// added last, draws over them and is hit-tested first.
		stage.addActor(buttonFace);
		stage.addActor(buttonTwitter);
		stage.addActor(buttonShare);
		stage.addActor(buttonGooglePlay);
		stage.addActor(buttonCredits);
		stage.addActor(buttonNextVellebex);

		// The table takes the stage's full size, so align(top) and padTop are measured from the
		// stage's top edge.
		table.setFillParent(true);

		stage.addActor(table);

		System.out.println("BLA BLA");

		// A ChangeListener fires when the button is clicked and released over it. Play switches to
		// the game screen.
		buttonPlay.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.setScreen(MyGdxGame.EScreen.GameScreen);
			}
		});

		buttonNextVellebex.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// render calls getCurrentVellebex each frame instead of keeping a reference, so
				// what this call changes is drawn on the following frames.
				m_Game.m_Manager.nextVellebex();
			}
		});
		
		buttonAchievement.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.showAchievementScreen();
			}
		});

		buttonLeaderboard.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.showLeaderboard();
			}
		});

		buttonCredits.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.setScreen(MyGdxGame.EScreen.CreditScreen);
			}
		});

		buttonFace.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.showFace();
			}
		});
		buttonTwitter.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.showTwitter();
			}
		});
		buttonShare.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.showShare();
			}
		});
		
		buttonGooglePlay.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				m_Game.m_MessageHandler.signIn();
			}
		});
	}

	public void irgendwas(){
		System.out.println("sulkur");
	}
	@Override
	public void render(float delta) {
		// The base render runs first, so everything drawn below lands over whatever it draws.
		super.render(delta);

		// The band's colour has alpha 0.5, which only looks translucent while GL blending is on.
		// Blending is turned off again once the shapes end.
		Gdx.gl.glEnable(GL10.GL_BLEND);
		Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		m_ShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		m_ShapeRenderer.setColor(0.3f, 0.35f, 0.5f, 0.5f);
		// The band starts at 76% of the height and is h / 7.5 ≈ 13.3% tall. On an 800-pixel screen
		// that is y 608 with a height of about 106.7, just behind the logo.
		m_ShapeRenderer.rect(0, Gdx.graphics.getHeight() * 0.76f, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight() / 7.5f);
		m_ShapeRenderer.end();
		Gdx.gl.glDisable(GL10.GL_BLEND);

		m_SpriteBatch.begin();

		// The ground is drawn first so the logo and vellebex appear over it.
		m_GroundSprite.draw(m_SpriteBatch);
		// For a 480 x 800 screen the logo is drawn at x ≈ 102.9, y 600, about 331 wide and 106.7
		// tall. The vellebex after it sits at x = 0.1 * 480 = 48, y 632, with sides of about 49.6.
		m_SpriteBatch.draw(m_LogoTexture, Gdx.graphics.getWidth() / 2.0f - Gdx.graphics.getWidth() / 1.75f / 2,
				Gdx.graphics.getHeight() * 0.75f, Gdx.graphics.getWidth() / 1.45f, Gdx.graphics.getHeight() / 7.5f);
		// The vellebex is a square whose side is 6.2% of the screen height, so it keeps its shape
		// on any screen width.
		m_SpriteBatch.draw(m_Game.m_Manager.getCurrentVellebex(), Gdx.graphics.getWidth() / 2.0f - Gdx.graphics.getWidth() / 1.25f / 2,
				Gdx.graphics.getHeight() * 0.79f, Gdx.graphics.getHeight() * 0.062f, Gdx.graphics.getHeight() * 0.062f);
		
		m_SpriteBatch.end();

		// act runs the stage's actions before drawing. Drawing after the batch has ended keeps the
		// buttons above every sprite.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		m_ShapeRenderer.setProjectionMatrix(m_BoxCamera.combined);

		// These are read from Gdx.graphics instead of the width and height arguments.
		resolution[0] = Gdx.graphics.getWidth();
		resolution[1] = Gdx.graphics.getHeight();
	}

	@Override
	public void show() {
		// The stage receives input only while it is the input processor, so this is set again each
		// time the screen is shown. Setting catch-back-key to false passes the back key on to the
		// system.
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(false);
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
		// The stage, the font and the shape renderer are freed here, and the base class is freed
		// last.
		stage.dispose();
		font.dispose();
		m_ShapeRenderer.dispose();
		super.dispose();

	}

}
