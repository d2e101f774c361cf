/*
 * Builds a long kinematic platform in the physics world with a thin second body laid along its
 * top, and spawns arcs of coins above it into the game screen's coin list. When the ball proposed
 * for this bonus level is still locked, it also places one larger coin for it, which this object
 * owns and moves. The constructor prepares the shapes, initialize creates the bodies, and setPos
 * places them and spawns the coins, so the calls must come in that order. move shifts both bodies
 * and the special coin, and clear destroys what this object owns.
 */
package com.vellebex.Objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.vellebex.Screen.GameScreen;

public class BonusLevel {
	
	/**
	 * Incremented once per construction and passed as the level to getNextFreeVellebex, so each
	 * new bonus level proposes the next ball in turn.
	 */
	public static int m_BonusLevelCount = 0;
	
	public Body m_Body;
	public Body m_FriendlyBody;
	private PolygonShape m_PolygonShape;
	private PolygonShape m_FriendlyPolygonShape;
	
	public Coin m_VellebexBrotherCoin;
	
	public float m_Width;
	public float m_Height;
	private float m_DiffHeight;
	private float m_DiffWidth;
	private float m_MinHeight;	
	
	public boolean m_VellebexVisible = true;
	
	private GameScreen m_GameScreen;
	private World m_World;
	
	public int m_VellebexIndex;
	
	public BonusLevel(GameScreen screen){
		m_BonusLevelCount++;
		m_GameScreen = screen;
		m_World = screen.m_World;
		createBoxRect();
		
		m_VellebexIndex = m_GameScreen.m_Game.m_Manager.getNextFreeVellebex(m_BonusLevelCount);
	}	
	
	public void createBoxRect(){		 
		// Sizes are given in screen units and converted with toBox.
		m_Width = GameScreen.toBox(2000);
		m_Height =  GameScreen.toBox(25);
		m_DiffHeight = 0.02f;
		// The real box is made 0.02 shorter so that the thin body, 0.02 thick, sits on it and the
		// two together still measure m_Height.
		m_MinHeight = m_Height - m_DiffHeight;
		
		//real object		
		m_PolygonShape = new PolygonShape();	
		// setAsBox takes half extents. Dividing the width by 2.05 instead of 2 makes the real box
		// narrower: about 975.6 against 1000 in screen units, so the thin top body overhangs each
		// end by about 24.
		m_PolygonShape.setAsBox(m_Width/2.05f, (m_MinHeight)/2);
		
		//friendly object for camera		
		m_FriendlyPolygonShape = new PolygonShape();	
		m_FriendlyPolygonShape.setAsBox(m_Width/2, m_DiffHeight/2);		
	}
	
	/**
	 * The coin goes into m_GameScreen.m_Coins, so the screen owns it and clear here does not
	 * remove it.
	 */
	private void createCoin(float x, float y){		
		Coin coin = new Coin();
		coin.buildCircle(19.636364f);
		coin.initialize(m_World);
		coin.setPos(x, y);
		m_GameScreen.m_Coins.add(coin);		
	}
	
	/**
	 * Places nine coins (i = 0..8) 45 units apart, starting xOffset from the platform's left edge
	 * and three platform heights above its centre. The sine lifts them from 0 to a peak of 0.33 at
	 * i = 4, where sin(pi/2) = 1, and back to 0.
	 */
	private void createDoubleJumpCoins(float xOffset){
		float amplitude = 0.33f;
		int coinCount = 8;
		float sinInterval = (float)Math.PI/coinCount;
		for(int i=0;i<=coinCount;i++){
			float sinOffset = amplitude * (float)Math.sin(i*sinInterval);
			createCoin(m_Body.getPosition().x + xOffset + GameScreen.toBox(i*45) - m_Width/2, m_Body.getPosition().y + 3*m_Height + sinOffset);
		}	
	}
	
	/**
	 * Seven coins (i = 0..6) 40 units apart, peaking at 0.18 at i = 3.
	 */
	private void createJumpCoins(float xOffset){
		float amplitude = 0.18f;
		int coinCount = 6;
		float sinInterval = (float)Math.PI/coinCount;
		for(int i=0;i<=coinCount;i++){
			float sinOffset = amplitude* (float)Math.sin(i*sinInterval);
			createCoin(m_Body.getPosition().x + xOffset + GameScreen.toBox(i*40) - m_Width/2, m_Body.getPosition().y + 3*m_Height + sinOffset);
		}	
	}
	
