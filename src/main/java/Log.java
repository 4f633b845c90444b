/*
 * Console log
 */
public class Log
{
	public static void info(String message)
	{
		System.out.println(message);
	}

	public static void warn(String message)
	{
		// Warnings share standard output with info messages; only the prefix tells them apart.
		System.out.println("WARNING: " + message);
	}

	public static void error(Exception e)
	{
		e.printStackTrace();
	}
}
