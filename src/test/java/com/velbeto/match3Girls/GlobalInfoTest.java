/*
 * Tests GlobalInfo's saved best score and its sound loading against a failing audio backend.
 */
package com.velbeto.match3Girls;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class GlobalInfoTest
{
	@BeforeEach
	void Setup()
	{
		Headless.Start();
	}
	
	@Test
	void SavedBestScoreLoadsBack()
	{
		GlobalInfo.BestScore = 4321;
		GlobalInfo.Save();
		GlobalInfo.BestScore = 0;
		GlobalInfo.Load();
		assertEquals(4321, GlobalInfo.BestScore);
		
		// A missing or unreadable file leaves it as it was
		Gdx.files.external("runningGirl.dat").writeString("abc", false);
		GlobalInfo.Load();
		assertEquals(4321, GlobalInfo.BestScore);
		Gdx.files.external("runningGirl.dat").delete();
		GlobalInfo.Load();
		assertEquals(4321, GlobalInfo.BestScore);
	}
	
	@Test
	void SoundThatFailsLeavesTheLaterOnesOut()
	{
		GlobalInfo.SndRiffle = GlobalInfo.SndReload = null;
		GlobalInfo.SongMsc = null;
		Audio audio = mock(Audio.class);
		Sound pistola = mock(Sound.class);
		when(audio.newSound(any())).thenReturn(pistola);
		// Every sound loads as the same mock except riffle.mp3, which throws.
		when(audio.newSound(argThat(f -> f != null && f.name().equals("riffle.mp3")))).thenThrow(new GdxRuntimeException("riffle"));
		Gdx.audio = audio;
		try
		{
			GlobalInfo.Load();
		}
		finally
		{
			// Restored in finally, so later tests get the real audio even if Load throws.
			Gdx.audio = Gdx.app.getAudio();
		}
		assertSame(pistola, GlobalInfo.SndPistola);
		assertNull(GlobalInfo.SndRiffle);
		// Loading stops at the failure: the pistol sound loaded before it is kept, while riffle,
		// reload and the music stay null.
		assertNull(GlobalInfo.SndReload);
		assertNull(GlobalInfo.SongMsc);
		
		// playSound accepts null and playErrorSnd runs, and only the one pistol play reaches the
		// mock.
		GlobalInfo.playSound(GlobalInfo.SndPistola);
		GlobalInfo.playSound(GlobalInfo.SndRiffle);
		GlobalInfo.playErrorSnd();
		verify(pistola).play();
	}
}
