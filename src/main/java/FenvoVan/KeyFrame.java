/*
 * One pose of a figure built from up to MAXLINES lines, each stored in the slot given by its id.
 * ReadKeyFrame parses the frame length and the lines, then SortDrawOrder builds the painting
 * order. CalcularLinkPoints attaches linked lines to their parents' ends and tracks the largest Y
 * in MaxY. draw renders each line's image in DrawOrder, either offset by scroll or scaled around
 * the screen centre, optionally mirrored. CopyFrom turns a reusable instance into a copy of a
 * stored keyframe, which is how Animation builds blended frames without allocating each time.
 */
package FenvoVan;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;

public class KeyFrame
{
	public static final int MAXLINES = 30;
	public Linea[] Lineas= new Linea[MAXLINES];
	/**
	 * Slot indexes in painting order, with -1 after the last used entry.
	 */
	public int DrawOrder[]= new int[MAXLINES];
	/**
	 * Length in frames of the segment from this keyframe to the next.
	 */
	public int FramesEntreKeyFrame=0;
	public int CuadroInicia =0;
	public int MaxY=0;
	public TextureAtlas _atlas =null;
	 
	
	public void ReadKeyFrame(final ByteBuffer buf,TextureAtlas atlas)
	{
	  for (int i = 0; i < MAXLINES; i++)
	  {
		  Lineas[i] = null;
		  DrawOrder[i] = -1;
	  }

		_atlas = atlas;

	  FramesEntreKeyFrame = General.GetInt(buf);
	  int cantLines = General.GetInt(buf);

	  for (int i = 0; i < cantLines; i++ )
	  {
		  Linea l= new Linea();
		  l.ReadInfoFromFile(buf,atlas);
		  // Stored at its id, not in read order, so ids must lie in 0..MAXLINES-1; a repeated id
		  // replaces the earlier line.
		  Lineas[l.id]= l;
	  }
	  
	  SortDrawOrder();
	}

	/**
	 * Selection sort on ZOrder, highest first, so higher ZOrder lines are drawn first and end up
	 * underneath.
	 */
	public void SortDrawOrder()
	{
		for (int i = 0; i < MAXLINES; i++)
		{
		  if(Lineas[i]!=null)
			Lineas[i].procesado = false;

		  DrawOrder[i] = -1;
		}

		boolean salir=false;
		float max=-1;
		int ind=-1;
		int inc=0;

		while (!salir)
		{
			max=-1;
			ind = -1;		
			salir = true;

			for (int i = 0; i < MAXLINES; i++ )
			{
				Linea l= Lineas[i];

				if (l!=null&&!l.procesado)
				{
					salir = false;
					// Only a strictly greater ZOrder replaces the pick, so ties keep the lowest
					// slot; the ind==-1 test admits the first candidate even when its ZOrder is
					// below -1.
					if (ind == -1 || l.ZOrder > max)
					{
						max = l.ZOrder;
						ind = i;
					}
				}
			}
			if (!salir)
			{
				DrawOrder[inc] = ind;
				Lineas[ind].procesado = true;
				inc++;
			}
		}
	}

	/**
	 * Returns the slot of the first line whose region name matches ignoring case, or -1.
	 */
	public int FindIdOfTexRegion(String texRegion)
	{
		for (int i = 0; i < KeyFrame.MAXLINES;i++ )
		{
			if (Lineas[i] !=null&& Lineas[i].Region!=null && Lineas[i].Region.name.compareToIgnoreCase(texRegion)==0)
			{
				return i;
			}
		}

		return -1;
	}

	public void CalcularLinkPoints()
	{
	  Linea l,lnk;
	  // Reset on every call, so it reflects only the current pose.
	  MaxY=-188004;
	  boolean bRepetir;

	  //reset

	  for (int i = 0; i < MAXLINES; i++)
	  {
		  l = Lineas[i];
		  if (l != null)
			  l.procesado = false;		  
	  }
	    
	  // Passes repeat until every linked line's parent is placed, so a child stored before its
	  // parent is deferred to a later pass. Link chains must end at an unlinked line or a
	  // self-link for the loop to finish.
	  do
	  {
		bRepetir = false;

		for (int i = 0; i < MAXLINES; i++)
		{
			l = Lineas[i];
		    if( l==null)
		    	continue;
					
			  if (!l.EstaLinkeado)
			  {
				  l.procesado = true;
			  }
			  else
			  {
				  lnk = Lineas[l.idLink];

				  // A parent is ready when it is unlinked, so its position is its own, or when it
				  // was already placed during this call. A self-link is cleared and the line then
				  // counts as free.
				  if (!lnk.EstaLinkeado || (lnk.procesado || l.id == l.idLink))
				  {
					  if (l.id == l.idLink)
					  {
						  l.EstaLinkeado = false;
						  l.idLink = -1;
					  }
					  else
					  {
						  if (l.LinkeadoAInicio)
							  l.Move(lnk.InicioX, lnk.InicioY);
						  else
							  l.Move(lnk.FinX, lnk.FinY);

						  if (l.UsarAnguloDelPadre)
							  l.Angulo = lnk.Angulo;
					  }

					  l.procesado = true;

					  // Only linked lines update MaxY.
					  if (l.FinY > MaxY)
						  MaxY = l.FinY;

					  if (l.InicioY > MaxY)
						  MaxY = l.InicioY;
				  }
				  else
				  {
					  bRepetir = true;
				  }
			  }
		   }
		}while (bRepetir);
	}

