/*
 * Tests the line primitive: its angle from two points, ends kept in step with length and angle,
 * copying, and reading every field and its atlas region from text.
 */
package FenvoVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velbeto.match3Girls.Headless;

public class LineaTest
{
	static final float PI = (float) Math.PI;
	
	@BeforeAll
	static void Setup()
	{
		Headless.Start();
	}
	
	float Angle(int x1, int y1)
	{
		return new Linea(0, 0, x1, y1).Angulo;
	}
	
	@Test
	void AngleInEveryQuadrant()
	{
		// Angles run from 0 up to 2π, turning from +x toward +y, and a zero-length line gets 0.
		assertEquals(PI / 4, Angle(1, 1), 1e-6);
		assertEquals(3 * PI / 4, Angle(-1, 1), 1e-6);
		assertEquals(5 * PI / 4, Angle(-1, -1), 1e-6);
		assertEquals(7 * PI / 4, Angle(1, -1), 1e-6);
		assertEquals(0, Angle(1, 0));
		assertEquals(PI, Angle(-1, 0));
		assertEquals(PI / 2, Angle(0, 1));
		assertEquals(3 * PI / 2, Angle(0, -1), 1e-6);
		assertEquals(0, Angle(0, 0));
	}
	
	@Test
	void PointsFollowLengthAndAngle()
	{
		Linea l = new Linea(2, 3, 12, 3);
		// The end truncates: 10 at 0.5 rad is an offset of (8.78, 4.79)
		l.setAngulo(0.5f);
		// 2 + 8.78 and 3 + 4.79 truncate to 10 and 7.
		assertEquals(10, l.FinX);
		assertEquals(7, l.FinY);
		
		// Move places the start at (-4, 6) and the end keeps its offset: -4 + 8.78 and 6 + 4.79
		// truncate to 4 and 10.
		l.Move(-4, 6);
		assertEquals(4, l.FinX);
		assertEquals(10, l.FinY);
		assertEquals(10, l.Distancia);
		assertEquals(0.5f, l.Angulo);
		
		l.setAtenuacion(0.2f);
		// The setter gives 1 back for 0.2.
		assertEquals(1, l.getAtenuacion());
		
		Linea copy = l.GetCopy();
		assertEquals(l.Angulo, copy.Angulo);
		assertEquals(l.Distancia, copy.Distancia);
		assertEquals(l.FinY, copy.FinY);
	}
	
	Linea Read(String img)
	{
		Linea l = new Linea();
		// Fields in order: start, end, angle, length, linked, linked at start, idLink, id and
		// image assigned. Then come the image name, image offset, an unchecked value, ZOrder, X
		// scale, another unchecked value, opacity, attenuation and its inverse flag.
		l.ReadInfoFromFile(ByteBuffer.wrap(("1#2#3#4#0.5#7#true#false#3#5#true#" + img + "#6#7#0.25#2#1.5#2#0.8#0.3#true#").getBytes()), Headless.Personajes);
		return l;
	}
	
	@Test
	void ReadsEveryFieldAndFindsTheRegion()
	{
		Linea l = Read("Billy_Torso");
		assertEquals(Headless.Personajes.findRegion("billytorso"), l.Region);
		assertEquals(3, l.FinX);
		assertEquals(4, l.FinY);
		assertEquals(0.5f, l.Angulo);
		assertEquals(7, l.Distancia);
		assertTrue(l.EstaLinkeado);
		assertFalse(l.LinkeadoAInicio);
		assertEquals(3, l.idLink);
		assertEquals(5, l.id);
		assertEquals(6, l.ImagenOffsetX);
		assertEquals(7, l.ImagenOffsetY);
		assertEquals(2, l.ZOrder);
		assertEquals(1.5f, l.ScaleXImagen);
		assertEquals(0.8f, l.Opacity);
		// Kept as read: the floor of setAtenuacion is not applied
		assertEquals(0.3f, l.getAtenuacion());
		assertTrue(l.AtenuacionInversa);
		
		// The name is read in lower case: an atlas name with capitals is found ignoring case
		assertEquals(Headless.Personajes.findRegion("gotaSangre"), Read("gotaSangre").Region);
		Linea none = Read("nothing");
		assertNull(none.Region);
		// An unknown region leaves Region null while the image still counts as assigned.
		assertTrue(none.TieneImagenAsignada);
	}
}
