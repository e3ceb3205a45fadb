/*
 * Checks Timer: finished when built, Percent as elapsed over duration (4 of 10 is 0.4), and Update
 * true once finished.
 */
package FenvoVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class TimerTest
{
	@Test
	void RunsFromReloadToFinish()
	{
		Timer timer = new Timer(10);
		assertTrue(timer.Finish);
		timer.Reload();
		assertFalse(timer.Update(4));
		assertEquals(0.4f, timer.Percent());
		assertTrue(timer.Update(6));
		assertEquals(1f, timer.Percent());
		assertTrue(timer.Update(-5));
	}
}
