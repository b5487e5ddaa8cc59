package calvirio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws four box choices and easy, medium and hard buttons. p1SX, vSX, ePL and mlvl decide which
 * ones are highlighted.
 */
public final class DifficultyScreen {

    MonsterTicTacToe game;    
    private Image imgHelpBack, imgBlueBoard, imgCandySel, imgOnePlayer, imgDifficulty;
    ButtonImage imgcBox;
    ButtonImage imgcBox1;
    ButtonImage imgcBox2;
    ButtonImage imgcBox3;
    ButtonImage imgEasy;
    ButtonImage imgMed;
    ButtonImage imgHard;
    private ButtonImage imgEsl, imgMedS, imgHrdS;
    ButtonImage imgBack;
    private ButtonImage imgBacks;
    private int eZY;
    private int star;
    private int eY;
    int selectedOption;
    boolean helpBack;
    private int p2SX;
    int ePL;
    int p1SX;
    int vSX;
    int mlvl;
    int ePY;
    int eF;
    private int eZX;
    boolean selSpOn;
    boolean yltrm;
    private int CY;
    private int CX;
    private int r1sY;
    private int freeS;
    private int sSY;
    int param;
    boolean bacKOrHome = false;

    public DifficultyScreen(MonsterTicTacToe game) {
        this.game = game;        
        selectedOption = 0;        
        helpBack = false;        
    }

    /**
     * Each plain image loads only while null, and a missing resource leaves it null. drawScreen
     * checks only imgHelpBack and imgBlueBoard for null.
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
        imgEsl = new ButtonImage("/easy_sel.png");
        imgMedS = new ButtonImage("/med_sel.png");
        imgHrdS = new ButtonImage("/hard_sel.png");
        imgBack = new ButtonImage("/back.png");
        imgBacks = new ButtonImage("/back_select.png");
    }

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
        imgEsl = null;
        imgMedS = null;
        imgHrdS = null;
        imgBack = null; 
        imgBacks = null;
    }
    /**
     * Must run after loadImages, because the layout reads the sizes of imgBlueBoard, imgcBox,
     * imgOnePlayer, imgHard and imgEsl. game.paused chooses between two starting highlight states.
     */
    public final void resetState() {
        if(game.paused){
        ePL = 0;
        mlvl = 0;
        p1SX = 0;
        vSX = 0;
        param=0;
        yltrm = false;
        selSpOn = false;
        }else{
        ePL = 1;
        mlvl = 1;
        p1SX = 1;
        vSX = 0;
        param=1;
        yltrm = true;
        selSpOn = false;
        }        
        eZY = 100 + (game.screenHeight / 2);
        // With a screen 240 wide and a board 200 wide, eZX becomes 20 + 10 = 30. p2SX is then 20,
        // so the board itself is centered while eZX keeps the extra 10.
        eZX = (game.screenWidth - imgBlueBoard.getWidth()) / 2;
        eZX += 10;
        p2SX= eZX-10;
        star = 10;
        // With eZX 30 and a box width of 30: (30 + 30) / 2 = 30.
        CX = (eZX + imgcBox.image.getWidth())/2;
        // Each row is stacked below the one before: the title, the boxes 7 px under it, the
        // difficulty label 7 px under those, then the buttons.
        r1sY = eZY + imgOnePlayer.getHeight();
        r1sY = r1sY - star;
        CY = r1sY + imgOnePlayer.getHeight() + 7;
        freeS = CY + imgcBox.image.getHeight() + 7;
        sSY = freeS + imgHard.image.getHeight();
        eY = (eZX + imgEsl.image.getWidth() + star)/2;
    }
   
