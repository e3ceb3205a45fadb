/*
 * The libGDX application: create loads shared resources, builds three menu buttons and hands the
 * atlases and font to a Juego, then render runs a three-state machine each frame. The main menu
 * starts a new or resumed game, both through the help screen, and Play passes drawing and updating
 * to Juego until its MainMenu flag sends control back. All drawing happens between one begin/end
 * pair per frame, in a virtual space 480 pixels high set by SetCorrectScreenSize, and touch
 * positions are scaled into that same space.
 */
package com.velbeto.match3Girls;

import FenvoVan.Button;
import FenvoVan.MapClass;
import FenvoVan.Timer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class HelloWorld implements ApplicationListener 
{

	BitmapFont font;
	SpriteBatch spriteBatch;
	Texture texture;
	Texture _tileAndBar = null;
	Vector2 textPosition = new Vector2(100, 100);
	Vector2 textDirection = new Vector2(1, 1);
	
	Texture _texCyberCoco = null;
	Texture _texPresentation = null;
	MapClass _map = null;
	Juego _juego;
	
	Timer _tempoCyberCoco = new Timer(400);
	
	enumState _state = enumState.MainMenu;
	
	/**
	 * May be null; each use checks it first, so without a handler Resume stays hidden and no ads
	 * are requested.
	 */
	IActivityRequestHandler _mainActivity = null;
	
	
	enum enumState
	{
		MainMenu,
		HelpScreen,
		Play,
	}
	
	public boolean _helpScreen = false;
	TextureAtlas _atlasBackground = null, _atlasPersonajes;
	TextureAtlas.AtlasRegion  _regionLogo, _regionHelpScreen;
	BitmapFont _font;
	
	Button _btnPlay;
	Button _btnExit;
	Button _btnResume;
	
	boolean _play = false;
	
	public HelloWorld (IActivityRequestHandler mainActivity)
	{
		_mainActivity = mainActivity;
	}
	
	
	/**
	 * Shows the Resume button; true only when the "resumeLives" setting is above 0, read at create
	 * and on each return from play.
	 */
	boolean CanResume = false;
	
	@Override
	public void create() 
	{
		// Runs before anything else, so the saved score and sounds exist by the time Juego gets
		// its resources.
		GlobalInfo.Load();
		
		_atlasBackground = new TextureAtlas (Gdx.files.internal("data/atlas/background1"));
		_atlasPersonajes = new TextureAtlas (Gdx.files.internal("data/atlas/packpersonajes.tp"));
		
		_regionHelpScreen = _atlasBackground.findRegion("heplscreen1");
		_regionLogo = _atlasBackground.findRegion("logo");
		
		_font = new BitmapFont(Gdx.files.internal("data/arial35bold.fnt"), 
					Gdx.files.internal("data/arial35bold.png"), false);
		
		spriteBatch = new SpriteBatch();
		// Must follow the SpriteBatch creation because it sets the batch's projection matrix.
		SetCorrectScreenSize();
		
		_juego = new Juego();
		_juego.LoadResources(_mainActivity, _atlasBackground, _atlasPersonajes, _font);
		
		_btnResume = new Button(500,50, 
				_atlasPersonajes.findRegion("signdinero"),
				_atlasPersonajes.findRegion("signdinero"), 
				Button.EnumButtonType.regularTrans, false);
		_btnResume.Text = "Resume";
		_btnResume.Font = _font;
		_btnResume.FontOffsetX = 10;
		_btnResume.FontOffsetY = -5;
		
		_btnPlay = new Button(500,150, 
				_atlasPersonajes.findRegion("signdinero"),
				_atlasPersonajes.findRegion("signdinero"), 
				Button.EnumButtonType.regularTrans, false);
		_btnPlay.Text = "New Game";
		_btnPlay.Font = _font;
		_btnPlay.FontOffsetX = -10;
		_btnPlay.FontOffsetY = -5;
		
		_btnExit = new Button(500,250, 
				_atlasPersonajes.findRegion("signdinero"),
				_atlasPersonajes.findRegion("signdinero"), 
				Button.EnumButtonType.regularTrans, false);
		_btnExit.Text = "Exit";
		_btnExit.Font = _font;
		_btnExit.FontOffsetX = 45;
		_btnExit.FontOffsetY = -5;
		
		if(_mainActivity != null)
		CanResume = _mainActivity.GetIntSetting("resumeLives") > 0;
		
		if(_mainActivity != null)
		_mainActivity.showAds(true);
	}
	
	/**
	 * Answers only in Play state, passing Juego's result; everywhere else the back press is not
	 * consumed.
	 */
	public boolean BackButtonPressed()
	{
		if(_juego == null)
			return false;
		if(_state == enumState.Play)
		{
			return _juego.BackButtonPressed();
		}
		
		return false;
	}
	
	@Override
	public void resize(int width, int height) 
	{
		
	}

	@Override
	public void render() 
	{
		int centerX = Gdx.graphics.getWidth() / 2;
		int centerY = Gdx.graphics.getHeight() / 2;
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Frame time scaled to 60 fps units
		float interval = Gdx.graphics.getDeltaTime() * 60f;
		
		boolean touched;
		
		// Counts a held touch as well as a new one, so buttons see the finger every frame it is
		// down.
		if(Gdx.input.isTouched() || Gdx.input.justTouched())
			touched = true; 
		else
			touched = false;
		
		// Pointer 0 scaled to virtual pixels, e.g. scale 2.25 turns x 900 into 400.
		int px = (int) (Gdx.input.getX(0) / GlobalInfo.ScaleFactor);
		int py = (int) (Gdx.input.getY(0) / GlobalInfo.ScaleFactor);
		
		
		spriteBatch.begin();
		spriteBatch.setColor(Color.WHITE);
		
		
		if(_state == enumState.MainMenu)
		{
			spriteBatch.draw(_regionLogo, 0, GlobalInfo.ScreenHeight - 480);
			
			_btnPlay.Draw(spriteBatch);
			_btnExit.Draw(spriteBatch);
			
			if(CanResume)
				_btnResume.Draw(spriteBatch);
			
			// Both start paths reset the buttons, call RestartGame (false for a new game, true for
			// resume) and go through the help screen.
			if(_btnPlay.Update(px,py, touched, interval))
			{
				ResetButtons();
				_juego.RestartGame(false);
				_juego.MainMenu = false;
				_state = enumState.HelpScreen;
				_helpScreen = true;
			}
			if(CanResume)
			{
				if(_btnResume.Update(px,py, touched, interval))
				{
					ResetButtons();
					_juego.RestartGame(true);
					_juego.MainMenu = false;
					_state = enumState.HelpScreen;
					_helpScreen = true;
				}
			}
			if(_btnExit.Update(px,py, touched, interval))
			{
				// Ends the process at once from the menu.
				System.exit(0);
			}
		}
		else if(_state == enumState.Play)
		{
			// Draw runs before Update, so each frame shows the state left by the previous Update.
			_juego.Draw(spriteBatch);
			_juego.Update(interval);
			
			if(_juego.MainMenu)
			{
				// Re-reads the setting so Resume visibility follows changes made during play.
				_state = enumState.MainMenu;
				if(_mainActivity != null)
				CanResume = _mainActivity.GetIntSetting("resumeLives") > 0;
			}
			
		}
		else if(_state == enumState.HelpScreen)
		{
			spriteBatch.draw(_regionHelpScreen, 0, 0, 800, 480);
			
			// Leave the help screen on a new touch only
			if(!_lastTouched && touched)
			{
				_state =enumState.Play;
			}
		}
		
		
		spriteBatch.end();
		
		// Saved after this frame's handling so the next frame can tell a fresh touch from a held
		// one.
		_lastTouched = touched;
		
	}
	
	boolean _lastTouched = false;
	
	public void ResetButtons()
	{
		_btnPlay.Reset();
		_btnExit.Reset();
		_btnResume.Reset();
	}

	
	void SubmitScore()
	{
	}
	
	

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume()
	{
		
	}

	@Override
	public void dispose()
	{
		GlobalInfo.Dispose();
		spriteBatch.dispose();
		_font.dispose();
		_atlasBackground.dispose();
		_atlasPersonajes.dispose();
	}
	
	public void SetCorrectScreenSize()
	{
		// Example: a 1920x1080 window gives scale 2.25 and ScreenWidth 1920/2.25 = 853, while
		// height stays 480.
		GlobalInfo.ScaleFactor = Gdx.graphics.getHeight() / 480f;
		GlobalInfo.ScreenHeight = 480;
		GlobalInfo.ScreenWidth = (int) (Gdx.graphics.getWidth() / GlobalInfo.ScaleFactor);
		
		
		// The projection covers the virtual size, so drawing at virtual coordinates fills the real
		// window.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 
		0, Gdx.graphics.getWidth() / GlobalInfo.ScaleFactor, 
		    Gdx.graphics.getHeight() / GlobalInfo.ScaleFactor);
	}

}
