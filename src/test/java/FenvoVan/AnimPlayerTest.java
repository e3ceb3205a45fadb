/*
 * Tests the animation player, its animations and keyframes against the shipped billy animations
 * and against keyframes built from text. L, Buf and Frame turn field strings into the byte buffers
 * the readers parse, so each test can set poses exactly. A static setup starts the headless
 * runtime once and fetches the billyhead region for the draw checks. The tests cover loading and
 * sharing, keyframe timing and blending, frame stepping, draw order and links, and drawing plain,
 * mirrored and zoomed.
 */
package FenvoVan;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.velbeto.match3Girls.Headless;

/** AnimPlayer with Animation and KeyFrame. */
public class AnimPlayerTest
{
	static AtlasRegion _head;
	
	@BeforeAll
	static void Setup()
	{
		Headless.Start();
		_head = Headless.Personajes.findRegion("billyhead");
	}
	
	/** A line's fields in file order; link is "linked#atStart#idLink". */
	static String L(int id, int x0, int y0, int x1, int y1, float ang, float dist, String link, float z)
	{
		// Going by the field order LineaTest.Read checks, the tail assigns the billyhead image. It
		// also sets an image offset of (0, 12), X scale 1, opacity 1, attenuation 1 and no
		// inversion.
		return x0 + "#" + y0 + "#" + x1 + "#" + y1 + "#" + ang + "#" + dist + "#" + link + "#" + id + "#true#billyhead#0#12#0#" + z + "#1#1#1#1#false#";
	}
	
	static ByteBuffer Buf(String s)
	{
		return ByteBuffer.wrap(s.getBytes());
	}
	
	static KeyFrame Frame(String s)
	{
		KeyFrame kf = new KeyFrame();
		kf.ReadKeyFrame(Buf(s), Headless.Personajes);
		return kf;
	}
	
