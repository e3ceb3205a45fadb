package FenvoVan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.nio.ByteBuffer;
import com.badlogic.gdx.utils.Array;

public class MapClass {

	//Atributos de la capa
	String [] _capa_name=null;
	float [] _capa_speed=null;
	boolean [] _capa_visible=null;
	boolean [] _capa_zoomBySpeed=null;
	float [] _capa_ZOrder=null;
	int _capa_count=0;
	
	//Atributos de los flags
	String [] _flag_name=null;
	int [] _flag_posX=null;
	int [] _flag_posY=null;
	int [] _flag_radio=null;
	int _flag_count=0;
	
	
	//Atributos de los elementos
	TextureAtlas.AtlasRegion [] _element_region=null;
	public int [] _element_posX=null;
	public int [] _element_posY=null;
	public float [] _element_scaleX=null;
	public float [] _element_scaleY=null;
	public float [] _element_angleGra=null;
	public float [] _element_opacity=null;
	public float [] _element_zOrder=null;
	public boolean [] _element_fliph=null;
	public int [] _element_capaId=null;
	public boolean [] _element_visible=null;
	public int [] _element_id=null;
	public int [] _element_drawOrder=null; //En este array los elementos son ordenados para ser dibujados: si el elemento en la posicion n del array es _element_drawOrder[x], entonces se tiene que dibujar el elemento x en la posicion n
	public int _element_count=0;
	
	
	//Atributos de lo segmentos
	int [] _segment_pos1X=null;
    int[] _segment_pos1Y=null;
    int[] _segment_pos2X=null;
    int[] _segment_pos2Y=null;
    boolean [] _segment_linkedToLast=null;
    int [] _segment_flagH=null;
    int [] _segment_flagV=null;
    int [] _segment_parentId=null;
    String [] _segment_name=null;
    boolean [] _segment_enabled=null;
    int _segment_count=0;
    
    public float ScrollX=0;
	public float ScrollY=0;
	public float Zoom=1;
    
	TileGridClass [] _tileGrids=null;
	int _tileGrid_count=0;
    
    Array <TextureAtlas.AtlasRegion> _regionList=null;
    TextureAtlas _atlas=null;
    
	/**
	 * Linear search that ignores case. It returns the first matching region, or null if none
	 * matches, and a null region fails later when drawn. SetTextureAtlas or LoadMap must have run
	 * first.
	 */
	public TextureAtlas.AtlasRegion findRegion(String name)
    {
    	TextureAtlas.AtlasRegion ret;
    	for (int i=0;i<_regionList.size;i++)
    	{
    		ret=_regionList.get(i);
    		if (ret.name.compareToIgnoreCase(name)==0)
    		{
    			return ret;
    		}
    	}
    	return null;
    }
	
	public void SetTextureAtlas(TextureAtlas atlas)
	{
		_atlas=atlas;
		_regionList = _atlas.getRegions();
	}
	
	public void SetCapaDimension(int dim)
	{
		_capa_count=0;
        _capa_name=new String[dim];
        _capa_speed=new float[dim];
        _capa_visible=new boolean[dim];
        _capa_zoomBySpeed=new boolean[dim];
        _capa_ZOrder=new float[dim];
	}
	
	/**
	 * Appends at _capa_count and returns the new layer index. Calling it more times than the size
	 * given to SetCapaDimension throws ArrayIndexOutOfBoundsException.
	 */
	public int AddCapa(String name,float zOrder,float speed,boolean zoomBySpeed,boolean visible)
	{
		_capa_name[_capa_count]=name;
        _capa_speed[_capa_count]=speed;
        _capa_visible[_capa_count]=visible;
        _capa_zoomBySpeed[_capa_count]=zoomBySpeed;
        _capa_ZOrder[_capa_count]=zOrder;
        _capa_count=_capa_count+1;
        return _capa_count-1;
	}
	
