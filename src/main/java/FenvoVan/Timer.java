/*
 * Countdown that starts out finished. Reload refills it to MaxTime, and Update subtracts elapsed
 * time until Current reaches zero.
 */
package FenvoVan;

public class Timer {
	public float MaxTime = 1;
	public float Current = 1;
	public boolean Finish = false;
	
	public Timer(float maxTime){
		MaxTime = maxTime;
		Current = 0;
		Finish = true;
	}
	
	public boolean Update(float interval){
		Current -= interval;
		if(Current <= 0){
			Finish = true;
		}
		return Finish;
	}
	
	public void Reload(){
		Current = MaxTime;
		Finish = false;
	}
	
	public float Percent(){
		// Elapsed fraction: with MaxTime 2 and Current 0.5, this gives 0.75.
		return (MaxTime-Current)/MaxTime;
	}
}
