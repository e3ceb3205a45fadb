/*
 * Exercises Juego on its own with a mocked request handler, so settings writes can be verified and
 * reads stubbed. Setup loads the shared assets, starts a fresh round out of the menu, releases the
 * touch and forces one spawn, so each test begins with a zombie in slot 0. The tests cover
 * shooting, a zombie reaching Billy, game over with the best score file, and Back followed by
 * Resume.
 */
package com.velbeto.match3Girls;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class JuegoTest
{
	Juego _juego;
	IActivityRequestHandler _handler;
	
	@BeforeEach
	void Setup()
	{
		Headless.Start();
		_handler = mock(IActivityRequestHandler.class);
		_juego = new Juego();
		_juego.LoadResources(_handler, Headless.Background, Headless.Personajes, Headless.Font);
		_juego.RestartGame(false);
		_juego.MainMenu = false;
		Headless.Touch(-1, 0);
		// The spawn timer runs out: the first zombie comes in at a spawn flag
		_juego._spawnTimer.Current = 1;
		_juego.Update(1);
	}
	
	/**
	 * One update with the touch held and one with it released; the tests expect each call to land
	 * exactly one shot.
	 */
	void Tap(int x)
	{
		Headless.Touch(x, 200);
		_juego.Update(1);
		Headless.Touch(-1, 0);
		_juego.Update(1);
	}
	
	@Test
	void ShotsHitThenKillTheNearestZombieAndScore()
	{
		assertTrue(_juego._active[0]);
		float x = _juego._zombieX[0];
		// The zombie enters 40 past either screen edge (-40, or 854 + 40 = 894) and has already
		// moved one step of ZOMBIE_SPEED.
		assertTrue(x == -40 + Juego.ZOMBIE_SPEED || x == 894 - Juego.ZOMBIE_SPEED);
		// side is a tap position on the zombie's half of the screen; 850 - side gives the opposite
		// one, 800 or 50.
		int side = x < _juego._billyX ? 50 : 800;
		
		// A tap on the other side misses
		Tap(850 - side);
		assertEquals(Juego.ZOMBIE_HEALTH, _juego._zombieHealth[0]);
		// Billy turns toward the tap even on a miss: a tap at 50 (when side is 800) faces him
		// left.
		assertEquals(side == 800, _juego._billyFaceLeft);
		
		Tap(side);
		assertEquals(Juego.ZOMBIE_HEALTH - 1, _juego._zombieHealth[0]);
		assertEquals(0, _juego.Score);
		Tap(side);
		// The score rises only on the killing hit, not on the first one.
		assertEquals(Juego.ZOMBIE_SCORE, _juego.Score);
		assertEquals("death", _juego._zombie[0].Animations[_juego._zombie[0].CurAnim].Name);
		assertTrue(_juego._blood._timer[0] > 0);
		
		// The body stays still while its death plays once, then the slot is free
		x = _juego._zombieX[0];
		// Thirty updates let the death animation finish; the dead zombie doesn't advance
		// meanwhile.
		for(int i = 0; i < 30; i++)
			_juego.Update(1);
		assertFalse(_juego._active[0]);
		assertEquals(x, _juego._zombieX[0]);
		
		SpriteBatch sb = mock(SpriteBatch.class);
		_juego.Draw(sb);
		verify(sb, atLeastOnce()).draw(eq(Headless.Personajes.findRegion("num1")), anyFloat(), anyFloat());
	}
	
	@Test
	void ZombieThatReachesBillyCostsALife()
	{
		// steps is how many whole moves bring the zombie within REACH. For example, a distance of
		// 100 with a speed of 3 gives 33, so after 32 moves no life is lost yet, and the next two
		// moves cross into reach and cost a life.
		float distance = Math.abs(_juego._zombieX[0] - _juego._billyX) - Juego.REACH;
		int steps = (int) (distance / Juego.ZOMBIE_SPEED);
		for(int i = 0; i < steps - 1; i++)
			_juego.Update(1);
		assertEquals(Juego.START_LIVES, _juego.Lives);
		_juego.Update(1);
		_juego.Update(1);
		assertEquals(Juego.START_LIVES - 1, _juego.Lives);
		assertFalse(_juego._active[0]);
		// Lives remain, so the round goes on.
		assertFalse(_juego.MainMenu);
	}
	
	@Test
	void GameOverSavesTheBestScoreAndClearsTheSavedRound()
	{
		GlobalInfo.BestScore = 20;
		_juego.Score = 30;
		_juego.Lives = 1;
		for(int i = 0; i < 400 && !_juego.MainMenu; i++)
			_juego.Update(1);
		assertTrue(_juego.MainMenu);
		assertEquals(30, GlobalInfo.BestScore);
		// The best score is saved as plain text in the same file HelloWorld reads at startup.
		assertEquals("30", Gdx.files.external("runningGirl.dat").readString());
		verify(_handler).PutIntSetting("resumeLives", 0);
		
		// A lower score leaves the best one
		_juego.RestartGame(false);
		_juego.Lives = 1;
		_juego._spawnTimer.Current = 0;
		for(int i = 0; i < 400 && !_juego.MainMenu; i++)
			_juego.Update(1);
		// The second round ends below 30, so the saved best stays at 30.
		assertEquals(30, GlobalInfo.BestScore);
	}
	
	@Test
	void BackKeepsTheLivesAndResumeTakesThemBack()
	{
		_juego.Lives = 2;
		assertTrue(_juego.BackButtonPressed());
		assertTrue(_juego.MainMenu);
		verify(_handler).PutIntSetting("resumeLives", 2);
		
		// Only RestartGame(true) reads this stub; RestartGame(false) starts with START_LIVES.
		when(_handler.GetIntSetting("resumeLives")).thenReturn(2);
		_juego.RestartGame(false);
		assertEquals(Juego.START_LIVES, _juego.Lives);
		_juego.RestartGame(true);
		assertEquals(2, _juego.Lives);
		assertEquals(0, _juego.Score);
		// Resume restores only the lives: the score starts at 0 and no zombie is active.
		assertFalse(_juego._active[0]);
	}
}