    public final void drawScreen(Graphics g) {
        if (imgHelpBack != null) {
            g.drawImage(imgHelpBack, (game.screenWidth-imgHelpBack.getWidth())/2, (game.pendingScreen-imgHelpBack.getHeight())/2, 0);
        }
        if (imgBlueBoard != null) {
            g.drawImage(imgBlueBoard, p2SX, eZY, 0);
        }

        g.drawImage(imgOnePlayer, game.screenWidth / 2, r1sY, Graphics.TOP | Graphics.HCENTER);
         // 2*h/2 equals h, so the back button sits flush in the bottom-right corner.
         g.drawImage(imgBack.image, imgBack.setPosX( game.screenWidth -imgBack.image.getWidth()), imgBack.setPosY(game.pendingScreen-2*imgBack.image.getHeight()/2), 0);
            if (bacKOrHome) {
                g.drawImage(imgBacks.image, imgBacks.setPosX( game.screenWidth -imgBacks.image.getWidth()), imgBacks.setPosY(game.pendingScreen-2*imgBacks.image.getHeight()/2), 0);
            }


        // Box i (0..3) is at CX + i*width + (i+1)*star. The outline rectangles below use
        // imgcBox1's width for every box, so all four boxes are expected to be the same width.
        g.drawImage(imgcBox.image, imgcBox.setPosX(CX + star), imgcBox.setPosY(CY), 0);
        g.drawImage(imgcBox1.image, imgcBox1.setPosX(CX + imgcBox1.image.getWidth() + 2 * star), imgcBox1.setPosY(CY), 0);
        g.drawImage(imgcBox2.image, imgcBox2.setPosX(CX + 2 * imgcBox2.image.getWidth() + 3 * star), imgcBox2.setPosY(CY), 0);
        g.drawImage(imgcBox3.image, imgcBox3.setPosX(CX + 3 * imgcBox3.image.getWidth() + 4 * star), imgcBox3.setPosY(CY), 0);

        g.drawImage(imgDifficulty, game.screenWidth / 2, freeS, Graphics.TOP | Graphics.HCENTER);


        g.drawImage(imgEasy.image, imgEasy.setPosX(eY), imgEasy.setPosY(sSY), 0);
        g.drawImage(imgMed.image, imgMed.setPosX(eY + imgMed.image.getWidth() + star / 2), imgMed.setPosY(sSY), 0);
        g.drawImage(imgHard.image, imgHard.setPosX(eY + 2 * imgHard.image.getWidth() + star), imgHard.setPosY(sSY), 0);
        g.setColor(255, 255, 255);
        // A 30 by 30 outline marks box p1SX (1..4), shown only while yltrm is set.
        if (yltrm && p1SX == 1) {
            g.drawRect(CX + star, CY, 30, 30);
        }
        if (yltrm && p1SX == 2) {
            g.drawRect(CX + imgcBox1.image.getWidth() + 2 * star, CY, 30, 30);
        }
        if (yltrm && p1SX == 3) {
            g.drawRect(CX + 2 * imgcBox1.image.getWidth() + 3 * star, CY, 30, 30);
        }
        if (yltrm && p1SX == 4) {
            g.drawRect(CX + 3 * imgcBox1.image.getWidth() + 4 * star, CY, 30, 30);
        }
        // vSX 0..2 highlights easy, medium or hard, shown only while selSpOn is set.
        if (selSpOn && vSX == 0) {
            g.drawImage(imgEsl.image, imgEsl.setPosX(eY), imgEsl.setPosY(sSY), 0);
        } else if (selSpOn && vSX == 1) {
            g.drawImage(imgMedS.image, imgMedS.setPosX(eY+ imgMedS.image.getWidth() + star /2), imgMedS.setPosY(sSY), 0);
        } else if (selSpOn && vSX == 2) {
            g.drawImage(imgHrdS.image, imgHrdS.setPosX(eY+ 2 * imgHrdS.image.getWidth() + star ), imgHrdS.setPosY(sSY), 0);
        }
        // With ePL 1, mlvl 1..4 puts imgCandySel on one of the boxes. With ePL 2, mlvl 1..3
        // highlights one of the difficulty buttons.
        switch (ePL) {
            case 1:
                switch (mlvl) {
                    case 1:
                        g.drawImage(imgCandySel, CX + star, CY, 0);                        
                        break;
                    case 2:
                        g.drawImage(imgCandySel, CX + imgcBox1.image.getWidth() + 2 * star, CY, 0);
                        break;
                    case 3:
                        g.drawImage(imgCandySel, CX + 2 * imgcBox2.image.getWidth() + 3 * star, CY, 0);
                        break;
                    case 4:
                        g.drawImage(imgCandySel, CX + 3 * imgcBox3.image.getWidth() + 4 * star, CY, 0);
                }
                break;
            case 2:
                switch (mlvl) {
                    case 1:
                        g.drawImage(imgEsl.image, imgEsl.setPosX(eY), imgEsl.setPosY(sSY), 0);
                        break;
                    case 2:
                        g.drawImage(imgMedS.image, imgMedS.setPosX(eY + imgMedS.image.getWidth() + star / 2), imgMedS.setPosY(sSY), 0);
                        break;
                    case 3:
                        g.drawImage(imgHrdS.image, imgHrdS.setPosX(eY + 2 * imgHrdS.image.getWidth() + star), imgHrdS.setPosY(sSY), 0);
                        break;
                    case 4:
                        // There is no fourth difficulty button. mlvl 4 becomes 1 when param is 3
                        // and 3 otherwise, and nothing is highlighted on this frame.
                        if (param == 3) {
                            mlvl = 1;
                        } else {
                            mlvl = 3;
                        }
                        break;
                }
                break;


        }
    }

    /**
     * Confirm (-5) starts a game only once both rows have a pick. Row 1 sets p1SX and
     * yltrm, row 2 sets vSX and selSpOn, and each side starts the game only if the
     * other flag is already set.
     */
    public final void handleKey(int keyCode) {
    	switch (keyCode) {
    	case -3:
    		// left
    		if (mlvl < 2) {
    			mlvl = 4;
    		} else {
    			mlvl -= 1;
    		}
    		return;
    	case -4:
    		// right
    		if (mlvl > 3) {
    			mlvl = 1;
    		} else {
    			mlvl += 1;
    		}
    		return;
    	case -1:
    		// up
    		mlvl = 1;
    		if (ePL == 2) {
    			ePL = 1;
    		} else {
    			ePL = 2;
    		}
    		return;
    	case -2:
    		// down
    		mlvl = 1;
    		if (ePL == 2) {
    			ePL = 1;
    		} else {
    			ePL = 2;
    		}
    		return;
    	case -5:
    		switch (ePL) {
    		case 1:
    			switch (mlvl) {
    			case 1:
    	    		p1SX = 1; 
    	    		yltrm = true;
    	    		// This is true only after a row-2 confirm, so a row-1 press alone just records
    	    		// p1SX.
    	    		if (selSpOn) {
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
    	    		p1SX = 2; 
    	    		yltrm = true;
    	    		if (selSpOn) {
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
    	    		p1SX = 3; 
    	    		yltrm = true;
    	    		if (selSpOn) {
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
    	    		p1SX = 4; 
    	    		yltrm = true;
    	    		if (selSpOn) {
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
    		case 2:
    			switch (mlvl) {
    			case 1:
    	    		vSX = 1;
    	    		selSpOn = true;
    	    		// This is true after resetState on an unpaused game, so there a single row-2
    	    		// press starts the game at once.
    	    		if (yltrm) {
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
    	    		vSX = 2;
    	    		selSpOn = true;
    	    		if (yltrm) {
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
    	    		vSX = 3;
    	    		selSpOn = true;
    	    		if (yltrm) {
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
    	    		vSX = 4;
    	    		selSpOn = true;
    	    		if (yltrm) {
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
    		return;
    	case -7:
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
