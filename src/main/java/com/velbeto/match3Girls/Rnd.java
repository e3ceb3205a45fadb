/*
 * Random floats from min to max via libGDX MathUtils.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.math.MathUtils;

public class Rnd 
{
	public static float GetFloat(float min, float max)
	{
		return MathUtils.random(min, max);
	}
}
