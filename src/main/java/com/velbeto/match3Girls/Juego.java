/*
 * Runs one round of a shooter on a ground line. Update spawns zombies on a timer, turns each new
 * touch into a shot, and walks the living zombies toward Billy. Shots and bites both go through
 * ApplyCollision, and Draw paints the map, zombies, Billy, blood and score. LoadResources must run
 * before Reset or RestartGame, and one of those must run before Update and Draw. Every zombie
 * array is indexed by the same slot, and EndRound closes the round by setting MainMenu, from the
 * back button or when lives reach zero.
 */
package com.velbeto.match3Girls;

import FenvoVan.AnimPlayer;
import FenvoVan.MapClass;
import FenvoVan.Timer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

/**
 * The round: Billy on the ground line shoots the zombies that walk to him from the map's spawn
 * flags. Zombies are a fixed pool held in parallel arrays; a slot is free while _active is false.
 */
public class Juego implements IGameSection
{
	public static final int MAX_ZOMBIES = 10;
	public static final int START_LIVES = 3;
	public static final int ZOMBIE_HEALTH = 2;
	public static final int ZOMBIE_SCORE = 10;
	public static final float ZOMBIE_SPEED = 1.5f;
	/**
	 * Distance in virtual units at which a walking zombie reaches Billy and costs a life.
	 */
	public static final float REACH = 40f;
	
	public boolean MainMenu = true;
	public int Lives = START_LIVES;
	public int Score = 0;
	
	IActivityRequestHandler _mainActivity = null;
	BitmapFont _font = null;
	MapClass _map = null;
	AnimPlayer _billy = null;
	AnimPlayer _zombieAnims = null;
	BloodManager _blood = null;
	NumSprite _numSprite = null;
	/**
	 * Fires once the intervals passed to Update add up to 120; it is reloaded after each spawn
	 * attempt.
	 */
	Timer _spawnTimer = new Timer(120);
	
	float _billyX = 0, _billyY = 0;
	boolean _billyFaceLeft = false;
	/**
	 * Touch state seen by the previous Update, so only a change from not touched to touched fires
	 * a shot.
	 */
	boolean _lastTouched = false;
	
	/**
	 * Values in an inactive slot are stale until SpawnZombie rewrites them.
	 */
	AnimPlayer _zombie[] = new AnimPlayer[MAX_ZOMBIES];
	float _zombieX[] = new float[MAX_ZOMBIES];
	int _zombieHealth[] = new int[MAX_ZOMBIES];
	boolean _active[] = new boolean[MAX_ZOMBIES];
	boolean _faceLeft[] = new boolean[MAX_ZOMBIES];
	
	public void LoadResources(IActivityRequestHandler mainActivity, TextureAtlas atlasBackground, TextureAtlas atlasPersonajes, BitmapFont font)
	{
		_mainActivity = mainActivity;
		_font = font;
		
		_map = new MapClass();
		_map.LoadMap("data/maps/mapa1.txt", atlasBackground);
		
		_billy = new AnimPlayer();
		_zombieAnims = new AnimPlayer();
		if(GlobalInfo.USE_EXTERNAL_FILES)
		{
			_billy.LoadAnimationsExternal("data/anims/billy.txt", atlasPersonajes);
			_zombieAnims.LoadAnimationsExternal("data/anims/zombie.txt", atlasPersonajes);
		}
		else
		{
			_billy.LoadAnimations("data/anims/billy.txt", atlasPersonajes);
			_zombieAnims.LoadAnimations("data/anims/zombie.txt", atlasPersonajes);
		}
		for(int i = 0; i < MAX_ZOMBIES; i++)
		{
			_zombie[i] = new AnimPlayer();
			// Each slot gets its own player, so its current animation and frame are its own, while
			// CopyFrom shares the loaded animations (AnimPlayerTest checks they are the same
			// object).
			_zombie[i].CopyFrom(_zombieAnims);
		}
		
		_blood = new BloodManager(atlasPersonajes);
		_numSprite = new NumSprite(atlasPersonajes, "num", 2);
	}
	
