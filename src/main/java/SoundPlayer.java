/*
 * Keeps raw clip bytes in numbered slots and plays them through a single Nokia Sound object. load
 * fills a slot from a tone resource or else a wave resource, prepare builds the Sound for one
 * slot, and play stops any current clip, prepares its slot and starts it. Only one clip is
 * prepared at a time, so switching slots releases the old player first. When disabled, prepare,
 * play and stopPlayback return without acting.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SoundPlayer
{
	/**
	 * Holds the player for the slot in currentIndex, or null when no slot is prepared.
	 */
	Sound player = null;
	private byte[][] sounds;
	private byte[] soundTypes;
	private int count;
	private int currentIndex;
	
	public boolean enabled;
	public boolean playing = false;

	public SoundPlayer()
	{
		enabled = true;
		currentIndex = -1;
		soundTypes = null;
		sounds = null;
		
		count = 0;
	}
	
	/**
	 * Entries below both the old count and the new capacity are kept, and new slots start empty.
	 */
	public void setCapacity(int capacity)
	{
		byte[][] oldSounds = sounds;
		byte[] oldTypes = soundTypes;
		
		sounds = new byte[capacity][];
		soundTypes = new byte[capacity];
		
		if(oldSounds != null)
		{
			// Copies only as many slots as both the old count and the new capacity allow: growing
			// from 3 to 8 copies slots 0 to 2.
			for(int i = 0; i < count && i < capacity; i++)
			{
				sounds[i] = oldSounds[i];
				soundTypes[i] = oldTypes[i];
			}
		}
		
		for(int i = count; i < capacity; i++)
		{
			sounds[i] = null;
			soundTypes[i] = 0;
		}
		
		// Sets count to the new capacity, so load accepts any index below it.
		count = capacity;
	}
	
	public void setEnabled(boolean enabled)
	{
		if(!enabled)
		{
			// Stops and releases the player before the flag is cleared, because stopPlayback does
			// nothing once the player is disabled.
			reset();
		}

		this.enabled = enabled;
	}
	
	public void reset()
	{
		stopPlayback();
		
		currentIndex = -1;
		playing = false;
		
		if(player != null)
		{
			player.release();
			player = null;
		}
	}
	
	public boolean load(int index, String path)
	{
		boolean loaded = false;
		byte[] data = null;
		
		// An index at or beyond count is ignored and the method returns false without touching any
		// slot.
		if(index < count)
		{
			sounds[index] = null;
			
			// load a tone sound
			data = readResource(path + ".ton");
			// The ".ton" file is tried first; the ".wav" file is read only when no tone data comes
			// back.
			if(data != null)
			{
				sounds[index] = data;
				soundTypes[index] = Sound.FORMAT_TONE;
				loaded = true;
			}
			else
			{
				// load a wave sound
				data = readResource(path + ".wav");
				
				if(data != null)
				{
					sounds[index] = data;
					soundTypes[index] = Sound.FORMAT_WAV;
					loaded = true;
				}
			}
		}
		
		return loaded;
	}

	public void prepare(int sound)
	{
		if(!this.enabled) return;
		
		if(sounds[sound] != null)
		{
			// Asking again for the slot that is already prepared keeps its player, so a clip
			// played twice in a row is not rebuilt.
			if(currentIndex != sound)
			{
				reset();
				player = new Sound(sounds[sound], soundTypes[sound]);
				currentIndex = sound;
			}
		}
	}
	
	public void play(int sound, boolean loop)
	{
		try
		{
			if(!this.enabled) return;
			
			if(sounds[sound] != null)
			{
				// Stopped first so the previous clip is cut off before the player for the new one
				// may be replaced.
				stopPlayback();
				
				// try and prepare the player
				prepare(sound);
				
				if(player != null)
				{
					if(loop)
					{
						// 0 loops forever
						player.play(0);
					}
					else
					{
						// A count of 1 plays the clip once; looped play passes 0 instead.
						player.play(1);
					}
					
					playing = true;
				}
			}
		}
		catch(NullPointerException ex) {}
	}
	
	public void playOnce(int sound)
	{
		play(sound, false);
	}
	
	public void stopPlayback()
	{
		try
		{
			if(!this.enabled) return;
			
			if(playing)
			{
				if(player != null)
				{
					player.stop();
				}
	
				playing = false;
			}
		}
		catch(NullPointerException ex) {}
	}

	// read the sound data
	private byte[] readResource(String path)
	{
		byte[] data = null;
		
    	try
    	{
    		// Class.getResourceAsStream gives null when no such resource exists, so the read below
    		// throws and the catch leaves data null; load uses that null to choose the other
    		// format.
    		InputStream in = getClass().getResourceAsStream(path);
    		ByteArrayOutputStream out = new ByteArrayOutputStream();
    		
    		// read bytes one by one
    		int ch = in.read();

    		while(ch >= 0)
    		{
    			out.write(ch);
    			// read next byte
    			ch = in.read();
    		}
    		in.close();

    		// get the data
    		data = out.toByteArray();
    	}
    	catch(Exception ex) {}
		
		return data;
	}
}
