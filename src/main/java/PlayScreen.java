import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A level - an 8 x 8 board of jewels over tiles, played against the time limit
 */
public class PlayScreen
{
	// updates in a second, and the time limit in updates
	private static final int FPS = 12;
	static final int TIME_LIMIT = 120 * FPS;
	// how long the curse plays when the time has run out
	static final int CURSE_TIME = 2 * FPS;
	
	// the game's level and score, kept across levels
	public static int levelNumber = 1;
	public static int score;

	public boolean levelDone;
	
	// jewel kind of each cell, row by row
	public byte[] board = new byte[64];
	// matches each cell's tile still needs
	byte[] tiles = new byte[64];
	int needed;
	int kinds;
	int time = TIME_LIMIT;
	int cursed;
	int cursorX, cursorY;
	boolean picked;
	// the cell the hint marks, or -1
	int hint = -1;
	
	Image[] items;
	private Image dirt, silver, gold, cursor, hintImage, cursedAnim, background, parchment, timerHead, timerEnd, stoneTile;

	public PlayScreen()
	{
		kinds = Math.min(4 + levelNumber, 10);
		needed = (levelNumber == 1) ? 1 : 2;
		
		for(int i = 0; i < 64; i++)
		{
			board[i] = randomKind();
			tiles[i] = (byte)needed;
		}
		
		shuffle();
	}
	
	private byte randomKind()
	{
		return (byte)(1 + GameCanvas.random.nextInt(kinds));
	}
	
	// number of like jewels from x, y on in one direction, itself counted
	private int run(int x, int y, int dx, int dy)
	{
		int count = 0;
		
		for(int i = x, j = y; i >= 0 && i < 8 && j >= 0 && j < 8 && board[j * 8 + i] == board[y * 8 + x]; i += dx, j += dy)
		{
			count++;
		}
		
		return count;
	}
	
	// whether the jewel at x, y stands in a line of three or more, across or down
	private boolean lineAt(int x, int y)
	{
		return run(x, y, 1, 0) + run(x, y, -1, 0) > 3 || run(x, y, 0, 1) + run(x, y, 0, -1) > 3;
	}
	
	private boolean hasLine()
	{
		for(int i = 0; i < 64; i++)
		{
			if(lineAt(i % 8, i / 8))
			{
				return true;
			}
		}
		
		return false;
	}
	
	// swaps two jewels; says whether either now stands in a line
	private boolean swap(int x1, int y1, int x2, int y2)
	{
		byte kind = board[y1 * 8 + x1];
		board[y1 * 8 + x1] = board[y2 * 8 + x2];
		board[y2 * 8 + x2] = kind;
		
		return lineAt(x1, y1) || lineAt(x2, y2);
	}
	
	// the cell of a jewel that a swap down or across puts in a line, or -1
	private int findMove()
	{
		for(int i = 0; i < 128; i++)
		{
			int x = i % 8, y = i / 8 % 8, dx = i / 64;
			
			if(x + dx < 8 && y + 1 - dx < 8)
			{
				boolean line = swap(x, y, x + dx, y + 1 - dx);
				swap(x, y, x + dx, y + 1 - dx);
				
				if(line)
				{
					return y * 8 + x;
				}
			}
		}
		
		return -1;
	}
	
	// mixes the jewels until they stand in no line and leave a move
	private void shuffle()
	{
		do
		{
			for(int i = 63; i > 0; i--)
			{
				int j = GameCanvas.random.nextInt(i + 1);
				byte kind = board[i];
				board[i] = board[j];
				board[j] = kind;
			}
		}
		while(hasLine() || findMove() < 0);
	}
	
	/*
	 * Takes the lines away, working the tiles under them, until none are left
	 */
	private void resolve()
	{
		boolean[] gone = new boolean[64];
		
		while(hasLine())
		{
			GameCanvas.sound.playOnce(2);
			
			for(int i = 0; i < 64; i++)
			{
				gone[i] = lineAt(i % 8, i / 8);
			}
			
			for(int i = 0; i < 64; i++)
			{
				if(gone[i])
				{
					score += 10;
					tiles[i] = (byte)Math.max(0, tiles[i] - 1);
					board[i] = 0;
				}
			}
			
			// the jewels above fall, and new ones fill the top
			for(int x = 0; x < 8; x++)
			{
				int to = 7;
				
				for(int y = 7; y >= 0; y--)
				{
					if(board[y * 8 + x] != 0)
					{
						board[to-- * 8 + x] = board[y * 8 + x];
					}
				}
				
				for(; to >= 0; to--)
				{
					board[to * 8 + x] = randomKind();
				}
			}
			
			GameCanvas.sound.playOnce(1);
		}
		
		int left = 0;
		
		for(int i = 0; i < 64; i++)
		{
			left += tiles[i];
		}
		
		if(left == 0)
		{
			win();
		}
		else if(findMove() < 0)
		{
			shuffle();
		}
	}
	
	private void win()
	{
		GameCanvas.sound.playOnce(5);
		score += time / FPS;
		levelNumber++;
		GameCanvas.reloadRequested = true;
		levelDone = true;
	}
	
	private static boolean held(int key)
	{
		return KeyInput.isKeyHeld(key) != 0;
	}
	
