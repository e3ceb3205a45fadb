/*
 * Tests map loading and drawing on three maps: the shipped one, a text map with every section and
 * optional tag, and one built in code. Load writes the text to an external file and passes its
 * absolute path to LoadMap. Draw checks use mock batches with exact positions. They pin the y
 * flip, layer parallax and zoom about the screen centre.
 */
package FenvoVan;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.velbeto.match3Girls.Headless;

/** MapClass with TileGridClass. */
public class MapClassTest
{
	static AtlasRegion Reg(String name)
	{
		return Headless.Background.findRegion(name);
	}
	
	@BeforeAll
	static void Setup()
	{
		Headless.Start();
	}
	
	MapClass Load(String text)
	{
		FileHandle file = Gdx.files.external("map.txt");
		file.writeString(text, false);
		MapClass map = new MapClass();
		map.LoadMap(file.file().getAbsolutePath(), Headless.Background);
		return map;
	}
	
	@Test
	void DrawsTheShippedMapBackToFront()
	{
		MapClass map = new MapClass();
		map.LoadMap("data/maps/mapa1.txt", Headless.Background);
		// Flag names match ignoring case and unknown ones give null. Layers are found by name,
		// with -1 for none.
		assertEquals(new Vector2(427, 400), map.GetFlagPosition("BILLY"));
		assertNull(map.GetFlagPosition("nobody"));
		assertEquals(1, map.GetIdCapa("Frente"));
		assertEquals(-1, map.GetIdCapa("none"));
		
		// Layer Z, then element Z, equal keys in load order
		assertArrayEquals(new int[] { 2, 3, 4, 1, 0 }, java.util.Arrays.copyOf(map._element_drawOrder, 5));
		SpriteBatch sb = mock(SpriteBatch.class);
		map.Draw(sb, 480, 427, 240);
		InOrder order = inOrder(sb);
		order.verify(sb).draw(Reg("sky"), 0f, 80f, 896f, 448f);
		order.verify(sb).draw(Reg("moon"), 650f, 392f);
		// Seven ground tiles at y 0 come between the moon and the tombs.
		order.verify(sb, times(7)).draw(eq(Reg("ground")), anyFloat(), eq(0f));
		order.verify(sb).draw(Reg("tomb"), 640f, 80f);
		order.verify(sb).draw(Reg("tomb"), 250f, 80f);
		order.verify(sb).draw(Reg("house"), 60f, 80f);
	}
	
	@Test
	void ReadsEverySectionWithTheOptionalTags()
	{
		// Layers are n, s, v, zoom and zorder closed by finid, and flags are n, x, y and r closed
		// by finlista. Elements take optional tags closed by fin, and c#FRONT finds layer 1
		// ignoring case.
		MapClass map = Load("M#1#LISTA_DE_CAPAS#2#n#back#s#0.5#v#true#zoom#true#zorder#2#finid#n#front#s#1#v#false#zoom#false#zorder#1#finid#"
				+ "LISTA_DE_FLAGS#1#n#start#x#5#y#6#r#7#finlista#MAP_ELEMENTS#2#"
				+ "r#TOMB#x#1#y#2#sX#2#sY#3#a#45#o#0.5#z#4#f#true#c#FRONT#v#false#id#7#fin#r#moon#x#8#y#9#fin#"
				+ "PISOS_SEGMENTOS#1#p1x#1#p1y#2#p2x#3#p2y#4#l#true#fh#5#fv#6#pid#7#e#true#n#floor#fin#"
				+ "TILEGRIDS#1#n#g#ox#10#oy#20#cx#2#cy#2#tsx#16#tsy#8#z#3#capa#front#<TileMap>#ground#1#0#5#nothing#0#1#2#</TileMap>#");
		assertEquals("front", map._capa_name[1]);
		assertEquals(0.5f, map._capa_speed[0]);
		assertTrue(map._capa_zoomBySpeed[0]);
		assertFalse(map._capa_visible[1]);
		assertEquals(1f, map._capa_ZOrder[1]);
		assertEquals(7, map._flag_radio[0]);
		
		assertEquals(Reg("tomb"), map._element_region[0]);
		assertArrayEquals(new float[] { 2, 3, 45, 0.5f, 4 }, new float[] { map._element_scaleX[0], map._element_scaleY[0], map._element_angleGra[0], map._element_opacity[0], map._element_zOrder[0] });
		assertTrue(map._element_fliph[0]);
		assertEquals(1, map._element_capaId[0]);
		assertFalse(map._element_visible[0]);
		assertEquals(7, map._element_id[0]);
		// Without the tags: the defaults
		assertArrayEquals(new float[] { 1, 1, 0, 1, 0 }, new float[] { map._element_scaleX[1], map._element_scaleY[1], map._element_angleGra[1], map._element_opacity[1], map._element_zOrder[1] });
		assertTrue(map._element_visible[1]);
		assertEquals(1, map._element_id[1]);
		assertEquals(9, map._element_posY[1]);
		
		assertEquals(4, map._segment_pos2Y[0]);
		assertTrue(map._segment_linkedToLast[0]);
		assertEquals(7, map._segment_parentId[0]);
		assertEquals("floor", map._segment_name[0]);
		
		TileGridClass grid = map._tileGrids[0];
		assertEquals("g", grid.Name);
		assertEquals(20, grid.OriginY);
		assertEquals(8, grid.TileSizeY);
		// The grid has no opacity tag, and its Opacity is expected to be 0.
		assertEquals(0f, grid.Opacity);
		assertEquals(3f, grid.ZOrder);
		assertEquals(1, grid.IdCapa);
		// Each tile entry is a region name, two indices and a Durezas value, and "nothing" leaves
		// a null region but keeps its value 2.
		assertEquals(Reg("ground"), grid.Regions[1][0]);
		assertEquals(5, grid.Durezas[1][0]);
		assertNull(grid.Regions[0][1]);
		assertEquals(2, grid.Durezas[0][1]);
		
		SpriteBatch sb = mock(SpriteBatch.class);
		grid.Draw(sb, 480, 400, 240, 0, 0, 1);
		// Cell [1][0] is one 16-wide tile right of origin x 10, giving x 26. y 452 is 480 - 20 -
		// 8, from origin y 20 and tile height 8.
		verify(sb).draw(Reg("ground"), 26f, 452f);
		grid.Draw(sb, 480, 400, 240, 0, 0, 2);
		// Zoom 2 doubles the tile to 32 by 16 and its distance from the centre 400: (26 - 400) * 2
		// + 400 = -348.
		verify(sb).draw(Reg("ground"), -348f, 664f, 32f, 16f);
		// Only the zoom-1 draw used the short overload, so the cell with a null region is never
		// drawn.
		verify(sb).draw(any(TextureRegion.class), anyFloat(), anyFloat());
		// Scrolled down by 10: up by 20 at zoom 2
		grid.Draw(sb, 480, 400, 240, 0, 10, 2);
		verify(sb).draw(Reg("ground"), -348f, 684f, 32f, 16f);
		
		// A map may end after its elements, and a tile grid may have no tags
		map = Load("M#1#LISTA_DE_CAPAS#1#n#a#s#1#v#true#zoom#false#zorder#0#finid#LISTA_DE_FLAGS#0#finlista#MAP_ELEMENTS#1#r#moon#x#0#y#0#fin#");
		// Missing sections leave both counts at 0.
		assertEquals(0, map._segment_count);
		assertEquals(0, map._tileGrid_count);
		grid = new TileGridClass(ByteBuffer.wrap("end#".getBytes()), map, Headless.Background);
		assertEquals("", grid.Name);
		// A grid closed at once by end gets an empty name and no tile arrays.
		assertNull(grid.Regions);
	}
	