		public void draw(float x, float y,SpriteBatch sb,int screenHeight,int scrollX,int scrollY,int screenCenterX,int screenCenterY,float zoom,boolean InvertH)
		{
            // At zoom 1 the frame origin is just offset by scroll, and Y is flipped to the batch's
            // upward axis.
            if(zoom==1)
			{
				float baseX=x-scrollX;
				float baseY=screenHeight-(y-scrollY);

                for (int i = 0; i < KeyFrame.MAXLINES; i++)
                {
                    int ind = this.DrawOrder[i];
                    if(ind!=-1)
                    {
                        Linea l=  this.Lineas[ind];

                        if(l!=null&&l.TieneImagenAsignada)
                        {
                            if(l.Region==null)
                                continue;

                            if(!InvertH)
                            {
                                // The pivot is the image offset measured from the region's
                                // bottom-left. The angle is converted from radians to degrees and
                                // taken as 360 minus it, because screen Y runs downward.
                                sb.draw(l.Region, l.InicioX + baseX - l.ImagenOffsetX, baseY -l.InicioY -(l.Region.packedHeight - l.ImagenOffsetY), l.ImagenOffsetX, l.Region.packedHeight - l.ImagenOffsetY,
                                        l.Region.packedWidth, l.Region.packedHeight, l.ScaleXImagen, l.ScaleYImagen, 360.0f - (float)((l.Angulo - l.ImagenOffsetAngulo) * 180 / Math.PI));
                            }
                            else
                            {
                                // The shared region is flipped for this one draw and flipped back
                                // right after, so later users see it unchanged. When mirrored, X
                                // positions are subtracted and the pivot moves to the opposite
                                // side.
                                l.Region.flip(true, false);

                                sb.draw(l.Region, baseX  - l.InicioX - (l.Region.packedWidth  -  l.ImagenOffsetX), baseY - l.InicioY - (l.Region.packedHeight - l.ImagenOffsetY), l.Region.packedWidth- l.ImagenOffsetX, l.Region.packedHeight - l.ImagenOffsetY,
                                        l.Region.packedWidth, l.Region.packedHeight, l.ScaleXImagen, l.ScaleYImagen, (float)((l.Angulo - l.ImagenOffsetAngulo) * 180 / Math.PI));

                                l.Region.flip(true, false);
                            }

                        }

                    }
                }

			}
            else
			{
				// Positions scale about the screen centre: with centre 400, scroll 0, x 500 and
				// zoom 2, this gives 400-(400-500)*2 = 600.
				float zoomedX=screenCenterX-(screenCenterX+scrollX-x)*zoom;
				float zoomedY=screenHeight-(screenCenterY-(screenCenterY+scrollY-y)*zoom);

                for (int i = 0; i < KeyFrame.MAXLINES; i++)
                {
                    int ind = this.DrawOrder[i];
                    if (ind != -1)
                    {
                        Linea l = this.Lineas[ind];

                        if (l != null && l.TieneImagenAsignada && l.Region != null)
                        {
                            if(!InvertH) {
                                sb.draw(l.Region, zoomedX+(l.InicioX - l.ImagenOffsetX)*zoom, zoomedY-(l.InicioY +(l.Region.packedHeight - l.ImagenOffsetY)) *zoom, l.ImagenOffsetX*zoom, (l.Region.packedHeight - l.ImagenOffsetY)*zoom,
                                        (int)(l.Region.packedWidth *zoom), (int)(l.Region.packedHeight *zoom), l.ScaleXImagen, l.ScaleYImagen, 360.0f- (float)((l.Angulo - l.ImagenOffsetAngulo) * 180 / Math.PI));
                            }
                            else
                            {
                                l.Region.flip(true, false);

                                sb.draw(l.Region, zoomedX-(l.InicioX +(l.Region.packedWidth - l.ImagenOffsetX)) *zoom, zoomedY-(l.InicioY +(l.Region.packedHeight - l.ImagenOffsetY)) *zoom, (l.Region.packedWidth - l.ImagenOffsetX) *zoom, (l.Region.packedHeight - l.ImagenOffsetY) * zoom,
                                        l.Region.packedWidth * zoom, l.Region.packedHeight *zoom, l.ScaleXImagen, l.ScaleYImagen, (float)((l.Angulo - l.ImagenOffsetAngulo) * 180 / Math.PI));

                                l.Region.flip(true, false);
                            }
                        }

                    }
                }
			}
		}

		/**
		 * Slots empty in the source keep their Linea objects for reuse but are marked inactive, so
		 * GetFrameAt skips them, and the copied DrawOrder does not point at them.
		 */
		public void	CopyFrom(KeyFrame kf)
		{
			this.FramesEntreKeyFrame = kf.FramesEntreKeyFrame;
			this.CuadroInicia = kf.CuadroInicia;
			this._atlas = kf._atlas;

			for (int i = 0; i < KeyFrame.MAXLINES; i++)
			{
				this.DrawOrder[i] = kf.DrawOrder[i];
				if (kf.Lineas[i] != null)
				{
					if (this.Lineas[i] == null)
					{
						this.Lineas[i] = new Linea();
					}

					this.Lineas[i].CopyFrom(kf.Lineas[i]);
				}
				else
				{
					if (this.Lineas[i] != null)
					{
						this.Lineas[i].Activo = false;
					}
				}
			}
		}
}
