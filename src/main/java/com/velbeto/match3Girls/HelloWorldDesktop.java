package com.velbeto.match3Girls;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class HelloWorldDesktop {
	public static void main (String[] argv) {		
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Hello World");
		// 854x480 matches the 480 virtual height with ScaleFactor 1.
		config.setWindowedMode(854, 480);
		new Lwjgl3Application(new HelloWorld(null), config);
	}
}
