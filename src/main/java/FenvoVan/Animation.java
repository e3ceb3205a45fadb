/*
 * Holds one named animation as a list of keyframes and produces in-between poses from them.
 * LoadFromFile reads the name, the keyframe count and the keyframes in order, then gives each
 * keyframe its starting frame. GetFrameAt finds the keyframe segment that contains a fractional
 * frame, copies that keyframe into a caller-owned output, and blends each active line toward the
 * same slot in the following keyframe.
 */
package FenvoVan;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;

public class Animation 
{
	public KeyFrame[] KeyFrames=null;
	public int CantKeyFrames=0;
	public int TotalFrames=0;
	public String Name="";
	public boolean Loop=true;
		
	TextureAtlas _atlas =null;
	
	public void LoadFromFile(final ByteBuffer buf,TextureAtlas atlas)
	{
		Name = General.GetString(buf);
		
		CantKeyFrames= General.GetInt(buf);		
		KeyFrames= new KeyFrame[CantKeyFrames];
			
		_atlas = atlas;
				
		for(int i=0;i<CantKeyFrames;i++)
		{
			KeyFrame kf= new KeyFrame();
			kf.ReadKeyFrame(buf,atlas);
			KeyFrames[i] = kf;			
		}
		
		CalcularTotalFrames();		
	}
	
	
	/**
	 * Running sum of durations: durations 5, 3 and 4 give start frames 0, 5 and 8, and TotalFrames
	 * 12.
	 */
	private void CalcularTotalFrames()
	{
		TotalFrames=0;

		for(int i=0;i<CantKeyFrames;i++)
		{
			KeyFrames[i].CuadroInicia=TotalFrames;
			TotalFrames+= KeyFrames[i].FramesEntreKeyFrame;
		}
	}
	
	/**
	 * Returns the matched segment index. With fewer than two keyframes, or a frame past
	 * TotalFrames, it returns 0 and leaves outframe untouched.
	 */
	public int GetFrameAt(float dFrame,KeyFrame outframe)
	{
		if(CantKeyFrames<2)
			return 0;
		
		if(dFrame>TotalFrames)
			return 0;

		int i=0;
		int ret=0;

		for(i=0;i<CantKeyFrames-1;i++)
		{
			KeyFrame kf = KeyFrames[i];
			// Segments are half-open, so frame 5 with starts 0 and 5 belongs to keyframe 1. The
			// last keyframe is not searched, and when nothing matches, i ends at CantKeyFrames-1.
			if (dFrame >= kf.CuadroInicia && dFrame < kf.CuadroInicia + kf.FramesEntreKeyFrame)
			{
				ret=i;
				break;
			}
		}
		if(i<0)
			i=0;

		outframe.CopyFrom(KeyFrames[i]);

		// Fraction of the segment covered, e.g. frame 6.5 in a segment starting at 5 and lasting 3
		// gives 0.5.
		float progres = (dFrame - KeyFrames[i].CuadroInicia) / KeyFrames[i].FramesEntreKeyFrame;

		//procesando
		for(int lineIndex=0;lineIndex<KeyFrame.MAXLINES;lineIndex++)
		{
			Linea TempL = outframe.Lineas[lineIndex];

			if(TempL!=null)
			{
				if(TempL.Activo)
				{
					// The last keyframe has no next one, so it holds its own pose.
					Linea NextL = KeyFrames[Math.min(i + 1, CantKeyFrames - 1)].Lineas[lineIndex];
					if(NextL!=null)
					{
						if(NextL.Activo)
						{
							//procesando la linea..				

							TempL.Angulo = TempL.Angulo + (NextL.Angulo-TempL.Angulo)*progres;
							TempL.Distancia = TempL.Distancia + (NextL.Distancia - TempL.Distancia) * progres;

							// Linked lines get their start point from their parent in
							// CalcularLinkPoints, so only free lines interpolate their position.
							if(!TempL.EstaLinkeado)
							{
								TempL.Move((int)( TempL.InicioX + (NextL.InicioX - TempL.InicioX) * progres),
                                        (int)( TempL.InicioY + (NextL.InicioY - TempL.InicioY) * progres));								
							}

							TempL.RecalcularPuntos();								

						}
					}
				}
			}
		}
		// Runs after every line is blended, so children attach to their parents' final positions.
		outframe.CalcularLinkPoints();
		return ret;
	}
	
}
