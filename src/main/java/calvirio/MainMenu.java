/*
 * Holds the main menu's button images, positions and press flags, and turns a selected option
 * index into a screen change on the game controller. loadButtons must run before resetState, which
 * reads the play button's width to centre the column. Choosing play, about or help loads the next
 * screen's images, sets game.screenState and drops the menu images through unloadButtons.
 * loadButtons has to run again before the menu is reset or used. The sound option only changes the
 * controller's sound flags and keeps the menu loaded.
 */
package calvirio;

import javax.microedition.lcdui.Image;

/**
 * Mainmenu
 */

public final class MainMenu
{
    /**
     * Number of menu options
     */
    int optionCount;

    // menu background
    Image helpBackground;

    /**
     * Each option has a normal and a pressed image. loadButtons creates all of them and
     * unloadButtons sets all of them to null.
     */
    ButtonImage selectButton, selectButtonClick, backButton, backButtonSelect, aboutUsButton, aboutUsButtonClick,
    helpButton, helpButtonClick, playButton, playButtonClick, soundOnButton, soundOnButtonClick, soundOffButton, soundOffButtonClick;

    /**
     * Index of menu option to highlight
     */
    int pressedIndex;

    /** Menu action definitions */
    private static final int PLAYGAME		= 1;
    private static final int ABOUTUS      	= 2;
    private static final int SOUND        	= 3;
	private static final int HELP 			= 4;

    /**
     * Position information
     */
    int		buttonY,
			buttonGap;
	int buttonX, soundState;

    /**
     * Reference to the controller for this module
     */
    MonsterTicTacToe game;

    /**
     * Pending action
     */
    int pendingAction;

    /**
     * Set when leaving the menu to start the game
     */
    boolean exiting;

    /**
     * Button press flags
     */
    boolean helpPressed, aboutPressed, 
    playPressed;
	boolean backPressed, selectPressed, soundPressed;

    public MainMenu(MonsterTicTacToe game)
    {
        this.game = game;
    }

    /**
     * Loads the menu background and button images.
     */
    final void loadButtons()
    {
        // The background is loaded only while it is null, and a failed load leaves it null; the
        // buttons below are recreated on every call.
        try 
        {
            if( helpBackground == null )
                helpBackground = Image.createImage("/help_bg.jpg");
        }
        catch( Exception e )
        {
        }

		selectButton = new ButtonImage( "/select.png" );
		selectButtonClick = new ButtonImage( "/select_click.png" );
		backButton = new ButtonImage( "/back.png" );
		backButtonSelect = new ButtonImage( "/back_select.png" );
		aboutUsButton = new ButtonImage( "/about_us.png" );
		aboutUsButtonClick = new ButtonImage( "/about_us_click.png" );
		helpButton = new ButtonImage( "/help.png" );
		helpButtonClick = new ButtonImage( "/help_click.png" );
		playButton = new ButtonImage( "/play.png" );
		playButtonClick = new ButtonImage( "/play_click.png" );
		soundOnButton = new ButtonImage( "/sonud_on1.png" );
		soundOnButtonClick = new ButtonImage( "/sonud_on_click1.png" );
		soundOffButton = new ButtonImage( "/sound_off 1.png" );
		soundOffButtonClick = new ButtonImage( "/sound_off_click 1 .png" );        
    }
    
