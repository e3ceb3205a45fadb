/*
 * Screen button that draws one of two atlas regions and reports activation from touch input polled
 * every frame. Update takes the touch in top-down screen coordinates. Toggle buttons flip Selected
 * on release, and other types start a spin counter on touch that reports true once it passes 360;
 * with InmediateResponse, a touch inside the plain bounds also reports true at once. Draw flips Y
 * using GlobalInfo.ScreenHeight and picks the region from the spin or toggle state.
 */
package FenvoVan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.velbeto.match3Girls.GlobalInfo;

public class Button
{
	TextureAtlas.AtlasRegion _regionNormal = null;
	TextureAtlas.AtlasRegion _regionSelected = null;
	
	int _screenHeight = 0;
	public int _posX = 0;
	public int _posY = 0; 
	float _rotation = 0;

	int _packedWidth = 0;
	int _packedHeight = 0;
	boolean _startAnimation = false;
	
	EnumButtonType _buttonType = EnumButtonType.regular;
	public boolean  Selected = false; //para cuando es tipo toggle
	boolean _lastTouched = false;
	boolean InmediateResponse = false;
	boolean Touched = false;
    public float Frec =30;
    /**
     * Pixels added on each side of the hit box for toggle and spin hits, but not for the
     * InmediateResponse test.
     */
    public int Inflate=0;
    public BitmapFont Font=null;
	public int FontOffsetX =0;
	public int FontOffsetY =0;
    public String Text="";
	public Color _colorTrans = new Color(1,1,1,0.4f);
	
	
	public Button(int posX,int posY,TextureAtlas.AtlasRegion regionNormal,TextureAtlas.AtlasRegion regionSelected,EnumButtonType buttonType,boolean inmediateResponse)
	{
		_posX = posX;
		_posY = posY;
		_screenHeight = GlobalInfo.ScreenHeight;

		_regionNormal = regionNormal;
		_regionSelected = regionSelected;
		_packedWidth = _regionNormal.packedWidth;
		_packedHeight = _regionNormal.packedHeight;

		_buttonType = buttonType;
		InmediateResponse = inmediateResponse;
	}

	public void Reset()
	{
		_startAnimation = false;
		_rotation = 0;
	}

	public boolean Update(int iX,int iY,boolean isTouched,float interval)
	{
		Touched = false;
		boolean ret = false;

		if( _buttonType == EnumButtonType.toogle)
		{
			// The previous call touched and this one does not, so the finger lifted this frame; a
			// toggle flips once per release inside the box.
			if (_lastTouched && !isTouched && iX >= _posX-Inflate && iY >= _posY-Inflate && iX <= _posX + _packedWidth+Inflate && iY <= _posY + _packedHeight+Inflate)
			{
				Selected = !Selected;
			}
		}
		else
		{
			// Touches during a running spin are ignored, because the hit test only runs while no
			// spin is active.
			if (!_startAnimation)
			{
				if (isTouched && iX >= _posX-Inflate && iY >= _posY-Inflate && iX <= _posX + _packedWidth+Inflate && iY <= _posY + _packedHeight+Inflate)
				{
					_startAnimation = true;
					_rotation = 0;
				}
			}
			else//comienza la animacion en el lastTouch anterior
			{
				// Grows by Frec*interval per call. With the default 30 and interval 1, 12 calls
				// reach 360 and the next call returns true.
				if (_rotation < 360)
				{
					if (_buttonType == EnumButtonType.effect)
					{
						_rotation += Frec * interval;
					}
					else
					{
						_rotation += Frec * interval;
					}
				}
				else
				{
					_startAnimation = false;
					_rotation = 0;
					ret = true;//termino la anim, realizar la funcion correspondiente
				}
			}
		}


		if (!ret)
		{
			if (InmediateResponse)
			{
				if (isTouched && iX >= _posX && iY >= _posY && iX <= _posX + _packedWidth && iY <= _posY + _packedHeight)
				{
					ret = true;
				}
			}
		}

		// Kept for the next call's release detection.
		_lastTouched = isTouched;
		Touched = ret;
		return ret;
	}

	public void Draw(SpriteBatch sp)
	{
		_screenHeight = GlobalInfo.ScreenHeight;
		float scale = 1f;

		if (_buttonType == EnumButtonType.effect)
		{
			// Equals 1+0.5*sin of the counter: 1 at 0 degrees, 1.5 at 90 and 0.5 at 270.
			scale = 1-0.5f*(float)Math.cos((_rotation+90)*Math.PI/180);
		}

		// Non-toggle buttons show the selected region only while spinning and only if one was
		// given; toggle buttons show it while Selected.
		if ((_buttonType != EnumButtonType.toogle && (!_startAnimation || _regionSelected == null)) || (_buttonType == EnumButtonType.toogle && !Selected))
		{
			if (_buttonType == EnumButtonType.regularTrans)
			{
				sp.setColor(_colorTrans);
			}
			// The origin at half size makes the effect scale grow around the button's centre.
			sp.draw(_regionNormal, _posX, _screenHeight - _posY - _packedHeight, _packedWidth / 2, _packedHeight / 2, _packedWidth, _packedHeight, scale, scale, 0);
			if (Font != null && Text != "" && Text != null)
			{
				Font.setColor(Color.WHITE);
				Font.draw(sp, Text, _posX + FontOffsetX, _screenHeight - _posY + FontOffsetY);
			}
			if (_buttonType == EnumButtonType.regularTrans)
			{
				sp.setColor(Color.WHITE);
			}
		}
		else
		{
			sp.draw(_regionSelected, _posX, _screenHeight - _posY - _packedHeight, _packedWidth / 2, _packedHeight / 2, _packedWidth, _packedHeight, scale, scale, 0);
			if (Font != null && Text != "" && Text != null)
			{
				Font.setColor(Color.WHITE);
				Font.draw(sp, Text, _posX + FontOffsetX, _screenHeight - _posY + FontOffsetY);
			}
		}
	}

	public enum EnumButtonType
	{
		regular, regularTrans, toogle, effect
	}


}
