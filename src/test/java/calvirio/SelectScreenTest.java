/*
 * Chooses the monster and difficulty by keys and by taps, then checks the board's difficulty and
 * the colour of the player's first mark.
 */
package calvirio;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SelectScreenTest {

    private final Phone phone = new Phone();
    private final MonsterTicTacToe game = phone.game;
    private final DifficultyScreen select = phone.canvas.selectScreen;

    @Before
    public void toMenu() {
        phone.answerPrompt(KeyMapper.KEY_SOFT_RIGHT);
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** Plays the top left cell and checks that its mark shows in the colour of the monster. */
    private void assertPlayerMarkIs(int monsterColour) {
        phone.key(KeyMapper.KEY_SOFT_MENU);
        // The menu key plays the top left cell, which must hold X with the monster's colour at its
        // centre in the next frame.
        assertEquals("X", game.board.getCell(0, 0));
        assertEquals(monsterColour, phone.colourOfCell(0, 0));
    }

    @Test
    public void keysChooseTheMonsterAndTheDifficulty() {
        phone.startGame(3, 2);
        assertEquals(1010, game.screenState);
        assertEquals(2, game.board.getDifficulty());
        // Monster 3 is drawn with /dot_4.png.
        assertPlayerMarkIs(0x3050C0);
    }

    @Test
    public void rightPastHardStaysOnHard() {
        // A fourth column means three right presses from the first, yet the difficulty stays at 3.
        phone.startGame(1, 4);
        assertEquals(3, game.board.getDifficulty());
        // Monster 1 is drawn with /dot_2.png.
        assertPlayerMarkIs(0xC03030);
    }

    @Test
    public void tapsChooseAndBackReturnsToTheMenu() {
        phone.key(KeyMapper.KEY_SOFT_MENU);
        phone.tap(select.imgBack.posX + 30, select.imgBack.posY + 15);
        assertEquals(1003, game.screenState);

        phone.key(KeyMapper.KEY_SOFT_MENU);
        // Tapping this box stays on state 1007 with selChoice 2, and the Hard tap then starts the
        // game at difficulty 3.
        phone.tap(select.imgcBox1.posX + 10, select.imgcBox1.posY + 10);
        assertEquals(1007, game.screenState);
        assertEquals(2, select.selChoice);
        phone.tap(select.imgHard.posX + 20, select.imgHard.posY + 10);
        assertEquals(1010, game.screenState);
        assertEquals(3, game.board.getDifficulty());
        // Monster 2 is drawn with /dot_3.png.
        assertPlayerMarkIs(0x30A030);
    }
}
