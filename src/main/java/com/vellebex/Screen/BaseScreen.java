package com.vellebex.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.vellebex.Objects.MovingImage;

/**
 * Shared scrolling backdrop for every screen: a sky strip, moon, sun, clouds, tree, flower and
 * foreground layers. Subclasses call render first and then draw their own content. dispose()
 * releases the SpriteBatch.
 */
public class BaseScreen implements Screen {
	/**
	 * Ground scroll per frame in box units (1 is the screen width). GameScreen sets it from its
	 * scroll speed; the menus keep 1/250, the pace of the tree and flower.
	 */
	public float 				m_LevelSpeed = 1/250f;
	public MyGdxGame 		m_Game;
	
	public Sprite 	m_GroundSprite;
	public boolean 			m_bMoveObjects = true;

	protected SpriteBatch	m_SpriteBatch;
	public OrthographicCamera	m_Camera;
	public OrthographicCamera	m_BoxCamera;

	
	private float					m_BackgroundScroll = 0;
	private float					m_GroundScroll;
	private TextureRegion   m_BackgroundTexture;
	private Sprite					m_BackgroundSprite;
	private TextureRegion   m_GroundTexture;
	private MovingImage 	m_CloudTexture;
	private MovingImage 	m_Cloud2Texture;
	private MovingImage 	m_FlowerTexture;
	public MovingImage 		m_ForegroundTexture;
	private MovingImage 	m_MoonTexture;
	private MovingImage 	m_SunTexture;
	private MovingImage 	m_TreeTexture;
	/**
	 * This is static, so its value is shared by every screen instance.
	 */
	public static float 	BOX_FACTOR;
	/**
	 * This is static, so once any screen reports the moon it stays reported for all screens, and
	 * reset() does not clear it.
	 */
	public static boolean m_bMoonFirstVisible = false;
	
  
  BaseScreen(MyGdxGame game)
  {
  	m_Game = game;

 		// Instantiate a camera with the size of
  	// the game window and place it in the center
  	m_Camera = new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
  	m_Camera.update();
 	    
    m_BoxCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    // Shifts the view so that world (0,0) is the screen centre. resize() translates the opposite
    // way, which puts the origin at the lower left, so the two setups disagree until the first
    // resize.
    m_BoxCamera.translate(-Gdx.graphics.getWidth()/2f, -Gdx.graphics.getHeight()/2f);
    m_BoxCamera.update();
    
 		m_GroundTexture = m_Game.m_Manager.m_Ground;
 		
 		m_GroundSprite = new Sprite(m_GroundTexture,0,0,m_GroundTexture.getRegionWidth(),m_GroundTexture.getRegionHeight());
 		// The ground strip is 1/36 of the screen height. For example, a height of 720 gives a
 		// strip 20 px tall.
 		m_GroundSprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()/36f);

 		m_CloudTexture = new MovingImage(m_Game.m_Manager.m_Cloud,Gdx.graphics.getWidth()*1f,Gdx.graphics.getHeight()*0.75f);
 		m_Cloud2Texture = new MovingImage(m_Game.m_Manager.m_Cloud2,Gdx.graphics.getWidth()*1f,Gdx.graphics.getHeight()*0.75f);
 		m_FlowerTexture = new MovingImage(m_Game.m_Manager.m_Flower,Gdx.graphics.getWidth()*3f,Gdx.graphics.getHeight()*0.75f);

 		m_ForegroundTexture = new MovingImage(m_Game.m_Manager.m_Foreground,Gdx.graphics.getWidth()*2f,Gdx.graphics.getHeight()*0.75f);
 		m_MoonTexture = new MovingImage(m_Game.m_Manager.m_Moon,Gdx.graphics.getWidth()*2f,Gdx.graphics.getHeight()*0.75f);
 		m_SunTexture = new MovingImage(m_Game.m_Manager.m_Sun,Gdx.graphics.getWidth()*2f,Gdx.graphics.getHeight()*0.75f);
 		m_TreeTexture = new MovingImage(m_Game.m_Manager.m_Tree,Gdx.graphics.getWidth()*2f,Gdx.graphics.getHeight()*0.75f);
 		
