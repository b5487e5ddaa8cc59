/*
 * Works out which raw key codes a device uses for its soft, menu, clear and back keys, then turns
 * raw codes from a Canvas into the action codes the application handles. create builds an instance
 * whose constructor first picks a platform tag. The tag comes from the microedition.platform
 * property, from which vendor classes can be loaded, or from the key names the canvas reports.
 * Each find method then branches on that tag to pick a code, sometimes confirming it by the key's
 * name. The codes are fixed in final fields, so translateKey compares each incoming code against
 * them after the number keys and before game actions.
 */
package calvirio;

import javax.microedition.lcdui.Canvas;

public final class  KeyMapper
{
    /**
     * Custom key codes returned by translateKey.
     */
    public final static int KEY_SOFT_LEFT  = -6;
    public final static int KEY_SOFT_RIGHT = -7;
    /**
     * KEY_SOFT_MENU equals -5, which is also the value translateKey returns for the FIRE game
     * action, so callers receive the same number for both.
     */
    public final static int KEY_CLEAR      = -204;
    public final static int KEY_SOFT_MENU  = -5;
	public final static int KEY_BACKSPACE = -207;

    /**
     * Platform-specific generic keycodes for commonly-used keys.  Used for key-related
     * detection.
     */
    private final int leftSoftKey;
    /**
     * A value of 0 means no key was recognised. translateKey tests these fields with ==, so a raw
     * code of 0 would match the first field in its chain that holds 0.
     */
    private final int rightSoftKey;
    private final int menuKey;
    private final int clearKey;
    private final int backKey;

    /**
     * Platform string.
     */
    private final String platform;

    /**
     * The canvas owned by this key mapper.
     */
    private Canvas canvas;

    /**
     * Creates a new KeyMapper and returns it.
     * 
     * @param canvas the canvas to which the KeyMapper is attached; must not be null
     * @return a new KeyMapper instance
     */
    public static KeyMapper create(Canvas canvas)
    {
        // Each call builds a fresh mapper and stores it in the static instance field, replacing
        // any earlier one.
        instance = null;
        instance = new KeyMapper(canvas);
        return instance;
    }

    /**
     * Creates a new KeyMapper for the specified Canvas.
     * 
     * @param canvas
     */
    private KeyMapper(Canvas canvas)
    {
        // canvas must be set before detectPlatform, which may query its key names. platform must
        // be set before the find calls, which all branch on it, so these assignments cannot be
        // reordered.
        this.canvas = canvas;

        this.platform = detectPlatform();

        // find the generic keycodes for typical special keys
        leftSoftKey = findLeftSoftKeyCode();
        rightSoftKey = findRightSoftKeyCode();
        menuKey = findMenuKeyCode();
        clearKey = findClearKeyCode();
        backKey = findBackKeyCode();
    }

    /**
     * Detects the current platform.
     * 
     * @return a platform string
     */
    private String detectPlatform()
    {
        try
        {
            // If the property is absent, getProperty returns null and indexOf throws; the empty
            // catch swallows that and the class probes below decide. A property without either
            // substring also falls through.
            String p = System.getProperty("microedition.platform");
            if (p.indexOf("Nokia") != -1)
                return "nokia";
            if (p.indexOf("SonyEricsson") != -1)
                    return "SE";
        }
        catch (Throwable t)
        {
        }        

        try
        {
            // Class.forName succeeds only when the named class exists on the device, so a
            // successful load picks the tag and any Throwable moves on to the next probe. Probes
            // run in order and the first success wins.
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        }
        catch (Throwable t)
        {
        }

        try
        {
            // Four different classes lead to the same tag, and any one of them being present is
            // enough.
            Class.forName("com.motorola.multimedia.Vibrator");
            return "motorola";
        }
        catch (Throwable t)
        {
        }

        try
        {
            Class.forName("com.motorola.graphics.j3d.Effect3D");
            return "motorola";
        }
        catch (Throwable t)
        {
        }

        try
        {
            Class.forName("com.motorola.multimedia.Lighting");
            return "motorola";
        }
        catch (Throwable t)
        {
        }

        try
        {
            Class.forName("com.motorola.multimedia.FunLight");
            return "motorola";
        }
        catch (Throwable t)
        {
        }

        // the other key codes are only tried when the previous lookup threw
        try
        {
            // A name containing SOFT after upper-casing selects the tag. A name without SOFT
            // throws nothing, so the nested lookups are skipped and the class probes below run.
            if (canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0)
                return "motorola";
        }
        catch (Throwable t)
        {
            try
            {
                if( canvas.getKeyName( 21 ).toUpperCase().indexOf("SOFT") >= 0 )
                    return "motorola";
            }
            catch( Throwable t2 )
            {
                try 
                { 
                    if( canvas.getKeyName( -20 ).toUpperCase().indexOf("SOFT") >= 0 )
                        return "motorola"; 
                } 
                catch( Throwable t3 ) 
                { 
                    // ignore 
                }        
            }
        }
        
        try
        {
            Class.forName("com.siemens.mp.io.File");
            return "siemens";
        }
        catch (Throwable t)
        {
        }

        try
        {
            Class.forName("mmpp.media.MediaPlayer");
            return "LG";
        }
        catch (Throwable t)
        {
        }
        try
        {
            Class.forName("mmpp.phone.Phone");
            return "LG";
        }
        catch (Throwable t)
        {
        }
        try
        {
            Class.forName("mmpp.lang.MathFP");
            return "LG";
        }
        catch (Throwable t)
        {
        }
        try
        {
            Class.forName("mmpp.media.BackLight");
            return "LG";
        }
        catch (Throwable t)
        {
        }

        // With no match the default tag is returned, so platform is never null and the equals
        // calls in the find methods cannot throw on it.
        return "nokia"; // guess nokia
    }

