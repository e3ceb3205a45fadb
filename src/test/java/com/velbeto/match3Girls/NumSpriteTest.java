/*
 * Checks NumSprite drawing with a mocked batch against the real character atlas. Each digit is
 * drawn as the region named by the prefix plus that digit, stepped by the digit width plus the
 * kern given to the constructor. With Center set and a prefix region, the prefix is drawn first
 * and everything shifts left by half the digits' total width.
 */
package com.velbeto.match3Girls;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NumSpriteTest
{
	@BeforeAll
	static void Setup()
	{
		Headless.Start();
	}
	
	AtlasRegion Reg(String name)
	{
		return Headless.Personajes.findRegion(name);
	}
	
	@Test
	void DrawsEachDigitAfterThePrefix()
	{
		NumSprite num = new NumSprite(Headless.Personajes, "num", 2);
		SpriteBatch sb = mock(SpriteBatch.class);
		num.Draw(sb, 0, 10, 20);
		verify(sb).draw(Reg("num0"), 10f, 20f);
		// Together with the line above, this means the value 0 produces exactly one draw call.
		verify(sb).draw(any(TextureRegion.class), anyFloat(), anyFloat());
		
		// Digits are 20 wide with a kern of 2
		num.Draw(sb, 105, 10, 20);
		verify(sb).draw(Reg("num1"), 10f, 20f);
		// Each digit is 20 wide and the kern is 2, so digits step by 22: 10, 32, 54.
		verify(sb).draw(Reg("num0"), 32f, 20f);
		verify(sb).draw(Reg("num5"), 54f, 20f);
		
		// Centred: shifted by half of 3 * 22; the prefix (220 wide) comes first
		num.Center = true;
		num.SetPrefix("signdinero");
		num.Draw(sb, 105, 10, 20);
		InOrder order = inOrder(sb);
		// Half of 3 * 22 is 33, so drawing starts at 10 - 33 = -23. The first digit lands at -23 +
		// 220 + 2 = 199, and the next two at 221 and 243.
		order.verify(sb).draw(Reg("signdinero"), -23f, 20f);
		order.verify(sb).draw(Reg("num1"), 199f, 20f);
		order.verify(sb).draw(Reg("num0"), 221f, 20f);
		order.verify(sb).draw(Reg("num5"), 243f, 20f);
	}
}