	public void SetElementDimension(int dim)
	{
		_element_count=0;
        _element_posX=new int[dim];
        _element_region=new TextureAtlas.AtlasRegion[dim];
        _element_posY=new int[dim];
        _element_scaleX=new float[dim];
        _element_scaleY=new float[dim];
        _element_angleGra=new float[dim];
        _element_opacity=new float[dim];
        _element_zOrder=new float[dim];
        _element_fliph=new boolean[dim];
        _element_capaId=new int[dim];
        _element_visible=new boolean[dim];
        _element_id=new int[dim];
        // One extra slot beyond the element count.
        _element_drawOrder=new int[dim+1];  //Se reserva un elemento más
	}
	
	/**
	 * Appends with defaults: scale 1, angle 0, no flip, visible, and id equal to the slot index.
	 * The capacity comes from SetElementDimension. The draw order is not updated here.
	 */
	public int AddElement(String regionName, int x,int y,int idCapa,float zOrder)
	{
		_element_region[_element_count]=findRegion(regionName);
        _element_posX[_element_count]=x;
        _element_posY[_element_count]=y;
        _element_scaleX[_element_count]=1;
        _element_scaleY[_element_count]=1;
        _element_angleGra[_element_count]=0;
        _element_opacity[_element_count]=1;
        _element_zOrder[_element_count]=zOrder;
        _element_fliph[_element_count]=false;
        _element_capaId[_element_count]=idCapa;
        _element_visible[_element_count]=true;
        _element_id[_element_count]=_element_count;
        _element_count++;
        return _element_count-1;
	}
	