 		m_CloudTexture.setWidth(Gdx.graphics.getWidth()/2.6f);
 		m_CloudTexture.setHeight(Gdx.graphics.getWidth()/3.4f);
 		m_CloudTexture.m_Y = Gdx.graphics.getHeight()*0.64f;
 		m_CloudTexture.m_X = Gdx.graphics.getWidth()*1.02f;
 		// Speeds scale with screen width, so a layer crosses the screen in the same number of
 		// frames on any device. At width 700, the cloud moves 1 px per frame, or 700 frames per
 		// screen.
 		m_CloudTexture.m_XSpeed = -Gdx.graphics.getWidth()/700f;
 		m_Cloud2Texture.setWidth(Gdx.graphics.getWidth()/2.6f);
 		m_Cloud2Texture.setHeight(Gdx.graphics.getWidth()/3.4f);
 		m_Cloud2Texture.m_Y = Gdx.graphics.getHeight()*0.83f;
 		m_Cloud2Texture.m_X = Gdx.graphics.getWidth()*0.12f;
 		m_Cloud2Texture.m_XSpeed = -Gdx.graphics.getWidth()/800f;

 		m_MoonTexture.setWidth(Gdx.graphics.getWidth()/3.6f);
 		m_MoonTexture.setHeight(Gdx.graphics.getHeight()/4.1f);
 		m_MoonTexture.m_Y = Gdx.graphics.getHeight()*0.72f;
 		// The moon starts two screen widths off to the right and drifts at width/10000 per frame.
 		// It needs about 20000 frames to reach the left edge.
 		m_MoonTexture.m_X = Gdx.graphics.getWidth()*2f;
 		m_MoonTexture.m_XSpeed = -Gdx.graphics.getWidth()/10000f;

 		m_SunTexture.setWidth(Gdx.graphics.getWidth()/3.6f);
 		m_SunTexture.setHeight(Gdx.graphics.getHeight()/5.5f);
 		m_SunTexture.m_Y = Gdx.graphics.getHeight()*0.72f;
 		m_SunTexture.m_X = Gdx.graphics.getWidth()*0.8f;
 		m_SunTexture.m_XSpeed = -Gdx.graphics.getWidth()/10000f;

 		m_TreeTexture.setWidth(Gdx.graphics.getWidth()/2.6f);
 		m_TreeTexture.setHeight(Gdx.graphics.getHeight()/3.7f);
 		m_TreeTexture.m_Y = Gdx.graphics.getHeight()*0.28f;
 		m_TreeTexture.m_X = Gdx.graphics.getWidth()*0.62f;
 		m_TreeTexture.m_XSpeed = -Gdx.graphics.getWidth()/250f;

 		m_FlowerTexture.setWidth(Gdx.graphics.getWidth()/2.5f);
 		m_FlowerTexture.setHeight(Gdx.graphics.getHeight()/10f);
 		m_FlowerTexture.m_Y = Gdx.graphics.getHeight()*0.25f;
 		m_FlowerTexture.m_X = Gdx.graphics.getWidth()*0.92f;
 		m_FlowerTexture.m_XSpeed = -Gdx.graphics.getWidth()/250f;

 		m_ForegroundTexture.setWidth(Gdx.graphics.getWidth());
 		m_ForegroundTexture.setHeight(Gdx.graphics.getHeight()/4f);
 		m_ForegroundTexture.m_Y = 0;
 		m_ForegroundTexture.m_X = 0;
 		 		
  	
   	m_SpriteBatch = new SpriteBatch();

  	m_BackgroundTexture = m_Game.m_Manager.m_Background;
 		
