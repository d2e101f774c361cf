/*
 * Builds a three-part Box2D obstacle: a solid box, a thin strip resting on its top edge, and a
 * sensor zone floating just above that strip. buildRectangle must run first to create the shapes,
 * then initialize turns them into bodies in a World, and setPos lays the three bodies out relative
 * to each other. After that, move shifts all three by the same offset so the layout holds. clear
 * destroys the bodies and disposes the shapes, ending the object's use.
 */
package com.vellebex.Objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.vellebex.Screen.GameScreen;

/**
 * This class defines an obstacle of the game.
 * It consists of three parts:
 * -one part to collide with the player.
 * -one part to get friendly touches from the player.
 * -and one part to trigger the scoring.
 */
public class Obstacle
{
    /**
     * Filled by initialize; each is null until then, and getX reads m_Body.
     */
    public Body m_Body;
    public Body m_FriendlyBody;
    public Body m_ScoreBody;

    /**
     * Gaps set in buildRectangle and reused by setPos to place the strip and sensor relative to
     * the main box.
     */
    private float m_DiffHeight;
    private float m_DiffWidth;
    private float m_MinHeight;
    public float m_Width;
    public float m_Height;

    /**
     * Slots 0 and 1 hold the toBox-converted position, set by setPos and accumulated by move;
     * slots 2 and 3 are only ever reset to zero.
     */
    float[] m_PositionVector = new float[4];
    public float getX() { return m_Body.getPosition().x;}

    public PolygonShape m_PolygonShape;
    public PolygonShape m_FriendlyPolygonShape;
    public PolygonShape m_ScoreShape;

    public Obstacle()
    {
        m_PositionVector[0] = 0.0f;
        m_PositionVector[1] = 0.0f;
        m_PositionVector[2] = 0.0f;
        m_PositionVector[3] = 0.0f;
    }
    /**
     * Box2D setAsBox takes half-extents, so each shape below spans twice the numbers passed.
     */
    public void buildRectangle(float width, float height)
    {
        m_Width= width;
        m_Height = height;
        m_DiffHeight = 0.02f;
        m_DiffWidth = 0.02f;
        m_MinHeight = height - m_DiffHeight;

        //PolygonShape for the harmful PolygonShape that collide with the player
        m_PolygonShape = new PolygonShape();
        // Spans width across and 2*(height-0.02) up; for height 1 that is 1.96 tall.
        m_PolygonShape.setAsBox(width/2,m_MinHeight);

        //PolygonShape that are defined as the healing part
        m_FriendlyPolygonShape = new PolygonShape();
        // Only 0.02 thick (half-height 0.01) so it sits as a thin layer on the main box's top
        // edge.
        m_FriendlyPolygonShape.setAsBox(width-m_DiffWidth,m_DiffHeight/2);

        //PolygonShape for the score area
        m_ScoreShape = new PolygonShape();
        // Sensor zone 1.0 tall, as wide as the main box.
        m_ScoreShape.setAsBox(width/2, 0.5f);
    }

