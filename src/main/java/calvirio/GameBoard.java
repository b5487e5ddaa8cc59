/*
 * Holds one round of a three-by-three board and draws its pieces. m_cells_v keeps nine cell
 * values, with -1 meaning empty, and radRects_v keeps one RandomSelector per cell, indexed 0..8
 * left to right, then top to bottom. loadImages must run before resetGame, because resetGame
 * derives the score, mark and result positions from image sizes; resetGame also clears every cell
 * and selector. drawCell reads a selector's lastChoice, monster, enabled and frame to draw a still
 * or animated piece, and both it and drawNumber crop frames out of image strips through
 * drawClipped.
 */
package calvirio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoard {
  
    MonsterTicTacToe game;
    
    /**
     * Column of the two-frame animation strip that drawCell shows for enabled selectors;
     * drawClipped shifts the strip left by aniTimer frame widths.
     */
    int aniTimer;
    RandomSelector my_cursorCell;
    int count;
    private boolean bRestart;
    
    ButtonImage gameBGImage;
    ButtonImage selectImage;
    ButtonImage backImage;
    ButtonImage backSelectImage;
    ButtonImage reStartImage;
    ButtonImage reStartSelImage;
    
    ButtonImage playerImage1;
    ButtonImage playerImage2;    
    ButtonImage smallImage1;
    ButtonImage smallImage2;
    ButtonImage smallImage3;
    ButtonImage smallImage4;    
    private ButtonImage numberImage;   
    
    ButtonImage dashImage;      
    ButtonImage player1SelImage;
    ButtonImage player2SelImage;
    ButtonImage menu1Sprite;
    ButtonImage continueImage;
    ButtonImage menuSelImage;
    ButtonImage continueSelImage;

    ButtonImage gamedrawSprite;
    ButtonImage winImage;
    ButtonImage turnSprite;
    ButtonImage transImage;
    
    private ButtonImage imgDot_2;
    private ButtonImage imgDot_3;
    private ButtonImage imgDot_4;
    private ButtonImage imgDot_1;
    
    private ButtonImage imgDot_2_ani;
    private ButtonImage imgDot_3_ani;
    private ButtonImage imgDot_4_ani;    
    private ButtonImage imgDot_1_ani;   
    
    ButtonImage imgDot;
   
    private int iGrid_Start_Y;
    int iRow_2_Position_y;
    /**
     * Cell width in pixels, 80 after resetGame; colStart is twice it, 160.
     */
    int m_nCell_Border_Width;
    int iRow_3_Position_y;
    int colStart;
    int iRow_4_Position_y;
    private int iRow_1_Position_y;
    int ani;
    private int digitHeight;
    private int digitWidth;
    int iPlayer1X;
    int iPlayer2X;
    int iPlayer1_Position_y;
    int iPlayer2_Position_y;
    int playerScoreX;
    int cpuScoreX;
    int winsY;
    int winsX;
    int lossesY;
    int lossesX;
    int cpuMarkX;
    int cpuMarkY;
    int continueY;
    int resultY;   
    int iPlayer_Result_Position_y;
    int eLX;
    
    long aStartTime;
    long bTotalTime;
    int bTotalTime1;
        
    /**
     * resetGame copies startPlay here after flipping it.
     */
    boolean xTurn;
    boolean startPlay;
    boolean over;
        
    /**
     * Nine cell values in row-major order; the constructor and resetGame fill every entry with -1.
     */
    int[] m_cells_v;
    private int aniLoop;
    
    int lastIndex;
    int lastPress;    
    boolean turnRight = false;
    boolean isMe = false;
    boolean bTurnRight;  
    /**
     * One selector per cell; selector i draws at column i%3 and row i/3.
     */
    RandomSelector[] radRects_v;
    int curIndex;
    
    int gapRate;
    int iDotBase_Y;
    int iDotBase_X;
    int soHard;
    /**
     * resetGame sets 0 when the game is paused and 1 otherwise.
     */
    int selectedButton;
    boolean firstStart;
    
    boolean inTurnStart;
    boolean nextTurn;
    boolean animPlaying;
    
    int m_nBoardLeft;
    int m_nBoardTop;
    int playerMarkX;
    int playerMarkY;
    /////////////////////////
    public GameBoard(MonsterTicTacToe app) {
        game = app;
        m_cells_v = new int[9];
        my_cursorCell = new RandomSelector();
        radRects_v = new RandomSelector[9];
        // drawCell places a selector at column index%3 and row index/3, so each selector's index
        // must be in 0..8.
        for (int i = 0; i < 9; i++) {
            radRects_v[i] = new RandomSelector(i);
            m_cells_v[i] = -1;
        }
    }
    /////////////////////////
    final void loadImages() {
        System.out.println("loadImage  in  ");
        imgDot = new ButtonImage("/dot.png");       
        gameBGImage = new ButtonImage("/game.jpg");
        selectImage = new ButtonImage("/select1.png");        
        backImage = new ButtonImage("/back.png");
        backSelectImage = new ButtonImage("/back_select.png");
        reStartImage = new ButtonImage("/reset.png");
        reStartSelImage = new ButtonImage("/reset_select.png");        
        
        playerImage1 = new ButtonImage("/player1.png");
        playerImage2 = new ButtonImage("/player2.png");
        smallImage1 = new ButtonImage("/small1.png");
        smallImage2 = new ButtonImage("/small2.png");
        smallImage3 = new ButtonImage("/small3.png");
        smallImage4 = new ButtonImage("/small4.png");
        numberImage = new ButtonImage("/numbers.png");        
        dashImage = new ButtonImage("/board.png");
        player1SelImage = new ButtonImage("/play1_sel.png");
        player2SelImage = new ButtonImage("/play2_sel.png");
        
        menu1Sprite = new ButtonImage("/menu.png");
        continueImage = new ButtonImage("/continue.png");
        continueSelImage = new ButtonImage("/continue_sel.png");
        menuSelImage = new ButtonImage("/menu_sel.png");
        
        gamedrawSprite = new ButtonImage("/gamedraw.png");
        winImage = new ButtonImage("/win.png");
        turnSprite = new ButtonImage("/turn.png");
        transImage = new ButtonImage("/trans.png");
        
        imgDot_2 = new ButtonImage("/dot_2.png");
        imgDot_3 = new ButtonImage("/dot_3.png");
        imgDot_4 = new ButtonImage("/dot_4.png");
        imgDot_1 = new ButtonImage("/dot_1.png");        
        
        imgDot_2_ani = new ButtonImage("/dot_2_ani.png");
        imgDot_3_ani = new ButtonImage("/dot_3_ani.png");
        imgDot_4_ani = new ButtonImage("/dot_4_ani.png");        
        imgDot_1_ani = new ButtonImage("/dot_1_ani.png");        
        System.out.println("loadImage  out ");
    }
    /////////////////////////
    final void releaseImages() {
        gamedrawSprite = null;
        winImage = null;
        player2SelImage = null;
        player1SelImage = null;
        dashImage = null;
        numberImage = null;
        smallImage4 = null;
        smallImage3 = null;
        turnSprite = null;
        smallImage2 = null;
        smallImage1 = null;
        playerImage2 = null;
        playerImage1 = null;
        transImage = null;
        selectImage = null;
        gameBGImage = null;      
    }
    /**
     * Clears per-round state and recomputes every layout position from the current image sizes and
     * game.screenHeight.
     */
    public final void resetGame() {
                  
        // musicTrack is static on GameCanvas, so this sets the track for the whole canvas.
        GameCanvas.musicTrack = 1;
        
        if(game.paused){
            selectedButton = 0;
        }else{
            selectedButton = 1;
        }
        
        // startPlay flips on every call and xTurn follows it, so the first mover alternates
        // between rounds: from false, the first reset gives true and the next gives false.
        startPlay = !startPlay;
        xTurn = startPlay;
        bTurnRight=false;
        
        aStartTime = 0;
        bTotalTime = 0;
        bTotalTime1 = 50;
        
        ani = 0;
        inTurnStart = true;
        nextTurn = false;
        animPlaying = false;
        over = false;        
        lastIndex = 0;
        lastPress=0;
        bRestart = false;
        // -1 means no cell is current.
        curIndex = -1;
        // Every cell returns to -1, and every selector to lastChoice -1, which drawCell draws as
        // nothing, and to not enabled.
        for (int i = 0; i < 9; i++) {
            radRects_v[i].lastChoice = -1;
            m_cells_v[i] = -1;
            radRects_v[i].enabled = false;
        }
        count = 0;
        
        digitHeight = 22;//Number image height
        digitWidth= 12;//Number image width
        // Rows are 76 px apart. With screenHeight 40 they sit at y 77, 153, 229 and 305.
        iRow_1_Position_y = 57 + (game.screenHeight / 2);
        iRow_2_Position_y = iRow_1_Position_y + 76;
        iRow_3_Position_y = iRow_2_Position_y + 76;
        iRow_4_Position_y = iRow_3_Position_y + 76;
        iGrid_Start_Y = 0;
        m_nCell_Border_Width = 80;
        colStart = m_nCell_Border_Width * 2;
        aniLoop = 0;        
        
        // Like the other y positions this moves down by half of screenHeight; integer division
        // drops the odd pixel.
        iDotBase_Y = 54 + (game.screenHeight / 2);
                
        iDotBase_X = 7;
        gapRate = 5;
        
        // With a dash image 100 high and screenHeight 40: 50 + 20 = 70.
        resultY = (dashImage.image.getHeight() / 2) + (game.screenHeight / 2);
        // Operators apply left to right, so the middle term is (3*h)/2. With a dash height of 100,
        // a win height of 40 and screenHeight 40: 50 + 60 + 20 = 130.
        iPlayer_Result_Position_y = (dashImage.image.getHeight() / 2) + 3 * winImage.image.getHeight() / 2 + (game.screenHeight / 2);
        // Uses three full continue heights: with the dash 100 high, continue 30 high and
        // screenHeight 40, 50 + 90 + 20 = 160.
        continueY = (dashImage.image.getHeight() / 2) + 3 * continueImage.image.getHeight() + (game.screenHeight / 2);

        // gapRate / 2 is 2 in integer math, so this is half the player image width minus 3; a
        // width of 60 gives 27.
        iPlayer1X = playerImage1.image.getWidth() / 2 + gapRate /2-5;
        iPlayer1_Position_y = (playerImage1.image.getHeight() / 2) + (game.screenHeight / 2) + 5;
        // Player 2's x is fixed at 147, while player 1's derives from its image; both share one y.
        iPlayer2X = 147;
        iPlayer2_Position_y = iPlayer1_Position_y;
        
        // With a player image 60 wide and a dot 10 wide: 30 + 10 + 90 - 6 = 124.
        playerScoreX = (playerImage1.image.getWidth()/2) + 2*gapRate + 9  * imgDot.image.getWidth() -6;
                      
        cpuScoreX = game.screenWidth 
                + 1 * gapRate-(3*playerImage2.image.getWidth())/2+9*imgDot.image.getWidth()+2;
        
        playerMarkX = smallImage4.image.getWidth() / 2 - (gapRate * 7) /2 +1;
        playerMarkY = ((smallImage4.image.getHeight()) / 2)  + (game.screenHeight / 2) +3;

        cpuMarkX = game.screenWidth - (7 * smallImage1.image.getWidth()/2) - (3 * (gapRate))-5;        
        // The CPU mark sits two gapRates, 10 px, above the player mark.
        cpuMarkY = (playerMarkY-(gapRate * 2));
        winsY = (smallImage1.image.getHeight() / 2) - (gapRate) + (game.screenHeight / 2) +5;
        // With small images 30 wide and screenWidth 240, winsX is 30 + 75 - 6 = 99 and lossesX is
        // 120 + 30 + 70 - 2 = 218; both share winsY.
        winsX = (smallImage1.image.getWidth()) + (15 * gapRate) - 6;
        lossesY = winsY;
        lossesX = game.screenWidth/2 +(smallImage1.image.getWidth()) + (14 * gapRate) - 2;
    }
    /////////////////////////
    final void drawCell(Graphics g, RandomSelector selector) {
        switch (selector.lastChoice) {
            case 0:
            case 1:
                switch (selector.monster) {
                    case 1:                         
                        if (!selector.enabled) {
                            // The offset from the dot base is column index%3 times cellWidth
                            // and row index/3 times cellHeight. For example, index 5 is
                            // column 2, row 1.
                            g.drawImage(imgDot_2.image, iDotBase_X+selector.index%3*selector.cellWidth, iDotBase_Y+selector.cellHeight*(selector.index/3), 0);
                        } else {
                            drawClipped(g, imgDot_2_ani.image, imgDot_2_ani.image.getWidth()/2, imgDot_2_ani.image.getHeight(), iDotBase_X + (selector.index % 3) * selector.cellWidth, iDotBase_Y + selector.cellHeight * (selector.index / 3), aniTimer, 0);
                            // frame counts the frames drawn while selected, cycling 0..4:
                            // reaching 5 wraps it back to 0.
                            selector.frame++;
                            if (selector.frame > 4) {
                                selector.frame = 0;
                            }else {
                            return;
                        }

                        }
                    break;
                    case 2:                                      
                        if (!selector.enabled) {
                            g.drawImage(imgDot_3.image, iDotBase_X+selector.index%3*selector.cellWidth, iDotBase_Y+selector.cellHeight*(selector.index/3), 0);                                
                        } else {                           
                            drawClipped(g, imgDot_3_ani.image, imgDot_3_ani.image.getWidth()/2, imgDot_3_ani.image.getHeight(), iDotBase_X + (selector.index % 3) * selector.cellWidth, iDotBase_Y + selector.cellHeight * (selector.index / 3), aniTimer, 0);                            
                            selector.frame++;
                            if (selector.frame >4) {
                                selector.frame = 0;
                            }
                            else {
                            return;
                        }

                        }
                    break;
                    case 3:                           
                        if (!selector.enabled) {
                            g.drawImage(imgDot_4.image, iDotBase_X+selector.index%3*selector.cellWidth, iDotBase_Y+selector.cellHeight*(selector.index/3), 0);                              
                        } else {                            
                            drawClipped(g, imgDot_4_ani.image, imgDot_4_ani.image.getWidth()/2, imgDot_4_ani.image.getHeight(), iDotBase_X + (selector.index % 3) * selector.cellWidth, iDotBase_Y + selector.cellHeight * (selector.index / 3), aniTimer, 0);                            
                            selector.frame++;
                            if (selector.frame > 4) {
                                selector.frame = 0;
                            }else {
                            return;
                        }

                        }
                    break;
                    case 4:                               
                        if (!selector.enabled) {
                            g.drawImage(imgDot_1.image,iDotBase_X+selector.index%3*selector.cellWidth, iDotBase_Y+selector.cellHeight*(selector.index/3), 0);                              
                        } else {                            
                            drawClipped(g, imgDot_1_ani.image, imgDot_1_ani.image.getWidth()/2, imgDot_1_ani.image.getHeight(), iDotBase_X + (selector.index % 3) * selector.cellWidth, iDotBase_Y + selector.cellHeight * (selector.index / 3), aniTimer, 0);                            
                            selector.frame++;
                            if (selector.frame > 4) {
                                selector.frame = 0;
                            }
                            
                        }
                        
                        break;

                }
                break; 
        }
    }   
    /////////////////////////
    final void drawNumber(Graphics g, int index_v, int Left, int top) {
        if ((index_v / 10) == 0) {
            int i = (index_v % 10);
            // numbers.png holds the digits side by side. Digit d shows by shifting the strip
            // d*digitWidth px left under a digitWidth by digitHeight clip.
            drawClipped(g, numberImage.image, digitWidth, digitHeight, Left - 3, top + 4, i, 0);
        } else {
            int i = (index_v / 10);
            drawClipped(g, numberImage.image, digitWidth, digitHeight, Left - 10, top + 3, i, 0);
            drawClipped(g, numberImage.image, digitWidth, digitHeight, Left + 2, top + 3, (index_v % 10), 0);
        }
    }
    /////////////////////////
    private void drawClipped(Graphics g, Image s, int sw, int sh, int x, int y, int u, int v) {
        try {
            g.setClip(x, y, sw, sh);
            g.drawImage(s, x - (u * sw), y - (v * sh), 0);
            g.setClip(0, 0, game.screenWidth, game.canvasHeight);
        } catch (Exception ex) {

        }
    }
    /**
     * True when the pointer rectangle overlaps img; the button's left, top, right and bottom come
     * from posX, posY and the image size.
     */
    public final boolean hitTest(ButtonImage img, int pointerX, int pointerY, int spW, int spH) {
        if (game.rectCollide(pointerX, pointerY, spW, spH, img.posX, img.posY, img.posX + img.image.getWidth(), img.posY
                + img.image.getHeight())) {
            return true;
        }
        return false;
    }        
    
}
