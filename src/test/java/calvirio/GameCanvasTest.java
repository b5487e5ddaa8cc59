/*
 * Drives the whole application through a Phone helper, sending keys and taps and waiting for
 * screen states, to check the sound prompt, the music tracks, full rounds played by arrows, digits
 * or taps, and the game screen's continue, reset, back and menu buttons. Helpers read the board's
 * cells and the game's tallies and flags to decide when a round is over and who won.
 */
package calvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class GameCanvasTest {

    private final Phone phone = new Phone();
    private final MonsterTicTacToe game = phone.game;

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void yesByKeyPlaysTheMusicThenTheSplashLeadsToTheMenu() {
        // Waits until a paint has placed the prompt's buttons before answering.
        phone.waitFor("the prompt's buttons", () -> phone.canvas.welcomeScreen.yesButton.posY > 0);
        phone.key(KeyMapper.KEY_SOFT_LEFT);
        assertTrue(game.soundOn);
        assertEquals(1, phone.field("soundId"));
        assertEquals(Boolean.TRUE, phone.field("soundPlaying"));
        // The answer shows the splash at once, and the splash later leads on to the main menu on
        // its own.
        assertEquals(1002, game.screenState);
        phone.waitFor("the main menu", () -> game.screenState == 1003);

        // pauseApp stops the music and startApp resumes it.
        phone.run(() -> {
            game.pauseApp();
            assertEquals(Boolean.FALSE, phone.field("soundPlaying"));
            game.startApp();
            assertEquals(Boolean.TRUE, phone.field("soundPlaying"));
        });
    }

    @Test
    public void noByTouchLeavesTheMusicOff() {
        SoundPrompt prompt = phone.canvas.welcomeScreen;
        phone.waitFor("the prompt's buttons", () -> prompt.noButton.posY > 0);
        ButtonImage no = prompt.noButton;
        // Taps 5 pixels inside the no button's corner, so the canvas's 10 by 10 tap box falls on
        // it.
        phone.tap(no.posX + 5, no.posY + 5);
        assertFalse(game.soundOn);
        assertEquals(Boolean.FALSE, phone.field("soundPlaying"));
        phone.waitFor("the main menu", () -> game.screenState == 1003);
        assertFalse(game.soundOn);
        assertEquals(Boolean.FALSE, phone.field("soundPlaying"));
    }

    /** True once the round shows a result. */
    private boolean over() {
        return game.wonFlag || game.lostFlag || game.drawnFlag;
    }

    /**
     * Plays the first free cell until the round ends, by arrows, digits or taps in turn, and
     * checks that the computer answers each move that does not end the round.
     */
    private void playRound(int firstInput) {
        // Rounds counted before play, so the end can check that exactly one result was tallied.
        int rounds = game.gamesWon + game.gamesLost + game.gamesDrawn;
        // move % 3 picks the input: 0 arrows, 1 digits, 2 a tap. firstInput shifts where the cycle
        // starts, so two rounds begin with different inputs.
        for (int move = firstInput; !over(); move++) {
            // roundActive marks the player's turn; waiting for it also covers a computer move
            // still under way.
            phone.waitFor("the player's turn", () -> game.roundActive || over());
            if (over()) {
                break;
            }
            int cell = 0;
            while (!game.board.getCell(cell / 3, cell % 3).equals("")) {
                cell++;
            }
            int row = cell / 3;
            int col = cell % 3;
            int os = count("O");
            if (move % 3 == 2) {
                phone.tap(40 + 80 * col, 95 + 76 * row);
            } else {
                boolean digits = move % 3 == 1;
                // Steps the cursor by single keys from where it stands, then checks that it
                // reached the target cell before confirming.
                int down = row - game.cursor[0];
                int right = col - game.cursor[1];
                for (int i = 0; i < Math.abs(down); i++) {
                    phone.key(down > 0 ? (digits ? '8' : -2) : (digits ? '2' : -1));
                }
                for (int i = 0; i < Math.abs(right); i++) {
                    phone.key(right > 0 ? (digits ? '6' : -4) : (digits ? '4' : -3));
                }
                assertEquals(row, game.cursor[0]);
                assertEquals(col, game.cursor[1]);
                phone.key(KeyMapper.KEY_SOFT_MENU);
            }
            assertEquals("X", game.board.getCell(row, col));
            // Unless the move ended the round, the computer must have added exactly one O.
            assertTrue("the computer answers", over() || count("O") == os + 1);
        }
        assertEquals(rounds + 1, game.gamesWon + game.gamesLost + game.gamesDrawn);
        String winner = "";
        if (game.board.hasWinner()) {
            int row = game.board.winRow;
            int col = game.board.winColumn;
            // Maps the recorded line to one of its cells: a row uses column 0 and a column uses
            // row 0. Diagonal 99 in winRow gives cell (0,0), and 99 in winColumn gives row 0 with
            // column 2, cell (0,2).
            winner = game.board.getCell(row >= 0 && row < 3 ? row : 0, col >= 0 && col < 3 ? col : (col == 99 ? 2 : 0));
        }
        assertEquals("X".equals(winner), game.wonFlag);
        assertEquals("O".equals(winner), game.lostFlag);
        assertEquals(game.board.isDraw(), game.drawnFlag);
        phone.waitFor("the result", () -> GameCanvas.musicTrack != 1);
        // A result switches the music from track 1 to 2 for a win or a loss and to 3 for a draw.
        assertEquals(game.drawnFlag ? 3 : 2, GameCanvas.musicTrack);
    }

    private int count(String mark) {
        int count = 0;
        for (int i = 0; i < 9; i++) {
            if (game.board.getCell(i / 3, i % 3).equals(mark)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void roundsByKeysDigitsAndTapsEndInAResultThenContinueAndMenu() {
        // The right soft key answers no to sound before the game starts.
        phone.answerPrompt(KeyMapper.KEY_SOFT_RIGHT);
        phone.startGame(1, 1);
        assertEquals(1010, game.screenState);
        playRound(0);

        // Continue: the computer opens the next round.
        phone.key(KeyMapper.KEY_SOFT_MENU);
        assertFalse(over());
        assertFalse(game.playerStart);
        // The computer's opening leaves one O and no X, and the music is back on track 1.
        assertEquals(1, count("O"));
        assertEquals(0, count("X"));
        assertEquals(1, GameCanvas.musicTrack);
        playRound(2);

        // Menu, by a tap on its button.
        phone.tap(140, 195);
        assertEquals(1003, game.screenState);
    }

    @Test
    public void resetClearsTheRoundAndBackReturnsToTheSelectScreen() {
        phone.answerPrompt(KeyMapper.KEY_SOFT_RIGHT);
        phone.startGame(1, 1);
        phone.key(KeyMapper.KEY_SOFT_MENU);
        assertEquals(1, count("X"));
        assertEquals(1, count("O"));
        // After one move each, the left soft key clears the board and gives the turn back to the
        // player.
        phone.key(KeyMapper.KEY_SOFT_LEFT);
        assertEquals(0, count("X") + count("O"));
        assertTrue(game.roundActive);
        phone.key(KeyMapper.KEY_SOFT_RIGHT);
        assertEquals(1007, game.screenState);

        // A tap on back's top edge, which the bottom right cell's touch area also holds, plays no move.
        phone.key(KeyMapper.KEY_SOFT_MENU);
        phone.key(-2);
        phone.key(KeyMapper.KEY_SOFT_MENU);
        phone.waitFor("the player's turn", () -> game.roundActive);
        // The tap lands where back and the bottom-right cell overlap; the screen must leave for
        // 1007 without placing an X.
        phone.tap(200, 282);
        assertEquals(1007, game.screenState);
        assertEquals(0, count("X"));
    }
}
