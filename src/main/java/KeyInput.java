import javax.microedition.lcdui.Canvas;

/*
 * Keyinput class
 */
public class KeyInput
{
	private static GameCanvas canvas;
	/**
	 * Set by key callbacks and cleared by the game loop after every update; shared by all
	 * instances.
	 */
	private static int keyState;

	/*
	 * Constructor
	 */
	public KeyInput(GameCanvas canvas)
	{
		this.canvas = canvas;
	}
	
    /*
     * Key press method
     */
	public final void press(int key)
	{
        // convert keys to an action
		int action = canvas.getGameAction(key);
		
		boolean handled = true;
		
        // Key code -5 with no game action is treated as fire, and -6 and -7 never map to a game
        // action.
        if(key == -5 && action == 0)
        {
        	action = Canvas.FIRE;
        }
        else

        if(key == -6 || key == -7)
        {
        	// remove the action
        	action = 0;
        }
        
    	switch(key)
		{
			// the direction digits also set their direction state
			case '5':
				// Digits 2, 4, 5, 6 and 8 set both their digit bit and their direction or select
				// bit, so either kind of query sees them.
				keyState |= INTERNAL_KEY_5 | INTERNAL_KEY_SELECT;
				break;
			case '4':
				keyState |= INTERNAL_KEY_4 | INTERNAL_KEY_LEFT;
				break;

			case '2':
				keyState |= INTERNAL_KEY_2 | INTERNAL_KEY_UP;
				break;

			case '6':
				keyState |= INTERNAL_KEY_6 | INTERNAL_KEY_RIGHT;
				break;

			case '8':
				keyState |= INTERNAL_KEY_8 | INTERNAL_KEY_DOWN;
				break;				

        	case '3':
				keyState |= INTERNAL_KEY_3;
        		break;
        		
        	case '1':
				keyState |= INTERNAL_KEY_1;
        		break;
        		
        	case '7':
				keyState |= INTERNAL_KEY_7;
        		break;

			case '9':
				keyState |= INTERNAL_KEY_9;
				break;

			case '0':
				keyState |= INTERNAL_KEY_0;
				break;
				
			case '*':
				keyState |= INTERNAL_KEY_STAR;
				break;
				
			case '#':
				keyState |= INTERNAL_KEY_POUND;
				break;
				
			case -6:
				keyState |= INTERNAL_KEY_SOFT1;
				break;
				
			case -7:
				keyState |= INTERNAL_KEY_SOFT2;
				break;
				
			case -10:
				keyState |= INTERNAL_KEY_BACK;
				break;
			
			case -11:
				keyState |= INTERNAL_KEY_CLEAR;
				break;
				
			default:
				// the key was not handled above - map its game action instead
				handled = false;
				break;
		}

		// no need to process the action if the key was handled above
		if(handled) return;
		
        // Only reached for keys not handled by code above, so these bits come from the device's
        // game action mapping.
        switch(action)
        {
        	// on a PC these are the arrow keys
        	case Canvas.UP:
        		// set the basic up state
        		keyState |= INTERNAL_KEY_UP;
        		
            	if(key != KEY_NUM2)
	        	{
	        		// if this key isn't supported normally, we set the "extra"
            		// keystate so the key won't be registered twice if the real
            		// key is pressed at the same time
	        		keyState |= INTERNAL_KEY_UP_VENDOR;
	        	}
        		break;
        		
        	case Canvas.DOWN:
        		keyState |= INTERNAL_KEY_DOWN;

        		if(key != KEY_NUM8)
	        	{
	        		// if this key isn't supported normally, we set the "extra"
            		// keystate so the key won't be registered twice if the real
            		// key is pressed at the same time
	        		keyState |= INTERNAL_KEY_DOWN_VENDOR;
	        	}
        		break;
        		
        	case Canvas.LEFT:
        		keyState |= INTERNAL_KEY_LEFT;

        		if(key != KEY_NUM4)
	        	{
	        		// if this key isn't supported normally, we set the "extra"
            		// keystate so the key won't be registered twice if the real
            		// key is pressed at the same time
	        		keyState |= INTERNAL_KEY_LEFT_VENDOR;
	        	}
        		break;
        		
        	case Canvas.RIGHT:
        		keyState |= INTERNAL_KEY_RIGHT;
        		
        		if(key != KEY_NUM6)
	        	{
	        		// if this key isn't supported normally, we set the "extra"
            		// keystate so the key won't be registered twice if the real
            		// key is pressed at the same time
	        		keyState |= INTERNAL_KEY_RIGHT_VENDOR;
	        	}
        		break;

        	case Canvas.FIRE:
        		keyState |= INTERNAL_KEY_SELECT;
        		
        		if(key != KEY_NUM5)
	        	{
	        		// if this key isn't supported normally, we set the "extra"
            		// keystate so the key won't be registered twice if the real
            		// key is pressed at the same time
	        		keyState |= INTERNAL_KEY_SELECT_VENDOR;
	        	}
        		break;
        		
        	case Canvas.GAME_A:
        		keyState |= INTERNAL_KEY_GAME_A;
        		break;
        		
        	case Canvas.GAME_B:
        		keyState |= INTERNAL_KEY_GAME_B;
        		break;
        	
        	case Canvas.GAME_C:
        		keyState |= INTERNAL_KEY_GAME_C;
        		break;
        		
        	case Canvas.GAME_D:
        		keyState |= INTERNAL_KEY_GAME_D;
        		break;
    	}
	}
	