	/**
	 * Kinematic bodies are positioned directly by setTransform and are not moved by gravity or
	 * collisions. This needs the shapes from createBoxRect.
	 */
	public void initialize(){
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;			
		Body body = m_World.createBody(bodyDef);
		Body friendlyBody = m_World.createBody(bodyDef);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = m_PolygonShape;
		fixtureDef.restitution = 0;	
		body.createFixture(fixtureDef);	
		
		
		FixtureDef friendlyFixtureDef = new FixtureDef();
		friendlyFixtureDef.shape = m_FriendlyPolygonShape;
		friendlyFixtureDef.restitution = 0f;	
		friendlyBody.createFixture(friendlyFixtureDef);			
		
		m_Body = body;
		m_FriendlyBody = friendlyBody;
		// Bullet mode turns on continuous collision checks for the thin top body.
		m_FriendlyBody.setBullet(true);	
	}
	
	/**
	 * x and y are Box2D units passed straight to setTransform. Each call spawns another full set
	 * of coins, so it is meant to run once per level, after initialize. Both bodies start at the
	 * same centre; the thin body is lifted onto the top only on the first move.
	 */
	public void setPos(float x, float y){		
		Vector2 vector = new Vector2(x, y);
		m_Body.setTransform(vector, 0);	
		m_FriendlyBody.setTransform(vector, 0);
		
		//coins
		createJumpCoins( GameScreen.toBox(300) );
		createJumpCoins( GameScreen.toBox(1000 ));
		createDoubleJumpCoins( GameScreen.toBox(1700 ));		
		
		// Recomputed with the same counter as in the constructor, so it reflects any unlock made
		// since then.
		m_VellebexIndex = m_GameScreen.m_Game.m_Manager.getNextFreeVellebex(m_BonusLevelCount);		
		
		if(m_GameScreen.m_Game.m_Manager.isVellebexAlreadyUnlocked(m_VellebexIndex) == false){
			m_VellebexBrotherCoin = new Coin();
			m_VellebexBrotherCoin.buildCircle(25f);
			m_VellebexBrotherCoin.initialize(m_World);
			// 1135 units from the left edge falls inside the second jump arc (1000 to 1240), near
			// its peak, but at the arc baseline height with no sine lift.
			m_VellebexBrotherCoin.setPos(m_Body.getPosition().x + GameScreen.toBox(1000 ) + GameScreen.toBox(135 ) - m_Width/2, m_Body.getPosition().y + 3*m_Height);			
		}
	}
	
	/**
	 * The speeds are screen units per call and are converted with toBox.
	 */
	public void move(float xSpeed, float ySpeed){		
		//place object at coordinate
		float x = m_Body.getPosition().x;
		float y = m_Body.getPosition().y;
		Vector2 vector = new Vector2(GameScreen.toBox ( xSpeed) + x, GameScreen.toBox( ySpeed) + y);
		
		//place friendly object on top of real object
		x = m_FriendlyBody.getPosition().x;
		y = m_FriendlyBody.getPosition().y;
		// Sets the thin body's centre at the real box centre plus m_MinHeight/2, which is the
		// box's top, plus m_DiffHeight/2, half the strip's own thickness, so the strip rests
		// exactly on top.
		Vector2 vectorFriendly = new Vector2(vector.x + m_DiffWidth , vector.y + m_MinHeight/2 + m_DiffHeight/2); 
		
		m_Body.setTransform(vector, 0);	
		m_FriendlyBody.setTransform(vectorFriendly, 0);
		
		//bonuslevel coin
		if(m_VellebexBrotherCoin != null){
			// Only the horizontal shift is passed on, so the special coin ignores ySpeed.
			m_VellebexBrotherCoin.move(xSpeed, 0);
		}
	}
	
	/**
	 * Destroys only the platform bodies, their shapes and the special coin; arc coins live in the
	 * screen list and must be removed there.
	 */
	public void clear(){	
		m_World.destroyBody(m_Body);
		m_World.destroyBody(m_FriendlyBody);		
		m_PolygonShape.dispose();
		m_FriendlyPolygonShape.dispose();
		
		//bonuslevel coin
		if(m_VellebexBrotherCoin != null){
			m_VellebexBrotherCoin.clear(m_World);
		}
	}
}
