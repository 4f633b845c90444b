import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Bitmap font - a sheet of glyphs side by side, and the game's string table
 */
public class Font
{
	public int height;
	
	private Image sheet;
	// position and width of each character's glyph on the sheet; width 0: the sheet lacks it
	private int[] offsets = new int[256];
	private int[] widths = new int[256];
	private Font fallback;
	private Hashtable records;

	/*
	 * Constructor - the metrics are the glyph height, then one width per character of the
	 * character list, as numbers apart
	 */
	public Font(String image, String metrics, String characters)
	{
		try
		{
			sheet = Image.createImage(image);
		}
		catch(Exception e)
		{
			throw new RuntimeException("Couldn't load " + image);
		}
		
		byte[] data = readResource(metrics);
		int[] values = new int[data.length + 1];
		int count = 0;
		
		for(int i = 0; i < data.length; i++)
		{
			if(data[i] > ' ')
			{
				values[count] = values[count] * 10 + data[i] - '0';
			}
			else if(i > 0 && data[i - 1] > ' ')
			{
				count++;
			}
		}
		
		height = values[0];
		
		byte[] chars = readResource(characters);
		int x = 0;
		
		for(int i = 0; i < chars.length && i + 1 < values.length; i++)
		{
			int c = chars[i] & 0xFF;
			offsets[c] = x;
			widths[c] = values[i + 1];
			x += widths[c];
		}
	}
	
	/*
	 * Characters this font lacks are drawn with the fallback
	 */
	public void setFallback(Font font)
	{
		fallback = font;
	}
	
	// the font that draws the character
	private Font glyphs(int c)
	{
		return (widths[c] == 0 && fallback != null) ? fallback : this;
	}
	
	/*
	 * Draws the text, which ends at a 0 byte or the end of the array; returns the x after it
	 */
	public int draw(byte[] text, int x, int y)
	{
		for(int i = 0; i < text.length && text[i] != 0; i++)
		{
			int c = text[i] & 0xFF;
			Font font = glyphs(c);
			
			if(font.widths[c] > 0)
			{
				GameCanvas.graphics.drawRegion(font.sheet, font.offsets[c], 0, font.widths[c], font.height, 0, x, y, Graphics.TOP | Graphics.LEFT);
				x += font.widths[c];
			}
		}
		
		return x;
	}
	
	public int width(byte[] text)
	{
		int width = 0;
		
		for(int i = 0; i < text.length && text[i] != 0; i++)
		{
			width += glyphs(text[i] & 0xFF).widths[text[i] & 0xFF];
		}
		
		return width;
	}
	
	/*
	 * Loads the string table: each line holds a record number, a space and the record's text
	 */
	public void loadData(String path)
	{
		byte[] data = readResource(path);
		records = new Hashtable();
		
		for(int i = 0; i < data.length; i++)
		{
			int number = 0;
			
			while(data[i] != ' ')
			{
				number = number * 10 + data[i++] - '0';
			}
			
			int start = ++i;
			
			while(i < data.length && data[i] != '\n')
			{
				i++;
			}
			
			// the text is followed by one terminating byte
			byte[] text = new byte[i - start + 1];
			System.arraycopy(data, start, text, 0, i - start);
			records.put(new Integer(number), text);
		}
	}
	
	public byte[] readRecord(int number)
	{
		return (byte[])records.get(new Integer(number));
	}

	private static byte[] readResource(String path)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		try
		{
			InputStream in = Font.class.getResourceAsStream(path);
			
			for(int ch = in.read(); ch >= 0; ch = in.read())
			{
				out.write(ch);
			}
			
			in.close();
		}
		catch(Exception e)
		{
			Log.warn("Couldn't load " + path);
		}
		
		return out.toByteArray();
	}
}
