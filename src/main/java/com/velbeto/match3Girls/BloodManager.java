/*
 * Runs a fixed pool of short-lived gore particles: flying blood drops that turn into floor splats,
 * bouncing brain pieces, and blood animations. Spawn methods claim slots whose timer is zero or
 * less, so a timer above zero is what marks a slot live, and every parallel array below is read by
 * the same slot index. Update moves and ages live slots in a world where y grows downward, and
 * Draw turns that into screen space with the scroll offsets, reading the same arrays Update wrote.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class BloodManager 
{
	/**
	 * Sizes every per-slot array, so at most 100 particles live at once; spawn requests past the
	 * free slots are simply not placed.
	 */
	public static final int MAX_BLOOD = 100;
	public static final int MAX_SESOS = 5;
	/**
	 * Frame count of the second blood animation; Update ends that animation once its frame counter
	 * reaches this value, which keeps Draw's frame index inside the array.
	 */
	public static final int MAXANIMSANGRE2 = 7;
	
	
	TextureAtlas _atlas = null;
	TextureAtlas.AtlasRegion _regBolaSangre = null, _regSangrePiso = null;
	TextureAtlas.AtlasRegion _regSesos[] = null;
	TextureAtlas.AtlasRegion _regAnimSangre2[] = null; 
	
	
	float _posX[] = null;
	float _posY[] = null;
	
	boolean _onGround[] = null;
	/**
	 * Slot life: above zero means live; blood drops only count it down after landing, brain pieces
	 * lose one per bounce, animations end by frame count.
	 */
	float _timer[] = null;
	
	float _velX[] = null;
	float _velY[] = null;
	/**
	 * 0 means blood drop, 1 to MAX_SESOS picks a brain sprite (Draw subtracts one), and for
	 * animated slots it holds the animation number, where only 2 is drawn and ended.
	 */
	int _sesoOSangre[] = null;
	
	boolean _isAnim[] = null;
	float _curFrame[] = null;
	boolean _faceLeft[] = null;
	
	public BloodManager (TextureAtlas atlas)
	{
		_atlas = atlas;
		
		_regBolaSangre = _atlas.findRegion("gotaSangre");
		_regSangrePiso = _atlas.findRegion("sangrepiso");
		
		_regSesos = new TextureAtlas.AtlasRegion[MAX_SESOS];
		_regSesos[0] = _atlas.findRegion("seso1");
		_regSesos[1] = _atlas.findRegion("seso2");
		_regSesos[2] = _atlas.findRegion("seso3");
		_regSesos[3] = _atlas.findRegion("seso4");
		_regSesos[4] = _atlas.findRegion("seso5");
		
		
		_regAnimSangre2 = new TextureAtlas.AtlasRegion[MAXANIMSANGRE2];
		_regAnimSangre2[0] = _atlas.findRegion("s2v0");
		_regAnimSangre2[1] = _atlas.findRegion("s2v1");
		_regAnimSangre2[2] = _atlas.findRegion("s2v2");
		_regAnimSangre2[3] = _atlas.findRegion("s2v3");
		_regAnimSangre2[4] = _atlas.findRegion("s2v4");
		_regAnimSangre2[5] = _atlas.findRegion("s2v5");
		_regAnimSangre2[6] = _atlas.findRegion("s2v6");
		
		_sesoOSangre = new int[MAX_BLOOD];
		
		_posX = new float[MAX_BLOOD];
		_posY = new float[MAX_BLOOD];
		
		_velX = new float[MAX_BLOOD];
		_velY = new float[MAX_BLOOD];
		
		_onGround = new boolean[MAX_BLOOD];
		_timer = new float[MAX_BLOOD];
		
		_isAnim = new boolean[MAX_BLOOD];
		_curFrame = new float[MAX_BLOOD];
		_faceLeft = new boolean[MAX_BLOOD];
		
		// Java already zero-fills the array; the loop states the starting rule that every slot is
		// free.
		for(int i = 0; i < MAX_BLOOD; i++)
			_timer[i] = 0.0f;
	}
	
	public void ShotBlood(float X, float Y, int count)
	{
		for(int i = 0; i < MAX_BLOOD; i++)
		{
			// A slot is free when its timer has run out, whatever kind it held before.
			if(_timer[i] <= 0.0f)
			{
				// Counted down by interval only after landing, so a splat stays about 100 frames
				// at 60 fps.
				_timer[i] = 100f;
				_posX[i] = X;
				_posY[i] = Y;
				_sesoOSangre[i] = 0;
				
				_velX[i] = Rnd.GetFloat(-6, 6);
				// Negative vertical speed sends the drop upward, since y grows toward the ground.
				_velY[i] = Rnd.GetFloat(-15, -3);
				_onGround[i] = false;
				_isAnim[i] = false;
				
				count --;
			}
			// Checked after each slot so the loop stops as soon as the requested number is placed.
			if(count == 0)
				break;
		}
	}
	
	public void ShotSesos(float X, float Y, int count)
	{
		for(int i = 0; i < MAX_BLOOD; i++)
		{
			if(_timer[i] <= 0.0f)
			{
				// Here the timer counts remaining bounces instead of frames.
				_timer[i] = 10f;
				_posX[i] = X;
				_posY[i] = Y;
				// Each piece gets its own brain sprite index (1..count)
				_sesoOSangre[i] = count;
				
				_velX[i] = Rnd.GetFloat(-5,5);
				_velY[i] = Rnd.GetFloat(-15, -3);
				_onGround[i] = false;
				_isAnim[i] = false;
				count --;
			}
			if(count == 0)
				break;
			
		}
	}
	
	/**
	 * Claims at most one free slot; if none is free, nothing is shown.
	 */
	public void ShowAnimSangre(float x, float y, boolean faceLeft, int animNum)
	{
		for(int i = 0; i < MAX_BLOOD; i++)
		{
			if(_timer[i] <= 0.0f)
			{
				_timer[i] = 10f;
				_posX[i] = x;
				_posY[i] = y;
				
				_sesoOSangre[i] = animNum;
				_isAnim[i] = true;
				_faceLeft[i] = faceLeft;
				// Shifts the animation 20 pixels toward the side it faces.
				if(_faceLeft[i])
				{
					_posX[i] -= 20;
				}else
				{
					_posX[i] += 20;
				}
				_curFrame[i] = 0;
				
				
				break;
			}
			
		}
	}
	public void Update(float interval)
	{
		boolean hasPlaySangrePiso = false;
		for(int i = 0; i < MAX_BLOOD; i++)
		{
			if(_timer[i] > 0.0f)
			{
				if(_isAnim[i])
				{
					// Animated slots ignore velocity and ground; at 0.3 frames per 60 fps frame,
					// seven frames last about 23 frames.
					_curFrame[i] += 0.3f * interval;
					
					if(_sesoOSangre[i] == 2)
					{
						if(_curFrame[i] >= MAXANIMSANGRE2)
							_timer[i] = 0;
					}
					
				}
				else if(_onGround[i])
				{
					// Landed blood fades by time, not by bounces.
					_timer[i] -= interval;
				}
				else
				{
					_posX[i] += _velX[i] * interval;
					_posY[i] += _velY[i] * interval;
					// Gravity of 0.4 per 60 fps frame added to downward speed.
					_velY[i] += 0.4f * interval;
					
					// The floor sits 50 below GROUND_LINE, 450 with the default of 400.
					if(_posY[i] > GlobalInfo.GROUND_LINE + 50)
					{
						_posY[i] = GlobalInfo.GROUND_LINE + 50f;
						
						if(_sesoOSangre[i] == 0)
						{
							_onGround[i] = true;
							// At most one splat sound per Update call, even when several drops
							// land in the same frame.
							if(!hasPlaySangrePiso)
							{
								GlobalInfo.playSound(GlobalInfo.SndSangrePiso);
								hasPlaySangrePiso = true;
							}
						}
						else
						{	
							// Brain pieces bounce until their timer runs out
							_timer[i] -= 1f;
							// Example: landing with vertical speed 8 and horizontal 6 leaves -4
							// (upward) and 4.2; after the tenth landing the timer hits 0, onGround
							// is set and the slot is free again.
							if(_timer[i] <= 0.0f)
							{
								_onGround[i] = true;
							}
							else
								_velY[i] *= -0.5f;
							_velX[i] *= 0.7f;
						}
					}
				}
			}
		}
	}
	public void Draw(SpriteBatch sb, int ScrollX, int ScrollY)
	{
		for(int i = 0; i < MAX_BLOOD; i++)
		{
			if(_timer[i] > 0.0f)
			{
				if(_isAnim[i])
				{
					if(_sesoOSangre[i] == 2)
					{
						// flip changes the shared atlas region itself, so the second flip after
						// drawing restores it for other slots and frames.
						if(_faceLeft[i])
						_regAnimSangre2[(int)_curFrame[i]].flip(true, false);
						
						// ScreenHeight minus posY converts the downward-growing world y to
						// libGDX's upward y.
						sb.draw(_regAnimSangre2[(int)_curFrame[i]], _posX[i] - ScrollX, GlobalInfo.ScreenHeight - _posY[i] + ScrollY);
						
						if(_faceLeft[i])
						_regAnimSangre2[(int)_curFrame[i]].flip(true, false);
					}
				}
				else if(_sesoOSangre[i] == 0)
				{
					if(_onGround[i])
					{
						sb.draw(_regSangrePiso, _posX[i] - ScrollX, GlobalInfo.ScreenHeight - _posY[i] + ScrollY);
					}
					else
					{
						// Rotate the drop along its velocity direction
						float ang = 0f;
						float x = _velX[i];
						float y = _velY[i];
						if(x != 0f)
						{
							// Adding 180 for negative x covers the left half that atan alone
							// cannot give.
							ang = (float) Math.toDegrees((float) Math.atan(y / x));
						
							if(x < 0.0f)
								ang += 180;
						}
						// Rotates around (20, 10) by 360-(135+ang); example: velX -3, velY -3
						// gives atan(1)=45, plus 180 is 225, so the rotation is 0; with velX 0 the
						// angle stays 0 and the rotation is 225.
						sb.draw(_regBolaSangre, _posX[i] - ScrollX, ScrollY + (GlobalInfo.ScreenHeight - _posY[i]), 
										20, 10, _regBolaSangre.packedWidth, _regBolaSangre.packedHeight, 1, 1, 360 - (135 + ang));
					}
				}
				else
				{
					// Brain values start at 1 because 0 marks blood, hence the minus one.
					sb.draw(_regSesos[_sesoOSangre[i] - 1], _posX[i] - ScrollX, GlobalInfo.ScreenHeight - _posY[i] + ScrollY);
				}
			}
		
		}
	}
	
	
}
