/*
 * Tests the desktop settings store and how the game uses the saved resumeLives value to offer
 * Resume. Settings written by one HelloWorldDesktop are read back by a new one. StartRound drives
 * a HelloWorld from the main menu into play through touches only. The Back test checks that the
 * lives are kept across a new handler and game, are written to the prefs file, and are cleared at
 * game over.
 */
package com.velbeto.match3Girls;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

public class HelloWorldDesktopTest
{
	HelloWorldDesktop _handler = new HelloWorldDesktop();
	
	@BeforeEach
	void Setup()
	{
		Headless.Start();
		// Settings persist across instances, so without this reset a saved round from an earlier
		// test would make Resume available.
		_handler.PutIntSetting("resumeLives", 0);
	}
	
	/**
	 * buttonY picks the menu button: 180 is New Game and 80 is Resume. A touch held for 15 frames
	 * lets the press animation reach the help screen, then a release followed by a fresh tap
	 * starts play.
	 */
	HelloWorld StartRound(HelloWorld game, int buttonY)
	{
		Headless.Touch(600, buttonY);
		for(int i = 0; i < 15; i++)
			game.render();
		Headless.Touch(-1, 0);
		game.render();
		Headless.Touch(300, 300);
		game.render();
		Headless.Touch(-1, 0);
		game.render();
		assertEquals(HelloWorld.enumState.Play, game._state);
		return game;
	}
	
	@Test
	void BackThenResumeThenGameOver()
	{
		HelloWorld game = new HelloWorld(_handler);
		game.create();
		assertFalse(game.CanResume);
		StartRound(game, 180)._juego.Lives = 2;
		
		// Back keeps the lives left and the menu offers Resume, in a later run too
		assertTrue(game.BackButtonPressed());
		game.render();
		assertEquals(HelloWorld.enumState.MainMenu, game._state);
		assertTrue(game.CanResume);
		// From the main menu Back is not handled and returns false.
		assertFalse(game.BackButtonPressed());
		// A fresh handler and game must read the saved lives back from storage.
		game = new HelloWorld(new HelloWorldDesktop());
		game.create();
		assertTrue(game.CanResume);
		assertTrue(Gdx.files.external(".prefs/match3Girls").readString().contains("resumeLives"));
		
		StartRound(game, 80);
		assertEquals(2, game._juego.Lives);
		
		// Losing every life clears the saved round
		game._juego.Lives = 1;
		// With one life left, up to 600 frames give the zombie time to reach Billy; the loop stops
		// as soon as the state leaves Play.
		for(int i = 0; i < 600 && game._state == HelloWorld.enumState.Play; i++)
			game.render();
		assertEquals(HelloWorld.enumState.MainMenu, game._state);
		assertEquals(0, _handler.GetIntSetting("resumeLives"));
		assertFalse(game.CanResume);
	}
	
	@Test
	void SettingsAreKept()
	{
		_handler.PutBooleanSetting("sound", true);
		_handler.PutStringSetting("name", "Billy");
		HelloWorldDesktop other = new HelloWorldDesktop();
		assertTrue(other.GetBooleanSetting("sound"));
		assertEquals("Billy", other.GetStringSetting("name"));
		// A key that was never stored reads as false.
		assertFalse(other.GetBooleanSetting("missing"));
	}
}
