package com.nokia.mid.sound;

/*
 * Stand-in for Nokia's sound device: it keeps the state it is put in and makes no noise.
 */
public class Sound
{
	public static final int FORMAT_TONE = 1;
	public static final int FORMAT_WAV = 5;

	public boolean playing;
	public int loops;

	public Sound(byte[] data, int type)
	{
	}

	// 0 loops forever
	public void play(int loops)
	{
		this.loops = loops;
		playing = true;
	}

	public void stop()
	{
		playing = false;
	}

	public void release()
	{
		playing = false;
	}
}
