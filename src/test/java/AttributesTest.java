/*
 * Starts the MIDlet from a temporary copy of the game descriptor with a Cheats attribute and a
 * lobby URI added, then checks that the lobby client received the MIDlet and that pound, allowed
 * by the cheat, wins level 1 at once.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/*
 * The descriptor with the optional attributes added, as a user adds them
 */
public class AttributesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		File descriptor = File.createTempFile("cheats", ".jad");
		descriptor.deleteOnExit();
		Files.copy(new File("JewelQuestdbi.jad").toPath(), descriptor.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		FileWriter out = new FileWriter(descriptor, true);
		// The writer was opened in append mode, so both attributes follow the copied ones.
		out.write("Cheats: on\nPCS-Game-Lobby-URI: http://localhost/lobby\n");
		out.close();
		Host.start(descriptor.getPath());
	}
	
	@Test
	public void lobbyRegistersTheGame()
	{
		assertSame(GameCanvas.midlet, Lobby.midlet);
	}
	
	@Test
	public void poundWinsTheLevel() throws Exception
	{
		Host.play();
		Host.press('#');
		assertEquals(22, GameCanvas.menu.screen);
		assertEquals(2, PlayScreen.levelNumber);
	}
}
