import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/*
 * Starts the MIDlet in MicroEmulator's headless host; the tests then run its frames themselves
 */
public class Host
{
	public static void start(String descriptor) throws Exception
	{
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", descriptor, "JewelQuestdbi" });
		
		// the loop stands still while paused, so no key is lost to it; the pause follows the
		// host's own showNotify on its event thread
		Display.getDisplay(GameCanvas.midlet).callSerially(new Runnable()
		{
			public void run()
			{
				GameCanvas.midlet.pauseApp();
			}
		});
		Thread.sleep(500);
	}
	
	public static void frame() throws Exception
	{
		Method update = GameCanvas.class.getDeclaredMethod("updateState");
		update.setAccessible(true);
		update.invoke(GameCanvas.instance);
	}
	
	public static void press(int key) throws Exception
	{
		GameCanvas.instance.keyPressed(key);
		frame();
	}
	
	// starts a level from the main menu
	public static void play() throws Exception
	{
		GameCanvas.setMenuState();
		GameCanvas.menu.show(1);
		press('5');
	}
}
