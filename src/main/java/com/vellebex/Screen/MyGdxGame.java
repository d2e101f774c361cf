/*
 * Owns the texture manager, the screen instances and the platform message handler, and switches
 * screens by enum. create builds the manager before any screen, since each screen's constructor
 * reads its textures from it. It then shows the start screen and makes sure a local save file
 * exists. dispose writes the manager's save string back, then releases the screens before the
 * manager.
 */
package com.vellebex.Screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.vellebex.Interfaces.IMessageHandler;
import com.vellebex.Manager.TextureManager;

public class MyGdxGame extends Game {
	
	public TextureManager     m_Manager;

	//screens
	Screen         		  m_StartScreen;
  Screen 				      m_GameScreen;
  Screen 				      m_EndScreen;
  Screen 				      m_CreditScreen;
  public IMessageHandler	m_MessageHandler;
	
	public enum EScreen
	{
		StartScreen, 
		CreditScreen, 
		GameScreen, 
		EndScreen;
	}
  /**
   * Maps the enum to the stored instance. A slot that create never fills, such as the end screen,
   * is null: it only prints a message and the current screen stays.
   */
  public void setScreen(EScreen screen)
  {
  	Screen newscreen = null;
  	switch (screen)
  	{
  		case StartScreen:
  			newscreen = m_StartScreen;
  			break;
  		case CreditScreen:
  			newscreen = m_CreditScreen;
  			break;
  		case GameScreen:
  			newscreen = m_GameScreen;
  			break;
  		case EndScreen:
  			newscreen = m_EndScreen;
  			break;
  	}
  	
  	if (newscreen == null)
  		System.out.println("newScreen is null");
  	else
  		setScreen(newscreen);
  }
	
	
	public MyGdxGame(IMessageHandler messagehandler)
	{
		m_MessageHandler = messagehandler;
	}
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void create() {	
		
		m_Manager = new TextureManager();
		m_StartScreen = new StartScreen(this);
		m_CreditScreen = new CreditsScreen(this);
		m_GameScreen = new GameScreen(this);
		//whichever screen you set will be the start screen
  	setScreen(EScreen.StartScreen);
  	
  	m_MessageHandler.setGoogleApiInitialized();
  	
  	// Writes a default save string only when the file is missing, so an existing save is kept.
  	FileHandle handle = Gdx.files.local("ballsters.txt");
  	if (!handle.exists())
  	{
  		handle.writeString("010010000000", false);
  	}  	
	}
	@Override
	public void dispose() {
		
		// Saves only when the file exists, which create has made sure of.
		FileHandle handle = Gdx.files.local("ballsters.txt");
		if (handle.exists())
			handle.writeString(m_Manager.getSaveString(), false);
		super.dispose();
		m_StartScreen.dispose();
		m_CreditScreen.dispose();
		m_GameScreen.dispose();
		m_Manager.dispose();
	}
	
	@Override
	public void render() {		
		// Clears the colour buffer before Game.render draws the current screen.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		
	  super.render();
	}
	
	public void exit()
	{

	}

	
}