	public void update()
	{
		// when the time has run out, the curse plays, then the game is over
		if(time == 0)
		{
			if(++cursed == CURSE_TIME)
			{
				GameCanvas.restartRequested = true;
				levelDone = true;
			}
			
			return;
		}
		
		time--;
		
		int dx = held(KeyInput.INTERNAL_KEY_RIGHT) ? 1 : held(KeyInput.INTERNAL_KEY_LEFT) ? -1 : 0;
		int dy = (dx != 0) ? 0 : held(KeyInput.INTERNAL_KEY_DOWN) ? 1 : held(KeyInput.INTERNAL_KEY_UP) ? -1 : 0;
		int x = cursorX + dx, y = cursorY + dy;
		
		if((dx != 0 || dy != 0) && x >= 0 && x < 8 && y >= 0 && y < 8)
		{
			hint = -1;
			
			if(!picked)
			{
				cursorX = x;
				cursorY = y;
				GameCanvas.sound.playOnce(0);
			}
			else if(swap(cursorX, cursorY, x, y))
			{
				picked = false;
				resolve();
			}
			else
			{
				// no line: the jewels go back
				picked = false;
				swap(cursorX, cursorY, x, y);
				GameCanvas.sound.playOnce(4);
			}
		}
		else if(held(KeyInput.INTERNAL_KEY_SELECT))
		{
			picked = !picked;
			GameCanvas.sound.playOnce(0);
		}
		else if(held(KeyInput.INTERNAL_KEY_STAR))
		{
			hint = findMove();
			GameCanvas.sound.playOnce(6);
		}
		else if(held(KeyInput.INTERNAL_KEY_POUND) && JewelQuestdbi.cheatsEnabled)
		{
			win();
		}
		else if(held(KeyInput.INTERNAL_KEY_SOFT1 | KeyInput.INTERNAL_KEY_SOFT2))
		{
			levelDone = true;
		}
	}
	
	/*
	 * Drops the level's images while the game is paused; render gets them again
	 */
	public void release()
	{
		items = null;
		dirt = silver = gold = cursor = hintImage = cursedAnim = background = parchment = timerHead = timerEnd = stoneTile = null;
	}
	
	public void render()
	{
		Graphics g = GameCanvas.graphics;
		Font font = GameCanvas.font;
		
		if(items == null)
		{
			items = ImageBank.getItemImages();
			dirt = ImageBank.getDirt();
			silver = ImageBank.getSilver();
			gold = ImageBank.getGold();
			cursor = ImageBank.getCursor();
			hintImage = ImageBank.getHint();
			cursedAnim = ImageBank.getCursedAnim();
			background = ImageBank.getBackground(1);
			parchment = ImageBank.getParchment();
			timerHead = ImageBank.getTimerHead();
			timerEnd = ImageBank.getTimerEnd();
			stoneTile = ImageBank.getStoneTile();
		}
		
		GameCanvas.drawImage(background, 0, 0);
		GameCanvas.drawImage(parchment, 0, 0);
		
		// level and score
		int x = font.draw(font.readRecord(20), 6, 4);
		GameCanvas.numberFont.draw(String.valueOf(levelNumber).getBytes(), x + 4, 4);
		byte[] text = String.valueOf(score).getBytes();
		GameCanvas.numberFont.draw(text, 170 - GameCanvas.numberFont.width(text), 4);
		
		// the time bar shrinks towards its end
		int head = 14 + (GameCanvas.viewWidth - 28) * time / TIME_LIMIT;
		GameCanvas.drawImage(timerEnd, 8, 22);
		g.setColor(0xC02020);
		g.fillRect(14, 24, head - 14, 4);
		GameCanvas.drawImage(timerHead, head, 22);
		
		// the board in its stone frame
		int size = ImageBank.getItemHeight();
		int left = (GameCanvas.viewWidth - 8 * size) / 2, top = 48;
		
		for(int y = top - 8; y < top + 8 * size + 8; y += stoneTile.getHeight())
		{
			for(x = left - 8; x < left + 8 * size + 8; x += stoneTile.getWidth())
			{
				GameCanvas.drawImage(stoneTile, x, y);
			}
		}
		
		for(int i = 0; i < 64; i++)
		{
			x = left + i % 8 * size;
			int y = top + i / 8 * size;
			GameCanvas.drawImage(tiles[i] == 0 ? gold : tiles[i] < needed ? silver : dirt, x, y);
			GameCanvas.drawImage(items[board[i]], x, y);
		}
		
		GameCanvas.drawImage(cursor, left + cursorX * size, top + cursorY * size);
		
		// a picked jewel is framed twice
		if(picked)
		{
			g.setColor(0xFFFFFF);
			g.drawRect(left + cursorX * size + 3, top + cursorY * size + 3, size - 7, size - 7);
		}
		
		if(hint >= 0)
		{
			GameCanvas.drawImage(hintImage, left + hint % 8 * size, top + hint / 8 * size);
		}
		
		if(time == 0)
		{
			int frame = cursedAnim.getHeight();
			g.drawRegion(cursedAnim, cursed % (cursedAnim.getWidth() / frame) * frame, 0, frame, frame, 0, GameCanvas.viewWidth / 2, top + 4 * size, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		font.draw(font.readRecord(25), 4, GameCanvas.statusY);
	}
}