    /**
     * Finds the key code of the left soft key.
     * 
     * @return an integer key code
     */
    private int findLeftSoftKeyCode()
    {
        String keyname;

        try
        {
            if (platform.equals("motorola"))
            {
                // Each candidate name defaults to an empty string, so a code the canvas rejects
                // with IllegalArgumentException just fails every test below. A null name would
                // throw a different exception, reach the outer catch and give 0.
                String k1 = "";
                try
                {
                    k1 = canvas.getKeyName(-21).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {}

                String k2 = "";
                try
                {
                    k2 = canvas.getKeyName( 21 ).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {}
                
                String k3 = "";
                try
                {
                    k3 = canvas.getKeyName( -20 ).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {}                
                
                // A name containing SOFT and the digit 1 is preferred over one containing SOFT and
                // LEFT, and within each test the order is -21, 21, -20. Example: names "SOFT LEFT"
                // for -21 and "SOFT1" for 21 give 21, because the digit test runs first.
                if (k1.indexOf("SOFT") >= 0 && k1.indexOf("1") >= 0)
                    return -21;
                else if (k2.indexOf("SOFT") >= 0 && k2.indexOf("1") >= 0)
                    return 21;
                else if (k3.indexOf("SOFT") >= 0 && k3.indexOf("1") >= 0)
                    return -20;
                else if (k1.indexOf("SOFT") >= 0 && k1.indexOf("LEFT") >= 0)
                    return -21;
                else if (k2.indexOf("SOFT") >= 0 && k2.indexOf("LEFT") >= 0)
                    return 21;
                else if (k3.indexOf("SOFT") >= 0 && k3.indexOf("LEFT") >= 0)
                    return -20;
                return 0;                    
            }
            else if (platform.equals("nokia"))
            {
                // A fixed code is returned with no name check.
                return -6;
            }
            else if (platform.equals("samsung"))
            {
                return -6;
            }
            else if( platform.equals("siemens") )
            {
                // Only code -1 is examined. Its name must contain SOFT and either 1 or LEFT,
                // otherwise 0 is returned.
                keyname = canvas.getKeyName(-1).toUpperCase();
                if( keyname.indexOf( "SOFT" ) >= 0 )
                {
                    if( keyname.indexOf( "1" ) >= 0 )
                        return -1;
                    else if( keyname.indexOf( "LEFT" ) >= 0 )
                        return -1;
                    else
                        return 0;
                }
                else
                    return 0;
            }
            else if( platform.equals("SE") )
                {
                    return -6;
                }
            else if( platform.equals("NA") )
            {
                // Codes are scanned from -125 up to 125, and the first one whose name has SOFT
                // plus 1 or LEFT is returned. An exception from getKeyName on any code leaves the
                // loop, is caught by the outer catch and ends the whole scan with 0.
                for (int i=-125; i <= 125; i++)
                {
                    // When i reaches 0 it is bumped to 1 before the lookup, so 0 is never passed
                    // to getKeyName and 1 is still tested once.
                    if( i == 0 )
                        i++;
                    keyname = canvas.getKeyName( i ).toUpperCase();
                    if (keyname.indexOf("SOFT") >= 0)
                    {
                        if( keyname.indexOf( "1" ) >= 0 )
                        {
                            return i;
                        }
                        else if( keyname.indexOf( "LEFT" ) >= 0 )
                        {
                            return i;
                        }
                    }
                }
                return 0;
            }
        }
        catch (Throwable t)
        {
        }

        return 0;
    }

    /**
     * Finds the key code of the right soft key.
     * 
     * @return an integer key code
     */
    private int findRightSoftKeyCode()
    {
        String keyname;

        try
        {
            if (platform.equals("motorola"))
            {
                String k2 = "";
                try
                {
                    k2 = canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {}
                
                String k1 = "";
                try
                {
                    k1 = canvas.getKeyName(-22).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {}
                
                String k3 = "";
                try
                {
                    k3 = canvas.getKeyName(22).toUpperCase();
                }
                catch (IllegalArgumentException e)
                {}   
                
                // The digit 2 is tested on all three names before RIGHT is, so a digit match on
                // any candidate wins over a RIGHT match.
                if (k1.indexOf("SOFT") >= 0 && k1.indexOf("2") >= 0)
                    return -22;
                else if (k2.indexOf("SOFT") >= 0 && k2.indexOf("2") >= 0)
                    return -22;
                else if (k3.indexOf("SOFT") >= 0 && k3.indexOf("2") >= 0)
                    return 22;
                else if (k1.indexOf("SOFT") >= 0 && k1.indexOf("RIGHT") >= 0)
                    return -21;
                else if (k2.indexOf("SOFT") >= 0 && k2.indexOf("RIGHT") >= 0)
                    return 22;
                else if (k3.indexOf("SOFT") >= 0 && k3.indexOf("RIGHT") >= 0)
                    return -22;
                return 0;                  
            }
            else if (platform.equals("nokia"))
            {
                return -7;
            }
            else if (platform.equals("samsung"))
            {
                return -7;
            }
            else if( platform.equals("siemens") )
            {
                // Only code -4 is examined. SOFT plus either 4 or RIGHT gives -4, anything else
                // gives 0.
                keyname = canvas.getKeyName(-4).toUpperCase();
                if( keyname.indexOf( "SOFT" ) >= 0 )
                {
                    if( keyname.indexOf( "4" ) >= 0 )
                        return -4;
                    else if( keyname.indexOf( "RIGHT" ) >= 0 )
                        return -4;
                    else
                        return 0;
                }
                else
                    return 0;
            }
            else if( platform.equals("SE") )
            {
                return -7;
            }
            else if( platform.equals("NA") )
            {
                // This is the same scan as for the left soft key, but a name with SOFT plus 2, 4
                // or RIGHT matches. The first code in ascending order that passes any of these
                // wins.
                for (int i=-125; i <= 125; i++)
                {
                    if( i == 0 )
                        i++;
                    keyname = canvas.getKeyName( i ).toUpperCase();
                    if (keyname.indexOf("SOFT") >= 0)
                    {
                        if( keyname.indexOf( "2" ) >= 0 )
                        {
                            return i;
                        }
                        else if( keyname.indexOf( "4" ) >= 0 )
                        { 
                            return i;
                        }
                        else if( keyname.indexOf( "RIGHT" ) >= 0 )
                        {
                            return i;
                        }
                    }
                }
                
                return 0;
            }
        }
        catch (Throwable t)
        {
        }

        return 0;
    }

    /**
     * Finds the key code of the menu key.
     * 
     * @return an integer key code
     */
    private int findMenuKeyCode()
    {
        try
        {
            if (platform.equals("motorola"))
            {
                // A name without SOFT gives 0, and tags with empty branches below fall through to
                // the 0 after them.
                String key = canvas.getKeyName( -23 ).toUpperCase();
                if (key.indexOf("SOFT") >= 0)
                {
                    return -23;
                }
                return 0;
            }
            else if (platform.equals("nokia"))
            {
                String key = canvas.getKeyName( -5 ).toUpperCase();
                if (key.indexOf("SOFT") >= 0)
                    return -5;
                return 0;
            }
            else if (platform.equals("samsung"))
            {
                
            }
            else if( platform.equals("siemens") )
            {
            }
            else if( platform.equals("SE") )
            {
                return -10;
            }
            
            return 0;
        }
        catch (Throwable t)
        {
        }

        return 0;
    }
    
    /**
     * Finds the key code of the 'clear' or 'backspace' key.
     * 
     * @return an integer key code
     */
    private int findClearKeyCode()
    {
        try
        {
            if (platform.equals("motorola"))
            {

                return 0;
            }
            else if (platform.equals("nokia"))
            {
                // Every path in this branch yields -8, whatever the name; if getKeyName throws,
                // the outer catch also returns -8.
                String key = canvas.getKeyName( -8 ).toUpperCase();
                if (key.indexOf("CLEAR") >= 0)
                    return -8;                
                return -8;
            }
            else if (platform.equals("samsung"))
            {
                // Here -8 is kept only when its name contains CLEAR; otherwise the result is 0.
                String key = canvas.getKeyName( -8 ).toUpperCase();
                if (key.indexOf("CLEAR") >= 0)
                    return -8;   
                return 0;
            }
            else if( platform.equals("siemens") )
            {
            }
            else if( platform.equals("SE") )
            {
                // All three outcomes return -8, and an exception also ends in -8 through the outer
                // catch.
                String key = canvas.getKeyName( -8 ).toUpperCase();
                if (key.indexOf("CLEAR") >= 0)
                    return -8;
                else if(  key.indexOf("C") >= 0 )
                    return -8;
                else
                    return -8;
            }
            
            return 0;
        }
        catch (Throwable t)
        {
        }

        // Unlike the other find methods, the fallback after an exception is -8, not 0.
        return -8;
    }

    /**
     * Picks the raw code of the back key: -11 for one tag and 0 for every other. translateKey
     * reports a match as KEY_SOFT_RIGHT, the same as the right soft key.
     */
    private int findBackKeyCode()
    {
        try
        {
            if (platform.equals("motorola"))
            {

                return 0;
            }
            else if (platform.equals("nokia"))
            {
                return 0;
            }
            else if (platform.equals("samsung"))
            {

            }
            else if( platform.equals("siemens") )
            {
            }
            else if( platform.equals("SE") )
            {
                return -11;
            }
            
            return 0;
        }
        catch (Throwable t)
        {
        }

        return 0;
    }    
    
    /**
     * Translates a raw key code to an action code that can be used in an
     * application.
     * 
     * @param keyCode the raw keycode we're translating
     * @return an action code
     */
    public final int translateKey(int keyCode)
    {
        // first do numbers and # to *
        switch (keyCode)
        {
            // The number keys are handled before the soft-key comparisons, so a digit, star or
            // pound is never reported as a soft key even if a find method picked the same code.
            case Canvas.KEY_NUM0 :
                return Canvas.KEY_NUM0;
            case Canvas.KEY_NUM1 :
                return Canvas.KEY_NUM1;
            case Canvas.KEY_NUM2 :
                return Canvas.KEY_NUM2;
            case Canvas.KEY_NUM3 :
                return Canvas.KEY_NUM3;
            case Canvas.KEY_NUM4 :
                return Canvas.KEY_NUM4;
            case Canvas.KEY_NUM5 :
                return Canvas.KEY_NUM5;
            case Canvas.KEY_NUM6 :
                return Canvas.KEY_NUM6;
            case Canvas.KEY_NUM7 :
                return Canvas.KEY_NUM7;
            case Canvas.KEY_NUM8 :
                return Canvas.KEY_NUM8;
            case Canvas.KEY_NUM9 :
                return Canvas.KEY_NUM9;
            // Star and pound are swapped: pressing star returns KEY_POUND and pressing pound
            // returns KEY_STAR.
            case Canvas.KEY_STAR :
                return Canvas.KEY_POUND;
            case Canvas.KEY_POUND :
                return Canvas.KEY_STAR;
        }

        // The first matching field wins. Example: on a device where leftSoftKey is -6, a press of
        // -6 returns KEY_SOFT_LEFT even if menuKey were also -6.
        if (keyCode == leftSoftKey)
            return KEY_SOFT_LEFT;
        else if (keyCode == rightSoftKey)
            return KEY_SOFT_RIGHT;
        else if (keyCode == clearKey)
            return KEY_CLEAR;
        else if (keyCode == backKey)
            return KEY_SOFT_RIGHT;
        else if (keyCode == menuKey)
            return KEY_SOFT_MENU;
        else if (keyCode == -50)
            return KEY_BACKSPACE;
        // map game actions to direction codes
        try
        {
            // UP, DOWN, LEFT, RIGHT and FIRE become -1 to -5, and any other action, including
            // none, returns the raw code. getGameAction throws IllegalArgumentException for a code
            // that is not valid, which also returns the raw code.
            int gameAction = canvas.getGameAction(keyCode);
            if (gameAction == Canvas.UP)
                return -1;
            else if (gameAction == Canvas.DOWN)
                return -2;
            else if (gameAction == Canvas.LEFT)
                return -3;
            else if (gameAction == Canvas.RIGHT)
                return -4;
            else if (gameAction == Canvas.FIRE)
                return -5;
        }
        catch (IllegalArgumentException e)
        {
            return keyCode;
        }

        return keyCode;
    }
	/**
	 * Holds the mapper most recently built by create.
	 */
	private static KeyMapper instance = null;
}
