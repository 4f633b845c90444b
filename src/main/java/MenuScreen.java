import javax.microedition.lcdui.Image;

/*
 * Menu screens - each is shown by the string table record of its title
 */
public class MenuScreen
{
	static final int MAIN = 1;
	private static final int SCORES = 5;
	static final int COMPLETE = 22;
	private static final int NAME = 24;

	// set when play begins
	public boolean done;
	
	int screen;
	// the main menu entry, or the letter of the name being entered
	private int item;
	// whether this screen's music has been started
	private boolean music;
	private HighScores highScores;
	private byte[] name;
	private int nameScore;

	/*
	 * Runs before the sound bank exists; update starts the music
	 */
	public void init()
	{
		ImageBank.loadCommon();
		highScores = new HighScores();
		show(MAIN);
	}
	
	public void show(int id)
	{
		screen = id;
		item = 0;
		music = false;
	}
	
	/*
	 * Ends the game that was lost; a score that enters the table is named first
	 */
	public void reset()
	{
		if(PlayScreen.score > highScores.scores[9])
		{
			nameScore = PlayScreen.score;
			name = new byte[16];
			byte[] record = GameCanvas.font.readRecord(77);
			System.arraycopy(record, 0, name, 0, record.length - 1);
			show(NAME);
		}
		
		PlayScreen.score = 0;
		PlayScreen.levelNumber = 1;
	}
	
	private static boolean held(int key)
	{
		return KeyInput.isKeyHeld(key) != 0;
	}
	
	public void update()
	{
		SoundPlayer sound = GameCanvas.sound;
		
		// the title music loops while the main menu shows
		if(!music)
		{
			sound.stopPlayback();
			
			if(screen == MAIN)
			{
				sound.play(7, true);
			}
			
			music = true;
		}
		
		boolean select = held(KeyInput.INTERNAL_KEY_SELECT);
		int dx = held(KeyInput.INTERNAL_KEY_RIGHT) ? 1 : held(KeyInput.INTERNAL_KEY_LEFT) ? -1 : 0;
		int dy = held(KeyInput.INTERNAL_KEY_DOWN) ? 1 : held(KeyInput.INTERNAL_KEY_UP) ? -1 : 0;
		
		if(screen == MAIN)
		{
			item = (item + dy + 4) % 4;
			
			if(item == 0 && select)
			{
				GameCanvas.newLevel();
				done = true;
			}
			else if(item == 1 && (select || dx != 0))
			{
				sound.setEnabled(!sound.enabled);
				Storage.setOption(1, sound.enabled);
				music = false;
			}
			else if(item == 2 && select)
			{
				show(SCORES);
			}
			else if(item == 3 && select)
			{
				GameCanvas.quit();
			}
		}
		else if(held(KeyInput.INTERNAL_KEY_SOFT1 | KeyInput.INTERNAL_KEY_SOFT2 | KeyInput.INTERNAL_KEY_BACK))
		{
			show(MAIN);
		}
		else if(screen == COMPLETE && select)
		{
			GameCanvas.newLevel();
			done = true;
		}
		else if(screen == NAME)
		{
			// up and down step through A to Z
			if(dy != 0)
			{
				int letter = (name[item] < 'A') ? 0 : name[item] - 'A' + 26 - dy;
				name[item] = (byte)('A' + letter % 26);
			}
			
			// right moves on only past a letter
			if((dx < 0 && item > 0) || (dx > 0 && item < 11 && name[item] != 0))
			{
				item += dx;
			}
			
			if(select)
			{
				highScores.addScore(name, nameScore);
				show(SCORES);
			}
		}
	}
	
	// draws the text in the middle of the screen
	private static void center(byte[] text, int y)
	{
		GameCanvas.font.draw(text, (GameCanvas.viewWidth - GameCanvas.font.width(text)) / 2, y);
	}
	
	public void draw()
	{
		Font font = GameCanvas.font;
		
		// the images released for play are loaded again
		if(ImageBank.tilesImage == null || ImageBank.iconImages == null)
		{
			ImageBank.loadCommon();
		}
		
		GameCanvas.drawImage(ImageBank.tileSheetImage, 0, 0);
		GameCanvas.drawImage(ImageBank.tilesImage, 0, 0);
		center(font.readRecord(screen), 52);
		GameCanvas.graphics.setColor(0xFFFFFF);
		
		int y = 80;
		
		if(screen == MAIN)
		{
			int[] entries = { 2, GameCanvas.sound.enabled ? 3 : 4, 5, 6 };
			Image[] marks = { ImageBank.iconImages[0], ImageBank.leftRightArrows, ImageBank.iconImages[1], ImageBank.iconImages[2] };
			
			for(int i = 0; i < 4; i++, y += 24)
			{
				GameCanvas.drawImage(marks[i], 8, y - 3);
				center(font.readRecord(entries[i]), y);
				
				if(i == item)
				{
					GameCanvas.graphics.drawRect(4, y - 5, GameCanvas.viewWidth - 9, font.height + 9);
				}
			}
			
			center(("V" + JewelQuestdbi.version).getBytes(), GameCanvas.statusY);
			return;
		}
		
		if(screen == SCORES)
		{
			for(int i = 0; i < 10; i++, y += 12)
			{
				byte[] score = String.valueOf(highScores.scores[i]).getBytes();
				font.draw(highScores.names[i], 16, y);
				GameCanvas.numberFont.draw(score, 160 - GameCanvas.numberFont.width(score), y);
			}
		}
		else if(screen == COMPLETE)
		{
			center(font.readRecord(21), y);
			center(String.valueOf(PlayScreen.score).getBytes(), y + 16);
		}
		else
		{
			// the letter being changed stands between the arrows
			for(int i = 0, x = 40; i < 12; i++)
			{
				if(i == item)
				{
					GameCanvas.drawImage(ImageBank.upDownArrows, x, y - 7);
				}
				
				x = font.draw(new byte[] { name[i] }, x, y);
			}
		}
		
		center(font.readRecord(26), GameCanvas.statusY);
	}
}