    /**
     * Releases are ignored; a press stays set only until the next clearKeys.
     */
    public final void release(int key)
    {
    	
    }

    /*
     * Clear key states
     */
    public final void clearKeys()
	{
		keyState = 0;
	}

    // key states
	static final int INTERNAL_KEY_UP		= 		0x00000001;
    static final int INTERNAL_KEY_DOWN		= 		0x00000002;
    static final int INTERNAL_KEY_LEFT		= 		0x00000004;
    static final int INTERNAL_KEY_RIGHT		= 		0x00000008;
    static final int INTERNAL_KEY_SELECT	= 		0x00000010;
    static final int INTERNAL_KEY_GAME_A 	= 		0x01000000;
    static final int INTERNAL_KEY_GAME_B 	= 		0x02000000;
    static final int INTERNAL_KEY_GAME_C 	= 		0x04000000;
    static final int INTERNAL_KEY_GAME_D 	=		0x08000000;	
    static final int INTERNAL_KEY_STAR   	= 		0x00000020;	
    static final int INTERNAL_KEY_POUND  	= 		0x00000080;	
    static final int INTERNAL_KEY_0   		= 		0x00000040;	
    static final int INTERNAL_KEY_1   		= 		0x00000100;	
    static final int INTERNAL_KEY_2   		= 		0x00000200;	
    static final int INTERNAL_KEY_3   		= 		0x00000400;	
    static final int INTERNAL_KEY_4   		= 		0x00000800;	
    static final int INTERNAL_KEY_5   		= 		0x00001000;	
    static final int INTERNAL_KEY_6   		= 		0x00002000;	
    static final int INTERNAL_KEY_7   		= 		0x00004000;	
    static final int INTERNAL_KEY_8   		= 		0x00008000;	
    static final int INTERNAL_KEY_9   		= 		0x00010000;	
    static final int INTERNAL_KEY_LEFT_VENDOR 	= 0x00400000;
    static final int INTERNAL_KEY_RIGHT_VENDOR 	= 0x00800000;
    static final int INTERNAL_KEY_SELECT_VENDOR = 0x10000000;
    static final int INTERNAL_KEY_UP_VENDOR 	= 0x00100000;
    static final int INTERNAL_KEY_DOWN_VENDOR 	= 0x00200000;
    static final int INTERNAL_KEY_SOFT1 		= 0x00020000;
    static final int INTERNAL_KEY_SOFT2 		= 0x00040000;
    static final int INTERNAL_KEY_BACK 			= 0x20000000;
    static final int INTERNAL_KEY_CLEAR 		= 0x40000000;
    
    // actual key codes
    static final int KEY_NUM0   	= 				'0';	
    static final int KEY_NUM1   	= 				'1';	
    static final int KEY_NUM2   	= 				'2';	
    static final int KEY_NUM3   	= 				'3';	
    static final int KEY_NUM4   	= 				'4';	
    static final int KEY_NUM5   	= 				'5';	
    static final int KEY_NUM6   	= 				'6';	
    static final int KEY_NUM7   	= 				'7';	
    static final int KEY_NUM8   	= 				'8';	
    static final int KEY_NUM9   	= 				'9';	
    static final int KEY_STAR  	    = 				'*';	
    static final int KEY_POUND  	= 				'#';	

    /*
     * Returns the current keystates
     */
    public static final int isKeyHeld(int key)
    {
    	// Returns the masked bits rather than a boolean; after a '2' press,
    	// isKeyHeld(INTERNAL_KEY_UP | INTERNAL_KEY_2) returns 0x201, and any nonzero result means
    	// pressed.
    	return keyState & key;
    }
}
