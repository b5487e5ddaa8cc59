package calvirio;

import javax.microedition.lcdui.Image;

/**
 * MenuScreen holds the main menu images and button layout
 * for the Monster Tic-Tac-Toe game.
 */
public final class MenuScreen {

    MonsterTicTacToe game;

    Image helpBg;
    Image boardBg;
    ButtonImage onePlayerButton;
    ButtonImage twoPlayerButton;
    ButtonImage playerSelButton;
    ButtonImage backButton;
    ButtonImage backSelectButton;

    int buttonY;
    int offsetX;
    int spacing;
    int spacingY;
    boolean loaded;
    int buttonX;
    int hoverIndex;
    int pressIndex;
    boolean pressed;
    private int selectedButton;
    int button2Y;
    int backY;

    public MenuScreen(MonsterTicTacToe midlet) {
        offsetX = 0;
        loaded = false;
        pressed = false;
        this.game = midlet;
    }

    /** Loads all button and background images for the main menu. */
    final void loadImages() {
        try {
            // Backgrounds are loaded only when missing, but the buttons are rebuilt on every call.
            if (this.helpBg == null) {
                this.helpBg = Image.createImage("/help_bg.jpg");
            }
        } catch (Exception ex) {
        }

        try {
            if (this.boardBg == null) {
                this.boardBg = Image.createImage("/blue_board.png");
            }
        } catch (Exception ex) {
        }

        onePlayerButton = new ButtonImage("/oneplayer.png");
        twoPlayerButton = new ButtonImage("/twoplayer.png");
        playerSelButton = new ButtonImage("/player_sel.png");
        backButton = new ButtonImage("/back.png");
        backSelectButton = new ButtonImage("/back_select.png");
    }

    /** Releases menu images to save memory when not in use. */
    final void releaseImages() {
        // After this, layoutButtons and hitTest need loadImages again, since both read
        // onePlayerButton or the button images.
        helpBg = null;
        boardBg = null;
        onePlayerButton = null;
        twoPlayerButton = null;
        playerSelButton = null;
        backButton = null;
        backSelectButton = null;
    }

    /** Calculates and sets button coordinates for all menu options. */
    final public void layoutButtons() {
        // Needs a loaded onePlayerButton image. With screenHeight 320 and a button height of 40:
        // buttonY 260, button2Y 260 + 120/2 = 320, backY 320 + 80 = 400.
        buttonY = 100 + game.screenHeight / 2;
        buttonX = game.screenWidth / 2 - this.onePlayerButton.image.getWidth() / 2;
        // Multiplying before dividing keeps precision. A height of 41 gives 123/2 = 61.
        button2Y = buttonY + 3 * this.onePlayerButton.image.getHeight() / 2;
        backY = button2Y + 2 * this.onePlayerButton.image.getHeight();
        hoverIndex = 1;
        pressIndex = 1;
        selectedButton = 0;
    }

    /**
     * Checks whether a rectangle region (e.g., pointer location) overlaps a button.
     * @return true if the region overlaps the button
     */
    final public boolean hitTest(ButtonImage targetButton, int tx1, int ty1, int tx2, int ty2) {
        // The button area is taken from posX/posY plus the image size, so the image must not be
        // null.
        return game.rectCollide(tx1, ty1, tx2, ty2, targetButton.posX, targetButton.posY, targetButton.posX + targetButton.image.getWidth(), targetButton.posY + targetButton.image.getHeight());
    }
}
