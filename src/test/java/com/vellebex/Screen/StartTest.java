/*
 * Checks the state recorded right after startup: the start screen shown, a first save with balls 1
 * and 4, and one Google API initialization call.
 */
package com.vellebex.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestSupport {

	@Test
	public void startOpensTheStartScreenAndWritesTheFirstSave() throws Exception {
		assertTrue(m_StartScreenAfterCreate);
		assertEquals("010010000000", m_SaveAfterCreate);
		assertEquals(1, m_InitializedAfterCreate);
		onRenderThread(new Step() {
			public void run() {
				m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
				frames(1);
			}
		});
	}
}
