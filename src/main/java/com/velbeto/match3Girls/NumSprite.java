/*
 * Draws a non-negative int as a row of digit sprites found in the atlas as prefix+0 through
 * prefix+9, with an optional leading sprite and fixed spacing. Draw walks decimal places from 10^9
 * down, so one loop handles any int width; with Center set it first measures the digits, then
 * shifts the row left by half.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class NumSprite
{
	 TextureAtlas _atlas = null;
	 TextureAtlas.AtlasRegion _regionNum[] = null;
	 TextureAtlas.AtlasRegion _regionPrefix = null;
	 int _digits[] = new int[20];
	 public boolean Center = false;
	 public int _kern = 0;
	
	 public NumSprite(TextureAtlas atlas, String prefix, int kern)
	 {
		_atlas = atlas;
		_kern = kern;
		
		_regionNum = new TextureAtlas.AtlasRegion[10];
		for(int i = 0; i <= 9; i++)
		{
			_regionNum[i] = _atlas.findRegion(prefix + i);
		}
	 }
	
	
	
	public void SetPrefix(String prefix)
	{
		_regionPrefix = _atlas.findRegion(prefix);
	}
	
	
	/**
	 * Example 305: 3 at place 100 sets start, 0 at place 10 is drawn because start is set, then 5;
	 * a zero or negative value never sets start, so the last pass draws a single 0.
	 */
	public void Draw(SpriteBatch sb, int numm, int x, int y)
	{	
		int pow      = 1000000000;
		boolean         start    = false;
		int ind = 0;
		int acum = 0;
		
		int offset = 0;
		int num = numm;
		
		if(Center)
		{
			// Measure the total width first to center the number
			while(pow > 0)
			{
				int aux = num / pow;
				
				if(aux > 0)
					start = true;
				
				if(start)
				{
					num = num % pow;
					ind++;
					acum += _regionNum[aux].packedWidth + _kern;
				}
				
				pow /= 10;
			}
			
			// Half of the digit widths plus one kern each; the prefix width is not counted.
			offset = acum / 2;
			
			num = numm;
		}
		
		pow = 1000000000;
		start = false;
		ind = 0;
		
			if(_regionPrefix != null)
			{
				sb.draw(_regionPrefix, x - offset, y);
				// The prefix pushes the digits right by its width plus kerning.
				x += _regionPrefix.packedWidth + _kern;
			}
		
		while(pow > 0)
		{
			int aux = num / pow;
			
			if(aux > 0)
				start = true;
			
			if(start)
			{
				num = num % pow;
				ind++;
				sb.draw(_regionNum[aux], x - offset, y);
				x += _regionNum[aux].packedWidth + _kern;
			}
			
			pow /= 10;
			
			if((pow < 1) && !start)
			{
				sb.draw(_regionNum[0], x - offset, y);
			}
		}
		
	}
}
