/*
 * Draws a texture region at a position that drifts by a fixed amount each time it moves. Once it
 * passes two widths left of zero, it jumps back to its spawn point. Height, width and speed are
 * public or settable, and setWidth keeps the wrap limit in step with the width.
 */
package com.vellebex.Objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MovingImage {
	
		//position
		public float m_X = 0;
		public float m_Y = 0;
		
		//speed
		public float m_XSpeed = 0;
		public float m_YSpeed = 0;
		
		private float m_LeftLimit = 0;
		
		//size
		private float m_Width;
		public float m_Height;
		
		//Graphic
		public TextureRegion m_TextureRegion;
		
		//position for respawn
		public float m_SpawnX;
		public float m_SpawnY;
		
		public MovingImage(TextureRegion textureRegion, float spawnPositionX, float spawnPositionY){
			m_TextureRegion = textureRegion;
			m_Width = textureRegion.getRegionWidth();
			m_Height = textureRegion.getRegionHeight();
			// For example, a region 320 wide wraps once m_X drops below -640.
			m_LeftLimit = -2*m_Width;
			
			m_SpawnX = spawnPositionX;
			m_SpawnY = spawnPositionY;
			m_X = spawnPositionX;
			m_Y = spawnPositionY;
		}
		
		public float getWidth(){
			return m_Width;
		}
		
		public void setWidth(float value ){
			m_Width = value;
			m_LeftLimit = -2*m_Width;
		}
		
		public void setHeight(float value){
			m_Height = value;			
		}
		
		public void move(){
			m_X += m_XSpeed;
			m_Y += m_YSpeed;
			
			// Only leftward travel on x wraps; m_Y keeps drifting without a limit.
			if(m_X < m_LeftLimit){
				m_X = m_SpawnX;
			}
		}
		
		/**
		 * Draws before moving, so each frame shows the position from before this step. Passing
		 * false freezes the image.
		 */
		public void render(SpriteBatch spriteBatch, boolean isMove){
			spriteBatch.draw(m_TextureRegion, m_X, m_Y, m_Width, m_Height);
			
			if(isMove){
				move();
			}
		}
	

}
