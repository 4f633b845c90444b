import javax.microedition.midlet.MIDlet;

/*
 * Stand-in for the carrier's game-lobby client: it keeps the MIDlet it was given.
 */
public class Lobby
{
	public static MIDlet midlet;

	public static void register(MIDlet midlet)
	{
		Lobby.midlet = midlet;
	}
}