	public void Reset()
	{
		Lives = START_LIVES;
		Score = 0;
		for(int i = 0; i < MAX_ZOMBIES; i++)
			_active[i] = false;
		
		Vector2 flag = _map.GetFlagPosition("billy");
		_billyX = flag.x;
		_billyY = flag.y;
		SetAnim(_billy, "idle", false);
		_spawnTimer.Reload();
		// The tap that left the help screen is still held: only a new one shoots.
		_lastTouched = true;
	}
	
	public void RestartGame(boolean resume)
	{
		Reset();
		// Reset runs first, so the stored count replaces START_LIVES only when resuming.
		if(resume && _mainActivity != null)
			Lives = _mainActivity.GetIntSetting("resumeLives");
		if(GlobalInfo.SongMsc != null)
			GlobalInfo.SongMsc.play();
	}
	
	public boolean BackButtonPressed()
	{
		if(_mainActivity != null)
			_mainActivity.PutIntSetting("resumeLives", Lives);
		EndRound();
		// True tells the caller the back button was handled.
		return true;
	}
	
	void EndRound()
	{
		if(GlobalInfo.SongMsc != null)
			GlobalInfo.SongMsc.stop();
		MainMenu = true;
	}
	
	void SetAnim(AnimPlayer player, String name, boolean stopAtLastFrame)
	{
		player.SetCurAnimByName(name);
		player.StopAtLastFrame = stopAtLastFrame;
		// SetCurAnimByName restarts at frame 0; a zero step refreshes the player without moving
		// time on.
		player.NextFrame(0);
	}
	
	public void Update(float interval)
	{
		// If every slot is taken SpawnZombie does nothing, but the timer still reloads, so the
		// next try comes 120 units later.
		if(_spawnTimer.Update(interval))
		{
			SpawnZombie();
			_spawnTimer.Reload();
		}
		
		// Touch pixels to virtual units, as HelloWorld.render does; a shot on each new touch.
		boolean touched = Gdx.input.isTouched() || Gdx.input.justTouched();
		// Example: with a ScaleFactor of 2, a touch at pixel x 600 shoots toward virtual x 300.
		if(touched && !_lastTouched)
			Shoot((int) (Gdx.input.getX(0) / GlobalInfo.ScaleFactor));
		_lastTouched = touched;
		
		_billy.NextFrame(interval);
		// The shoot animation plays once through, then Billy goes back to idle.
		if(_billy.HasLoop && _billy.Animations[_billy.CurAnim].Name.equals("shoot"))
			SetAnim(_billy, "idle", false);
		
		// MainMenu is tested on each pass, so when a bite ends the round the zombies in later
		// slots are not moved that frame.
		for(int i = 0; i < MAX_ZOMBIES && !MainMenu; i++)
		{
			if(!_active[i])
				continue;
			_zombie[i].NextFrame(interval);
			// A dead zombie keeps its slot, no longer moving or biting, until its death animation
			// has run.
			if(_zombieHealth[i] <= 0)
			{
				// The death animation has played once: the slot is free again
				if(_zombie[i].HasLoop)
					_active[i] = false;
				continue;
			}
			// Example: at ZOMBIE_SPEED 1.5, an interval of 2 moves a zombie 3 units.
			_zombieX[i] += (_faceLeft[i] ? -ZOMBIE_SPEED : ZOMBIE_SPEED) * interval;
			// Example: if Billy stands at 427, a zombie walking left bites once its x is 467 or
			// less; the bite frees the slot, so it bites only once.
			if(Math.abs(_zombieX[i] - _billyX) <= REACH)
			{
				CollisionObject col = new CollisionObject();
				col.BillyHit = true;
				col.BillyHitDamage = 1;
				ApplyCollision(i, col);
			}
		}
		
		_blood.Update(interval);
	}
	
	void SpawnZombie()
	{
		for(int i = 0; i < MAX_ZOMBIES; i++)
		{
			if(!_active[i])
			{
				// Each spawn flag has an even chance. No y is kept, since zombies are always drawn
				// on GROUND_LINE.
				Vector2 flag = _map.GetFlagPosition(Rnd.GetFloat(0, 1) < 0.5f ? "spawnLeft" : "spawnRight");
				_active[i] = true;
				_zombieX[i] = flag.x;
				_zombieHealth[i] = ZOMBIE_HEALTH;
				// Faces toward Billy: a flag to his right makes the zombie walk left.
				_faceLeft[i] = flag.x > _billyX;
				SetAnim(_zombie[i], "walk", false);
				// Only the first free slot is filled.
				break;
			}
		}
	}
	
