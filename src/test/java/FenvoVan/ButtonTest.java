/*
 * Tests a button's press animation, hit box, toggle, immediate mode and drawing. Make places each
 * button at (100, 100), using the sign region for both images.
 */
package FenvoVan;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.velbeto.match3Girls.Headless;

public class ButtonTest
{
	static AtlasRegion _sign;
	
	@BeforeAll
	static void Setup()
	{
		Headless.Start();
		_sign = Headless.Personajes.findRegion("signdinero");
	}
	
	Button Make(Button.EnumButtonType type, boolean inmediate)
	{
		return new Button(100, 100, _sign, _sign, type, inmediate);
	}
	
	@Test
	void PressPlaysTheAnimationThenClicks()
	{
		Button btn = Make(Button.EnumButtonType.regular, false);
		// A press starts the animation; the click is reported only on the 13th update after it,
		// and only once.
		assertFalse(btn.Update(150, 120, true, 1));
		for(int i = 0; i < 12; i++)
			assertFalse(btn.Update(0, 0, false, 1));
		assertTrue(btn.Update(0, 0, false, 1));
		assertFalse(btn.Update(0, 0, false, 1));
		
		btn.Update(150, 120, true, 1);
		// Reset cancels a press in progress, so no click follows.
		btn.Reset();
		for(int i = 0; i < 20; i++)
			assertFalse(btn.Update(0, 0, false, 1));
	}
	
	@Test
	void HitBoxToggleAndImmediateResponse()
	{
		Button btn = Make(Button.EnumButtonType.effect, false);
		btn.Update(99, 100, true, 1);
		// (99, 100) and (321, 171) fall just outside the 220 by 70 box.
		btn.Update(321, 171, true, 1);
		assertFalse(btn._startAnimation);
		btn.Inflate = 5;
		// Inflate widens the box by 5, so x 96 now hits.
		btn.Update(96, 100, true, 1);
		assertTrue(btn._startAnimation);
		
		Button toggle = Make(Button.EnumButtonType.toogle, false);
		toggle.Update(150, 120, true, 1);
		assertFalse(toggle.Selected);
		toggle.Update(150, 120, false, 1);
		// A toggle flips on release over the button, not on press; a release elsewhere leaves it
		// as it was.
		assertTrue(toggle.Selected);
		toggle.Update(150, 120, true, 1);
		toggle.Update(400, 120, false, 1);
		assertTrue(toggle.Selected);
		
		Button now = Make(Button.EnumButtonType.regular, true);
		// An immediate button answers true while held and false once released, and the test
		// expects x 97 to miss despite Inflate.
		assertTrue(now.Update(150, 120, true, 1));
		assertTrue(now.Update(150, 120, true, 1));
		assertFalse(now.Update(150, 120, false, 1));
		now.Inflate = 5;
		assertFalse(now.Update(97, 120, true, 1));
	}
	
	@Test
	void DrawsTranslucentWithTextAndPutsTheColourBack()
	{
		Button btn = Make(Button.EnumButtonType.regularTrans, false);
		btn.Font = mock(BitmapFont.class);
		btn.Text = "Exit";
		btn.FontOffsetX = 45;
		SpriteBatch sb = mock(SpriteBatch.class);
		btn.Draw(sb);
		InOrder order = inOrder(sb, btn.Font);
		order.verify(sb).setColor(btn._colorTrans);
		// Origin (110, 35) is the middle of the 220 by 70 region, and the text x of 145 is 100
		// plus FontOffsetX 45.
		order.verify(sb).draw(_sign, 100f, 310f, 110f, 35f, 220f, 70f, 1f, 1f, 0f);
		order.verify(btn.Font).draw(sb, "Exit", 145f, 380f);
		order.verify(sb).setColor(Color.WHITE);
	}
}
