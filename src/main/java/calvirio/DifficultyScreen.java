/*
 * Runs the screen where the player picks one of four boxes in row 1 and a difficulty in row 2.
 * Once a box pick (canConfirm) and a difficulty pick (confirmed) are both set, the game board is
 * prepared and game.screenState becomes 1010. loadImages must run before resetState, which derives
 * every layout position from image sizes, and drawScreen reads those positions each frame.
 * handleKey moves the cursor (selRow, selCol) and records picks, which drawScreen turns into
 * outlines and highlights. Leaving the screen either way calls releaseImages, so loadImages is
 * needed again before returning here.
 */
package calvirio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws four box choices and easy, medium and hard buttons. selChoice, selMode, selRow and selCol
 * decide which ones are highlighted.
 */
public final class DifficultyScreen {

    /**
     * Shared game object: it supplies screen sizes and paused, and receives screenState, the win
     * and loss resets and the calls into other canvas screens.
     */
    MonsterTicTacToe game;    
    /**
     * Plain images, each loaded only while its field is null; a load that throws leaves the field
     * null, and drawScreen then skips the background or board.
     */
    private Image imgHelpBack, imgBlueBoard, imgCandySel, imgOnePlayer, imgDifficulty;
    /**
     * The four box buttons drawn left to right in row 2; selChoice and selCol 1..4 map to imgcBox,
     * imgcBox1, imgcBox2 and imgcBox3 in that order.
     */
    ButtonImage imgcBox;
    ButtonImage imgcBox1;
    ButtonImage imgcBox2;
    ButtonImage imgcBox3;
    /**
     * Difficulty buttons; the _Sel variants are drawn over them at the same position to highlight
     * one.
     */
    ButtonImage imgEasy;
    ButtonImage imgMed;
    ButtonImage imgHard;
    private ButtonImage imgEasySel, imgMedSel, imgHardSel;
    ButtonImage imgBack;
    private ButtonImage imgBackSel;
    /**
     * Layout positions are computed by resetState and then only read by drawScreen.
     */
    private int boardY;
    private int gap;
    private int easyX;
    int selectedOption;
    boolean helpBack;
    private int leftEdge;
    /**
     * Cursor row: 1 is the boxes and 2 the difficulty buttons; 0, the paused start, highlights
     * nothing until up or down is pressed.
     */
    int selRow;
    /**
     * Box picked with the select key, 1..4; 0 means none yet and draws no outline.
     */
    int selChoice;
    /**
     * Difficulty picked with the select key; handleKey copies selCol into it.
     */
    int selMode;
    /**
     * Cursor column, kept in 1..4 in both rows because left and right wrap within that range.
     */
    int selCol;
    int ePY;
    int eF;
    private int originX;
    /**
     * Set once a difficulty has been picked; a later box pick then starts the game.
     */
    boolean confirmed;
    /**
     * Set once a box has been picked; a later difficulty pick then starts the game.
     */
    boolean canConfirm;
    private int row2Y;
    private int boxesX;
    private int row1Y;
    private int row3Y;
    private int row4Y;
    /**
     * resetState sets 0 when paused and 1 otherwise; drawScreen compares it with 3 when it
     * corrects selCol 4 in row 2.
     */
    int param;
    /**
     * While set, drawScreen paints imgBackSel over the back button.
     */
    boolean backPressed = false;

    /**
     * Only stores the game; images and layout come later from loadImages and resetState.
     */
    public DifficultyScreen(MonsterTicTacToe game) {
        this.game = game;        
        selectedOption = 0;        
        helpBack = false;        
    }

