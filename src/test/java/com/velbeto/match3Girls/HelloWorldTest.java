/*
 * Drives HelloWorld frame by frame in the headless setup with a null request handler. One test
 * writes a best score file before create, checks the loaded globals, and follows touches from the
 * main menu through the help screen into play. The other replaces the batch, font, atlases and
 * three sounds with mocks and checks that dispose releases each of them.
 */
package com.velbeto.match3Girls;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class HelloWorldTest
{
	@BeforeEach
	void Setup()
	{
		Headless.Start();
	}
	
	void Frames(HelloWorld game, int count)
	{
		for(int i = 0; i < count; i++)
			game.render();
	}
	
	@Test
	void StartMenuHelpAndPlay()
	{
		// create reads the best score from this external text file, so "123" becomes
		// GlobalInfo.BestScore.
		Gdx.files.external("runningGirl.dat").writeString("123", false);
		HelloWorld game = new HelloWorld(null);
		game.create();
		assertEquals(123, GlobalInfo.BestScore);
		assertNotNull(GlobalInfo.SndReload);
		assertNotNull(GlobalInfo.SongMsc);
		assertEquals(1f, GlobalInfo.ScaleFactor);
		assertFalse(game.CanResume);
		assertFalse(game.BackButtonPressed());
		
		// New Game: the press animation, then the help screen
		Headless.Touch(600, 180);
		// Five held frames are still inside the press animation; by fifteen the help screen shows.
		Frames(game, 5);
		assertEquals(HelloWorld.enumState.MainMenu, game._state);
		Frames(game, 10);
		assertEquals(HelloWorld.enumState.HelpScreen, game._state);
		
		// A held touch stays on the help screen; a new one starts the round
		Frames(game, 3);
		assertEquals(HelloWorld.enumState.HelpScreen, game._state);
		// A held touch is ignored, so the touch must be released for a frame before the next one
		// counts as new.
		Headless.Touch(-1, 0);
		Frames(game, 1);
		Headless.Touch(300, 300);
		Frames(game, 1);
		assertEquals(HelloWorld.enumState.Play, game._state);
		Headless.Touch(-1, 0);
		// With no touch for 200 frames the round keeps going and the first zombie slot has filled.
		Frames(game, 200);
		assertEquals(HelloWorld.enumState.Play, game._state);
		assertTrue(game._juego._active[0]);
	}
	
	@Test
	void DisposeReleasesEverySoundBatchFontAndAtlas()
	{
		Sound snd = mock(Sound.class);
		// One mock fills three sound fields, so times(3) means dispose reached each field once.
		GlobalInfo.SndPaso = GlobalInfo.SndReload = GlobalInfo.SndBillyDead = snd;
		HelloWorld game = new HelloWorld(null);
		// These are set before dispose without any create, so only these mocks are disposed.
		game.spriteBatch = mock(SpriteBatch.class);
		game._font = mock(BitmapFont.class);
		game._atlasBackground = mock(TextureAtlas.class);
		game._atlasPersonajes = mock(TextureAtlas.class);
		game.dispose();
		verify(snd, times(3)).dispose();
		verify(game.spriteBatch).dispose();
		verify(game._font).dispose();
		verify(game._atlasBackground).dispose();
		verify(game._atlasPersonajes).dispose();
	}
}
