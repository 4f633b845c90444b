/*
 * Drives the menu through the headless host, one key and one frame at a time: title music and the
 * version line, leaving and re-entering play, saving the sound option, naming a lost game's high
 * score, and quitting. All tests share one running MIDlet, so name order keeps zExitEndsTheGame
 * last.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Host.start("JewelQuestdbi.jad");
	}
	
	@Test
	public void mainMenuPlaysTheTitleAndShowsTheVersion() throws Exception
	{
		Host.frame();
		assertTrue(GameCanvas.sound.player.playing);
		// On the stub Sound, 0 loops means forever, which fits the looping title music that update
		// starts for the main menu.
		assertEquals(0, GameCanvas.sound.player.loops);
		
		// down twice is the high score table; back returns
		Host.press(-2);
		Host.press('8');
		Host.press('5');
		assertEquals(5, GameCanvas.menu.screen);
		Host.frame();
		// show cleared the music flag, so this frame stops playback and, away from the main menu,
		// starts nothing.
		assertFalse(GameCanvas.sound.playing);
		GameCanvas.menu.draw();
		Host.press(-7);
		assertEquals(1, GameCanvas.menu.screen);
		
		// the status line holds as many glyph pixels as the version is wide
		GameCanvas.menu.draw();
		// The test counts pixels of colour 0x141414 on one row through the status line and expects
		// that count to equal Font.width of V1.0.
		Field buffer = GameCanvas.class.getDeclaredField("buffer");
		buffer.setAccessible(true);
		int[] row = new int[GameCanvas.viewWidth];
		((Image)buffer.get(null)).getRGB(row, 0, row.length, 0, GameCanvas.statusY + 5, row.length, 1);
		int glyphs = 0;
		
		for(int i = 0; i < row.length; i++)
		{
			glyphs += (row[i] & 0xFFFFFF) == 0x141414 ? 1 : 0;
		}
		
		assertEquals(GameCanvas.font.width("V1.0".getBytes()), glyphs);
	}
	
	@Test
	public void playStartsALevelAndTheMenuComesBack() throws Exception
	{
		Host.play();
		assertEquals(1, GameCanvas.state);
		assertNotNull(GameCanvas.level);
		// Play has dropped the menu's tile image; after icons are dropped too, MenuScreen.draw
		// finds them missing and calls loadCommon again.
		assertNull(ImageBank.tilesImage);
		
		ImageBank.releaseIcons();
		Host.press(-6);
		assertEquals(0, GameCanvas.state);
		GameCanvas.menu.draw();
		assertNotNull(ImageBank.tilesImage);
		assertNotNull(ImageBank.iconImages);
	}
	
	@Test
	public void soundIsTurnedOffAndSaved() throws Exception
	{
		GameCanvas.menu.show(1);
		Host.press('2');
		Host.press('2');
		Host.press('2');
		Host.press(-3);
		assertFalse(GameCanvas.sound.enabled);
		// Clearing the cached options makes isOptionSet read the record store, so this checks the
		// saved value, not the cached one.
		Storage.clear(-1);
		assertFalse(Storage.isOptionSet(1));
		
		// Select on the sound entry turns it back on and clears the music flag, so the next frame
		// restarts the title music.
		Host.press('5');
		Host.frame();
		assertTrue(GameCanvas.sound.enabled);
		assertTrue(GameCanvas.sound.player.playing);
		Storage.clear(-1);
		assertTrue(Storage.isOptionSet(1));
	}
	
	@Test
	public void lostGameEntersTheName() throws Exception
	{
		Host.play();
		PlayScreen.score = 9500;
		PlayScreen.levelNumber = 3;
		// CURSE_TIME is 24: the first frame takes time to 0 and the next 24 count cursed up to 24,
		// which ends the game.
		GameCanvas.level.time = 1;
		
		for(int i = 0; i <= PlayScreen.CURSE_TIME; i++)
		{
			Host.frame();
		}
		
		assertEquals(24, GameCanvas.menu.screen);
		assertEquals(0, PlayScreen.score);
		assertEquals(1, PlayScreen.levelNumber);
		
		// P becomes Q, L becomes K, and the name is saved
		Host.press(-1);
		Host.press('6');
		Host.press('8');
		Host.press(-5);
		assertEquals(5, GameCanvas.menu.screen);
		HighScores scores = new HighScores();
		assertEquals("QKAYER", new String(scores.names[1], 0, 6));
		assertEquals(9500, scores.scores[1]);
		
		// a score that enters nowhere goes to the main menu
		Host.play();
		GameCanvas.level.time = 1;
		
		for(int i = 0; i <= PlayScreen.CURSE_TIME; i++)
		{
			Host.frame();
		}
		
		assertEquals(1, GameCanvas.menu.screen);
	}
	
	// runs last: it ends the MIDlet
	@Test
	public void zExitEndsTheGame() throws Exception
	{
		// The loop thread is taken first so it can still be joined after the game has quit.
		Thread loop = GameCanvas.instance.thread;
		GameCanvas.menu.show(1);
		Host.press(-1);
		Host.press('5');
		
		loop.join(2000);
		assertFalse(loop.isAlive());
		assertNotSame(GameCanvas.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
