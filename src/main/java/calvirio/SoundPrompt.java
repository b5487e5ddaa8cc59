/*
 * Shows a logo for the first 30 paints, then a sound question with yes and no buttons in the
 * bottom corners. A key held or a pointer press only highlights a button through onKeyHeld.
 * handleKey commits the answer: it sets the controller's sound flags, loads the transition
 * screen's image, switches screenState to the main menu and releases the prompt's images. After
 * that commit the button fields are null.
 */
package calvirio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Soundprompt screen
 */

final class SoundPrompt
{
	ButtonImage yesButton, noButton, selectedNoButton, selectedYesButton;
	Image backgroundImage, logoImage;
	/**
	 * These hold the pointer position plus 10 on each axis and are passed to hitButton as its w
	 * and h arguments.
	 */
	int pointerHotX, pointerHotY;

	private MonsterTicTacToe game;
    boolean selectedByPointer = false;
	private boolean yesHighlighted, noHighlighted;
	/**
	 * Set by pointer presses: 0 for yes, 1 for no.
	 */
	int selectedIndex = 0;
	private int frameCounter = 0;

	public SoundPrompt( MonsterTicTacToe game )
	{
        this.game = game;
	}

	private void unloadImages() {
		// Each image is cleared before its holder is, and System.gc is then requested so the
		// memory can be reclaimed while the menu loads.
		this.yesButton.image = null;
		this.noButton.image = null;
		this.selectedNoButton.image = null;
		this.selectedYesButton.image = null;
		this.yesButton = null;
		this.noButton = null;
		this.selectedNoButton = null;
		this.selectedYesButton = null;
		backgroundImage = null;
		System.gc();
	System.out.println("welcome unloadimage");
	}

    public final void paint( Graphics g )
    {
		// The first 30 paints show the logo while counting up. The counter then stays at 30
		// and the prompt is drawn on every paint.
		if( frameCounter == 30 )
		{
			// The background is optional; the text and the buttons are drawn regardless.
			if( backgroundImage != null )
				g.drawImage( backgroundImage, ( game.screenWidth - backgroundImage.getWidth() )/2, ( game.canvasHeight - backgroundImage.getHeight() )/2, 0 );

			TextRenderer.drawText( g, "ENABLE SOUND?", game.screenWidth/2, game.canvasHeight/2, Graphics.HCENTER | Graphics.TOP, 12, Font.STYLE_BOLD | Font.STYLE_ITALIC );

			// The *2/2 cancels out, so y is canvasHeight minus the image height. For example,
			// height 40 gives canvasHeight - 40.
			g.drawImage( yesButton.image, 0, yesButton.setPosY(game.canvasHeight - yesButton.image.getHeight()*2/2), 0 );
			if( yesHighlighted )
				g.drawImage( selectedYesButton.image, 0, yesButton.setPosY(game.canvasHeight - yesButton.image.getHeight()*2/2), 0 );

			// The no button is placed with yesButton's width and height, so both images are
			// expected to share a size. Its x is screenWidth minus that width, for example 240 -
			// 80 = 160.
			g.drawImage( noButton.image, noButton.setPosX(game.screenWidth - yesButton.image.getWidth()), noButton.setPosY(game.canvasHeight - yesButton.image.getHeight()*2/2), 0 );
			if( noHighlighted )
				g.drawImage( selectedNoButton.image, noButton.setPosX(game.screenWidth - yesButton.image.getWidth()), noButton.setPosY(game.canvasHeight - yesButton.image.getHeight()*2/2), 0 );
		}
		else
		{
			if( frameCounter < 30 )
			{
				if( logoImage != null )
					g.drawImage( logoImage, game.screenWidth/2, game.canvasHeight/2, Graphics.VCENTER | Graphics.HCENTER );

				frameCounter++;
			}
		}
    }

    public final void handleKey( int keyCode )
    {
		// Any key clears both highlights, so a highlight set by onKeyHeld lasts only until the
		// next key press.
		yesHighlighted = noHighlighted = false;

        switch( keyCode )
        {
            // Left soft and menu both mean yes: sound is enabled and sound_play(1) starts before
            // the screen changes.
            case KeyMapper.KEY_SOFT_LEFT:
            case KeyMapper.KEY_SOFT_MENU:
                game.soundOn = true;
                game.soundMuted = false;
				game.sound_play(1);

			    game.canvas.transitionScreen.loadImage();
			    game.screenState = 1002; // main menu

				unloadImages();
                return;

            case KeyMapper.KEY_SOFT_RIGHT:
                // soundMuted true goes with sound off here, matching the SOUND toggle in MainMenu.
                game.soundMuted = true;
				game.sound_stop();
                game.soundOn = false;

			    // Both answers end the same way, loading the transition image and switching to the
			    // main menu before the prompt's images are released.
			    game.canvas.transitionScreen.loadImage();
			    game.screenState = 1002; // main menu

				unloadImages();
                break;
        }
    }

    protected final void onKeyHeld( int keyCode )
    {
        // Only a highlight flag is set here; nothing is committed until handleKey runs.
        switch( keyCode )
        {
            case KeyMapper.KEY_SOFT_LEFT:
            case KeyMapper.KEY_SOFT_MENU:
				yesHighlighted = true;
				break;

            case KeyMapper.KEY_SOFT_RIGHT:
				noHighlighted = true;
              break;
        }
    }

    protected final void onPointerPressed(int x,int y)
    {
        // test yes
        System.out.println(new StringBuffer().append("X=").append(x).append("  Y=").append(y).toString());
		// The pointer's box runs from (x, y) to (x+10, y+10), so a tap at (50, 300) passes 60 and
		// 310. Yes is tested first, so a tap whose box hits both buttons counts as yes.
		pointerHotX = (x+10);
		pointerHotY = (y+10);
        if( hitButton( yesButton, x, y, pointerHotX,pointerHotY ) )
        {
            System.out.println("POINTER PRESSED SELECT KEY");
            selectedIndex = 0;
            selectedByPointer = true;
            // A pointer press highlights the button, the same as holding its key; it does not
            // answer the prompt.
            onKeyHeld(KeyMapper.KEY_SOFT_MENU);
        }
        else if( hitButton( noButton, x, y, pointerHotX,pointerHotY) )
        {
            System.out.println("POINTER PRESSED SELECT KEY");
            selectedIndex = 1;
            selectedByPointer = true;
            onKeyHeld(KeyMapper.KEY_SOFT_RIGHT);
        }
    }
    public final boolean hitButton( ButtonImage button, int x, int y, int w, int h )
    {
        // This is the same test as the menu's: the button's box extends 10 pixels past its image
        // to the right and below.
        return game.rectCollide( x, y, w, h, button.posX, button.posY, button.posX + button.image.getWidth() + 10, button.posY + button.image.getHeight() + 10 );
    }
}
