package com.vellebex.Desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.vellebex.Screen.MyGdxGame;

/**
 * Starts the game in a portrait desktop window. The platform services are reached through
 * DesktopMessageHandler, a stand-in that only prints the calls.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Vellebex";
		// A 480 by 800 portrait window; the tests tap fixed screen points such as (240, 700),
		// which must fall inside it.
		config.width = 480;
		config.height = 800;
		config.useGL20 = true;
		new LwjglApplication(new MyGdxGame(new DesktopMessageHandler()), config);
	}
}
