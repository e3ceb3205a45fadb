/*
 * Platform services HelloWorld reaches through one handle: ads, scores, achievements, store and
 * rating pages, and named settings.
 */
package com.velbeto.match3Girls;

public interface IActivityRequestHandler 
{
	public void showAds(boolean show);
	public void ShowVideoAd();
	public void postScore(int index, int rank);
	public void UnlockAchivement(String id);
	
	public void GetLevelInMarket(int lvl);
	public void ShowRate();
	
	public void PutIntSetting(String settingName, int val);
	/**
	 * HelloWorld reads resumeLives here to decide whether Resume shows.
	 */
	public int GetIntSetting(String settingName);
	
	public void PutBooleanSetting(String settingName, boolean val);
	public boolean GetBooleanSetting(String settingName);
	
	public void PutStringSetting(String settingName, String val);
	public String GetStringSetting(String settingName);
	
	public void ShowScoreLoop();
	
	public void ShowMorGames();
}
