/*
 * Shows the credits over the shared scrolling backdrop: a translucent panel, logo, character icon,
 * credit text and an exit button. The constructor builds a scene2d stage with a fixed 360 by 590
 * virtual size to hold the button, and scales a font from that size to the real screen. Each frame
 * the backdrop renders first, then the ground, panel, images and text in screen pixels, and the
 * stage last. The screen is itself the input processor and passes key and touch events on to the
 * stage.
 */
package com.vellebex.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CreditsScreen extends BaseScreen implements InputProcessor {


	public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyz" + // Normal Characters
										         "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
										         "0123456789" + // Numbers
										         "][_!$%#@|\\/?-+=()*&.;,{}\"\u00b4`'<>"; // Special Characters
 	
	BitmapFont font;
	
	/**
	 * The fields declared below this constructor are initialized after super(game) returns and
	 * before this body runs, so resolution, mouse and m_ShapeRenderer already exist here.
	 */
	public CreditsScreen(MyGdxGame game){
		super(game);
		
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		
		resolution[0] = w;
		resolution[1] = h;
		
		mouse[0] = 0.5f;
		mouse[1] = 1.0f;
		
		// Uses the camera built by BaseScreen. resize switches the renderer to the box camera,
		// because super.resize replaces both camera objects.
		m_ShapeRenderer.setProjectionMatrix(m_Camera.combined);
		
		// The stage works in a fixed 360 by 590 space with its aspect ratio kept, so the button
		// size and padding below are in those units, not pixels.
		stage = new Stage(360f,590f,true);
		
		m_LogoTextureRegion = m_Game.m_Manager.m_Logo;
    
		m_VellebexTextureRegion = m_Game.m_Manager.getCurrentVellebex();
		
		
		//Font
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/menufont.ttf"));
		m_Font = generator.generateFont(20);		
		generator.dispose();
		
		// The text is drawn through the sprite batch in screen pixels, so the 20 px font is scaled
		// by the ratio of the screen to the 360 by 590 layout. For example, a 720 by 1180 screen
		// gives a scale of 2 on both axes.
		float fontScaleFactorX = Gdx.graphics.getWidth() / 360f;
		float fontScaleFactorY = Gdx.graphics.getHeight() / 590f;
		m_Font.setScale(fontScaleFactorX, fontScaleFactorY);

		//exit button textures
		TextureRegion exitButtonUpRegion = new TextureRegion(m_Game.m_Manager.m_ButtonExitUp, 0, 0 ,128 , 128);
		TextureRegion exitButtonDownRegion = new TextureRegion(m_Game.m_Manager.m_ButtonExitDown, 0, 0, 128 , 128);
		
		TextButton.TextButtonStyle buttonstyle = new TextButton.TextButtonStyle();
        buttonstyle.up = new TextureRegionDrawable(exitButtonUpRegion);
        buttonstyle.down = new TextureRegionDrawable(exitButtonDownRegion);
        
        // The button has no text, but its label is still built from this font and colour.
        buttonstyle.font = m_Font;
        buttonstyle.fontColor = new Color(0, 0, 0, 1);
		final TextButton exitButton = new TextButton("",buttonstyle);
        
        Table table = new Table();
        // A 32 by 32 button in stage units, 50 down from the top and 4 in from the left.
        // setFillParent makes the table span the stage, so the top-left alignment refers to the
        // whole screen.
        table.add(exitButton).align(Align.top | Align.left).width(32).height(32).padTop(50).padLeft(4);
        table.setFillParent(true);
        table.align(Align.top | Align.left);
        stage.addActor(table);
        // Fires when the button is clicked and returns to the start screen.
        exitButton.addListener(new ChangeListener(){
          @Override
		  public void changed(ChangeEvent event, Actor actor){
        	  m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
          }
        });
		  
		  
		m_CreditsString = "                                              v1.2\n\n"+
						  "        - game development - \n"+
						  "              north harbor \n\n"+
						  "              - game art -  \n"+
						  "              north harbor \n\n"+
						  "      with special thanks to:\n\n"+
						  "                  Alder \n"+
						  "           Mara Lindqvist \n"+
						  "                 pixelfox \n"+
						  "                 greywing \n"+
						  "               K.Osmund \n"+     
						  "     \n"+
						  "for the beautiful free artwork";
		
	}
	
	private float[] resolution = new float[2];
	private float[] mouse = new float[2];
	
	private ShapeRenderer m_ShapeRenderer = new ShapeRenderer();

	private String m_CreditsString = new String();
	
	private Stage stage;
	private TextureRegion m_LogoTextureRegion;
	private TextureRegion m_VellebexTextureRegion;
	private BitmapFont      m_Font;
	
	public void irgendwas(){System.out.println("sulkur");}
	
	@Override
	public void render(float delta) {
		// Draws the backdrop and sets the ground sprite's scroll and position. BaseScreen leaves
		// drawing the ground to subclasses, which the next block does.
		super.render(delta);

		m_SpriteBatch.begin();
			m_GroundSprite.draw(m_SpriteBatch);
		m_SpriteBatch.end();
		
 		// Blending is on only around the panel, so its 0.5 alpha lets the backdrop show through.
 		Gdx.gl.glEnable(GL20.GL_BLEND);
     Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
     m_ShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
     
      m_ShapeRenderer.setColor(0.3f, 0.35f, 0.5f, 0.5f);
      // On a 360 by 590 screen this panel sits at x 18, y about 73, with width 324 and height
      // about 454.
      m_ShapeRenderer.rect(Gdx.graphics.getWidth()*.05f, Gdx.graphics.getHeight()*0.124f, Gdx.graphics.getWidth()*0.9f, Gdx.graphics.getHeight()/1.3f);
     
     m_ShapeRenderer.end();
     Gdx.gl.glDisable(GL20.GL_BLEND);
		
		m_SpriteBatch.begin();
		 m_SpriteBatch.draw(m_LogoTextureRegion,Gdx.graphics.getWidth()/2f - Gdx.graphics.getWidth()/1.75f/2f,Gdx.graphics.getHeight()*0.75f, Gdx.graphics.getWidth()/1.45f,Gdx.graphics.getHeight()/7.5f);
		 m_SpriteBatch.draw(m_VellebexTextureRegion,Gdx.graphics.getWidth()/2f - Gdx.graphics.getWidth()/1.25f/2f,Gdx.graphics.getHeight()*0.79f,Gdx.graphics.getHeight()*0.062f,Gdx.graphics.getHeight()*0.062f);
		 // Text starts at 8% of the width (half the width minus 42%), with the top of the first
		 // line at 82.1% of the height. Each newline in the string starts a lower line.
		 m_Font.drawMultiLine(m_SpriteBatch, m_CreditsString, Gdx.graphics.getWidth()/2f - Gdx.graphics.getWidth()*0.42f, Gdx.graphics.getHeight()*0.821f);
		m_SpriteBatch.end();
		
		
		// The stage is drawn last, so the exit button sits above the panel and the text.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width,height);
		m_ShapeRenderer.setProjectionMatrix(m_BoxCamera.combined);
		resolution[0] = Gdx.graphics.getWidth();
		resolution[1] = Gdx.graphics.getHeight();
		
	}

	@Override
	public void show() {
		// Registers this screen as input processor each time it is shown, and catches Back so the
		// key reaches keyDown instead of the system.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);		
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
		// Releases what this class created; super.dispose then releases the shared sprite batch.
		stage.dispose();		
		m_Font.dispose();
		m_ShapeRenderer.dispose();
		super.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back returns to the start screen. The key is still passed to the stage, and false
		// reports it as unhandled.
		if (keycode == Keys.BACK)
	        m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
		stage.keyDown(keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		stage.keyUp(keycode);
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

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The stage is not the input processor, so touches are forwarded by hand. The stage maps
		// screen coordinates into its 360 by 590 space.
		stage.touchDown(screenX, screenY, pointer, button);
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		stage.touchUp(screenX, screenY, pointer, button);
		return false;
	}	
	 
	
}
