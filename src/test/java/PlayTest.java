import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Host.start("JewelQuestdbi.jad");
	}
	
	/*
	 * Starts level 1 on a board of four kinds with no line and no move, but for the jewels of
	 * kind 5 at x 0, 1 and 3 of the rows given, which a swap of x 2 and 3 puts in line
	 */
	private static PlayScreen level(int... rows) throws Exception
	{
		GameCanvas.random = new Random(7);
		PlayScreen.levelNumber = 1;
		PlayScreen.score = 0;
		Host.play();
		layout(GameCanvas.level, rows);
		return GameCanvas.level;
	}
	
	private static void layout(PlayScreen level, int... rows)
	{
		for(int i = 0; i < 64; i++)
		{
			level.board[i] = (byte)(1 + (i % 8 + i / 8 * 2) % 4);
		}
		
		for(int row : rows)
		{
			level.board[row * 8] = level.board[row * 8 + 1] = level.board[row * 8 + 3] = 5;
		}
	}
	
	// the cursor goes to x 2 on the row, picks, and swaps to the right
	private static void match(int row) throws Exception
	{
		Host.press(-4);
		Host.press('6');
		
		for(int y = 0; y < row; y++)
		{
			Host.press(y == 0 ? -2 : '8');
		}
		
		Host.press('5');
		Host.press(-4);
	}
	
	@Test
	public void swapIntoALineScoresAndDrops() throws Exception
	{
		PlayScreen level = level(2, 6);
		byte[] board = level.board.clone();
		
		// no line: the jewels go back
		Host.press('5');
		Host.press('6');
		assertArrayEquals(board, level.board);
		assertEquals(0, PlayScreen.score);
		
		match(2);
		assertEquals(2, level.cursorX);
		assertEquals(2, level.cursorY);
		assertEquals(30, PlayScreen.score);
		
		// rows 0 and 1 fell by one; the tiles under the line turned gold
		for(int x = 0; x < 3; x++)
		{
			assertEquals(board[8 + x], level.board[16 + x]);
			assertEquals(board[x], level.board[8 + x]);
			assertEquals(0, level.tiles[16 + x]);
		}
		
		assertEquals(1, level.tiles[19]);
	}
	
	@Test
	public void allGoldWinsAndTheNextLevelNeedsTwoMatches() throws Exception
	{
		PlayScreen level = level(2, 6);
		Arrays.fill(level.tiles, (byte)0);
		level.tiles[16] = level.tiles[17] = level.tiles[18] = 1;
		
		match(2);
		assertEquals(0, GameCanvas.state);
		assertEquals(22, GameCanvas.menu.screen);
		assertEquals(30 + (PlayScreen.TIME_LIMIT - 6) / 12, PlayScreen.score);
		
		// level complete: select goes on
		GameCanvas.menu.draw();
		Host.press('5');
		level = GameCanvas.level;
		assertEquals(1, GameCanvas.state);
		assertEquals(2, PlayScreen.levelNumber);
		assertEquals(6, level.kinds);
		
		// dirt turns silver first
		layout(level, 2, 6);
		match(2);
		assertEquals(1, level.tiles[16]);
		assertEquals(2, level.tiles[19]);
	}
	
	@Test
	public void timeRunsOutAndTheCursePlays() throws Exception
	{
		PlayScreen level = level(2, 6);
		Host.frame();
		Host.frame();
		assertEquals(PlayScreen.TIME_LIMIT - 2, level.time);
		
		level.time = 1;
		
		for(int i = 0; i < PlayScreen.CURSE_TIME; i++)
		{
			Host.frame();
			assertEquals(1, GameCanvas.state);
			level.render();
		}
		
		Host.frame();
		assertEquals(0, GameCanvas.state);
		assertEquals(1, GameCanvas.menu.screen);
		assertFalse(GameCanvas.restartRequested);
	}
	
	@Test
	public void hintMarksTheMoveAndNoMoveShuffles() throws Exception
	{
		PlayScreen level = level(0);
		Host.press('*');
		assertEquals(2, level.hint);
		level.render();
		
		// the only move is made and leaves none: the board is shuffled, the bottom row too
		byte[] board = level.board.clone();
		match(0);
		assertFalse(Arrays.equals(Arrays.copyOfRange(board, 56, 64), Arrays.copyOfRange(level.board, 56, 64)));
		Host.press('*');
		assertTrue(level.hint >= 0);
	}
	
	@Test
	public void softKeyLeavesAndPlayStartsTheSameLevel() throws Exception
	{
		PlayScreen.levelNumber = 2;
		PlayScreen.score = 70;
		Host.play();
		
		// without the Cheats attribute, # does nothing
		Host.press('#');
		assertEquals(1, GameCanvas.state);
		
		Host.press(-7);
		assertEquals(0, GameCanvas.state);
		assertEquals(1, GameCanvas.menu.screen);
		
		Host.press('5');
		assertEquals(1, GameCanvas.state);
		assertEquals(2, GameCanvas.level.needed);
		assertEquals(70, PlayScreen.score);
	}
}
