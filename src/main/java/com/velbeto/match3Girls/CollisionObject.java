/*
 * Plain holder of one hit result: zombie damage and Billy hit and shot flags.
 */
package com.velbeto.match3Girls;

public class CollisionObject 
{
	public int ZombieDamage = 0;
	public boolean BillyHit = false;
	public float BillyHitDamage = 0;
	public boolean BillyShot = false;
}
