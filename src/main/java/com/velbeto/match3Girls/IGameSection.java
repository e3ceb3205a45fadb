/*
 * Contract for a game part driven by Reset, per-frame Update and Draw.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IGameSection
{
	public void Reset();
	public void Update (float interval);
	public void Draw (SpriteBatch sb);
}