    /**
     * Repeated calls keep plain images that are already loaded, and a failed load is ignored. The
     * ButtonImage fields, by contrast, are created anew on every call.
     */
    final void loadImages() {
       

        try {
            if(imgHelpBack==null){
                imgHelpBack = Image.createImage("/help_bg.jpg");
            }
        } catch (Exception ie) {
        }
        try {
            if(imgBlueBoard==null){
                imgBlueBoard = Image.createImage("/blue_board.png");
            }
        } catch (Exception ie) {
        }
        try {
            if(imgCandySel==null){
                imgCandySel = Image.createImage("/candy_sel.png");
            }
        } catch (Exception ie) {
        }
        try {
            if(imgOnePlayer==null){
                imgOnePlayer = Image.createImage("/oneplayer.png");
            }
        } catch (Exception ie) {
        }
        try {
            if(imgDifficulty==null){
                imgDifficulty = Image.createImage("/Difficulty.png");
            }
        } catch (Exception ie) {
        }        
        imgcBox = new ButtonImage("/small1.png");
        imgcBox1 = new ButtonImage("/small2.png");
        imgcBox2 = new ButtonImage("/small3.png");
        imgcBox3 = new ButtonImage("/small4.png");
        imgEasy = new ButtonImage("/easy.png");
        imgMed = new ButtonImage("/med.png");
        imgHard = new ButtonImage("/hard.png");        
        imgEasySel = new ButtonImage("/easy_sel.png");
        imgMedSel = new ButtonImage("/med_sel.png");
        imgHardSel = new ButtonImage("/hard_sel.png");
        imgBack = new ButtonImage("/back.png");
        imgBackSel = new ButtonImage("/back_select.png");
    }

    /**
     * Drops every image reference so this screen holds none while another screen runs; drawScreen
     * and resetState need loadImages to run again first.
     */
    final void releaseImages() {
        imgHelpBack = null;
        imgBlueBoard = null;
        imgOnePlayer = null;
        imgDifficulty = null;
        imgCandySel = null;
        imgcBox  = null;
        imgcBox1 = null;
        imgcBox2 = null;
        imgcBox3 = null;
        imgEasy = null;
        imgMed = null;
        imgHard = null;
        imgEasySel = null;
        imgMedSel = null;
        imgHardSel = null;
        imgBack = null; 
        imgBackSel = null;
    }
    /**
     * Must run after loadImages, because the layout reads the sizes of imgBlueBoard, imgcBox,
     * imgOnePlayer, imgHard and imgEasySel. game.paused chooses between two starting highlight
     * states.
     */
    public final void resetState() {
        if(game.paused){
        selRow = 0;
        selCol = 0;
        selChoice = 0;
        selMode = 0;
        param=0;
        canConfirm = false;
        confirmed = false;
        }else{
        selRow = 1;
        selCol = 1;
        selChoice = 1;
        selMode = 0;
        param=1;
        canConfirm = true;
        confirmed = false;
        }        
        // Everything below moves down by half the screen height; with screenHeight 40, boardY is
        // 120.
        boardY = 100 + (game.screenHeight / 2);
        // With a screen 240 wide and a board 200 wide, originX becomes 20 + 10 = 30. leftEdge is
        // then 20, so the board itself is centered while originX keeps the extra 10.
        originX = (game.screenWidth - imgBlueBoard.getWidth()) / 2;
        originX += 10;
        leftEdge= originX-10;
        gap = 10;
        // With originX 30 and a box width of 30: (30 + 30) / 2 = 30.
        boxesX = (originX + imgcBox.image.getWidth())/2;
        // The one-player title starts one title height below the board top, pulled up by gap. With
        // boardY 120 and a title 30 high: 120 + 30 - 10 = 140. Then row2Y is 140 + 30 + 7 = 177,
        // and with boxes 30 high and the hard button 40 high, row3Y is 214 and row4Y 254.
        row1Y = boardY + imgOnePlayer.getHeight();
        row1Y = row1Y - gap;
        row2Y = row1Y + imgOnePlayer.getHeight() + 7;
        row3Y = row2Y + imgcBox.image.getHeight() + 7;
        row4Y = row3Y + imgHard.image.getHeight();
        // With originX 30, an easy-selected width of 60 and gap 10: (30 + 60 + 10) / 2 = 50.
        easyX = (originX + imgEasySel.image.getWidth() + gap)/2;
    }
   