	void Shoot(int x)
	{
		// A tap exactly at Billy's x counts as facing right.
		_billyFaceLeft = x < _billyX;
		SetAnim(_billy, "shoot", false);
		GlobalInfo.playSound(GlobalInfo.SndPistola);
		
		// The nearest living zombie on the side Billy faces takes the shot
		int target = -1;
		for(int i = 0; i < MAX_ZOMBIES; i++)
		{
			// The side test matches the facing test, so a zombie exactly at Billy's x is on his
			// right. Dying zombies are skipped, so the shot passes on to the nearest living one.
			if(_active[i] && _zombieHealth[i] > 0 && (_zombieX[i] < _billyX) == _billyFaceLeft)
			{
				// The strict comparison keeps the lower slot when two zombies are equally near.
				// With no zombie on that side the shot misses, but the sound and animation still
				// play.
				if(target == -1 || Math.abs(_zombieX[i] - _billyX) < Math.abs(_zombieX[target] - _billyX))
					target = i;
			}
		}
		if(target != -1)
		{
			CollisionObject col = new CollisionObject();
			col.BillyShot = true;
			col.ZombieDamage = 1;
			ApplyCollision(target, col);
		}
	}
	
	void ApplyCollision(int i, CollisionObject col)
	{
		// Blood starts 30 units above the ground line, and brains start 30 units higher again.
		float bodyY = GlobalInfo.GROUND_LINE - 30;
		if(col.BillyShot)
		{
			_zombieHealth[i] -= col.ZombieDamage;
			GlobalInfo.playSound(GlobalInfo.SndZombieHit);
			_blood.ShotBlood(_zombieX[i], bodyY, 10);
			_blood.ShowAnimSangre(_zombieX[i], bodyY, _billyFaceLeft, 2);
			// With ZOMBIE_HEALTH 2 the second hit kills. The death animation is set to hold its
			// last frame and the score rises by ZOMBIE_SCORE.
			if(_zombieHealth[i] <= 0)
			{
				_blood.ShotSesos(_zombieX[i], bodyY - 30, BloodManager.MAX_SESOS);
				SetAnim(_zombie[i], "death", true);
				Score += ZOMBIE_SCORE;
			}
		}
		if(col.BillyHit)
		{
			Lives -= col.BillyHitDamage;
			// A bite frees the slot at once, with no death animation.
			_active[i] = false;
			if(Lives <= 0)
				GameOver();
		}
	}
	
	void GameOver()
	{
		GlobalInfo.playSound(GlobalInfo.SndBillyDead);
		// Only a strictly higher score is written, so a tie does not save.
		if(Score > GlobalInfo.BestScore)
		{
			GlobalInfo.BestScore = Score;
			GlobalInfo.Save();
		}
		if(_mainActivity != null)
			_mainActivity.PutIntSetting("resumeLives", 0);
		EndRound();
	}
	
	public void Draw(SpriteBatch sb)
	{
		int h = GlobalInfo.ScreenHeight;
		// Each later draw covers the earlier ones, so blood shows over Billy and the zombies, and
		// the score text tops everything.
		_map.Draw(sb, h, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY);
		
		for(int i = 0; i < MAX_ZOMBIES; i++)
		{
			if(_active[i])
				_zombie[i].Draw(sb, _zombieX[i], GlobalInfo.GROUND_LINE, h, 0, 0, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY, 1, _faceLeft[i]);
		}
		_billy.Draw(sb, _billyX, _billyY, h, 0, 0, GlobalInfo.ScreenCenterX, GlobalInfo.ScreenCenterY, 1, _billyFaceLeft);
		_blood.Draw(sb, 0, 0);
		
		_font.draw(sb, "Score", 20, h - 10);
		_numSprite.Draw(sb, Score, 140, h - 45);
		_font.draw(sb, "Best", GlobalInfo.ScreenWidth - 260, h - 10);
		_numSprite.Draw(sb, GlobalInfo.BestScore, GlobalInfo.ScreenWidth - 160, h - 45);
		_font.draw(sb, "Lives " + Lives, 20, h - 60);
	}
}
