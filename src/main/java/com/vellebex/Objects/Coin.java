/*
 * Describes a collectible as a circular sensor body. buildCircle prepares the shape and a static
 * body definition, initialize creates the body in a world, setPos and move reposition it, and
 * clear destroys the body and the shape. The calls must run in that order.
 */
package com.vellebex.Objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.vellebex.Screen.GameScreen;

public class Coin {
	
	public Body m_Body;
	private BodyDef m_BodyDef;
	public CircleShape m_CircleShape;
	
	public float m_Radius;	
	
	public boolean m_bIsGem = false;
	
	public float getX(){
		return m_Body.getPosition().x;
	}
	
	public void buildCircle(float r){
		m_CircleShape = new CircleShape();
		// r is in screen units; the stored radius is in Box2D units.
		m_Radius = GameScreen.toBox(r);
		m_CircleShape.setRadius(m_Radius);
		
		//real object		
		m_BodyDef = new BodyDef();
		m_BodyDef.type = BodyType.StaticBody;	
	}
	
	public void initialize(World world){
		Body body = world.createBody(m_BodyDef);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = m_CircleShape;
		fixtureDef.restitution = 0;		
		// As a sensor it reports contacts without pushing the bodies it touches.
		fixtureDef.isSensor = true;
		body.createFixture(fixtureDef);		
		
		m_Body = body;
	}
	
	/**
	 * x and y are Box2D units, unlike move, whose arguments pass through toBox.
	 */
	public void setPos(float x, float y){
		Vector2 vector = new Vector2(x, y);
		m_Body.setTransform(vector, 0);			
	}
	
	public void move(float xSpeed, float ySpeed){	
		float x = m_Body.getPosition().x;
		float y = m_Body.getPosition().y;
		Vector2 vector = new Vector2(GameScreen.toBox ( xSpeed) + x, GameScreen.toBox( ySpeed) + y);		
		m_Body.setTransform(vector, 0);	
	}
	
	public void clear(World world){	
		world.destroyBody(m_Body);
		m_CircleShape.dispose();
	}
}
