/*
 * Pairs a kinematic rectangular physics body with a textured quad mesh of the same half extents.
 * It also keeps a small position array that follows the body's offsets. buildRectangle must run
 * before initialize, which creates the body, and before setPos and move.
 */
package com.vellebex.Objects;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.vellebex.Screen.GameScreen;

public class Ground {
	
	public Body m_Body;
	private BodyDef m_BodyDef;
	public PolygonShape m_PolygonShape;
	
	Mesh m_Mesh;
	/**
	 * Only slots 0 and 1 change: setPos sets them and move adds the same converted offsets it
	 * applies to the body. Slots 2 and 3 stay 0.
	 */
	float[] m_PositionVector = new float[4];
	
	public Ground(){
		m_PositionVector[0] = 0;
		m_PositionVector[1] = 0;
		m_PositionVector[2] = 0;
		m_PositionVector[3] = 0;
	}
	
	public float m_Width;
	public float m_Height;
	
	public float getX(){
		return m_Body.getPosition().x;
	}
	
	/**
	 * width and height are half extents: setAsBox(width, height) gives a box 2*width by 2*height,
	 * and the mesh spans -X..X and -Y..Y.
	 */
	public void buildRectangle(float width, float height){
		m_Width = width;
		m_Height = height;		
		
		float X=width, Y=height;
		
		  // A static mesh with 4 vertices and 6 indices. Each vertex holds 9 floats: x, y, z, then
		  // r, g, b, a, then u, v.
		  m_Mesh = new Mesh(true, 4, 6, 
		  VertexAttribute.Position(), 
		  VertexAttribute.ColorUnpacked(), 
		  VertexAttribute.TexCoords(0));
		  // Corners run counter-clockwise from bottom-left in opaque white. The bottom vertices
		  // get v = 1, so the image appears upright.
		  m_Mesh.setVertices(new float[]{-X, -Y, 0, 1, 1, 1, 1, 0, 1,
				  X, -Y, 0, 1, 1, 1, 1, 1, 1,
				  X, Y, 0, 1, 1, 1, 1, 1, 0,
				  -X, Y, 0, 1, 1, 1, 1, 0, 0});
		  // Two triangles, 0-1-2 and 2-3-0, cover the quad.
		  m_Mesh.setIndices(new short[]{0, 1, 2, 2, 3, 0});
		
		//real object		
		m_PolygonShape = new PolygonShape();	
		m_PolygonShape.setAsBox(width, height);
		
		m_BodyDef = new BodyDef();
		m_BodyDef.type = BodyType.KinematicBody;	
	}
	
	public void initialize(World world){
		m_PositionVector[0] = 0;
		m_PositionVector[1] = 0;
		m_PositionVector[2] = 0;
		m_PositionVector[3] = 0;
		
		Body body = world.createBody(m_BodyDef);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = m_PolygonShape;
		fixtureDef.restitution = 0;		
		
		body.createFixture(fixtureDef);		
		
		m_Body = body;
	}
	
	/**
	 * The body receives x and y unconverted, while the array stores their toBox values.
	 */
	public void setPos(float x, float y){
		m_PositionVector[0] = GameScreen.toBox(x);
		m_PositionVector[1] = GameScreen.toBox(y);
		
		Vector2 vector = new Vector2(x, y);
		m_Body.setTransform(vector, 0);			
	}
	
	public void move(float xSpeed, float ySpeed){
		
		m_PositionVector[0] += GameScreen.toBox(xSpeed);
		m_PositionVector[1] += GameScreen.toBox(ySpeed);
		
		float x = m_Body.getPosition().x;
		float y = m_Body.getPosition().y;
		Vector2 vector = new Vector2(GameScreen.toBox ( xSpeed) + x, GameScreen.toBox( ySpeed) + y);		
		m_Body.setTransform(vector, 0);	
	}
	
	public void clear(World world){
		world.destroyBody(m_Body);
	}
}