	@Test
	void PlaysTheShippedAnimations()
	{
		AnimPlayer player = new AnimPlayer();
		player.LoadAnimations("data/anims/billy.txt", Headless.Personajes);
		// The external copy is the same file, so both loaders must parse it alike.
		Gdx.files.internal("data/anims/billy.txt").copyTo(Gdx.files.external("anims/billy.txt"));
		AnimPlayer external = new AnimPlayer();
		external.LoadAnimationsExternal("anims/billy.txt", Headless.Personajes);
		assertEquals(player.Animations[1].TotalFrames, external.Animations[1].TotalFrames);
		
		AnimPlayer shared = new AnimPlayer();
		shared.CopyFrom(player);
		// CopyFrom shares the animations, yet each player keeps its own current animation, as the
		// next checks show.
		assertSame(player.Animations, shared.Animations);
		// Names match ignoring case; an unknown name keeps the current animation.
		shared.SetCurAnimByName("SHOOT");
		assertEquals(1, shared.CurAnim);
		assertEquals(0, player.CurAnim);
		shared.SetCurAnimByName("nothing");
		assertEquals(1, shared.CurAnim);
		
		shared.NextFrame(1);
		SpriteBatch sb = mock(SpriteBatch.class);
		// With the shoot animation one frame in, the test expects five region draws, one of them
		// the torso.
		shared.Draw(sb, 400, 400, 480, 0, 0, 0, 0, 1, false);
		verify(sb, times(5)).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		verify(sb).draw(eq(Headless.Personajes.findRegion("billytorso")), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
	}
	
	@Test
	void KeyFramesStartAtPrefixSumsAndBlend()
	{
		// Animation text is a name and a keyframe count, then for each keyframe its length in
		// frames followed by a text like this: a line count, then the lines.
		String kf = "#2#" + L(0, 0, 0, 10, 0, 0, 10, "false#false#-1", 1) + L(1, 0, 0, 0, 0, 0, 5, "true#false#0", 0);
		String next = "#2#" + L(0, 20, 10, 40, 10, 1, 30, "false#false#-1", 1) + L(1, 0, 0, 0, 0, 1, 15, "true#false#0", 0);
		Animation anim = new Animation();
		anim.LoadFromFile(Buf("Walk#3#4" + kf + "6" + kf + "5" + next), Headless.Personajes);
		assertEquals("Walk", anim.Name);
		// Each keyframe starts at the sum of the lengths before it: 0, 4, then 4 + 6 = 10, and the
		// total is 10 + 5 = 15.
		assertEquals(0, anim.KeyFrames[0].CuadroInicia);
		assertEquals(4, anim.KeyFrames[1].CuadroInicia);
		assertEquals(10, anim.KeyFrames[2].CuadroInicia);
		assertEquals(15, anim.TotalFrames);
		
		// Halfway through keyframe 1 towards keyframe 2
		KeyFrame out = new KeyFrame();
		// Frame 7 is 3 frames into keyframe 1 (start 4, length 6), so the blend weight is 0.5.
		// Angle 0 to 1 gives 0.5, length 10 to 30 gives 20, and start (0, 0) to (20, 10) gives
		// (10, 5).
		assertEquals(1, anim.GetFrameAt(7, out));
		Linea l = out.Lineas[0];
		assertEquals(0.5f, l.Angulo);
		assertEquals(20, l.Distancia);
		assertEquals(10, l.InicioX);
		assertEquals(5, l.InicioY);
		// The end comes from the blended start, angle and length, cut to an int.
		assertEquals((int) (Math.cos(0.5) * 20 + 10), l.FinX);
		// The linked line starts at its parent's end and is not moved by the blend
		assertEquals(l.FinX, out.Lineas[1].InicioX);
		assertEquals(l.FinY, out.Lineas[1].InicioY);
		// Its length blends from 5 to 15, giving 10.
		assertEquals(10, out.Lineas[1].Distancia);
		// Inside the last keyframe's span: its own pose
		anim.GetFrameAt(12, out);
		assertEquals(1, out.Lineas[0].Angulo);
		assertEquals(30, out.Lineas[0].Distancia);
		assertEquals(20, out.Lineas[0].InicioX);
		
		// One keyframe: nothing to blend, the frame is left alone
		Animation single = new Animation();
		single.LoadFromFile(Buf("one#1#4" + kf), Headless.Personajes);
		KeyFrame untouched = new KeyFrame();
		assertEquals(0, single.GetFrameAt(1, untouched));
		assertNull(untouched.Lineas[0]);
	}
	
	@Test
	void NextFrameWrapsClampsOrStops()
	{
		String kf = "#1#" + L(0, 0, 0, 10, 0, 0, 10, "false#false#-1", 0);
		AnimPlayer player = new AnimPlayer();
		player.Animations = new Animation[] { new Animation() };
		// Two keyframes of 9 and 1 frames.
		player.Animations[0].LoadFromFile(Buf("a#2#9" + kf + "1" + kf), Headless.Personajes);
		player.CantAnimations = 1;
		
		// A step of 9.5 wraps to 0.5, and HasLoop records the wrap.
		player.NextFrame(9.5f);
		assertEquals(0.5f, player.FrameInc);
		assertTrue(player.HasLoop);
		
		// Choosing the animation again, even with different case, clears HasLoop and FrameInc.
		player.SetCurAnimByName("A");
		assertFalse(player.HasLoop);
		assertEquals(0, player.FrameInc);
		player.Animations[0].Loop = false;
		// With Loop off, a 20-frame step holds FrameInc at 8 and still sets HasLoop.
		player.NextFrame(20);
		assertEquals(8, player.FrameInc);
		assertTrue(player.HasLoop);
		
		player.Animations[0].Loop = true;
		player.StopAtLastFrame = true;
		// StopAtLastFrame keeps the frame even with Loop back on.
		player.NextFrame(1);
		assertEquals(8, player.FrameInc);
	}
	
	@Test
	void DrawOrderLinksAndCopies()
	{
		KeyFrame kf = Frame("1#4#" + L(0, 5, 5, 15, 5, 1, 10, "false#false#-1", 1) + L(1, 0, 0, 3, 0, 0, 3, "true#true#0", 3)
				+ L(2, 0, 0, 3, 0, 0, 3, "true#false#1", 2) + L(3, 0, 0, 3, 0, 0, 3, "true#false#3", 0));
		// Lines are listed highest ZOrder first, and -1 ends the list.
		assertArrayEquals(new int[] { 1, 2, 0, 3, -1 }, java.util.Arrays.copyOf(kf.DrawOrder, 5));
		// The region name matches ignoring case; -1 means no line uses it.
		assertEquals(0, kf.FindIdOfTexRegion("BILLYHEAD"));
		assertEquals(-1, kf.FindIdOfTexRegion("billyleg"));
		
		kf.Lineas[2].UsarAnguloDelPadre = true;
		kf.Lineas[1].Angulo = 0.7f;
		kf.CalcularLinkPoints();
		// Line 1 at its parent's start, line 2 (read before its parent was placed) at line 1's end
		assertEquals(5, kf.Lineas[1].InicioX);
		assertEquals(5, kf.Lineas[1].InicioY);
		assertEquals(8, kf.Lineas[2].InicioX);
		assertEquals(0.7f, kf.Lineas[2].Angulo);
		assertFalse(kf.Lineas[3].EstaLinkeado);
		// A line linked to its own id is unlinked, with idLink reset to -1.
		assertEquals(-1, kf.Lineas[3].idLink);
		
		KeyFrame copy = Frame("1#1#" + L(0, 0, 0, 3, 0, 0, 3, "false#false#-1", 0));
		copy.CopyFrom(kf);
		// CopyFrom copies the placed positions, link results included.
		assertEquals(8, copy.Lineas[2].InicioX);
		copy.CopyFrom(Frame("1#1#" + L(0, 0, 0, 3, 0, 0, 3, "false#false#-1", 0)));
		// Copying a one-line frame deactivates the lines past its count rather than shrinking the
		// array.
		assertFalse(copy.Lineas[2].Activo);
		assertTrue(copy.Lineas[0].Activo);
		
		// ZOrder -1 and below are still ordered
		kf = Frame("1#2#" + L(0, 0, 0, 3, 0, 0, 3, "false#false#-1", -2) + L(1, 0, 0, 3, 0, 0, 3, "false#false#-1", -1));
		// Z -2 and -1 sort like any others, -1 first, and the list end is still marked by -1.
		assertArrayEquals(new int[] { 1, 0, -1 }, java.util.Arrays.copyOf(kf.DrawOrder, 3));
	}
	
	@Test
	void DrawsPlainMirroredAndZoomed()
	{
		KeyFrame kf = Frame("1#1#" + L(0, 10, -20, 20, -20, 0, 10, "false#false#-1", 0));
		SpriteBatch sb = mock(SpriteBatch.class);
		boolean flipped[] = new boolean[1];
		// Records whether the region passed to each draw was flipped, since the mock keeps only
		// the reference.
		doAnswer(i -> flipped[0] = ((TextureRegion) i.getArgument(0)).isFlipX()).when(sb).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		
		kf.draw(100, 400, sb, 480, 0, 0, 400, 240, 1, false);
		// x 110 is 100 plus the line's start x of 10, and the origin (0, 12) is the image offset L
		// sets.
		verify(sb).draw(_head, 110f, 88f, 0f, 12f, 24f, 24f, 1f, 1f, 360f);
		assertFalse(flipped[0]);
		
		kf.draw(100, 400, sb, 480, 0, 0, 400, 240, 1, true);
		// Mirrored, x is 100 - 10 - 24 = 66 with the origin on the far side. The region drawn is
		// flipped, yet the atlas region is left unflipped.
		verify(sb).draw(_head, 66f, 88f, 24f, 12f, 24f, 24f, 1f, 1f, 0f);
		assertTrue(flipped[0]);
		assertFalse(_head.isFlipX());
		
		kf.draw(100, 400, sb, 480, 0, 0, 400, 240, 2, false);
		// At zoom 2, x moves twice as far from the centre 400, so (110 - 400) * 2 + 400 = -180,
		// and size and origin double.
		verify(sb).draw(_head, -180f, -64f, 0f, 24f, 48f, 48f, 1f, 1f, 360f);
		// Scrolled down by 30: up by 60 at zoom 2
		kf.draw(100, 400, sb, 480, 0, 30, 400, 240, 2, false);
		verify(sb).draw(_head, -180f, -4f, 0f, 24f, 48f, 48f, 1f, 1f, 360f);
		
		// A line whose region is not in the atlas is skipped at any zoom
		kf = Frame("1#1#" + L(0, 10, -20, 20, -20, 0, 10, "false#false#-1", 0).replace("billyhead", "nothing"));
		kf.draw(100, 400, sb, 480, 0, 0, 400, 240, 2, false);
		// Four is the count of draws made earlier in this test, so the line without a region added
		// none.
		verify(sb, times(4)).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
	}
}
