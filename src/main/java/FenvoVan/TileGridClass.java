/*
 * Loads one tile layer from a tagged binary stream and draws it with a SpriteBatch. The
 * constructor reads optional header fields, where each tag string is followed by its value, then
 * an optional tile list. Each tile becomes an atlas region plus a byte value in two parallel grids
 * indexed [x][y]. Draw walks every cell, skips empty ones and places each tile by scroll, layer
 * origin and zoom, flipping y so that row 0 is drawn at the top of the screen.
 */
package FenvoVan;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.nio.ByteBuffer;
import com.badlogic.gdx.utils.Array;

public class TileGridClass {
	public String Name = null;
	public int OriginX = 0;
	public int OriginY = 0;
	public int CantTilesX = 0;
	public int CantTilesY = 0;
	public int TileSizeX = 0;
	public int TileSizeY = 0;
	public float Opacity = 1.0f;
	public float ZOrder = 0.0f;
	public int IdCapa = 0;
	public TextureAtlas.AtlasRegion[][] Regions = null;
	public byte[][] Durezas = null;
	TextureAtlas _atlas = null;
	MapClass _mapParent = null;
	Array<TextureAtlas.AtlasRegion> _regionList = null;
	
	public TileGridClass(ByteBuffer buf, MapClass mapParent,TextureAtlas atlas){
		_atlas = atlas;
		_mapParent = mapParent;
		_regionList = _atlas.getRegions();

		String temp = General.GetString(buf);
		// Every header tag is optional but is only recognised in this fixed order. When a tag is
		// absent, the string already read is kept and tested against the next tag, so a stream
		// without "n" can still match "ox".
		if(temp.compareTo("n") == 0){
			Name = General.GetString(buf);
			temp = General.GetString(buf);
		}else{
			Name = "";
		}

		if(temp.compareTo("ox") == 0){
			OriginX = General.GetInt(buf);
			temp = General.GetString(buf);
		}else{
			OriginX = 0;
		}
		
		if(temp.compareTo("oy") == 0){
			OriginY = General.GetInt(buf);
			temp = General.GetString(buf);
		}else{
			OriginY = 0;
		}
	
		if(temp.compareTo("cx") == 0){
			CantTilesX = General.GetInt(buf);
			temp = General.GetString(buf);
		}else{
			CantTilesX = 0;
		}
		
		if(temp.compareTo("cy") == 0){
			CantTilesY = General.GetInt(buf);
			temp = General.GetString(buf);
		}else{
			CantTilesY = 0;
		}
		
		if(temp.compareTo("tsx") == 0){
			TileSizeX = General.GetInt(buf);
			temp = General.GetString(buf);
		}else{
			TileSizeX = 0;
		}
		
		if(temp.compareTo("tsy") == 0){
			TileSizeY = General.GetInt(buf);
			temp = General.GetString(buf);
		}else{
			TileSizeY = 0;
		}
		
		if(temp.compareTo("o") == 0){
			Opacity = General.GetFloat(buf);
			temp = General.GetString(buf);
		}else{
			Opacity = 0.0f;
		}
		
		if(temp.compareTo("z") == 0){
			ZOrder = General.GetFloat(buf);
			temp = General.GetString(buf);
		}else{
			ZOrder = 0.0f;
		}
		
		if(temp.compareTo("capa") == 0){
			// The layer name in the stream is turned into an id by the parent map.
			IdCapa = _mapParent.GetIdCapa(General.GetString(buf));
			temp = General.GetString(buf);
		}else{
			IdCapa = 0;
		}
		
		// If the header ends on any other string, no grid is allocated and Regions and Durezas
		// stay null.
		if(temp.compareTo("<TileMap>") == 0){		
			Regions = new TextureAtlas.AtlasRegion[CantTilesX][CantTilesY];
			Durezas = new byte[CantTilesX][CantTilesY];
			
			// limpiando
			for(int y = 0 ; y < CantTilesY ; y++){
				for(int x = 0 ; x < CantTilesX ; x++){
					Regions[x][y] = null;
					Durezas[x][y] = 0;
				}
			}

			// leer tiles
			while(true){
				// Each entry is a region name, then x, y and a byte value, and the list ends at
				// the closing tag. A later entry for the same cell overwrites the earlier one.
				temp = General.GetString(buf);
				
				if(temp.compareTo("</TileMap>") == 0)
					break;
				
				int x = General.GetInt(buf);
				int y = General.GetInt(buf);
				Durezas[x][y] = (byte) General.GetInt(buf);
				
				// A name with no match leaves the cell null, so Draw skips it.
				Regions[x][y] = findRegion(temp);
			}				
		}
	}

	/**
	 * Scans the atlas regions in order and compares names without regard to case. It returns the
	 * first match, or null if none matches.
	 */
	public AtlasRegion findRegion(String name){
		AtlasRegion ret = null;

		for(int i=0; i < _regionList.size; i++){
			ret = _regionList.get(i);
			
			if(ret.name.compareToIgnoreCase(name) == 0)
				return ret;
		}

		return null;
	}
		

	public void Draw(SpriteBatch sp,int screenHeight, int screenCenterX, int screenCenterY, int scrollX, int scrollY, float zoom)
	{
		if(zoom == 1.0f){
			for(int y = 0 ; y < CantTilesY ; y++){
				for(int x = 0 ; x < CantTilesX ; x++){
					AtlasRegion reg = Regions[x][y];
	
					if(reg != null){
						// With TileSizeY 32, screenHeight 480 and zero scroll and origin, row 0 is
						// drawn at y 448 and row 1 at y 416.
						sp.draw(reg, x*TileSizeX-scrollX+OriginX, (screenHeight-y*TileSizeY)+scrollY-OriginY-TileSizeY);
					}
				}
			}
		}else{
			// At zoom 1, ox reduces to OriginX-scrollX and oy to OriginY+TileSizeY-scrollY, which
			// matches the unzoomed formula. Other zooms scale these offsets about the screen
			// centre.
			float ox =screenCenterX-(screenCenterX+scrollX-OriginX)*zoom;
			float oy =screenCenterY-(screenCenterY+scrollY-(OriginY+TileSizeY))*zoom;
			float sizeX = TileSizeX*zoom;
			float sizeY = TileSizeY*zoom;

			for(int y = 0 ; y < CantTilesY ; y++){
				for(int x = 0 ; x < CantTilesX ; x++){
					AtlasRegion reg = Regions[x][y];
	
					if(reg != null){
						sp.draw(reg, x*sizeX+ox, (screenHeight-y*sizeY)-oy,sizeX,sizeY);
					}
				}
			}
		}
		
	}
}
