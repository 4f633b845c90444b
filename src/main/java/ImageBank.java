/*
 * Static cache of the game's images and its one sound player, loaded from the application's
 * resources. Most getters load their image on first call and then return the cached copy. The
 * release methods drop references and ask for garbage collection so that memory can be reused, and
 * the load or reload methods or the next getter call bring the images back.
 */
import javax.microedition.lcdui.Image;

public class ImageBank
{
	private static Image[] itemImages;
	private static Image cursedAnimImage;
	private static Image goldImage;
	private static Image silverImage;
	private static Image cursorImage;
	private static Image dirtImage;
	private static Image hintImage;
	private static Image backgroundImage;
	private static Image parchmentImage;
	private static Image timerHeadImage;
	private static Image timerEndImage;
	private static Image stoneTileImage;
	public static Image[] iconImages;
	public static Image tileSheetImage;
	public static Image tilesImage;
	public static Image leftRightArrows;
	public static Image upDownArrows;

	public static SoundPlayer soundBank;

	/**
	 * Returns null instead of throwing when the resource is missing or cannot be decoded, after
	 * logging a warning and the exception, so every caller must cope with a null image.
	 */
	public static Image loadImage(String imageName)
	{
		Image image = null;
		
		try
		{
            image = Image.createImage(imageName);
		}
		catch (Exception e)
		{
			Log.warn("Couldn't load " + imageName);
			Log.error(e);
		}
		
		return image;
	}

	// do nothing
	public static void setLevel(int notused) {}
	
	public static void collectGarbage()
	{
		System.gc();
	}

	/*
	 * Loads menu images
	 */
	public static void loadCommon()
	{
		// Replaces any earlier icon array, so calling this again reloads all three icons and both
		// tile images from the resources.
		iconImages = new Image[3];
		iconImages[0] = loadImage("/pics/iplay.png");
		iconImages[1] = loadImage("/pics/iwin.png");
		iconImages[2] = loadImage("/pics/bbb.png");
		
		tileSheetImage = loadImage("/pics/tsbg.png");
		
		// load tiles
		tilesImage = loadImage("/pics/tst.png");
		
		leftRightArrows = loadImage("/pics/lrarrows.png");
		upDownArrows = loadImage("/pics/udarrows.png");
	}
	
	/**
	 * Clears both tile images, which stay null until loadCommon or reloadTiles sets them again.
	 */
	public static void releaseTiles()
	{
		tileSheetImage = null;
		tilesImage = null;
		
		collectGarbage();
	}
	
	public static void releaseBackground()
	{
		backgroundImage = null;
		collectGarbage();
	}

	/**
	 * Restores only tileSheetImage; tilesImage stays null until loadCommon runs again.
	 */
	public static void reloadTiles()
	{
		tileSheetImage = loadImage("/pics/tsbg.png");
	}

	/**
	 * Needs iconImages to be non-null, so loadCommon must have run since the last call to this
	 * method.
	 */
	public static void releaseIcons()
	{
		for(int i = 0; i < iconImages.length; i++)
		{
			iconImages[i] = null;
		}
		
		iconImages = null;
		
		collectGarbage();
	}
	
	public static Image[] getItemImages()
	{
		// If loading gave an array once, it is kept even if some entries inside it are null; a
		// null image from one of the other getters is tried again on the next call.
		if(itemImages == null)
		{
			itemImages = loadItemImages();
		}
		
		return itemImages;
	}

	public static Image getCursedAnim()
	{
		if(cursedAnimImage == null)
		{
			cursedAnimImage = loadImage("/pics/cursedanim.png");
		}
		
		return cursedAnimImage;
	}

	public static int getItemHeight()
	{
		if(itemImages == null)
		{
			itemImages = loadItemImages();
		}
		
		// Index 1 is used because slot 0 is always left empty by loadItemImages.
		return itemImages[1].getHeight();
	}
	
	private static Image[] loadItemImages()
	{
		// Item images are numbered from 1, so the array has 11 slots: index i holds "/pics/item" +
		// i + "m.png" for i from 1 to 10.
		Image[] itemImages = new Image[11];

		itemImages[0] = null;
		
		for(int i = 1; i <= 10; i++)
		{
			itemImages[i] = loadImage("/pics/item" + i + "m.png");
		}
		
		return itemImages;
	}

	public static Image getParchment()
	{
		if(parchmentImage == null)
		{
			parchmentImage = loadImage("/pics/parch.png");
		}
		
		return parchmentImage;
	}
	
	public static Image getGold()
	{
		if(goldImage == null)
		{
			goldImage = loadImage("/pics/gold.png");
		}
		
		return goldImage;
	}

	public static Image getSilver()
	{
		if(silverImage == null)
		{
			silverImage = loadImage("/pics/silver.png");
		}
		
		return silverImage;
	}

	public static Image getCursor()
	{
		if(cursorImage == null)
		{
			cursorImage = loadImage("/pics/cursor.png");
		}
		
		return cursorImage;
	}
	
	public static Image getDirt()
	{
		if(dirtImage == null)
		{
			dirtImage = loadImage("/pics/dirt.png");
		}
		
		return dirtImage;
	}

	public static Image getHint()
	{
		if(hintImage == null)
		{
			hintImage = loadImage("/pics/hint.png");
		}
		
		return hintImage;
	}

	public static Image getBackground(int numImages)
	{
		if(backgroundImage == null)
		{
			backgroundImage = loadImage("/pics/bg.png");
		}
		
		return backgroundImage;
	}

	public static Image getStoneTile()
	{
		if(stoneTileImage == null)
		{
			stoneTileImage = loadImage("/pics/stone_tile.png");
		}
		
		return stoneTileImage;
	}
	
	public static Image getTimerHead()
	{
		if(timerHeadImage == null)
		{
			timerHeadImage = loadImage("/pics/timerhead.png");
		}
		
		return timerHeadImage;
	}

	public static Image getTimerEnd()
	{
		if(timerEndImage == null)
		{
			timerEndImage = loadImage("/pics/timerend.png");
		}
		
		return timerEndImage;
	}

	public static SoundPlayer getSoundBank()
	{
		if(soundBank == null)
		{
			// Built only once; later calls return the same player with the clips and enabled flag
			// it has by then.
			soundBank = new SoundPlayer();
			soundBank.setEnabled(true);
			
			// Eight slots hold the clip indices 0 to 7; slot 3 is never loaded, so preparing or
			// playing index 3 does nothing.
			soundBank.setCapacity(8);
			
			soundBank.load(0, "/gemclick");
			// Each prepare call drops the player made by the one before it, so after this chain
			// only clip 7 stays prepared.
			soundBank.prepare(0);

			soundBank.load(1, "/gemland");
			soundBank.prepare(1);

			soundBank.load(2, "/match");
			soundBank.prepare(2);

			soundBank.load(4, "/mismatch");
			soundBank.prepare(4);

			soundBank.load(5, "/gamewin");
			soundBank.prepare(5);

			soundBank.load(6, "/hint");
			soundBank.prepare(6);

			soundBank.load(7, "/title");
			soundBank.prepare(7);
		}
		
		return soundBank;
	}
}
