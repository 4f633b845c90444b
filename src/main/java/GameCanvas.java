import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{
	// update period in milliseconds
	private static final int framePeriod = 83;
	
	// view width and height
	public static int viewWidth, viewHeight;
	
	// graphics that draw to the buffer
	public static Graphics graphics;
	
	// off-screen drawing buffer
	private static Image buffer;

	private boolean started = false;
	private volatile boolean paused = false;
	private static boolean exitLoop = false;

	// vertical position of the status message
	public static short statusY;
	public static byte state;
	
	// start time of the current frame
	public static long lastFrameTime;
	
	// shared random number generator
	public static Random random = new Random(System.currentTimeMillis());
	public Thread thread;

	public static JewelQuestdbi midlet;
	
	public static Font font, numberFont;
	
	public static byte phase = 0;

	public static PlayScreen level;
	public static MenuScreen menu;
	public static KeyInput input;

	public static GameCanvas instance;
	public static SoundPlayer sound;
	
	public static boolean restartRequested;
	public static boolean reloadRequested;
	
	private volatile boolean releaseRequested = false;
	private volatile boolean done = false;
	private volatile boolean quit = false;
	
	/*
	 * Constructor
	 */
	public GameCanvas(JewelQuestdbi midlet)
	{
		// store screen size
		viewWidth = getWidth();
		viewHeight = getHeight();

		// singleton instance
		GameCanvas.instance = this;
		
		GameCanvas.restartRequested = false;

		// create the image buffer
		buffer = Image.createImage(viewWidth, viewHeight);

		// create graphics to draw to the buffer
		graphics = buffer.getGraphics();
		graphics.setClip(0, 0, viewWidth, viewHeight);
		
		GameCanvas.midlet = midlet;
		
		// load fonts
		font = new Font("/pics/fnt1.png", "/fnt1.font", "/fnt1.def"); 
		font.loadData("/data/en.dat");
		
		// If the numbers font cannot be loaded, the main font is used for numbers as well.
		try {
			numberFont = new Font("/pics/numbers.png", "/numbers.font", "/fnt1.def");
			numberFont.setFallback(font);
		} catch (Exception e) {
			numberFont = font;
		}
		
		// calculate the location of status message
		statusY = (short)(viewHeight - font.height - 2);
		
		// initialize the menu
		GameCanvas.menu = new MenuScreen();
		GameCanvas.menu.init();
		
		// reset to the menu state
		setMenuState();

		// create the playing thread
		thread = new Thread(this);
		
		// create the input
        input = new KeyInput(this);

		// create the sound player
		sound = ImageBank.getSoundBank();
		
		// enable sound if the sound option is on
		if(Storage.isOptionSet(1)) {
			sound.setEnabled(true);
		} else {
			sound.setEnabled(false);
		}
		
		Storage.clear(-1);
	}
	
	public static void newLevel()
	{
		level = new PlayScreen();
	}
	
	/*
	 * Game loop
	 */
	public void run()
	{
		// The loop runs until quit is seen, and then always sets done so that shutdown() can
		// return.
		exitLoop = false;
		
		// game loop
		while(!exitLoop)
		{
			// while in paused state, stop calling game loop methods
			if(!paused)
			{
				// update game state
				updateState();
				// draw game state to the buffer
				renderState();

				// flush the buffer to the screen
				if(!paused)
				{
					// repaint and serve repaint requests
					repaint();
					serviceRepaints();
				}
			}
			
			// should the level be released / quit
			if(releaseRequested)
			{
				releaseRequested = false;

				// if in game state, release the board resources
				if(level != null)
				{
					level.release();
				}
				
				input.clearKeys();
			}

			// The current pass finishes before the loop exits.
			if(quit)
			{
				exitLoop = true;
			}
			
			throttle(framePeriod);
		}

        // stop sound
		sound.stopPlayback();
		
		// let shutdown() know that the game loop has finished
		done = true;

		// Only runs after done is set, so the midlet is destroyed after the loop has fully
		// stopped.
		midlet.notifyDestroyed();
	}
	
	/*
	 * Paints the canvas to the screen
	 */
	protected void paint(Graphics g)
	{
		if(!paused)
		{
			// set the clipping for the origin
			g.setClip(0, 0, viewWidth, viewHeight);
			// draw drawing buffer to the screen
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/*
	 * Drawing helper methods
	 */
	public static void drawImage(Image image, int x, int y)
	{
		graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public static void setClipRect(int x, int y, int width, int height)
	{
		graphics.setClip(x, y, width, height);
	}

	/*
	 * Behavior
	 */
	protected void hideNotify()
	{
		// if the phone is put to sleep or the user switches to another
		// application, pause the game thread to save resources
		pause();
	}
	
	protected void showNotify()
	{
		lastFrameTime = System.currentTimeMillis();
		started = true;
		paused = false;
	}
	
	// automatic press processing
	protected void keyPressed(int keyCode)
	{
		input.press(keyCode);
	}

	// on key release processing
	protected void keyReleased(int keyCode)
	{
		input.release(keyCode);
	}
	
	public void onStart() {}
	public void onStop() {}
	public void onOptionsChanged(boolean sound, boolean vibration) {}
	
	// start thread
	public void start()
	{
		// startApp calls this before showNotify sets started, so the thread is started only on the
		// first call; a Thread cannot be started twice.
		input.clearKeys();
		
		// if we've been paused prior to this we don't bother starting it
		if(!paused && !started)
			thread.start();
	}

	// pause the thread
	public final void pause()
	{
		// Only the first pause requests a release; repeated pauses do nothing until showNotify
		// clears the flag.
		if(!paused)
		{
			paused = true;
			releaseRequested = true;
		}
	}
	
	// shutdown and exit
	protected void shutdown()
	{
		// pause now so that the game does not continue running
		pause();
		
		// we tell the game loop to terminate
		quit = true;
		
		// we must wait until the game loop is actually finished executing
		// otherwise resources can be disposed of before the game loop is
		// really finished
		while(!done)
		{
			Thread.yield();
		}
		
		thread = null;
	}
	
	public static void quit()
	{
		// Requires the canvas to have been constructed, since instance is set there.
		instance.releaseRequested = true;
		instance.quit = true;
	}
	
	/*
	 * Update method
	 */
	private void updateState()
	{
		// Stamped before update and render so that throttle only sleeps for what is left of the
		// frame period.
		lastFrameTime = System.currentTimeMillis();

		// ask the delegate for the current state
		switch(state)
		{	
			// playing
			case 1:
			{
				level.update();

				// quit the level
				if(level.levelDone)
				{
					level.levelDone = false;
					
					level.board = null;
					
					// release the background
					ImageBank.releaseBackground();

					// reload externals
					ImageBank.reloadTiles();
					
					// back to menu
					setMenuState();
					
					// A reload request takes precedence over a restart request; a restart also
					// resets the menu.
					if(GameCanvas.reloadRequested)
					{
						GameCanvas.reloadRequested = false;
						GameCanvas.menu.show(MenuScreen.COMPLETE);
					}
					else if(GameCanvas.restartRequested)
					{
						GameCanvas.restartRequested = false;
						GameCanvas.menu.show(MenuScreen.MAIN);
						GameCanvas.menu.reset();
					}
					else
					{
						GameCanvas.menu.show(MenuScreen.MAIN);
					}
					
					// reset the clip rect
					graphics.setClip(0, 0, viewWidth, viewHeight);
				}
			}
			break;
		
			// menu
			case 0:
			{
				menu.update();

				// go back to the game
				if(GameCanvas.menu.done)
				{
					GameCanvas.menu.done = false;
					// Tile images are dropped and menu sound is stopped before play begins;
					// levelDone reloads only the tile sheet.
					ImageBank.releaseTiles();
					sound.stopPlayback();
					
					setPlayState();
				}
			}
			break;
		}
		
		// clear all keys
		input.clearKeys();
	}
	
	/*
	 * Limits the framerate
	 */
	private void throttle(int milliseconds)
	{
		try
		{
			// If a frame took 30 ms, this sleeps 53 ms; if it took 83 ms or more, it does not
			// sleep.
			int duration = (int)(milliseconds - (System.currentTimeMillis() - lastFrameTime));
			
			if(duration > 0)
			{
				Thread.sleep(duration);
			}
		}
		catch(InterruptedException ie)
		{
			// An interrupted sleep is logged and the loop carries on.
			Log.error(ie);
		}
	}

	/*
	 * State related methods
	 */
	private void renderState()
	{
		// ask the delegate to draw the current state
		switch(state)
		{
			// playing
			case 1:
				level.render();
				break;
			
			// menu
			case 0:
				menu.draw();
				break;
		}
	}
	
	public static void setPlayState()
	{
		state = 1;
	}

	public static void setMenuState()
	{
		state = 0;
	}
}