    private void unloadButtons()
    {
	    // Clearing every reference lets the images be reclaimed once the menu is left. resetState
	    // and hitButton dereference these fields, so loadButtons must run before either is used
	    // again.
	    helpBackground = null;
		selectButton = null;
		selectButtonClick = null;
		backButton = null;
		backButtonSelect = null;
		aboutUsButton = null;
		aboutUsButtonClick = null;
		helpButton = null;
		helpButtonClick = null;
		playButton = null;
		playButtonClick = null;
		soundOnButton = null;
		soundOnButtonClick = null;
		soundOffButton = null;
		soundOffButtonClick = null;
    }
    /**
     * Resets the state of the module to its initial condition
     */
    final void resetState()
    {
        // setup location information
    	buttonX = (game.screenWidth / 2) - (playButton.image.getWidth()/2);
        // Example: on a 240 by 320 screen with a 100 pixel wide play image, buttonX is 120 - 50 =
        // 70 and buttonY is 160 + 100 = 260.
        buttonY = (game.screenHeight / 2) + 100;

		buttonGap = 35;
		// soundState ends as 0 when the game is not paused and -1 when it is; the two tests cover
		// both cases.
		if( !game.paused )
			soundState = 0;
		if( game.paused )
			soundState = -1;

		optionCount = 3;
		pressedIndex = 0;

		helpPressed = false;
		aboutPressed = false;
		soundPressed = false;
        playPressed = false;
        pendingAction = 0;
		selectPressed = false;
		backPressed = false;
        exiting = false;
    }

    // Performs the effect of the given menu selection.
    final void handleMenuSelection(int index)
    {
        switch( index )
        {
            case 0:
                performAction( PLAYGAME );
                break;

            case 1:
                performAction( ABOUTUS );
                break;

            case 2:
                // The mute flag is flipped before performAction reads it, so the SOUND case acts
                // on the new value.
                game.soundMuted = !game.soundMuted;
                performAction( SOUND );
                break;

            case 3:
                performAction( HELP );
                break;
        }
    }

    /**
     * Defines the generic "perform this action" for each of the possible menu selections
     * @param action one of the action definitions
     */
    private void performAction(int action)
    {
        switch( action )
        {
			case PLAYGAME:
				exiting = true;
				// The selection screen's images are loaded and its state reset before screenState
				// switches to it, and the menu images are released only afterwards.
				game.canvas.selectScreen.loadImages();
                game.canvas.selectScreen.resetState();
                game.screenState = 1007; // game mode selection

				unloadButtons();
				System.out.println("image unload menu");
                return;

			case ABOUTUS:
                    String helpText = HelpText.helpTexts[0];
				game.canvas.helpScreen.layoutForm();

				game.canvas.helpScreen.loadImages();
				game.canvas.helpScreen.helpLabel = "About Us";
				game.canvas.helpScreen.wrapText( helpText );
                game.screenState = 16; // about us
				unloadButtons();
                return;

            case SOUND:
                // When unmuted, soundOn becomes true but sound_stop is still called. When muted,
                // sound is stopped and soundOn is cleared.
                if( game.soundMuted == false )
                {
                    game.soundOn = true;
                    game.sound_stop();
                }
                else
                {
                System.out.println("tt");
                	game.sound_stop();
                     game.soundOn = false;
                }
                return;

            case HELP:
				game.canvas.helpScreen.layoutForm();
				game.canvas.helpScreen.loadImages();
				game.canvas.helpScreen.helpLabel = "Help";

		        // Help uses text index 1 when not paused and index 2 when paused. It reuses the
		        // helpText variable declared in the ABOUTUS case, since all cases of a switch
		        // share one scope.
		        if( !game.paused )
                {
                    helpText = HelpText.helpTexts[1];
                    game.canvas.helpScreen.wrapText( helpText );
                }
                else if( game.paused )
                {
                    helpText = HelpText.helpTexts[2];
                    game.canvas.helpScreen.wrapText( helpText );
                }

				game.screenState = 1006; // help from menu
				unloadButtons();
                break;
        }
    }
    public final boolean hitButton( ButtonImage button, int x, int y, int w, int h )
    {
        // The button's box is sent to game.rectCollide as posX, posY and the image's far corner
        // pushed 10 pixels further out. Example: a button at (0, 280) with an 80 by 40 image gives
        // 0, 280, 90, 330.
        return game.rectCollide( x, y, w, h, button.posX, button.posY, button.posX + button.image.getWidth() + 10, button.posY + button.image.getHeight() + 10 );
    }
}
