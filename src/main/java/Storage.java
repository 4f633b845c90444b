import javax.microedition.rms.RecordStore;

/*
 * Storage class - keeps data in the phone's record stores, one record under each name
 */
public class Storage
{
	// the stored options, read once; option 1 is sound on
	private static byte[] options;

	/*
	 * Fills the buffer from the named store; false when nothing is stored there
	 */
	public static boolean read(String name, byte[] buffer)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(name, false);
			byte[] data = store.getRecord(1);
			store.closeRecordStore();
			
			System.arraycopy(data, 0, buffer, 0, Math.min(data.length, buffer.length));
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/*
	 * Saves the data as the named store's record
	 */
	public static void write(String name, byte[] data, int length)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(name, true);
			
			if(store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, length);
			}
			else
			{
				store.setRecord(1, data, 0, length);
			}
			
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			Log.error(e);
		}
	}

	public static boolean isOptionSet(int option)
	{
		if(options == null)
		{
			options = new byte[4];
			
			// sound is on until the player turns it off
			if(!read("Options", options))
			{
				options[1] = 1;
			}
		}
		
		return options[option] != 0;
	}

	public static void setOption(int option, boolean set)
	{
		isOptionSet(option);
		options[option] = (byte)(set ? 1 : 0);
		write("Options", options, options.length);
	}

	/*
	 * Drops the options read so far (-1: all), so they are read again from the store; the stored
	 * scores and options stay
	 */
	public static void clear(int option)
	{
		options = null;
	}
}
