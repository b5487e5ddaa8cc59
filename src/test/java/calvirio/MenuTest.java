/*
 * Drives the main menu and the help screen of a headless Phone, as a player would with keys and
 * taps. Each test gets its own Phone, which answers the opening prompt with the right soft key to
 * reach the main menu, and stops the MIDlet afterwards. Phone runs each key or tap on the event
 * thread and paints one more frame, so the fields and pixels asserted here show the state after
 * that frame. The help tests also read HelpForm's wrapped lines and scroll position to check the
 * scroll limits and wrapping to a width of 215.
 */
package calvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    private final Phone phone = new Phone();
    private final MonsterTicTacToe game = phone.game;
    private final MainMenu menu = phone.canvas.mainMenuScreen;
    private final HelpForm help = phone.canvas.helpScreen;

    @Before
    public void toMenu() {
        // answerPrompt returns only once the main menu, state 1003, has been reached and drawn.
        phone.answerPrompt(KeyMapper.KEY_SOFT_RIGHT);
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void keysMoveOverTheEntriesAndOpenAboutHelpAndPlay() {
        // From the first entry, -1 wraps pressedIndex round to the last entry, 3, and -2 wraps it
        // back to 0.
        phone.key(-1);
        assertEquals(3, menu.pressedIndex);
        phone.key(-2);
        assertEquals(0, menu.pressedIndex);

        // One step down, the menu key opens the About screen, state 16, and the right soft key
        // goes back to the menu.
        phone.key(-2);
        phone.key(KeyMapper.KEY_SOFT_MENU);
        assertEquals(16, game.screenState);
        assertEquals("About Us", help.helpLabel);
        assertEquals("Developed By:", help.lines[0]);
        phone.key(KeyMapper.KEY_SOFT_RIGHT);
        assertEquals(1003, game.screenState);
        assertNotNull(menu.playButton);

        phone.key(-1);
        // The left soft key opens Help, state 1006, whose first wrapped line is the start of the
        // help text.
        phone.key(KeyMapper.KEY_SOFT_LEFT);
        assertEquals(1006, game.screenState);
        assertEquals("Help", help.helpLabel);
        assertTrue(help.lines[0].startsWith("Monster Tic Tac Toe is"));
        phone.key(KeyMapper.KEY_SOFT_RIGHT);

        phone.key(KeyMapper.KEY_SOFT_MENU);
        assertEquals(1007, game.screenState);
    }

    @Test
    public void tapsToggleTheSoundOpenAndLeaveAnEntryAndBackEndsTheGame() {
        ButtonImage sound = menu.soundOffButton;
        // A point 60,15 inside a button's top left corner hits it; the private soundPlaying flag
        // is read by reflection to check that the audio follows soundOn.
        phone.tap(sound.posX + 60, sound.posY + 15);
        assertTrue(game.soundOn);
        assertEquals(Boolean.TRUE, phone.field("soundPlaying"));
        // Once sound is on, the menu shows soundOnButton, so the second tap must target that
        // button.
        sound = menu.soundOnButton;
        phone.tap(sound.posX + 60, sound.posY + 15);
        assertFalse(game.soundOn);
        assertEquals(Boolean.FALSE, phone.field("soundPlaying"));

        phone.tap(menu.helpButton.posX + 60, menu.helpButton.posY + 15);
        assertEquals(1006, game.screenState);
        // These calls bypass key and tap, so no release and no frame follow; backPixel then paints
        // a frame to show the back button selected after the right soft press, plain after a press
        // at 10,10 and selected again after a press at 230,310.
        phone.run(() -> phone.canvas.keyPressed(KeyMapper.KEY_SOFT_RIGHT));
        assertEquals(pixel(help.backSelectImage, 0, 0), backPixel());
        phone.run(() -> phone.canvas.pointerPressed(10, 10));
        assertEquals(pixel(help.backImage, 0, 0), backPixel());
        phone.run(() -> phone.canvas.pointerPressed(230, 310));
        assertEquals(pixel(help.backSelectImage, 0, 0), backPixel());
        // A full tap at that point, press and release, leaves Help for the menu.
        phone.tap(230, 310);
        assertEquals(1003, game.screenState);
        assertNotNull(menu.playButton);

        phone.tap(menu.backButton.posX + 30, menu.backButton.posY + 15);
        // The menu's back button ends the game, so the emulator no longer reports this MIDlet as
        // current.
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void helpScrollsOnlyWhileLinesRemainBelow() {
        phone.key(-1);
        phone.key(KeyMapper.KEY_SOFT_MENU);
        // Two help texts joined by a carriage return give more lines than the screen shows, so
        // scrolling can be checked at both ends.
        phone.run(() -> help.wrapText(HelpText.helpTexts[1] + "\r" + HelpText.helpTexts[2]));
        phone.key(-1);
        assertEquals(0, help.scrollPos);
        int visible = help.visibleLines;
        assertTrue(help.lineTotal > visible);
        // One -2 per line is more than enough: scrolling stops once the last line is at the
        // bottom, at lineTotal - visible, and one -1 then moves up by one.
        for (int i = 0; i < help.lineTotal; i++) {
            phone.key(-2);
        }
        assertEquals(help.lineTotal - visible, help.scrollPos);
        phone.key(-1);
        assertEquals(help.lineTotal - visible - 1, help.scrollPos);
    }

    @Test
    public void wrappedTextKeepsEveryWordWithinTheWidth() {
        help.layoutForm();
        String text = HelpText.helpTexts[1];
        help.wrapText(text);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < help.lineTotal; i++) {
            // Each trimmed line must fit in 215 pixels, and the joined lines must keep the same
            // words in the same order.
            assertTrue(help.lines[i], TextRenderer.stringWidth(help.lines[i].trim(), TextRenderer.font) <= 215);
            joined.append(help.lines[i]).append(' ');
        }
        assertEquals(words(text), words(joined.toString()));

        String word = "Tictactoeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee";
        help.wrapText(word);
        // A single word too wide for a line is split over several lines that each fit and rejoin
        // to the exact word.
        assertTrue(help.lineTotal > 1);
        String rejoined = "";
        for (int i = 0; i < help.lineTotal; i++) {
            assertTrue(TextRenderer.stringWidth(help.lines[i].trim(), TextRenderer.font) <= 215);
            rejoined += help.lines[i].trim();
        }
        assertEquals(word, rejoined);
    }

    /** The colour of the help screen's back button in a new frame. */
    private int backPixel() {
        int[] colour = new int[1];
        // Samples one pixel at 235,315, which the tests compare with the top left pixel of the
        // back images.
        phone.run(() -> phone.frame().getRGB(colour, 0, 1, 235, 315, 1, 1));
        return colour[0];
    }

    private static int pixel(Image image, int x, int y) {
        int[] colour = new int[1];
        image.getRGB(colour, 0, 1, x, y, 1, 1);
        return colour[0];
    }

    private static String words(String text) {
        // Collapses each run of whitespace into one space, so the wrapped and original texts
        // compare word for word.
        return text.trim().replaceAll("\\s+", " ");
    }
}
