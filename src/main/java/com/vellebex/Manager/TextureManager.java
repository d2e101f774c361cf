/*
 * Loads the game's textures once in the constructor, cutting regions from a shared atlas image and
 * from single images, and tracks which of twelve ball sprites are unlocked. The unlock state is
 * read from a local "ballsters.txt" as a twelve-character string of '0' and '1', and getSaveString
 * produces the same format. The current-ball index only ever moves onto unlocked entries. dispose
 * releases the underlying textures, after which none of the regions can be drawn.
 */
package com.vellebex.Manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureManager {
	
	/**
	 * Indexed the same way as m_Vellebex; filled from the save string in the constructor and
	 * changed only through unlockVellebex.
	 */
	public boolean m_UnlockedBallsters[] = new boolean[12];	
	
	/**
	 * The twelve 85x85 cells from the first row of theballs.png, in left-to-right order.
	 */
	public TextureRegion m_Vellebex[] = new TextureRegion[12];
	
	public TextureRegion m_Ground;
	
	public TextureRegion m_ButtonRestartUp;
	public TextureRegion m_ButtonRestartDown;
	public TextureRegion m_ButtonExitUp;
	public TextureRegion m_ButtonExitDown;
	public TextureRegion m_ButtonSubmitUp;
	public TextureRegion m_ButtonSubmitDown;
	
	public TextureRegion m_ButtonAchievementUp;
	public TextureRegion m_ButtonAchievementDown;
	public TextureRegion m_ButtonLeaderboardUp;
	public TextureRegion m_ButtonLeaderboardDown;
	public TextureRegion m_ButtonPlayUp;
	public TextureRegion m_ButtonPlayDown;
	public TextureRegion m_ButtonCreditsUp;
	public TextureRegion m_ButtonCreditsDown;
	
	public TextureRegion m_ButtonPlayRegion;
	public TextureRegion m_ButtonPauseRegion;	
	
	public TextureRegion m_Gem;
	public TextureRegion m_Spike;
	public TextureRegion m_SpikeHorizontal;
	
	public TextureRegion m_Background;
	
	public TextureRegion m_ButtonGoogleSignIn;
	public TextureRegion m_ButtonFace;
	public TextureRegion m_ButtonShare;
	public TextureRegion m_ButtonTwitter;
	
	public TextureRegion m_Cloud;
	public TextureRegion m_Cloud2;
	public TextureRegion m_Flower;
	public TextureRegion m_Foreground;
	public TextureRegion m_Moon;
	public TextureRegion m_Sun;
	public TextureRegion m_Tree;
	
	public TextureRegion m_Logo;
	
	/**
	 * Index into m_Vellebex; starts at 4, which the default save string marks as unlocked.
	 */
	private int m_CurrentVellebex = 4;
	
	public TextureRegion getCurrentVellebex(){
		return m_Vellebex[m_CurrentVellebex];
	}
	
	/**
	 * Changes only memory; the new state survives a restart only if getSaveString is written out.
	 * An index outside 0..11 throws ArrayIndexOutOfBoundsException.
	 */
	public void unlockVellebex(int index){
		m_UnlockedBallsters[index] = true;//unlock ball
	}
	
	/**
	 * Steps at least once and wraps modulo 12 until it lands on an unlocked entry. With indices 1
	 * and 4 unlocked and the current index 4, it visits 5..11 and 0, then stops at 1. If only the
	 * current entry is unlocked, it comes back to it after twelve steps. It needs at least one
	 * unlocked entry, or the loop never ends.
	 */
	public void nextVellebex(){
		//choose unlocked ball
		do{			
			m_CurrentVellebex++;			
			m_CurrentVellebex %= 12;			
		}while(!m_UnlockedBallsters[m_CurrentVellebex]);
	}
	
	/**
	 * Proposes ball (level + 4) mod 12: level 1 gives 5, level 8 gives 0. If that ball is already
	 * owned, it falls back to 4, which the default save already marks unlocked, so callers
	 * checking isVellebexAlreadyUnlocked then offer nothing.
	 */
	public int getNextFreeVellebex(int level){
		int vellebex = level+4;
		vellebex %= 12;
		if(m_UnlockedBallsters[vellebex])
			vellebex = 4;
		return vellebex;
	}
	
	/**
	 * An out-of-range index counts as unlocked, so no reward is offered for a ball that does not
	 * exist.
	 */
	public boolean isVellebexAlreadyUnlocked(int index) {
		if(index > 11 || index < 0)
			return true;
		return m_UnlockedBallsters[index];
	}
	
	public TextureManager(){	
		FileHandle filehandle = Gdx.files.local("ballsters.txt");	
		// Used when no save file exists: indices 1 and 4 start unlocked.
		String ballsters = "010010000000";
		if (filehandle.exists()) {
			ballsters = filehandle.readString();
		}
		// Reads characters 0..11, so a save file shorter than twelve characters throws
		// StringIndexOutOfBoundsException. Any character other than '1' counts as locked.
		for(int i=0;i<12;i++){
			if(ballsters.charAt(i) == '1')
				m_UnlockedBallsters[i] = true;
			else
				m_UnlockedBallsters[i] = false;
		}
		
		final int ICON_SIZE = 64;		
		
		Texture textureAtlas = new Texture(Gdx.files.internal("data/textures/atlas.png"));
		Texture textureBackground = new Texture(Gdx.files.internal("data/textures/bgelements/background.png"));		
		// Repeat on the horizontal axis lets the background be drawn with texture coordinates past
		// 1 so it tiles sideways. Clamp keeps the vertical edge from bleeding.
		textureBackground.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);	
		Texture textureSpike = new Texture(Gdx.files.internal("data/textures/spikes.png"));		
		// Spikes tile vertically; the horizontal variant below tiles along x instead.
		textureSpike.setWrap(TextureWrap.ClampToEdge, TextureWrap.Repeat);
		Texture textureSpikeHorizontal = new Texture(Gdx.files.internal("data/textures/spikes_h.png"));		
		textureSpikeHorizontal.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
		
		Texture textureGround = new Texture(Gdx.files.internal("data/textures/bgelements/ground.png"));	
		textureGround.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
		
		Texture textureFace = new Texture(Gdx.files.internal("data/textures/face.png"));
		Texture textureTwitter = new Texture(Gdx.files.internal("data/textures/twitter.png"));
		Texture textureShare = new Texture(Gdx.files.internal("data/textures/share.png"));
		Texture textureGoogleSignIn = new Texture(Gdx.files.internal("data/textures/google_signin.png"));
		
		Texture textureVellebex = new Texture(Gdx.files.internal("data/textures/theballs.png"));
		// split returns [row][column] cells of 85x85 pixels; the first row must hold at least
		// twelve cells for the loop below.
		TextureRegion[][] splitTextureVellebex = TextureRegion.split(textureVellebex, 85, 85);			
		
		//take the first row of 12 balls
		int z = 0;
		// The outer loop runs once, so only row 0 is taken.
		for(int i=0;i<1;i++)
		{
			for(int j=0;j<12;j++)
			{
				m_Vellebex[z++] = splitTextureVellebex[i][j];
			}			
		}		
		
		m_Ground = new TextureRegion(textureGround, 0,0, textureGround.getWidth(), textureGround.getHeight());
		
		// Atlas regions are x, y, width, height in pixels. Each "Up" square button sits at x 1408
		// and its "Down" image 128 pixels to the right; the wide 237x110 buttons put "Down" at
		// 1664.
		m_ButtonRestartUp = new TextureRegion(textureAtlas, 1408, 384, 128, 128);
		m_ButtonRestartDown = new TextureRegion(textureAtlas, 1536, 384, 128, 128);
		m_ButtonExitUp = new TextureRegion(textureAtlas, 1408, 128, 128, 128);
		m_ButtonExitDown = new TextureRegion(textureAtlas, 1536, 128, 128, 128);
		m_ButtonSubmitUp = new TextureRegion(textureAtlas, 1408, 640, 237, 110);
		m_ButtonSubmitDown = new TextureRegion(textureAtlas, 1664, 640, 237, 110);
		
		m_ButtonAchievementUp = new TextureRegion(textureAtlas, 1408, 0, 128, 128);
		m_ButtonAchievementDown = new TextureRegion(textureAtlas, 1536, 0, 128, 128);
		m_ButtonLeaderboardUp = new TextureRegion(textureAtlas, 1408, 256, 128, 128);
		m_ButtonLeaderboardDown = new TextureRegion(textureAtlas, 1536, 256, 128, 128);
		m_ButtonPlayUp = new TextureRegion(textureAtlas, 1408, 512, 128, 128);
		m_ButtonPlayDown = new TextureRegion(textureAtlas, 1536, 512, 128, 128);		
		m_ButtonCreditsUp = new TextureRegion(textureAtlas, 1408, 768, 237, 110);		
		m_ButtonCreditsDown = new TextureRegion(textureAtlas, 1664, 768, 237, 110);		
		
		// ICON_SIZE is 64, so the play and pause icons are stacked 64 pixels apart in one column.
		m_ButtonPlayRegion = new TextureRegion(textureAtlas, 832, 320, ICON_SIZE, ICON_SIZE);		
		m_ButtonPauseRegion = new TextureRegion(textureAtlas, 832, 256, ICON_SIZE, ICON_SIZE);		
		
		m_Gem = new TextureRegion(textureAtlas, 832, 0, ICON_SIZE, ICON_SIZE);
		
		// These regions cover their whole texture, so the wrap modes set above apply when they are
		// drawn stretched.
		m_Spike = new TextureRegion(textureSpike, 0, 0, textureSpike.getWidth(), textureSpike.getHeight());
		m_SpikeHorizontal = new TextureRegion(textureSpikeHorizontal, 0, 0, textureSpikeHorizontal.getWidth(), textureSpikeHorizontal.getHeight());
		
		m_Background =new TextureRegion(textureBackground, 0, 0, textureBackground.getWidth(), textureBackground.getHeight());

		m_ButtonGoogleSignIn = new TextureRegion(textureGoogleSignIn, 0, 0, textureGoogleSignIn.getWidth(), textureGoogleSignIn.getHeight());
		m_ButtonFace = new TextureRegion(textureFace, 0, 0, textureFace.getWidth(), textureFace.getHeight());
		m_ButtonShare = new TextureRegion(textureShare, 0, 0, textureShare.getWidth(), textureShare.getHeight());
		m_ButtonTwitter = new TextureRegion(textureTwitter, 0, 0, textureTwitter.getWidth(), textureTwitter.getHeight());	
		
		// Scenery regions share the atlas texture with the buttons.
		m_Cloud = new TextureRegion(textureAtlas, 0, 0, 320, 192);
		m_Cloud2 = new TextureRegion(textureAtlas, 320, 0, 256, 192);
		m_Flower = new TextureRegion(textureAtlas, 576, 0, 256, 128);
		m_Foreground = new TextureRegion(textureAtlas, 0, 448, 896, 448);
		m_Moon = new TextureRegion(textureAtlas, 384, 192, 192, 256);
		m_Sun = new TextureRegion(textureAtlas, 576, 192, 256, 256);
		m_Tree = new TextureRegion(textureAtlas, 0, 192, 192, 256);		
		
		m_Logo = new TextureRegion(textureAtlas, 960, 0, 448, 128);		
	}

	/**
	 * Releases the textures that the regions were cut from, atlas.png by way of a button region.
	 */
	public void dispose(){
		// Every atlas region shares one Texture, so it is disposed once through a single region.
		// Disposing it again through another atlas region would release the same texture twice.
		m_ButtonRestartUp.getTexture().dispose();
		m_Background.getTexture().dispose();
		m_Spike.getTexture().dispose();
		m_SpikeHorizontal.getTexture().dispose();
		m_Ground.getTexture().dispose();
		m_ButtonFace.getTexture().dispose();
		m_ButtonTwitter.getTexture().dispose();
		m_ButtonShare.getTexture().dispose();
		m_ButtonGoogleSignIn.getTexture().dispose();
		// All twelve ball regions share theballs.png, so one call releases it.
		m_Vellebex[0].getTexture().dispose();
	}

	public TextureRegion getVellebexAt(int i) {
		return m_Vellebex[i];
	}
	
	public String getSaveString(){
		// Appends '1' or '0' per index in order, which is the format the constructor parses, so
		// the unlock state round-trips. For example, the default state plus unlocking 5 gives
		// "010011000000".
		String vellebexSaveString = new String();
		for(int i=0;i<12;i++)
		{
			if(m_UnlockedBallsters[i])
				vellebexSaveString += "1";
			else
				vellebexSaveString += "0";
		}
		return vellebexSaveString;
	}
}
