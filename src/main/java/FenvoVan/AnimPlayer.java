/*
 * Loads a set of skeletal animations from a '#'-delimited text asset and plays one of them at a
 * time. LoadAnimations or LoadAnimationsExternal fill Animations, SetCurAnimByName picks one, and
 * each tick NextFrame advances a fractional frame counter and has Animation.GetFrameAt write the
 * blended pose into CurrentFrame, which Draw then renders. CopyFrom lets several players share one
 * loaded Animations array while each keeps its own playback counters and CurrentFrame.
 */
package FenvoVan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;

public class AnimPlayer
{
	/**
	 * Shared by reference through CopyFrom. GetFrameAt only reads these keyframes and writes into
	 * the player's own CurrentFrame.
	 */
	public Animation[] Animations= null;
	public int CantAnimations=0;
	
	public int 	CurAnim=0;		
	/**
	 * Fractional position within the current animation, kept between 0 and TotalFrames-1.
	 */
	public float FrameInc=0;			
	/**
	 * Set whenever the end is reached, whether the animation wrapped, clamped or stopped; only
	 * SetCurAnimByName clears it.
	 */
	public boolean HasLoop=false; 
	public boolean StopAtLastFrame=false;	    
	
	public int 	CurKeyFrameNum=0;
	/**
	 * Scratch pose rebuilt by each NextFrame. Draw shows whatever it last holds, so NextFrame must
	 * run at least once after choosing an animation.
	 */
	public KeyFrame CurrentFrame= new KeyFrame();
	
	public TextureAtlas _atlas =null;
	
    public void LoadAnimations(String fileName,TextureAtlas atlas)
    {
    	FileHandle file =Gdx.files.internal(fileName);
    	file.readString();
        // General's readers cast each byte to one char, so the text is read as single-byte
        // characters.
        byte data[]=file.readString().getBytes();
        ByteBuffer buf = ByteBuffer.wrap(data);
        
        
        // The count comes first and each animation's data follow in the same buffer, so the read
        // order must match the file layout.
        CantAnimations = General.GetInt(buf);
        
        Animations= new Animation[CantAnimations];
        
        for(int i=0;i<CantAnimations;i++)
        {
        	Animations[i] = new Animation();
        	Animations[i].LoadFromFile(buf,atlas);
        }   	         
        
    }
 
    /**
     * Same parsing as LoadAnimations, but the path is resolved against external storage.
     */
    public void LoadAnimationsExternal(String fileName,TextureAtlas atlas)
    {
    	FileHandle file =Gdx.files.external(fileName);    	    	
    	file.readString();
        byte data[]=file.readString().getBytes();
        ByteBuffer buf = ByteBuffer.wrap(data);
        CantAnimations = General.GetInt(buf);
        Animations= new Animation[CantAnimations];
        
        for(int i=0;i<CantAnimations;i++)
        {
        	Animations[i] = new Animation();
        	Animations[i].LoadFromFile(buf,atlas);
        }       


    }
    
	public void CopyFrom(AnimPlayer player)
	{
		this._atlas = player._atlas;
		this.CantAnimations = player.CantAnimations;
		this.Animations = player.Animations;
	}
	    
	/**
	 * Case-insensitive linear search. An unknown name leaves the animation and counters unchanged,
	 * and a match restarts from frame 0 even if that animation was already playing.
	 */
	public void SetCurAnimByName(String Name)
	{
	    for(int i=0;i<CantAnimations;i++)
	    {	    	
	        if(Animations[i].Name.equalsIgnoreCase(Name))
	        {
	            CurAnim = i;
	            HasLoop = false;
	            FrameInc=0;
	            CurKeyFrameNum=0;
	            break;
	        }
	    }	    
	}
	    
	
		
	public void NextFrame(float inc)
	{
		FrameInc+=inc;
		Animation anim =  Animations[CurAnim];
		// With TotalFrames 20 and the counter reaching 19.3, a looping animation wraps to 0.3,
		// while StopAtLastFrame or a non-looping one holds at 18.
		if( FrameInc >= anim.TotalFrames -1)
		{
			if(StopAtLastFrame)
			{
				FrameInc = anim.TotalFrames-2;
			}
			else 
			if(anim.Loop)
			{
				FrameInc -= anim.TotalFrames-1;
			}
			else
			{
				FrameInc = anim.TotalFrames-2;
			}
			HasLoop = true;
		}	
	
		CurKeyFrameNum= anim.GetFrameAt(FrameInc, CurrentFrame);
		
	}
	
	public void Draw(SpriteBatch sb,float x,float y,int screenHeight,int scrollX,int scrollY,int screenCenterX,int screenCenterY,float zoom,boolean InvertH)
	{
		CurrentFrame.draw(x, y,sb,screenHeight, scrollX,  scrollY,screenCenterX,screenCenterY,zoom,InvertH);
	}
	
	
}