  	m_BackgroundSprite = new Sprite(m_BackgroundTexture,0,0,m_BackgroundTexture.getRegionWidth(),m_BackgroundTexture.getRegionHeight());
 		m_BackgroundSprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
 		
  }

	/**
	 * Returns true exactly once, on the first call after the moon's x drops below 270. The 270 is
	 * in pixels, not scaled to the screen. Later calls return false because the static flag stays
	 * set.
	 */
	public boolean isMoonFirstTimeVisible()
	{
		boolean returnvalue = false;
		if (m_bMoonFirstVisible == false && m_MoonTexture.m_X < 270)
		{
			m_bMoonFirstVisible = true;
			returnvalue = true;
		}
		return returnvalue;
	}
	/**
	 * Puts the moon and sun back at their starting x. Clouds, tree and flower keep their current
	 * positions, and the moon flag is not cleared.
	 */
	public void reset()
	{
		m_MoonTexture.m_X = Gdx.graphics.getWidth()*2f;
		m_SunTexture.m_X = Gdx.graphics.getWidth()*0.8f;
	}
	@Override
  public void render(float delta)
  {  	
		
 		//update background animation 
 		if (m_bMoveObjects)
 		{
 			// This scrolls the sky's texture U coordinate and wraps it back to 0 once it passes 1.
 			// The speed is per frame, not per delta, so the scroll rate follows the frame rate.
 			m_BackgroundScroll +=0.001f;
 			if (m_BackgroundScroll > 1)
 				m_BackgroundScroll = 0;
 			
 			// The ground's U span of 2.5 covers the width, so this moves it m_LevelSpeed widths
 			// per frame, wrapping back to 0 once it passes 1.
 			m_GroundScroll += m_LevelSpeed*2.5f;
 	    if (m_GroundScroll > 1)
 	    	m_GroundScroll = 0f;
 		}
  	m_SpriteBatch.begin();
			    	
    m_BackgroundSprite.setU(m_BackgroundScroll);
    // The U span is 0.25, so only a quarter of the sky texture is visible at once, stretched
    // across the full screen.
    m_BackgroundSprite.setU2(m_BackgroundScroll+0.25f);
    m_BackgroundSprite.draw(m_SpriteBatch);
    
    // Layers are drawn back to front: moon, sun, clouds, tree, flower, foreground. Each later
    // layer covers the earlier ones. The flag decides whether each layer also advances its
    // position.
    m_MoonTexture.render(m_SpriteBatch,m_bMoveObjects);
    m_SunTexture.render(m_SpriteBatch,m_bMoveObjects);
    m_CloudTexture.render(m_SpriteBatch,m_bMoveObjects);
    m_Cloud2Texture.render(m_SpriteBatch,m_bMoveObjects);
    m_TreeTexture.render(m_SpriteBatch,m_bMoveObjects);
    m_FlowerTexture.render(m_SpriteBatch,m_bMoveObjects);
    m_ForegroundTexture.render(m_SpriteBatch,m_bMoveObjects);

    // the ground sprite is only positioned here; subclasses draw it
    m_GroundSprite.setU(m_GroundScroll);
    // A U span of 2.5 tiles the ground texture 2.5 times across the width, provided the texture
    // wraps.
    m_GroundSprite.setU2(m_GroundScroll+2.5f);
    m_GroundSprite.setPosition(0, Gdx.graphics.getHeight()/4.45f);
  	
    m_SpriteBatch.end();    
  }

	@Override
  public void resize(int width, int height)
  {
  	// Instantiate a camera with the size of
  	// the game window and place it in the center
  	m_Camera = new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
  	m_Camera.update();
 	    
  	// The position of the box2d camera will be changed to fix its
    // origin in the lower left position of the screen, like other camera's.
    m_BoxCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    // Moves the camera by half the screen so that (0,0) maps to the lower left corner.
    m_BoxCamera.translate(Gdx.graphics.getWidth()/2f,Gdx.graphics.getHeight()/2f);
    m_BoxCamera.update();
  	
  }

	@Override
	public void show() {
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
		m_SpriteBatch.dispose();
	}
	
}