	@Test
	void MapBuiltInCodeDrawsWithParallaxAndZoom()
	{
		MapClass map = new MapClass();
		map.SetTextureAtlas(Headless.Background);
		map.SetCapaDimension(2);
		// AddCapa and AddElement return the new index, and region names match ignoring case.
		assertEquals(0, map.AddCapa("back", 2, 0.5f, false, true));
		map.AddCapa("front", 1, 1, false, true);
		map.SetElementDimension(3);
		map.AddElement("tomb", 500, 100, 0, 0);
		map.AddElement("moon", 200, 100, 1, 1);
		assertEquals(2, map.AddElement("HOUSE", 300, 100, 1, 0));
		map.RecalculateDrawOrder();
		// Sorted by layer Z then element Z: house (1, 0), moon (1, 1), then tomb (2, 0). The draw
		// below takes them from the end.
		assertArrayEquals(new int[] { 2, 1, 0 }, java.util.Arrays.copyOf(map._element_drawOrder, 3));
		
		SpriteBatch sb = mock(SpriteBatch.class);
		map.ScrollX = 100;
		map.Draw(sb, 480, 400, 240);
		InOrder order = inOrder(sb);
		// The back layer scrolls at speed 0.5, so the tomb goes to 500 - 100 * 0.5 = 450. The
		// front layer moves the full 100: 200 to 100 and 300 to 200.
		order.verify(sb).draw(Reg("tomb"), 450f, 320f);
		order.verify(sb).draw(Reg("moon"), 100f, 332f);
		order.verify(sb).draw(Reg("house"), 200f, 220f);
		map.DrawElement(0, sb, 480, 400, 240);
		// DrawElement ignores the layer speed: 500 - 100 = 400.
		verify(sb).draw(Reg("tomb"), 400f, 320f);
		
		map.ScrollX = 0;
		map.Zoom = 2;
		map.DrawCapa(0, sb, 480, 400, 240);
		// Zoom about the centre 400 gives (500 - 400) * 2 + 400 = 600, and the 40 by 60 region
		// doubles to 80 by 120.
		verify(sb).draw(Reg("tomb"), 600f, 480 - (240 - (240 - 100 - 60) * 2f), 80f, 120f);
		// DrawCapa draws only the elements of the given layer.
		verify(sb, never()).draw(eq(Reg("moon")), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		
		// Same zoom for y: (160 - 240) * 2 + 240 = 80.
		assertEquals(new Vector2(600, 80), MapClass.ConvertirCoordenadasVirtualesAReales(500, 160, 400, 240, 0, 0, 2));
		
		// Scrolled down by 10: up by 20 at zoom 2, as 10 unzoomed
		map.ScrollY = 10;
		map.Draw(sb, 480, 400, 240);
		map.DrawCapa(0, sb, 480, 400, 240);
		map.DrawElement(0, sb, 480, 400, 240);
		// All three paths put the tomb at y 420, 20 past the unscrolled 400.
		verify(sb, times(3)).draw(Reg("tomb"), 600f, 420f, 80f, 120f);
		assertEquals(new Vector2(600, 60), MapClass.ConvertirCoordenadasVirtualesAReales(500, 160, 400, 240, 0, 10, 2));
	}
}