    /**
     * Paints back to front: background, board, title, back button, boxes, difficulty title and
     * buttons, then outlines and highlights, so the highlight images end on top. Button draws go
     * through setPosX and setPosY, and hitTest compares against the button's posX and posY.
     */
    public final void drawScreen(Graphics g) {
        if (imgHelpBack != null) {
            // Centers the background within screenWidth by canvasHeight.
            g.drawImage(imgHelpBack, (game.screenWidth-imgHelpBack.getWidth())/2, (game.canvasHeight-imgHelpBack.getHeight())/2, 0);
        }
        if (imgBlueBoard != null) {
            g.drawImage(imgBlueBoard, leftEdge, boardY, 0);
        }

        g.drawImage(imgOnePlayer, game.screenWidth / 2, row1Y, Graphics.TOP | Graphics.HCENTER);
         // 2*h/2 evaluates as (2*h)/2, which equals h, so the back button sits flush in the
         // bottom-right corner.
         g.drawImage(imgBack.image, imgBack.setPosX( game.screenWidth -imgBack.image.getWidth()), imgBack.setPosY(game.canvasHeight-2*imgBack.image.getHeight()/2), 0);
            if (backPressed) {
                g.drawImage(imgBackSel.image, imgBackSel.setPosX( game.screenWidth -imgBackSel.image.getWidth()), imgBackSel.setPosY(game.canvasHeight-2*imgBackSel.image.getHeight()/2), 0);
            }


        // Box i (0..3) is at boxesX + i*width + (i+1)*gap. The outline rectangles below use
        // imgcBox1's width for every box, so all four boxes are expected to be the same width.
        g.drawImage(imgcBox.image, imgcBox.setPosX(boxesX + gap), imgcBox.setPosY(row2Y), 0);
        g.drawImage(imgcBox1.image, imgcBox1.setPosX(boxesX + imgcBox1.image.getWidth() + 2 * gap), imgcBox1.setPosY(row2Y), 0);
        g.drawImage(imgcBox2.image, imgcBox2.setPosX(boxesX + 2 * imgcBox2.image.getWidth() + 3 * gap), imgcBox2.setPosY(row2Y), 0);
        g.drawImage(imgcBox3.image, imgcBox3.setPosX(boxesX + 3 * imgcBox3.image.getWidth() + 4 * gap), imgcBox3.setPosY(row2Y), 0);

        g.drawImage(imgDifficulty, game.screenWidth / 2, row3Y, Graphics.TOP | Graphics.HCENTER);


        // Medium sits one button width plus gap/2 right of easy, and hard two widths plus gap.
        // With easyX 50, buttons 60 wide and gap 10, they land at 50, 115 and 180.
        g.drawImage(imgEasy.image, imgEasy.setPosX(easyX), imgEasy.setPosY(row4Y), 0);
        g.drawImage(imgMed.image, imgMed.setPosX(easyX + imgMed.image.getWidth() + gap / 2), imgMed.setPosY(row4Y), 0);
        g.drawImage(imgHard.image, imgHard.setPosX(easyX + 2 * imgHard.image.getWidth() + gap), imgHard.setPosY(row4Y), 0);
        g.setColor(255, 255, 255);
        // A 30 by 30 outline marks box selChoice (1..4), shown only while canConfirm is set.
        if (canConfirm && selChoice == 1) {
            g.drawRect(boxesX + gap, row2Y, 30, 30);
        }
        if (canConfirm && selChoice == 2) {
            g.drawRect(boxesX + imgcBox1.image.getWidth() + 2 * gap, row2Y, 30, 30);
        }
        if (canConfirm && selChoice == 3) {
            g.drawRect(boxesX + 2 * imgcBox1.image.getWidth() + 3 * gap, row2Y, 30, 30);
        }
        if (canConfirm && selChoice == 4) {
            g.drawRect(boxesX + 3 * imgcBox1.image.getWidth() + 4 * gap, row2Y, 30, 30);
        }
        // selMode 0..2 highlights easy, medium or hard, shown only while confirmed is set.
        if (confirmed && selMode == 0) {
            g.drawImage(imgEasySel.image, imgEasySel.setPosX(easyX), imgEasySel.setPosY(row4Y), 0);
        } else if (confirmed && selMode == 1) {
            g.drawImage(imgMedSel.image, imgMedSel.setPosX(easyX+ imgMedSel.image.getWidth() + gap /2), imgMedSel.setPosY(row4Y), 0);
        } else if (confirmed && selMode == 2) {
            g.drawImage(imgHardSel.image, imgHardSel.setPosX(easyX+ 2 * imgHardSel.image.getWidth() + gap ), imgHardSel.setPosY(row4Y), 0);
        }
        // With selRow 1, selCol 1..4 puts imgCandySel on one of the boxes. With selRow 2, selCol
        // 1..3 highlights one of the difficulty buttons.
        switch (selRow) {
            case 1:
                switch (selCol) {
                    case 1:
                        g.drawImage(imgCandySel, boxesX + gap, row2Y, 0);                        
                        break;
                    case 2:
                        g.drawImage(imgCandySel, boxesX + imgcBox1.image.getWidth() + 2 * gap, row2Y, 0);
                        break;
                    case 3:
                        g.drawImage(imgCandySel, boxesX + 2 * imgcBox2.image.getWidth() + 3 * gap, row2Y, 0);
                        break;
                    case 4:
                        g.drawImage(imgCandySel, boxesX + 3 * imgcBox3.image.getWidth() + 4 * gap, row2Y, 0);
                }
                break;
            case 2:
                switch (selCol) {
                    case 1:
                        g.drawImage(imgEasySel.image, imgEasySel.setPosX(easyX), imgEasySel.setPosY(row4Y), 0);
                        break;
                    case 2:
                        g.drawImage(imgMedSel.image, imgMedSel.setPosX(easyX + imgMedSel.image.getWidth() + gap / 2), imgMedSel.setPosY(row4Y), 0);
                        break;
                    case 3:
                        g.drawImage(imgHardSel.image, imgHardSel.setPosX(easyX + 2 * imgHardSel.image.getWidth() + gap), imgHardSel.setPosY(row4Y), 0);
                        break;
                    case 4:
                        // There is no fourth difficulty button. selCol 4 becomes 1 when param is 3
                        // and 3 otherwise, and nothing is highlighted on this frame.
                        if (param == 3) {
                            selCol = 1;
                        } else {
                            selCol = 3;
                        }
                        break;
                }
                break;


        }
    }

