/*
 * Desktop entry point that also serves as the platform handler HelloWorld calls. main opens an
 * 854x480 window, so its 480-pixel height gives a ScaleFactor of 1, and wraps HelloWorld in an
 * anonymous subclass that adds Escape handling after the normal create. Every setting goes to one
 * Preferences store named "match3Girls" and is flushed on each put.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start, and the desktop's IActivityRequestHandler: settings are kept in libGDX
 * Preferences; the ad, market, rating and score services are stand-ins that only log.
 */
public class HelloWorldDesktop implements IActivityRequestHandler {
	public static void main (String[] argv) {		
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Hello World");
		config.setWindowedMode(854, 480);
		new Lwjgl3Application(new HelloWorld(new HelloWorldDesktop())
		{
			@Override
			public void create()
			{
				super.create();
				// Escape is the phone's back key
				Gdx.input.setInputProcessor(new InputAdapter()
				{
					@Override
					public boolean keyDown(int keycode)
					{
						// && means BackButtonPressed runs only for Escape; true is returned only
						// when the game used the press, so other keys are left unhandled.
						return keycode == Keys.ESCAPE && BackButtonPressed();
					}
				});
			}
		}, config);
	}
	
	/**
	 * Looked up on every call; all settings share this single store.
	 */
	Preferences Prefs()
	{
		return Gdx.app.getPreferences("match3Girls");
	}
	
	public void PutIntSetting(String settingName, int val)
	{
		Prefs().putInteger(settingName, val).flush();
	}
	
	public int GetIntSetting(String settingName)
	{
		// A missing key reads as 0, so on a first run resumeLives is 0 and the menu hides Resume.
		return Prefs().getInteger(settingName);
	}
	
	public void PutBooleanSetting(String settingName, boolean val)
	{
		Prefs().putBoolean(settingName, val).flush();
	}
	
	public boolean GetBooleanSetting(String settingName)
	{
		// Missing keys read as false here and as an empty string in GetStringSetting.
		return Prefs().getBoolean(settingName);
	}
	
	public void PutStringSetting(String settingName, String val)
	{
		Prefs().putString(settingName, val).flush();
	}
	
	public String GetStringSetting(String settingName)
	{
		return Prefs().getString(settingName);
	}
	
	// Stand-ins: no ad, market, rating or score service on the desktop
	public void showAds(boolean show)
	{
		Gdx.app.log("HelloWorldDesktop", "showAds " + show);
	}
	
	public void ShowVideoAd()
	{
		Gdx.app.log("HelloWorldDesktop", "ShowVideoAd");
	}
	
	public void postScore(int index, int rank)
	{
		Gdx.app.log("HelloWorldDesktop", "postScore " + index + " " + rank);
	}
	
	public void UnlockAchivement(String id)
	{
		Gdx.app.log("HelloWorldDesktop", "UnlockAchivement " + id);
	}
	
	public void GetLevelInMarket(int lvl)
	{
		Gdx.app.log("HelloWorldDesktop", "GetLevelInMarket " + lvl);
	}
	
	public void ShowRate()
	{
		Gdx.app.log("HelloWorldDesktop", "ShowRate");
	}
	
	public void ShowScoreLoop()
	{
		Gdx.app.log("HelloWorldDesktop", "ShowScoreLoop");
	}
	
	public void ShowMorGames()
	{
		Gdx.app.log("HelloWorldDesktop", "ShowMorGames");
	}
}
