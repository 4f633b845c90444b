/*
 * High score class - manages loading/saving the high scores to storage
 */
public class HighScores
{
	public int maxEntries = 10;
	/**
	 * Each row holds 16 bytes, but only the first 12 are stored.
	 */
	public byte[][] names = new byte[maxEntries][12 + 4];
	public int[] scores = new int[maxEntries];
	
	/*
	 * Constructor
	 */
	public HighScores()
	{
		load();
	}

	/*
	 * Inserts a new high score
	 */
	public int addScore(byte[] name, int score)
	{
		Log.info("CHECK SCORE");
		
		// check if the high score beat existing ones
		int index = -1;
		
		for(int i = 0; i < scores.length; i++)
		{
			// The comparison is strict, so a tie ranks below the existing entry; a score that
			// beats none returns -1, and the table is still saved.
			if(score > scores[i])
			{
				index = i;
				break;
			}
		}

		// there was a high score entered
		if(index >= 0)
		{
			// rearrange scores
			for(int i = scores.length - 1; i > index; i--)
			{
				scores[i] = scores[i - 1];
				names[i] = names[i - 1];
			}
			
			// set new entry
			scores[index] = score;
			// The caller's array is stored as given, so later changes to it alter the table.
			names[index] = name;
		}
		
		save();
		
		return index;
	}
	
	/*
	 * Loads the scores from storage
	 */
	public void load()
	{
		// The layout is 10 records of 16 bytes: 12 name bytes, then a big-endian score (10000 is
		// stored as 00 00 27 10).
		byte[] buffer = new byte[160];
		boolean loaded = Storage.read("HighScores", buffer);
		
		for(int x = 0; x < maxEntries; x++)
		{
			int offset = x * 16;
			
			if(!loaded)
			{
				// default name and score
				byte[] defaultName = GameCanvas.font.readRecord(77);
				System.arraycopy(defaultName, 0, names[x], 0, defaultName.length - 1);
				// The default scores are 10000, 9000, and so on down to 1000.
				scores[x] = 10000 - (x * 1000);
			}
			else
			{
				for(int y = 0; y < 12; y++)
				{
					names[x][y] = buffer[y + offset];
				}
				
				scores[x] = (buffer[offset + 12] & 0xFF) << 24;
				scores[x] |= (buffer[offset + 13] & 0xFF) << 16;
				scores[x] |= (buffer[offset + 14] & 0xFF) << 8;
				scores[x] |= (buffer[offset + 15] & 0xFF);
			}
		}
	}
	
	/*
	 * Commits the scores to storage
	 */
	public void save()
	{
		byte[] buffer = new byte[160];
		
		for(int x = 0; x < maxEntries; x++)
		{
			int offset = x * 16;
			
			for(int y = 0; y < 12; y++)
			{
				buffer[y + offset] = names[x][y];
			}
	
			buffer[offset + 12] = (byte)((scores[x] & 0xFF000000) >>> 24);
			buffer[offset + 13] = (byte)((scores[x] & 0xFF0000) >>> 16);
			buffer[offset + 14] = (byte)((scores[x] & 0xFF00) >>> 8);
			buffer[offset + 15] = (byte)(scores[x] & 0xFF);
		}
		
		Storage.write("HighScores", buffer, buffer.length);
	}
}