    /**
     * Uses the shapes from buildRectangle, so calling this first leaves the fixtures with null
     * shapes.
     */
    public void initialize(World world)
    {
        m_PositionVector[0] = 0.0f;
        m_PositionVector[1] = 0.0f;
        m_PositionVector[2] = 0.0f;
        m_PositionVector[3] = 0.0f;

        // Create our body definition
        BodyDef harmfulBodyDef = new BodyDef();
        // Kinematic bodies are moved only by setTransform here and are not pushed by dynamic
        // bodies.
        harmfulBodyDef.type = BodyDef.BodyType.KinematicBody;

        BodyDef healBodyDef = new BodyDef();
        healBodyDef.type = BodyDef.BodyType.KinematicBody;

        BodyDef scoreBodyDef = new BodyDef();
        // The score body is static, yet move still repositions it with setTransform.
        scoreBodyDef.type = BodyDef.BodyType.StaticBody;

        Body harmfulbody = world.createBody(harmfulBodyDef);
        Body healbody = world.createBody(healBodyDef);
        Body scorebody = world.createBody(scoreBodyDef);

        FixtureDef harmfulFixture = new FixtureDef();
        harmfulFixture.shape = m_PolygonShape;
        harmfulFixture.restitution = 0;
        harmfulbody.createFixture(harmfulFixture);

        FixtureDef healFixture = new FixtureDef();
        healFixture.shape = m_FriendlyPolygonShape;
        healFixture.restitution = 0;
        healbody.createFixture(healFixture);

        FixtureDef scoreFixture = new FixtureDef();
        scoreFixture.shape = m_ScoreShape;
        scoreFixture.restitution = 0;
        // As a sensor it reports overlaps without producing a collision response.
        scoreFixture.isSensor = true;
        scorebody.createFixture(scoreFixture);

        m_Body = harmfulbody;
        m_FriendlyBody = healbody;
        // Bullet mode turns on continuous collision for the thin strip so fast bodies are less
        // likely to pass through it.
        m_FriendlyBody.setBullet(true);

        m_ScoreBody = scorebody;
    }

    /**
     * Worked case with height 1 (m_MinHeight 0.98) and setPos(3, 5): the main box centers at (3,
     * 4.98) and spans y 4.00 to 5.96.
     */
    public void setPos(float x, float y)
    {
        m_PositionVector[0] = GameScreen.toBox(x);
        m_PositionVector[1] = GameScreen.toBox(y);

        Vector2 pos = new Vector2(x, y - m_DiffHeight);
        m_Body.setTransform(pos,0.0f);

        // The strip's center sits 0.01 above the main box's top edge. In the example it centers at
        // (3.02, 5.97) and covers y 5.96 to 5.98, resting on the box.
        Vector2 friendlyPos = new Vector2(pos.x+m_DiffWidth, pos.y + m_MinHeight+m_DiffHeight/2);
        m_FriendlyBody.setTransform(friendlyPos,0.0f);

        // Adding 0.52 puts the sensor's lower edge 0.01 above the strip's top. In the example it
        // spans y 5.99 to 6.99.
        Vector2 scorePos = new Vector2(pos.x+m_DiffWidth, pos.y + m_MinHeight+m_DiffHeight/2 + 0.52f);
        m_ScoreBody.setTransform(scorePos,0.0f);
    }

    /**
     * Each body's current position is offset by the toBox-converted delta, so the relative layout
     * from setPos is kept.
     */
    public void move(float x, float y)
    {
        m_PositionVector[0] += GameScreen.toBox(x);
        m_PositionVector[1] += GameScreen.toBox(y);

        float tmpX = m_Body.getPosition().x;
        float tmpY = m_Body.getPosition().y;
        Vector2 pos = new Vector2(GameScreen.toBox(x)+tmpX, GameScreen.toBox(y)+tmpY);

        tmpX = m_FriendlyBody.getPosition().x;
        tmpY = m_FriendlyBody.getPosition().y;
        Vector2 friendlyPos = new Vector2(GameScreen.toBox(x)+tmpX, GameScreen.toBox(y)+tmpY);

        tmpX = m_ScoreBody.getPosition().x;
        tmpY = m_ScoreBody.getPosition().y;
        Vector2 scorePos = new Vector2(GameScreen.toBox(x)+tmpX, GameScreen.toBox(y)+tmpY);

        m_Body.setTransform(pos, 0.0f);
        m_FriendlyBody.setTransform(friendlyPos,0.0f);
        m_ScoreBody.setTransform(scorePos,0.0f);
    }

    /**
     * After this the body fields point to destroyed bodies and the shapes are disposed, so neither
     * may be used again.
     */
    public void clear(World world)
    {
        world.destroyBody(m_Body);
        world.destroyBody(m_FriendlyBody);
        world.destroyBody(m_ScoreBody);
        m_PolygonShape.dispose();
        m_FriendlyPolygonShape.dispose();
        m_ScoreShape.dispose();
    }
}