    /**
     * Arrow codes move the cursor, the menu soft key picks whatever the cursor is on, and the
     * right soft key leaves the screen; any other code is ignored.
     */
    public final void handleKey(int keyCode) {
    	switch (keyCode) {
    	case -3:
    		// left
    		if (selCol < 2) {
    			// Column 1 wraps to 4; in row 2, drawScreen later turns that 4 into 1 or 3.
    			selCol = 4;
    		} else {
    			selCol -= 1;
    		}
    		return;
    	case -4:
    		// right
    		if (selCol > 3) {
    			// Column 4 wraps back to 1, so both rows cycle through four columns.
    			selCol = 1;
    		} else {
    			selCol += 1;
    		}
    		return;
    	case -1:
    		// up
    		selCol = 1;
    		// Up and down do the same thing: with only two rows, both flip selRow between 1 and 2,
    		// and selRow 0 goes to 2. The column always restarts at 1.
    		if (selRow == 2) {
    			selRow = 1;
    		} else {
    			selRow = 2;
    		}
    		return;
    	case -2:
    		// down
    		selCol = 1;
    		if (selRow == 2) {
    			selRow = 1;
    		} else {
    			selRow = 2;
    		}
    		return;
    	// Row 1 stores the box in selChoice and row 2 the difficulty in selMode, each copied from
    	// selCol. Whichever pick completes the pair starts the game. After a paused reset,
    	// selecting box 3 sets selChoice 3 and canConfirm and starts nothing. Moving down and
    	// selecting easy then sets selMode 1 and confirmed, finds canConfirm already set and
    	// starts.
    	case KeyMapper.KEY_SOFT_MENU:
    		switch (selRow) {
    		case 1:
    			switch (selCol) {
    			case 1:
    	    		selChoice = 1; 
    	    		canConfirm = true;
    	    		if (confirmed) {
    	    			// Starting clears the win and loss counts and has gameScreen load its
    	    			// images and reset its board before screenState changes, so the board is
    	    			// ready when the state switches.
    	    			game.gamesWon = 0;
    	    			game.gamesLost = 0;
    	    			game.canvas.gameScreen.hasStarted = false;
    	    			game.canvas.gameScreen.loadImages();
    	    			game.canvas.gameScreen.resetBoard();
    	    			game.screenState = 1010;
    	    			// Images are released after the state switch, so resetState needs
    	    			// loadImages again before it is called.
    	    			releaseImages();
    	    		}
    	    		return;
    			case 2:
    	    		selChoice = 2; 
    	    		canConfirm = true;
    	    		if (confirmed) {
    	    			game.gamesWon = 0;
    	    			game.gamesLost = 0;
    	    			game.canvas.gameScreen.hasStarted = false;
    	    			game.canvas.gameScreen.loadImages();
    	    			game.canvas.gameScreen.resetBoard();
    	    			game.screenState = 1010;
    	    			releaseImages();
    	    		}
    	    		return;
    			case 3:
    	    		selChoice = 3; 
    	    		canConfirm = true;
    	    		if (confirmed) {
    	    			game.gamesWon = 0;
    	    			game.gamesLost = 0;
    	    			game.canvas.gameScreen.hasStarted = false;
    	    			game.canvas.gameScreen.loadImages();
    	    			game.canvas.gameScreen.resetBoard();
    	    			game.screenState = 1010;
    	    			releaseImages();
    	    		}
    	    		return;
    			case 4:
    	    		selChoice = 4; 
    	    		canConfirm = true;
    	    		if (confirmed) {
    	    			game.gamesWon = 0;
    	    			game.gamesLost = 0;
    	    			game.canvas.gameScreen.hasStarted = false;
    	    			game.canvas.gameScreen.loadImages();
    	    			game.canvas.gameScreen.resetBoard();
    	    			game.screenState = 1010;
    	    			releaseImages();
    	    		}
    	    		return;
    			}
    			// A selCol outside 1..4 picks nothing.
    			return;
    		case 2:
    			switch (selCol) {
    			case 1:
    	    		selMode = 1;
    	    		confirmed = true;
    	    		// This is true after resetState on an unpaused game, so there a single row-2
    	    		// press starts the game at once.
    	    		if (canConfirm) {
    		    		game.gamesWon = 0;
    		    		game.gamesLost = 0;
    		    		game.canvas.gameScreen.hasStarted = false;
    		    		game.canvas.gameScreen.loadImages();
    		    		game.canvas.gameScreen.resetBoard();
    		    		game.screenState = 1010;
    		    		releaseImages();
    	    		}
    	    		return;
    			case 2:
    	    		selMode = 2;
    	    		confirmed = true;
    	    		if (canConfirm) {
    		    		game.gamesWon = 0;
    		    		game.gamesLost = 0;
    		    		game.canvas.gameScreen.hasStarted = false;
    		    		game.canvas.gameScreen.loadImages();
    		    		game.canvas.gameScreen.resetBoard();
    		    		game.screenState = 1010;
    		    		releaseImages();
    	    		}
    	    		return;
    			case 3:
    	    		selMode = 3;
    	    		confirmed = true;
    	    		if (canConfirm) {
    	    			game.gamesWon = 0;
    	    			game.gamesLost = 0;
    	    			game.canvas.gameScreen.hasStarted = false;
    	    			game.canvas.gameScreen.loadImages();
    	    			game.canvas.gameScreen.resetBoard();
    	    			game.screenState = 1010;
    	    			releaseImages();
    	    		}
    	    		return;
    			case 4:
    	    		selMode = 4;
    	    		confirmed = true;
    	    		if (canConfirm) {
    	    			game.gamesWon = 0;
    	    			game.gamesLost = 0;
    	    			game.canvas.gameScreen.hasStarted = false;
    	    			game.canvas.gameScreen.loadImages();
    	    			game.canvas.gameScreen.resetBoard();
    	    			game.screenState = 1010;
    	    			releaseImages();
    	    		}
    	    		return;
    			}
    			return;
    		}
    		// selRow 0 lands here, so the key does nothing until the cursor has moved to a row.
    		return;
    	case KeyMapper.KEY_SOFT_RIGHT:
    		// back button
    		game.canvas.mainMenuScreen.loadButtons();
    		game.canvas.mainMenuScreen.resetState();
    		game.screenState = 1003;
    		releaseImages();
    		return;
    	}
    }
///////////////////////////////////////////////////////////////////////////////
    public final boolean hitTest(ButtonImage img, int pX, int pY, int spW, int spH) {
        if (game.rectCollide(pX, pY, spW, spH, img.posX, img.posY, img.posX + img.image.getWidth(), img.posY
                + img.image.getHeight())) {
            return true;
        }
        return false;
    }
}
