package com.vellebex.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestSupport {

	@Test
	public void startOpensTheStartScreenAndWritesTheFirstSave() throws Exception {
		assertSame(m_Game.m_StartScreen, m_ScreenAfterCreate);
		assertEquals("010010000000", m_SaveAfterCreate);
		assertEquals(1, count(0, "setGoogleApiInitialized"));
		onRenderThread(new Step() {
			public void run() {
				m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
				frames(1);
			}
		});
	}
}