	/**
	 * Reads a text map made of tagged sections in a fixed order: layers, flags, elements,
	 * segments, tile grids. Each section is read only if its header string matches, so a missing
	 * section leaves the arrays from before this call in place. Each section finishes by reading
	 * the next header into temp.
	 */
	public void LoadMap(String fileName,TextureAtlas atlas)
	{
		//Se asigna el atlas de texturas
		_atlas=atlas;
		_regionList = _atlas.getRegions();
		
		FileHandle file = Gdx.files.internal(fileName);
		file.readString();
		byte[] bytes=file.readString().getBytes();
		ByteBuffer buf=ByteBuffer.wrap(bytes);
		
		//Se saltan los dos primeros datos de la cabecera
		General.GetString(buf);
		General.GetString(buf);
		
		// Each record field is a tag string followed by its value. If a tag does not match, its
		// value is not read and the field keeps the array default, such as 0, false or null.
		String temp=General.GetString(buf);
		if (temp.compareTo("LISTA_DE_CAPAS")==0)
		{
			//Se carga las capas del mapa
			_capa_count=General.GetInt(buf);   //Obtenemos la cantidad de capas
			_capa_name=new String[_capa_count];
			_capa_speed=new float[_capa_count];
			_capa_visible=new boolean[_capa_count];
			_capa_zoomBySpeed=new boolean[_capa_count];
			_capa_ZOrder=new float[_capa_count];
			for (int i=0;i<_capa_count;i++)
			{
				temp=General.GetString(buf);
				if (temp.compareTo("n")==0)
				{
					_capa_name[i]=General.GetString(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("s")==0)
				{
					_capa_speed[i]=General.GetFloat(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("v")==0)
				{
					_capa_visible[i]=General.GetBool(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("zoom")==0)
				{
					_capa_zoomBySpeed[i]=General.GetBool(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("zorder")==0)
				{
					_capa_ZOrder[i]=General.GetFloat(buf);
				}
				// Consumes the end-of-layer marker so the next iteration starts on the "n" tag.
				temp=General.GetString(buf);
				//Al terminar con la capa sigue 'finid'
			}
			temp=General.GetString(buf); //Llegamos a LISTA_DE_FLAGS
		}
		
		if (temp.compareTo("LISTA_DE_FLAGS")==0)
		{
			//Se carga el numero de flags
			_flag_count=General.GetInt(buf);
			_flag_name=new String[_flag_count];
	        _flag_posX=new int[_flag_count];
	        _flag_posY=new int[_flag_count];
	        _flag_radio=new int[_flag_count];
	        for (int i=0;i<_flag_count;i++)
	        {
	        	temp=General.GetString(buf);
	        	if (temp.compareTo("n")==0)
	        	{
	        		_flag_name[i]=General.GetString(buf);
	        	}
	        	temp=General.GetString(buf);
	        	if (temp.compareTo("x")==0)
	        	{
	        		_flag_posX[i]=General.GetInt(buf);
	        	}
	        	temp=General.GetString(buf);
	        	if (temp.compareTo("y")==0)
	        	{
	        		_flag_posY[i]=General.GetInt(buf);
	        	}
	        	temp=General.GetString(buf);
	        	if (temp.compareTo("r")==0)
	        	{
	        		_flag_radio[i]=General.GetInt(buf);
	        	}
	        }
	        //Se salta 'finlista'
	        temp=General.GetString(buf); //Se salta finlista
	        temp=General.GetString(buf);  //Debe ser MAP_ELEMENTS
		}
		
		if (temp.compareTo("MAP_ELEMENTS")==0) //Se verifica que el siguiente sea MAP_ELEMENTS
		{
			//Se recibe el numero de elementos
			_element_count=General.GetInt(buf); //Se recibe el numero de elementos y se crean los arrays para cargar los elementos del mapa
	        _element_posX=new int[_element_count];
	        _element_region=new TextureAtlas.AtlasRegion[_element_count];
	        _element_posY=new int[_element_count];
	        _element_scaleX=new float[_element_count];
	        _element_scaleY=new float[_element_count];
	        _element_angleGra=new float[_element_count];
	        _element_opacity=new float[_element_count];
	        _element_zOrder=new float[_element_count];
	        _element_fliph=new boolean[_element_count];
	        _element_capaId=new int[_element_count];
	        _element_visible=new boolean[_element_count];
	        _element_id=new int[_element_count];
	        _element_drawOrder =new int[_element_count+1]; //Se reserva un elemento más
	        
			for (int i=0;i<_element_count;i++)
			{
				
				//Se carga la posicion
				temp=General.GetString(buf); //Se salta (r)egion
				if (temp.compareTo("r")==0)
				{
					temp=General.GetString(buf);
					_element_region[i]=findRegion(temp);
				}
				temp=General.GetString(buf); //Se salta (x)
				if (temp.compareTo("x")==0)
				{
					_element_posX[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf); //Se salta (y)
				if (temp.compareTo("y")==0)
				{
					_element_posY[i]=General.GetInt(buf);
				}
				//Se salta la escala del elemento
				temp=General.GetString(buf); //Puede ser (sX) o (a)
				if (temp.compareTo("sX")==0)
				{
					_element_scaleX[i]=General.GetFloat(buf);
					temp=General.GetString(buf);  //Saltamos sX
				}
				else
				{
					_element_scaleX[i]=1;
				}
				if (temp.compareTo("sY")==0)
				{
					_element_scaleY[i]=General.GetFloat(buf);
					temp=General.GetString(buf);  //Saltamos sY
				}
				else
				{
					_element_scaleY[i]=1;
				}
				if (temp.compareTo("a")==0)
				{
					_element_angleGra[i]=General.GetFloat(buf);
					temp=General.GetString(buf);  //Saltamos a
				}
				else
				{
					_element_angleGra[i]=0;
				}
				if (temp.compareTo("o")==0)
				{
					_element_opacity[i]=General.GetFloat(buf);
					temp=General.GetString(buf);   //Se saltan la opacidad
				}
				else
				{
					_element_opacity[i]=1;
				}
				if (temp.compareTo("z")==0)
				{
					_element_zOrder[i]=General.GetFloat(buf);
					temp=General.GetString(buf);   //Se saltan la prioridad
				}
				else
				{
					_element_zOrder[i]=0;
				}
				//Se cargan las caracteristicas del elemento
				if (temp.compareTo("f")==0)
				{
					_element_fliph[i]=General.GetBool(buf);
					temp=General.GetString(buf); //Saltamos fliph
				}
				if (temp.compareTo("c")==0)
				{
					// Resolves the layer by name ignoring case. An unknown name stores -1, and
					// indexing _capa_speed or _capa_ZOrder with it throws during sorting or
					// drawing. Layers therefore have to be loaded before elements.
					_element_capaId[i]=GetIdCapa(General.GetString(buf));
					temp=General.GetString(buf); //Saltamos capaId
				}
				if (temp.compareTo("v")==0)
				{
					_element_visible[i]=General.GetBool(buf);
					temp=General.GetString(buf); //Saltamos visible
				}
				else
				{
					_element_visible[i]=true;
				}
				if (temp.compareTo("id")==0)
				{
					_element_id[i]=General.GetInt(buf); //Saltamos id
					General.GetString(buf);
				}
				else
				{
					// Without an explicit id, the element's position in the file is used.
					_element_id[i]=i;
				}

			}
			
			//Se verifica que el siguiente elemento sea PISOS_SEGMENTOS, excepto si hay un error y ya no quede más datos, así podemos cargar mapas más antiguos
			temp="";
			try
			{
				temp=General.GetString(buf);  //Leemos el siguiente dato
			}
			catch (Exception e)
			{
			}
			
		}
		
		if (temp.compareTo("PISOS_SEGMENTOS")==0)
		{
			//Se carga el numero de segmentos
			_segment_count=General.GetInt(buf);
			_segment_enabled=new boolean[_segment_count];
			_segment_pos1X=new int[_segment_count];
	   		_segment_pos1Y=new int[_segment_count];
	   		_segment_pos2X=new int[_segment_count];
	   		_segment_pos2Y=new int[_segment_count];
	   		_segment_flagH=new int[_segment_count];
	   		_segment_flagV=new int[_segment_count];
	   		_segment_linkedToLast=new boolean[_segment_count];
	   		_segment_parentId=new int[_segment_count];
	   		_segment_name=new String[_segment_count];
			for (int i=0;i<_segment_count;i++)
			{
				//Se recibe la posicion 1
				temp=General.GetString(buf);
				if (temp.compareTo("p1x")==0)
				{
					_segment_pos1X[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("p1y")==0)
				{
					_segment_pos1Y[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("p2x")==0)
				{
					_segment_pos2X[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("p2y")==0)
				{
					_segment_pos2Y[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("l")==0)
				{
					_segment_linkedToLast[i]=General.GetBool(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("fh")==0)
				{
					_segment_flagH[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("fv")==0)
				{
					_segment_flagV[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("pid")==0)
				{
					_segment_parentId[i]=General.GetInt(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("e")==0)
				{
					_segment_enabled[i]=General.GetBool(buf);
				}
				temp=General.GetString(buf);
				if (temp.compareTo("n")==0)
				{
					_segment_name[i]=General.GetString(buf);
					// After the name, one more string is read so the loop starts the next segment
					// on its first tag. The end of the segment section is handled the same way as
					// the end of the element section.
					temp=General.GetString(buf); //Se salta id
				}
			}
			
			//Se verifica que el siguiente elemento sea el siguiente otro bloque de datos, excepto si hay un error y ya no quede más datos, así podemos cargar mapas más antiguos
			temp="";
			try
			{
				temp=General.GetString(buf);  //Leemos el siguiente dato
			}
			catch (Exception e)
			{
			}
		}
		
		
		if (temp.compareTo("TILEGRIDS")==0)
		{
			//Se carga el numero de TileGrids
			_tileGrid_count=General.GetInt(buf);
	   		
	   		_tileGrids=new TileGridClass[_tileGrid_count];
	   		for (int i=0;i<_tileGrid_count;i++)
	   		{
	   			// Each TileGridClass reads its own data from the shared buffer and advances it, so
	   			// grids must be read in file order.
	   			_tileGrids[i]=new TileGridClass(buf,this,_atlas);
	   		}
			
		}
		
		//Recalcular el drawOrder
		RecalculateDrawOrder();
		
	}
	
	/**
	 * Sorts element indices into _element_drawOrder with an insertion sort. The key is first the
	 * layer's _capa_ZOrder, and between elements of the same layer their own _element_zOrder. An
	 * element goes in front of the first already-sorted entry with a strictly larger key, so equal
	 * keys keep load order. Call it again after changing any z order or layer id, because the Draw
	 * methods only read the cached order.
	 */
	public void RecalculateDrawOrder()
	{
		int insert=0;
		for (int i=0;i<_element_count;i++)
		{
			for (int j=0;j<i;j++)
			{
				// Resetting insert to i on every pass means that when no break happens the element
				// stays at the end of the sorted prefix. For i == 0 this loop never runs, and
				// insert keeps its earlier value of 0.
				insert=i;
				//Si estamos hasta el final
				if (i==0)
				{
					_element_drawOrder[i]=i;
					insert=0; //Añadirlo hacia atras
				}
				else if (_element_capaId[i]!=_element_capaId[_element_drawOrder[j]])
				{
					if (_capa_ZOrder[_element_capaId[i]]<_capa_ZOrder[_element_capaId[_element_drawOrder[j]]])
					{
						insert=j; //Añadirlo hacia adelante
						break;
					}
				}
				else
				{
					if (_element_zOrder[i]<_element_zOrder[_element_drawOrder[j]])
					{
						insert=j;  //Añadirlo hacia adelante
						break;
					}
				}
			}
			
			//Habiendo encontrado el indice donde debe ir I se desplazan los siguientes para insertar el elemento en su debida posicion
			for (int j=i;j>=insert+1;j--)
			{
				_element_drawOrder[j]=_element_drawOrder[j-1];
			}
			_element_drawOrder[insert]=i;
		}
	}
	
	
	/**
	 * Returns the first layer whose name matches ignoring case, or -1. Every loaded layer name
	 * must be non-null.
	 */
	public int GetIdCapa(String capaName)
   {
   for (int i=0;i<_capa_count;i++)
   {
           if(_capa_name[i].compareToIgnoreCase(capaName)==0)
           {
                   return i;
           }
   }
   return -1;
   }
	
	//Convierte una coordenada X,Y virtual a una coordenada displayable real teniendo en cuenta el scrollX, scrollY, y el zoom.
    public static Vector2 ConvertirCoordenadasVirtualesAReales(int PositionX,int PositionY, int ScreenCenterX,int ScreenCenterY, int ScrollX, int ScrollY, float Zoom)
    {
        Vector2 vector;
        
        try
        {
            // Same centered-zoom mapping as the zoomed drawing path, with no parallax speed. Any
            // exception falls back to (0,0).
            vector=new Vector2((ScreenCenterX-(ScreenCenterX+ScrollX-PositionX )*Zoom),ScreenCenterY-(ScreenCenterY+ScrollY-PositionY )*Zoom);
        }
        catch (Exception e)
        {
            vector=new Vector2(0,0);
        }
        
        return vector;
    }
    
    
	public void DrawElement(int idElement,SpriteBatch sp,int screenHeight,int screenCenterX,int screenCenterY)
	{
		TextureAtlas.AtlasRegion reg;
		float scrollX=ScrollX;
		float scrollY=ScrollY;
		float zoom=Zoom;
		
		//Dibujar el objeto
		if (Zoom==1)
		{
			reg=_element_region[idElement];
			if (_element_scaleX[idElement]==1&&_element_scaleY[idElement]==1) //Si esto se cumple es posible usar el metodo de dibujo más simple
			{
				sp.draw(reg, _element_posX[idElement] - scrollX,screenHeight-_element_posY[idElement] - reg.packedHeight+ scrollY);
			}
			else
			{
				sp.draw(reg, _element_posX[idElement] - scrollX,screenHeight- _element_posY[idElement] - reg.packedHeight + scrollY,reg.packedWidth*_element_scaleX[idElement],reg.packedHeight*_element_scaleY[idElement]);  //Dibujamos utilizando la escala del elemento
			}
		}
		else
		{
			reg=_element_region[idElement];
			sp.draw(reg,screenCenterX-(screenCenterX+scrollX-_element_posX[idElement])*zoom,screenHeight-(screenCenterY-(screenCenterY+scrollY-_element_posY[idElement]-reg.packedHeight)*zoom),reg.packedWidth*zoom*_element_scaleX[idElement],reg.packedHeight*zoom*_element_scaleY[idElement]);
		}
	}
	
	public void Draw(SpriteBatch sp,int screenHeight,int screenCenterX,int screenCenterY)
	{
		int lastIdCapa=-1; //La ID de la capa actual
		TextureAtlas.AtlasRegion reg;
		float scrollX=ScrollX;
		float scrollY=ScrollY;
		float zoom=Zoom;
		
		//Dibujar el objeto
		if (Zoom==1)
		{
			int id;
			int t;
			// Walks the draw order backwards, so the largest key is drawn first and the smallest z
			// order ends up on top. For example, layer Z orders 5 and 1 draw every layer-5 element
			// before any layer-1 element.
			for (int l=_element_count-1;l>=0;l--)
			{
				id=_element_drawOrder[l];
				if (_element_visible[id])  //Verifica que el elemento sea visible
				{
					// A layer's tile grids are drawn just before the first visible element of that
					// layer. A layer with no visible elements therefore never draws its grids. If
					// visible elements of one layer are not next to each other in the order, the
					// grids are drawn again each time that layer comes back.
					if (_element_capaId[id]!=lastIdCapa)   //Si hay una capa diferente, EL TileGrid debe dibujarse
					{
						lastIdCapa=_element_capaId[id];
						for (t=0;t<_tileGrid_count;t++)
						{
							if (_tileGrids[t].IdCapa==lastIdCapa)
							{
								_tileGrids[t].Draw(sp,screenHeight,screenCenterX,screenCenterY,(int)scrollX,(int)scrollY, zoom);
							}
						}
					}
					
					reg=_element_region[id];
		    		if (_element_scaleX[id]==1&&_element_scaleY[id]==1) //Si esto se cumple es posible usar el metodo de dibujo más simple
		    		{
		    			// Only the X scroll is scaled by the layer speed, which gives horizontal
		    			// parallax. A speed of 0.5 with ScrollX 100 shifts the element by 50
		    			// pixels. Y scroll is applied unscaled. Y is flipped so that map Y grows
		    			// downward while the batch's Y grows upward.
		    			sp.draw(reg, _element_posX[id] - (_capa_speed[_element_capaId[id]]*scrollX),screenHeight-_element_posY[id] - reg.packedHeight + scrollY);
		    		}
		    		else
		    		{
		    			sp.draw(reg, _element_posX[id] - (_capa_speed[_element_capaId[id]]*scrollX),screenHeight-_element_posY[id] - reg.packedHeight + scrollY,reg.packedWidth*_element_scaleX[id],reg.packedHeight*_element_scaleY[id]);  //Dibujamos utilizando la escala del elemento
		    		}
				}
			}
		}
		else
		{
			int id;
			int t;
			for (int l=_element_count-1;l>=0;l--)
			{
				id=_element_drawOrder[l];
				if (_element_visible[id])  //Verifica que el elemento sea visible
				{
					if (_element_capaId[id]!=lastIdCapa)   //Si hay una capa diferente, EL TileGrid debe dibujarse
					{
						lastIdCapa=_element_capaId[id];
						for (t=0;t<_tileGrid_count;t++)
						{
							if (_tileGrids[t].IdCapa==lastIdCapa)
							{
								_tileGrids[t].Draw(sp,screenHeight,screenCenterX,screenCenterY,(int)scrollX,(int)scrollY, zoom);
							}
						}
					}
					
					reg=_element_region[id];
					// Zoom scales distances from the screen center. With center 400, scroll 0, X
					// 500 and zoom 2, the result is 400-(400-500)*2 = 600. Width and height are
					// multiplied by both the zoom and the element scale.
					sp.draw(reg,screenCenterX-(screenCenterX+(_capa_speed[_element_capaId[id]]*scrollX)-_element_posX[id])*zoom,screenHeight-(screenCenterY-(screenCenterY+scrollY-_element_posY[id]-reg.packedHeight)*zoom),reg.packedWidth*zoom*_element_scaleX[id],reg.packedHeight*zoom*_element_scaleY[id]);
				}
			}
		}
	}
	
	/**
	 * Same as Draw, but only elements of idCapa are drawn. That layer's tile grids are drawn once,
	 * before its first visible element.
	 */
	public void DrawCapa(int idCapa,SpriteBatch sp,int screenHeight,int screenCenterX,int screenCenterY)
	{
		int lastIdCapa=-1; //La ID de la capa actual
		TextureAtlas.AtlasRegion reg;
		float scrollX=ScrollX;
		float scrollY=ScrollY;
		float zoom=Zoom;
		
		//Dibujar el objeto
		if (Zoom==1)
		{
			int id;
			int t;
			for (int l=_element_count-1;l>=0;l--)
			{
				id=_element_drawOrder[l];
				if (_element_visible[id]&&_element_capaId[id]==idCapa)  //Verifica que el elemento sea visible y sea de la capa indicada
				{
					if (_element_capaId[id]!=lastIdCapa)   //Si hay una capa diferente, EL TileGrid debe dibujarse
					{
						lastIdCapa=_element_capaId[id];
						for (t=0;t<_tileGrid_count;t++)
						{
							if (_tileGrids[t].IdCapa==lastIdCapa)
							{
								_tileGrids[t].Draw(sp,screenHeight,screenCenterX,screenCenterY,(int)scrollX,(int)scrollY, zoom);
							}
						}
					}
					
					reg=_element_region[id];
		    		if (_element_scaleX[id]==1&&_element_scaleY[id]==1) //Si esto se cumple es posible usar el metodo de dibujo más simple
		    		{
		    			sp.draw(reg, _element_posX[id] - (_capa_speed[_element_capaId[id]]*scrollX),screenHeight-_element_posY[id] - reg.packedHeight + scrollY);
		    		}
		    		else
		    		{
		    			sp.draw(reg, _element_posX[id] - (_capa_speed[_element_capaId[id]]*scrollX),screenHeight-_element_posY[id] - reg.packedHeight + scrollY,reg.packedWidth*_element_scaleX[id],reg.packedHeight*_element_scaleY[id]);  //Dibujamos utilizando la escala del elemento
		    		}
				}
			}
		}
		else
		{
			int id;
			int t;
			for (int l=_element_count-1;l>=0;l--)
			{
				id=_element_drawOrder[l];

				if (_element_visible[id]&&_element_capaId[id]==idCapa) //Verifica que el elemento sea visible y sea de la capa indicada
				{
					if (_element_capaId[id]!=lastIdCapa)   //Si hay una capa diferente, EL TileGrid debe dibujarse
					{
						lastIdCapa=_element_capaId[id];
						for (t=0;t<_tileGrid_count;t++)
						{
							if (_tileGrids[t].IdCapa==lastIdCapa)
							{
								_tileGrids[t].Draw(sp,screenHeight,screenCenterX,screenCenterY,(int)scrollX,(int)scrollY, zoom);
							}
						}
					}
					
					reg=_element_region[id];
					sp.draw(reg,screenCenterX-(screenCenterX+(_capa_speed[_element_capaId[id]]*scrollX)-_element_posX[id])*zoom,screenHeight-(screenCenterY-(screenCenterY+scrollY-_element_posY[id]-reg.packedHeight)*zoom),reg.packedWidth*zoom*_element_scaleX[id],reg.packedHeight*zoom*_element_scaleY[id]);
				}
			}
		}
	}
	
	/**
	 * Returns the position of the flag matched ignoring case, or null if no flag has that name.
	 * The name must be non-null.
	 */
	public Vector2 GetFlagPosition(String name)
	{
		Vector2 ret;
		for (int i=0;i<_flag_count;i++)
		{
			if (name.compareToIgnoreCase(_flag_name[i])==0)
			{
				ret =new Vector2();
				ret.x=_flag_posX[i];
				ret.y=_flag_posY[i];
				return ret;
			}
		}
		
		
		return null;
	}
	
}
