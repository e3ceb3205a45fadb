package com.velbeto.match3Girls;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class HelloWorldDesktop {
	public static void main (String[] argv) {		
		// 854x480 matches the 480 virtual height with ScaleFactor 1.
		new JoglApplication(new HelloWorld(null), "Hello World", 854, 480, false);
	}
}
