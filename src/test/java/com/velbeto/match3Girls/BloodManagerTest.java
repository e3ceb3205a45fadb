/*
 * Tests the blood effects: drops that fly, land, splat and fade, brains that bounce and settle,
 * and the spray animation. Each test gets a new manager. Busy counts slots whose _timer is above
 * 0, which serves as the number of live effects.
 */
package com.velbeto.match3Girls;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BloodManagerTest
{
	BloodManager _blood;
	SpriteBatch _sb = mock(SpriteBatch.class);
	
	@BeforeEach
	void Setup()
	{
		Headless.Start();
		_blood = new BloodManager(Headless.Personajes);
	}
	
	int Busy()
	{
		int busy = 0;
		for(int i = 0; i < BloodManager.MAX_BLOOD; i++)
			busy += _blood._timer[i] > 0 ? 1 : 0;
		return busy;
	}
	
	AtlasRegion Reg(String name)
	{
		return Headless.Personajes.findRegion(name);
	}
	
	@Test
	void DropsFlyLandWithOneSplatAndFade()
	{
		GlobalInfo.SndSangrePiso = mock(Sound.class);
		_blood.ShotBlood(100, 200, 3);
		assertEquals(3, Busy());
		_blood.Draw(_sb, 0, 0);
		// Each drop is drawn at its start point, with y 280 expected for a start y of 200.
		verify(_sb, times(3)).draw(eq(Reg("gotaSangre")), eq(100f), eq(280f), eq(20f), eq(10f), eq(24f), eq(10f), eq(1f), eq(1f), anyFloat());
		
		// Upward first, then down to the ground, all in the same frame
		_blood.Update(100);
		// posY is expected to shrink first, so a smaller y is higher up.
		assertTrue(_blood._posY[0] < 200);
		_blood.Update(100);
		// Drops stop at GROUND_LINE + 50, and the ground sound plays once for all three.
		assertEquals(GlobalInfo.GROUND_LINE + 50, _blood._posY[0]);
		assertTrue(_blood._onGround[2]);
		verify(GlobalInfo.SndSangrePiso, times(1)).play();
		_blood.Draw(_sb, 10, 0);
		// The x offset passed to Draw is subtracted, so the splat sits at posX - 10.
		verify(_sb).draw(Reg("sangrepiso"), _blood._posX[0] - 10, 30f);
		
		_blood.Update(60);
		assertEquals(3, Busy());
		_blood.Update(40);
		// Landed drops are still busy after 60 more units and all free after 100.
		assertEquals(0, Busy());
		
		// A full pool drops the rest
		_blood.ShotBlood(0, 0, 98);
		_blood.ShotBlood(0, 0, 5);
		// Drops past MAX_BLOOD are left out without error.
		assertEquals(BloodManager.MAX_BLOOD, Busy());
	}
	
	@Test
	void BrainsBounceThenSettle()
	{
		_blood.ShotSesos(100, 200, BloodManager.MAX_SESOS);
		_blood.Draw(_sb, 0, 0);
		for(int i = 1; i <= BloodManager.MAX_SESOS; i++)
			verify(_sb).draw(Reg("seso" + i), 100f, 280f);
		
		float velX = _blood._velX[0];
		// _timer stays at 10 while a piece flies, and the first ground hit drops it to 9.
		while(_blood._timer[0] == 10)
			_blood.Update(1);
		// First ground hit: bounced up, slowed down
		assertEquals(9, _blood._timer[0]);
		assertTrue(_blood._velY[0] < 0);
		// The bounce turns velY upward (negative) and keeps 70% of velX.
		assertEquals(velX * 0.7f, _blood._velX[0], 1e-4);
		for(int i = 0; i < 2000; i++)
			_blood.Update(1);
		assertTrue(_blood._onGround[0]);
		// After enough updates the piece rests on the ground and its slot frees.
		assertEquals(0, Busy());
	}
	
	@Test
	void SprayAnimationTakesOneSlotAndEnds()
	{
		_blood.ShowAnimSangre(100, 200, true, 2);
		_blood.ShowAnimSangre(100, 200, false, 2);
		// The spray sits 20 units toward the facing side: 80 facing left, 120 facing right.
		assertEquals(80, _blood._posX[0]);
		assertEquals(120, _blood._posX[1]);
		assertEquals(2, Busy());
		
		boolean flipped[] = new boolean[1];
		// Records the flip state of the region at the moment of the draw.
		doAnswer(i -> flipped[0] = ((TextureRegion) i.getArgument(0)).isFlipX()).when(_sb).draw(eq(Reg("s2v0")), eq(80f), anyFloat());
		_blood.Draw(_sb, 0, 0);
		// Facing left draws a flipped region yet leaves the atlas region unflipped.
		assertTrue(flipped[0]);
		assertFalse(Reg("s2v0").isFlipX());
		
		for(int i = 0; i < 23; i++)
			_blood.Update(1);
		assertEquals(2, Busy());
		_blood.Draw(_sb, 0, 0);
		// After 23 units both sprays show s2v6 and stay busy; one more unit ends them.
		verify(_sb, times(2)).draw(eq(Reg("s2v6")), anyFloat(), anyFloat());
		_blood.Update(1);
		assertEquals(0, Busy());
	}
}
