/*
 * MIDlet entry point that reads its flags from the application properties, builds the one
 * GameCanvas and forwards the lifecycle calls to it. startApp starts the loop thread, makes the
 * canvas current and unpauses it; pauseApp pauses it; destroyApp blocks until the loop has
 * finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class JewelQuestdbi extends MIDlet
{
	private GameCanvas gameCanvas;
	private Display display;
	
	public static boolean lobbyEnabled;
	public static boolean cheatsEnabled;
	public static String version;
	
	public JewelQuestdbi()
	{
		version = getAppProperty("MIDlet-Version");
		
		lobbyEnabled = (getAppProperty("PCS-Game-Lobby-URI") != null); 
		cheatsEnabled = (getAppProperty("Cheats") != null);
			
		if(lobbyEnabled)
		{
			Lobby.register(this);
		}
		
		display = Display.getDisplay(this);
		gameCanvas = new GameCanvas(this);
	}

	public void startApp() throws MIDletStateChangeException
	{
		gameCanvas.start();
		
		// Setting the canvas again when it is already current makes the host hide it after showing
		// it, which pauses the game.
		if(display.getCurrent() != gameCanvas)
		{
			display.setCurrent(gameCanvas);
		}
		
		// Called directly so the paused flag is cleared and the frame clock is reset on every
		// resume.
		gameCanvas.showNotify();
	}

	public void pauseApp()
	{
		gameCanvas.pause();
	}
	
	public void destroyApp(boolean unconditional)
	{
		if(gameCanvas != null)
		{
			// Blocks until the game loop exits; clearing the field makes later destroy calls do
			// nothing.
			gameCanvas.shutdown();
			gameCanvas = null;
		}
	}
}
