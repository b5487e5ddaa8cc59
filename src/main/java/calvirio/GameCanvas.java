/*
 * Runs every screen of the game on one full-screen canvas and routes each frame and each input to
 * the screen that game.screenState names. Paint draws that screen, and the game screen's first
 * paint starts the round from the select screen's choices. Keys first pass through translate, so
 * the game screen gets the digits as arrows. A key press or a pointer press only marks a button as
 * held, and the release then acts on it. Taps are tested as a 10 by 10 box from the touch point,
 * at the positions that the draw methods set.
 */
package calvirio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas that holds every screen. While shown, a thread of its own asks for about
 * twenty frames a second; each paint draws the screen of game.screenState and keeps the music of
 * musicTrack playing. Keys go through KeyMapper: a press highlights, a release acts.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /** The clip id of sound_play that the frames play while sound is on. */
    static int musicTrack = 1;

    /**
     * The running frame thread, or null while the canvas is hidden; run keeps looping only while
     * this still names its own thread.
     */
    private final MonsterTicTacToe game;
    private final KeyMapper keyMapper;
    private Thread frames;

    final Display display;
    final SoundPrompt welcomeScreen;
    final SplashScreen transitionScreen;
    final MainMenu mainMenuScreen;
    final HelpForm helpScreen;
    final DifficultyScreen selectScreen;
    final BoardRenderer gameScreen;

    public GameCanvas(MonsterTicTacToe game) {
        this.game = game;
        // Full-screen mode is set before reading the size, so that the sizes stored in game
        // describe the whole screen and not the area left by a title or soft-key bar.
        setFullScreenMode(true);
        game.screenWidth = getWidth();
        game.canvasHeight = getHeight();
        game.screenHeight = getHeight() - 320;
        display = Display.getDisplay(game);
        // The screens are built after the sizes are stored in game, so any screen that reads them
        // while being built finds them already set.
        welcomeScreen = new SoundPrompt(game);
        transitionScreen = new SplashScreen(game);
        mainMenuScreen = new MainMenu(game);
        helpScreen = new HelpForm(game);
        selectScreen = new DifficultyScreen(game);
        gameScreen = new BoardRenderer(game);
        keyMapper = KeyMapper.create(this);
    }

    protected void showNotify() {
        // Each showing starts a fresh thread. A thread left from an earlier showing sees that
        // frames no longer names it and ends at its next check.
        frames = new Thread(this);
        frames.start();
    }

    protected void hideNotify() {
        // Clearing the field stops the loop in run within one 50 ms sleep, and no thread is
        // interrupted.
        frames = null;
    }

    public void run() {
        Thread current = Thread.currentThread();
        // The identity test, rather than a flag, lets a quick hide and show replace the thread
        // without both threads repainting.
        while (frames == current) {
            repaint();
            try {
                // 50 ms between repaints gives the twenty frames a second.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        // Called on every frame while sound is on, so a change to musicTrack is picked up by the
        // next paint.
        if (game.soundOn) {
            game.sound_play(musicTrack);
        }
        switch (game.screenState) {
            case 1000:
                welcomeScreen.paint(g);
                break;
            case 1002:
                transitionScreen.drawSplash(g);
                break;
            case 1003:
                drawMenu(g);
                break;
            case 16: // about us
            case 1006: // help
                drawHelp(g);
                break;
            case 1007:
                selectScreen.drawScreen(g);
                break;
            case 1010:
                // The select screen opens the game with hasStarted false: the first round starts
                // here with its monster and difficulty.
                if (!gameScreen.hasStarted) {
                    // The monster choice and the difficulty are stored before startNewRound, so
                    // the round begins with them in place.
                    gameScreen.setPlayerChoice(selectScreen.selChoice);
                    game.difficulty = selectScreen.selMode;
                    game.startNewRound();
                    // Setting hasStarted means later frames only draw, until something clears the
                    // flag again.
                    gameScreen.hasStarted = true;
                }
                gameScreen.paint(g);
                break;
        }
    }

    /** The menu's entries in order: Play, About Us, Sound as it is now, Help. */
    private ButtonImage[] menuEntries(boolean clicked) {
        // Sound is the only entry that depends on state: soundOn picks between its on and off
        // images, so it is drawn and hit-tested as it currently looks.
        MainMenu menu = mainMenuScreen;
        if (clicked) {
            return new ButtonImage[] {menu.playButtonClick, menu.aboutUsButtonClick,
                    game.soundOn ? menu.soundOnButtonClick : menu.soundOffButtonClick, menu.helpButtonClick};
        }
        return new ButtonImage[] {menu.playButton, menu.aboutUsButton,
                game.soundOn ? menu.soundOnButton : menu.soundOffButton, menu.helpButton};
    }

    private void drawMenu(Graphics g) {
        MainMenu menu = mainMenuScreen;
        if (menu.helpBackground != null) {
            // The background is optional; without it the buttons are drawn over whatever the frame
            // already holds.
            g.drawImage(menu.helpBackground, game.screenWidth / 2, game.canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        ButtonImage[] entries = menuEntries(false);
        ButtonImage[] clicked = menuEntries(true);
        // The loop runs to optionCount inclusive, so optionCount is the last entry's index; with 4
        // entries it is 3.
        for (int i = 0; i <= menu.optionCount; i++) {
            ButtonImage shown = i == menu.pressedIndex ? clicked[i] : entries[i];
            // The positions pass through setPosX and setPosY of the unclicked buttons, the same
            // objects that menuEntryAt hit-tests, even when the clicked image is the one drawn.
            // Entries are stacked buttonGap apart from buttonY.
            g.drawImage(shown.image, entries[i].setPosX(menu.buttonX), entries[i].setPosY(menu.buttonY + i * menu.buttonGap), 0);
        }
        ButtonImage select = menu.selectPressed ? menu.selectButtonClick : menu.selectButton;
        // Select sits in the bottom-left corner and back in the bottom-right corner, placed from
        // their own image sizes.
        g.drawImage(select.image, menu.selectButton.setPosX(0),
                menu.selectButton.setPosY(game.canvasHeight - menu.selectButton.image.getHeight()), 0);
        ButtonImage back = menu.backPressed ? menu.backButtonSelect : menu.backButton;
        g.drawImage(back.image, menu.backButton.setPosX(game.screenWidth - menu.backButton.image.getWidth()),
                menu.backButton.setPosY(game.canvasHeight - menu.backButton.image.getHeight()), 0);
    }

    private void drawHelp(Graphics g) {
        HelpForm help = helpScreen;
        if (help.helpBg != null) {
            g.drawImage(help.helpBg, game.screenWidth / 2, game.canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        TextRenderer.drawText(g, help.helpLabel, game.screenWidth / 2, help.titleY, Graphics.HCENTER | Graphics.TOP, 16, Font.STYLE_BOLD);
        // As many lines as fit between formY and the back button.
        help.visibleLines = (game.canvasHeight - help.backImage.getHeight() - help.formY) / help.lineHeight;
        // The loop also stops at lineTotal, so when scrolled near the end the screen shows fewer
        // than visibleLines lines.
        for (int i = 0; i < help.visibleLines && help.scrollPos + i < help.lineTotal; i++) {
            TextRenderer.drawText(g, help.lines[help.scrollPos + i], help.padding, help.formY + i * help.lineHeight,
                    Graphics.LEFT | Graphics.TOP, TextRenderer.font, Font.STYLE_PLAIN);
        }
        // While back is held, by the right soft key or a press on it, it shows pressed.
        g.drawImage(help.active ? help.backSelectImage : help.backImage, game.screenWidth - help.backImage.getWidth(),
                game.canvasHeight - help.backImage.getHeight(), 0);
    }

    /** Whether a tap falls on the help screen's back button, where drawHelp puts it. */
    private boolean helpBackAt(int x, int y) {
        // The back rectangle runs from the button's top-left corner to the corner of the screen,
        // the same place where drawHelp draws it.
        return game.rectCollide(x, y, x + 10, y + 10, game.screenWidth - helpScreen.backImage.getWidth(),
                game.canvasHeight - helpScreen.backImage.getHeight(), game.screenWidth, game.canvasHeight);
    }

    /** The action code of a raw key; in the game the digits 2, 4, 6 and 8 move like the arrows. */
    private int translate(int keyCode) {
        int key = keyMapper.translateKey(keyCode);
        // Only the game screen remaps digits; on every other screen the translated key passes
        // through unchanged.
        if (game.screenState == 1010) {
            switch (key) {
                case KEY_NUM2:
                    // The mapping matches the codes that menuKey and the game read: -1 is up, -2
                    // down, -3 left, -4 right. So 2 moves up, 8 down, 4 left and 6 right.
                    return -1;
                case KEY_NUM4:
                    return -3;
                case KEY_NUM6:
                    return -4;
                case KEY_NUM8:
                    return -2;
            }
        }
        return key;
    }

    protected void keyPressed(int keyCode) {
        press(translate(keyCode));
    }

    protected void keyReleased(int keyCode) {
        release(translate(keyCode));
    }

    /** Shows the key as held. */
    private void press(int key) {
        switch (game.screenState) {
            case 1000:
                welcomeScreen.onKeyHeld(key);
                break;
            case 1003:
                // Select shows as held for either the menu key or the left soft key, the same two
                // keys that menuKey acts on.
                mainMenuScreen.selectPressed = key == KeyMapper.KEY_SOFT_MENU || key == KeyMapper.KEY_SOFT_LEFT;
                mainMenuScreen.backPressed = key == KeyMapper.KEY_SOFT_RIGHT;
                break;
            case 16:
            case 1006:
                helpScreen.active = key == KeyMapper.KEY_SOFT_RIGHT;
                break;
            case 1007:
                selectScreen.backPressed = key == KeyMapper.KEY_SOFT_RIGHT;
                break;
            case 1010:
                gameScreen.keyPressed(key);
                break;
        }
    }

    /** Acts on the key. */
    private void release(int key) {
        switch (game.screenState) {
            case 1000:
                welcomeScreen.handleKey(key);
                break;
            case 1003:
                menuKey(key);
                break;
            case 16:
            case 1006:
                helpScreen.handleKey(key);
                break;
            case 1007:
                // The held look of back is cleared before the key is handled, in case handleKey
                // leaves this screen.
                selectScreen.backPressed = false;
                selectScreen.handleKey(key);
                break;
            case 1010:
                gameScreen.keyReleased(key);
                break;
        }
    }

    private void menuKey(int key) {
        MainMenu menu = mainMenuScreen;
        // Both held looks are cleared on every release, even for a key that does nothing, so a
        // highlight never stays stuck.
        menu.selectPressed = false;
        menu.backPressed = false;
        switch (key) {
            case -1:
                // Moving up from entry 0 wraps to the last entry, and moving down from the last
                // wraps to 0; with optionCount 3, up from 0 gives 3.
                menu.pressedIndex = menu.pressedIndex == 0 ? menu.optionCount : menu.pressedIndex - 1;
                break;
            case -2:
                menu.pressedIndex = menu.pressedIndex == menu.optionCount ? 0 : menu.pressedIndex + 1;
                break;
            case KeyMapper.KEY_SOFT_MENU:
            case KeyMapper.KEY_SOFT_LEFT:
                menu.handleMenuSelection(menu.pressedIndex);
                break;
            case KeyMapper.KEY_SOFT_RIGHT:
                // On the main menu the right soft key ends the application.
                game.destroyApp(true);
                break;
        }
    }

    /** The menu entry under a tap, or -1. */
    private int menuEntryAt(int x, int y) {
        ButtonImage[] entries = menuEntries(false);
        for (int i = 0; i < entries.length; i++) {
            // The tap box is x..x+10 by y..y+10, so a touch just above or left of a button can
            // still hit it.
            if (mainMenuScreen.hitButton(entries[i], x, y, x + 10, y + 10)) {
                return i;
            }
        }
        return -1;
    }

    /** The key that a tap on the menu's select or back button stands for, or 0. */
    private int menuKeyAt(int x, int y) {
        if (mainMenuScreen.hitButton(mainMenuScreen.selectButton, x, y, x + 10, y + 10)) {
            return KeyMapper.KEY_SOFT_LEFT;
        }
        if (mainMenuScreen.hitButton(mainMenuScreen.backButton, x, y, x + 10, y + 10)) {
            return KeyMapper.KEY_SOFT_RIGHT;
        }
        return 0;
    }

    protected void pointerPressed(int x, int y) {
        switch (game.screenState) {
            case 1000:
                welcomeScreen.onPointerPressed(x, y);
                break;
            case 1003:
                int entry = menuEntryAt(x, y);
                // A press on an entry only moves the highlight; anywhere else it is treated as a
                // press of the soft key under it, so select or back shows as held.
                if (entry >= 0) {
                    mainMenuScreen.pressedIndex = entry;
                } else {
                    press(menuKeyAt(x, y));
                }
                break;
            case 16:
            case 1006:
                helpScreen.active = helpBackAt(x, y);
                break;
            case 1007:
                selectScreen.backPressed = selectScreen.hitTest(selectScreen.imgBack, x, y, x + 10, y + 10);
                break;
            case 1010:
                gameScreen.pointerPressed(x, y);
                break;
        }
    }

    protected void pointerReleased(int x, int y) {
        switch (game.screenState) {
            case 1000:
                // The release answers the button that the press highlighted.
                if (welcomeScreen.selectedByPointer) {
                    welcomeScreen.selectedByPointer = false;
                    welcomeScreen.handleKey(welcomeScreen.selectedIndex == 0 ? KeyMapper.KEY_SOFT_LEFT : KeyMapper.KEY_SOFT_RIGHT);
                }
                break;
            case 1003:
                int entry = menuEntryAt(x, y);
                if (entry >= 0) {
                    // A release on an entry chooses it at once, even when the press landed
                    // elsewhere.
                    mainMenuScreen.handleMenuSelection(entry);
                } else {
                    // Off the entries, the release acts as the soft key under the finger and also
                    // clears any held look.
                    menuKey(menuKeyAt(x, y));
                }
                break;
            case 16:
            case 1006:
                // A tap on back acts as the right soft key.
                helpScreen.active = false;
                if (helpBackAt(x, y)) {
                    helpScreen.handleKey(KeyMapper.KEY_SOFT_RIGHT);
                }
                break;
            case 1007:
                selectTap(x, y);
                break;
            case 1010:
                // pointerDragged places the move or presses the armed button.
                gameScreen.pointerReleased(x, y);
                gameScreen.pointerDragged(x, y);
                break;
        }
    }

    /** A tap on a monster or a difficulty selects it and confirms; a tap on back goes back. */
    private void selectTap(int x, int y) {
        DifficultyScreen select = selectScreen;
        select.backPressed = false;
        ButtonImage[] choices = {select.imgcBox, select.imgcBox1, select.imgcBox2, select.imgcBox3,
                select.imgEasy, select.imgMed, select.imgHard};
        for (int i = 0; i < choices.length; i++) {
            if (select.hitTest(choices[i], x, y, x + 10, y + 10)) {
                // Choices 0 to 3 are the monsters in row 1, columns 1 to 4, and 4 to 6 are the
                // difficulties in row 2, columns 1 to 3; imgMed, at index 5, gives row 2, column
                // 2.
                select.selRow = i < 4 ? 1 : 2;
                select.selCol = i < 4 ? i + 1 : i - 3;
                // Moving the selection first and then sending the menu key makes a tap confirm
                // exactly as the keys would.
                select.handleKey(KeyMapper.KEY_SOFT_MENU);
                return;
            }
        }
        if (select.hitTest(select.imgBack, x, y, x + 10, y + 10)) {
            select.handleKey(KeyMapper.KEY_SOFT_RIGHT);
        }
    }
}
