/*
 * Builds one shared headless libGDX setup for the game tests and lets them script touch input. The
 * first Start creates the application, installs mocked GL and graphics, and loads the atlases and
 * font into static fields. Later calls only reset the screen size and replace the input mock.
 * Touch stubs whichever Gdx.input the last Start installed, so it must be called after Start in
 * each test.
 */
package com.velbeto.match3Girls;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Test helper: headless libGDX with a mocked GL20 (shaders report success), an 854x480 mocked
 * graphics, the shipped atlases and font, and a fresh mocked Gdx.input on every Start.
 */
public class Headless
{
	public static TextureAtlas Background, Personajes;
	public static BitmapFont Font;
	
	public static void Start()
	{
		// Gdx.app stays set once the HeadlessApplication exists, so the mocks are built and the
		// assets loaded only on the first call, and every later test reuses the same atlases and
		// font.
		if(Gdx.app == null)
		{
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the headless loop from rendering on its own, so render runs
			// only when a test calls it.
			config.updatesPerSecond = -1;
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			// The status buffer is left at 0 unless something writes to it, so writing 1 makes
			// every compile and link check pass and ShaderProgram creation succeed against the
			// mock.
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
			// Both fields point to the same mock because libGDX code reads either one.
			Gdx.gl = Gdx.gl20 = gl;
			// With pedantic off, uniforms or attributes the mocked program doesn't report do not
			// raise errors.
			ShaderProgram.pedantic = false;
			Graphics graphics = mock(Graphics.class);
			when(graphics.getWidth()).thenReturn(854);
			when(graphics.getHeight()).thenReturn(480);
			when(graphics.getDeltaTime()).thenReturn(1 / 60f);
			Gdx.graphics = graphics;
			Background = new TextureAtlas(Gdx.files.internal("data/atlas/background1"));
			Personajes = new TextureAtlas(Gdx.files.internal("data/atlas/packpersonajes.tp"));
			Font = new BitmapFont(Gdx.files.internal("data/arial35bold.fnt"), Gdx.files.internal("data/arial35bold.png"), false);
		}
		// These run on every call, so a test that changes the screen size or the input stubs
		// doesn't affect the next one.
		GlobalInfo.ScreenHeight = 480;
		GlobalInfo.ScreenWidth = 854;
		Gdx.input = mock(Input.class);
	}
	
	/** Holds a touch at (x, y) in pixels, or releases it when x is negative. */
	public static void Touch(int x, int y)
	{
		// Only pointer 0 is stubbed, and only on the current input mock, so these values hold
		// until the next Touch or Start.
		when(Gdx.input.isTouched()).thenReturn(x >= 0);
		when(Gdx.input.getX(0)).thenReturn(x);
		when(Gdx.input.getY(0)).thenReturn(y);
	}
}
