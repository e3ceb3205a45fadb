/*
 * Process-wide static state: the saved best score, sound and music handles, and the virtual screen
 * size that HelloWorld sets and BloodManager reads. Load reads the score file and then creates
 * sounds and looping music, Save writes the score back, and Dispose frees each handle that is not
 * null, so it still works after a partial load. The play helpers skip null handles, so sounds that
 * failed to load stay silent instead of throwing.
 */
package com.velbeto.match3Girls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.OutputStream;

public class GlobalInfo 
{
	public static boolean Debug = false;
	public static int BestScore = 0;
	/**
	 * Real pixels per virtual pixel, set by HelloWorld as window height / 480; touch positions are
	 * divided by it.
	 */
	public static float ScaleFactor = 1.0f;
	
	public static Sound      SndPaso = null;
	public static Sound   SndPistola = null;
	public static Sound      SndRiffle = null;
	public static Sound   SndLanzaMisil = null;
	public static Sound       SndUzi = null;
	public static Sound   SndZombieHit = null;
	public static Sound   SndHandWeapon = null;
	public static Sound   SndBillyDead = null;
	public static Sound          SndDoor = null;
	public static Sound       SndCashIn = null;
	public static Sound SndSangrePiso = null;
	public static Sound      SndSewer = null;
	public static Sound      SndReload = null;
	
	private static Sound PressKeySnd = null, Match3Snd = null, ErrorSnd = null;
	public static Music SongMsc = null;
	
	/**
	 * Virtual height, 480 once SetCorrectScreenSize runs; Draw code subtracts y from it to flip
	 * the axis.
	 */
	public static int ScreenHeight  = 0;
	public static int ScreenWidth = 0;
	
	public static int ScreenCenterX = 0;
	public static int ScreenCenterY = 0;
	
	/**
	 * Floor height in world coordinates where y grows downward.
	 */
	public static int GROUND_LINE = 400;
	
	public static boolean USE_EXTERNAL_FILES = false; 
	
	/**
	 * Resolved against external storage through Gdx.files.external, both in Load and Save.
	 */
	private static String _saveFileName = "runningGirl.dat";
	
	public static void playErrorSnd()
	{
		if(ErrorSnd != null)
			ErrorSnd.play();
	}

	public static void playMatch3Snd()
	{
		if(Match3Snd != null)
			Match3Snd.play();
	}

	public static void playPressKeySnd()
	{
		if(PressKeySnd != null)
			PressKeySnd.play();
	}
	
	public static void playSound(Sound snd)
	{
		if(snd != null)
			snd.play();
	}
	
	
	
	/**
	 * Reads the score first, then creates audio; the two parts fail separately.
	 */
	public static void Load()
	{
		FileHandle file = Gdx.files.external(_saveFileName);
		
		try 
		{
			// A missing file or non-numeric text throws here and is caught, leaving BestScore at
			// its current value.
			String str = file.readString();
			if(str != null)
			{
				BestScore = Integer.parseInt(str);
			}
		} catch (Exception e) 
		{
			//Do nothing
		}
		
		// One try covers every sound: a failure stops at that file, and handles created before it
		// stay set.
		try 
		{
			GlobalInfo.SndPaso = Gdx.audio.newSound(Gdx.files.internal("data/sounds/pasos.mp3"));
			GlobalInfo.SndPistola = Gdx.audio.newSound(Gdx.files.internal("data/sounds/pistola.mp3"));
			GlobalInfo.SndRiffle = Gdx.audio.newSound(Gdx.files.internal("data/sounds/riffle.mp3"));
			GlobalInfo.SndLanzaMisil = Gdx.audio.newSound(Gdx.files.internal("data/sounds/rocket.mp3"));
			GlobalInfo.SndUzi = Gdx.audio.newSound(Gdx.files.internal("data/sounds/uzi.mp3"));
			GlobalInfo.SndZombieHit = Gdx.audio.newSound(Gdx.files.internal("data/sounds/hitZombie.mp3"));
			GlobalInfo.SndHandWeapon = Gdx.audio.newSound(Gdx.files.internal("data/sounds/handWeapon.mp3"));
			GlobalInfo.SndBillyDead = Gdx.audio.newSound(Gdx.files.internal("data/sounds/billyDead.mp3"));
			GlobalInfo.SndDoor = Gdx.audio.newSound(Gdx.files.internal("data/sounds/door.mp3"));
			GlobalInfo.SndCashIn = Gdx.audio.newSound(Gdx.files.internal("data/sounds/cashIn.mp3"));
			GlobalInfo.SndSangrePiso= Gdx.audio.newSound(Gdx.files.internal("data/sounds/sangrePiso.mp3"));
			GlobalInfo.SndSewer= Gdx.audio.newSound(Gdx.files.internal("data/sounds/sewer.mp3"));
			GlobalInfo.SndReload= Gdx.audio.newSound(Gdx.files.internal("data/sounds/reload.mp3"));
			SongMsc = Gdx.audio.newMusic(Gdx.files.internal("data/song.mp3"));
			// The song loops at half volume once started.
			SongMsc.setLooping(true);
			SongMsc.setVolume(0.5f);
			
			
		} catch (Exception e) 
		{
			//Loading resources error
			GlobalInfo.ErrorSnd = null;
			PressKeySnd = null;
			Match3Snd = null;
			SongMsc = null;
		}
		
	}
	public static void Dispose()
	{
		if(SongMsc != null)
			SongMsc.dispose();
		if(ErrorSnd != null)
			ErrorSnd.dispose();
		if(PressKeySnd != null)
			PressKeySnd.dispose();
		if(Match3Snd != null)
			Match3Snd.dispose();
		
		if(SndPaso != null)
			SndPaso.dispose();
		if(SndPistola != null)
			SndPistola.dispose();
		if(SndRiffle != null)
			SndRiffle.dispose();
		if(SndLanzaMisil != null)
			SndLanzaMisil.dispose();
		if(SndUzi != null)
			SndUzi.dispose();
		if(SndZombieHit != null)
			SndZombieHit.dispose();
		if(SndHandWeapon != null)
			SndHandWeapon.dispose();
		if(SndBillyDead != null)
			SndBillyDead.dispose();
		if(SndDoor != null)
			SndDoor.dispose();
		if(SndCashIn != null)
			SndCashIn.dispose();
		if(SndSangrePiso != null)
			SndSangrePiso.dispose();
		if(SndSewer != null)
			SndSewer.dispose();
		if(SndReload != null)
			SndReload.dispose();
		
	}
	/**
	 * Overwrites the file with the score as decimal text, e.g. 1250 becomes "1250", the form Load
	 * parses back.
	 */
	public static void Save()
	{
		OutputStream out = null;
		
		FileHandle file = Gdx.files.external(_saveFileName);
		
		try 
		{
			// false means truncate rather than append, so the file never holds two numbers.
			out = file.write(false);
			
			if(out != null)
				out.write(Integer.toString(BestScore).getBytes());
			
		} catch (Exception e) 
		{
		} finally
		{
			// Closing in finally releases the stream even when writing threw; close errors are
			// ignored too.
			try 
			{
				if(out != null)
					out.close();
			} catch (Exception e1) 
			{
				
			}
		}
		
	}
}
