/*
 * Checks the state right after start: the menu is current, both fonts and the string table are
 * loaded, the sound bank's slots play, and high scores and options survive fresh reads from
 * storage. It also checks that pausing halts the loop and drops the level's images until render
 * loads them again. Name order keeps zDestroyAppEndsTheLoop last.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Host.start("JewelQuestdbi.jad");
	}
	
	@Test
	public void startShowsTheMainMenu()
	{
		assertSame(GameCanvas.instance, Display.getDisplay(GameCanvas.midlet).getCurrent());
		assertEquals(0, GameCanvas.state);
		assertEquals(1, GameCanvas.menu.screen);
		assertNotSame(GameCanvas.font, GameCanvas.numberFont);
		// loadData allocates one byte past each text and leaves it 0, so record 77 reads as PLAYER
		// followed by a NUL.
		assertEquals("PLAYER\0", new String(GameCanvas.font.readRecord(77)));
		assertNull(Lobby.midlet);
		
		// the sound bank holds every sound but slot 3
		SoundPlayer sound = GameCanvas.sound;
		
		for(int i = 0; i < 8; i++)
		{
			sound.play(i, false);
			assertEquals(i != 3, sound.playing);
			sound.stopPlayback();
		}
		
		// a smaller capacity keeps the sounds below it
		sound = new SoundPlayer();
		sound.setCapacity(8);
		sound.load(2, "/match");
		sound.setCapacity(4);
		sound.play(2, false);
		assertTrue(sound.playing);
	}
	
	@Test
	public void scoresAndOptionsAreKept()
	{
		HighScores scores = new HighScores();
		assertEquals("PLAYER", new String(scores.names[0], 0, 6));
		assertEquals(10000, scores.scores[0]);
		assertEquals(1000, scores.scores[9]);
		
		byte[] name = new byte[16];
		System.arraycopy("ANN".getBytes(), 0, name, 0, 3);
		assertEquals(1, scores.addScore(name, 9500));
		Storage.setOption(1, false);
		// Dropping the cached options and making a new HighScores forces both to be read back from
		// the record stores.
		Storage.clear(-1);
		
		scores = new HighScores();
		assertEquals("ANN", new String(scores.names[1], 0, 3));
		assertEquals(9500, scores.scores[1]);
		assertEquals(9000, scores.scores[2]);
		assertFalse(Storage.isOptionSet(1));
		// Sound is switched back on so the stored option does not carry into the later tests.
		Storage.setOption(1, true);
	}
	
	@Test
	public void suspendStopsTheLoopAndReleasesTheLevel() throws Exception
	{
		Host.play();
		PlayScreen level = GameCanvas.level;
		level.render();
		
		GameCanvas.midlet.startApp();
		Thread.sleep(300);
		// The sleep lets the running loop update the level a few times, so time falls below the
		// limit.
		assertTrue(level.time < PlayScreen.TIME_LIMIT);
		
		GameCanvas.midlet.pauseApp();
		Thread.sleep(300);
		int time = level.time;
		assertNull(level.items);
		Thread.sleep(300);
		// The time has not changed over the wait, so the loop has not updated the level while
		// paused.
		assertEquals(time, level.time);
		
		level.render();
		assertNotNull(level.items);
		
		GameCanvas.midlet.startApp();
		Thread.sleep(300);
		assertTrue(level.time < time);
	}
	
	// runs last: it ends the MIDlet
	@Test
	public void zDestroyAppEndsTheLoop() throws Exception
	{
		Thread loop = GameCanvas.instance.thread;
		GameCanvas.midlet.destroyApp(true);
		
		loop.join(2000);
		assertFalse(loop.isAlive());
		assertNotSame(GameCanvas.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
