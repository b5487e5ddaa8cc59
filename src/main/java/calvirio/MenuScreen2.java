/*
 * Holds the images, layout coordinates and selection state for a menu screen, and tests touches
 * against its buttons. The images must be loaded with loadImages before layoutScreen runs, because
 * layoutScreen reads the sizes of boardImage, onePlayerImage and small1Button. After
 * releaseImages, loadImages must run again before the next layout.
 */
package calvirio;

import javax.microedition.lcdui.Image;

public final class MenuScreen2 {

	MonsterTicTacToe game;
	Image helpImage, boardImage, onePlayerImage, twoPlayerImage, candyImage;
	ButtonImage small1Button, small2Button, small3Button, small4Button, backButton;
	ButtonImage backSelectButton, small1SelButton, small2SelButton, small3SelButton, small4SelButton;
	int boardY, leftEdge, cursor, sepSmall, margin, boxesX;
	int row4Y, row3Y, row2Y, row1Y, colSpacing, rowSpacing;
	private int originX;
	int selCol, selRow, colCount, selChoice, selMode;
	boolean canConfirm, confirmed, paused, keyHandled;
	
    public MenuScreen2(MonsterTicTacToe parentObj) {
    	cursor = 0;
    	paused = false;
    	keyHandled = false;
    	game = parentObj;
    }

	/**
	 * Each Image is created only while its field is null, so repeat calls keep the ones already
	 * loaded, and a failed load is silently ignored. The ButtonImage fields are replaced on every
	 * call, and the selected small buttons use the same files as the plain ones.
	 */
	final void loadImages() {
		try {
			if (helpImage == null) helpImage = Image.createImage("/help_bg.jpg");
		} catch (Exception ex) {}
		try {
			if (boardImage == null) boardImage = Image.createImage("/blue_board.png");
		} catch (Exception ex) {}
		try {
			if (onePlayerImage == null) onePlayerImage = Image.createImage("/oneplayer.png");
		} catch (Exception ex) {}
		try {
			if (twoPlayerImage == null) twoPlayerImage = Image.createImage("/twoplayer.png");
		} catch (Exception ex) {}
		try {
			if (this.candyImage == null) candyImage = Image.createImage("/candy_sel.png");
		} catch (Exception ex) {}
		small1Button = new ButtonImage("/small1.png");
		small2Button = new ButtonImage("/small2.png");
		small3Button = new ButtonImage("/small3.png");
		small4Button = new ButtonImage("/small4.png");
		small1SelButton = new ButtonImage("/small1.png");
		small2SelButton = new ButtonImage("/small2.png");
		small3SelButton = new ButtonImage("/small3.png");
		small4SelButton = new ButtonImage("/small4.png");
		backButton = new ButtonImage("/back.png");
		backSelectButton = new ButtonImage("/back_select.png");
	}

	final void releaseImages() {
		helpImage = null; 
		boardImage = null;
		onePlayerImage = null;
		twoPlayerImage = null;
		candyImage = null;
		small1Button = null;
		small2Button = null;
		small3Button = null;
		small4Button = null;
		small1SelButton = null;
		small2SelButton = null;
		small3SelButton = null;
		small4SelButton = null;
		backButton = null;
		backSelectButton = null;
	}

	public final void layoutScreen() {
        boardY = 100 + (game.screenHeight / 2);
        // Centers the board horizontally and then shifts it 10 pixels right, so leftEdge is the
        // centered left edge; for example, a 240-wide screen and a 200-wide board give originX 30
        // and leftEdge 20.
        originX = ((game.screenWidth - boardImage.getWidth()) / 2) + 10;
        leftEdge = originX - 10;
        margin = 8;
        boxesX = (originX + small1Button.image.getWidth()) / 2;
        // The rows stack downward from boardY, with a 7-pixel gap after rows one and two.
        row1Y = boardY + onePlayerImage.getHeight() - 10;
        row2Y = row1Y + onePlayerImage.getHeight() + 7;
        row3Y = row2Y + small1Button.image.getHeight() + 7;
        row4Y = row3Y + onePlayerImage.getHeight();
        // This reads the game's paused flag, not this class's own paused field. When the game is
        // paused, the selection is cleared and confirming is off; otherwise the first column, row
        // and choice are preselected.
        if (game.paused) {
            selCol = 0;
            selRow = 0;
            colCount = 0;
        	selChoice = 0;
        	selMode = 0;
            canConfirm = false;
            confirmed = false;
        } else {
            selCol = 1;
            selRow = 1;
            colCount = 1;
        	selChoice = 1;
        	selMode = 0;
            canConfirm = true;
            confirmed = false;
        }
	}

    public final boolean hitButton(ButtonImage button, int touchX, int touchY, int touchWidth, int touchHeight) {
    	// Passes the button's left, top, right and bottom edges, taken from its position and image
    	// size, along with the touch rectangle.
    	if (game.rectCollide(touchX, touchY, touchWidth, touchHeight, button.posX, button.posY, 
    			button.posX + button.image.getWidth(), button.posY + button.image.getHeight())) {
    		return true;
    	}
    	return false;
    }
    
}
