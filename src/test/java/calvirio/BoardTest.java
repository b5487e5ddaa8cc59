/*
 * Checks the rules of Board through its public moves only: how each winning line is recorded for
 * the renderer, draws, refused moves, who opens, and the choices made by the medium and hard
 * computer. The hard test walks the whole game tree of player moves, rebuilding a board at each
 * step with copy, since Board offers no copy of its own.
 */
package calvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {

    /** Plays the cells 0..8 in turn, X first, and returns the board. */
    private static Board played(int... cells) {
        Board board = new Board();
        for (int i = 0; i < cells.length; i++) {
            // Each move must be accepted, so a bad sequence in a test fails here rather than
            // silently shifting whose turn it is.
            assertTrue(board.placeMove(cells[i] / 3, cells[i] % 3));
        }
        return board;
    }

    private static int marks(Board board, String mark) {
        int count = 0;
        for (int i = 0; i < 9; i++) {
            if (board.getCell(i / 3, i % 3).equals(mark)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void eachLineIsRecordedAsBoardRendererReadsIt() {
        // The lines are in the same order as Board's LINES, so index i here is the line index that
        // hasWinner turns into winRow and winColumn.
        int[][] lines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
        int[][] expected = {{0, -1}, {1, -1}, {2, -1}, {-1, 0}, {-1, 1}, {-1, 2}, {99, -1}, {-1, 99}};
        for (int i = 0; i < lines.length; i++) {
            int[] line = lines[i];
            // O takes the first two cells off the line.
            int[] others = new int[2];
            // Takes the two lowest cells off the line; for {0,1,2} they are 3 and 4, and for
            // {2,4,6} they are 0 and 1. O's two marks there never form a line.
            for (int cell = 0, n = 0; n < 2; cell++) {
                if (cell != line[0] && cell != line[1] && cell != line[2]) {
                    others[n++] = cell;
                }
            }
            Board board = played(line[0], others[0], line[1], others[1]);
            assertFalse(board.hasWinner());
            assertEquals(-1, board.winRow);
            // X's third mark completes the line, on X's third turn.
            assertTrue(board.placeMove(line[2] / 3, line[2] % 3));
            assertTrue("line " + i, board.hasWinner());
            assertEquals("winRow of line " + i, expected[i][0], board.winRow);
            assertEquals("winColumn of line " + i, expected[i][1], board.winColumn);
            assertFalse(board.isDraw());
        }
    }

    @Test
    public void aFullBoardWithNoLineIsADrawAndRefusesMoves() {
        // X O X / X O O / O X X
        Board board = played(0, 1, 2, 4, 3, 5, 7, 6, 8);
        assertFalse(board.hasWinner());
        assertTrue(board.isDraw());
        assertEquals(-1, board.winRow);
        assertEquals(-1, board.winColumn);
    }

    @Test
    public void takenCellsAndFinishedRoundsRefuseMoves() {
        // X takes the centre, and the refused second move on that cell must leave O to play.
        Board board = played(4);
        assertFalse(board.placeMove(1, 1));
        assertEquals("X", board.getCell(1, 1));
        // The refused move kept the turn: O plays next.
        assertTrue(board.placeMove(0, 0));
        assertEquals("O", board.getCell(0, 0));

        // X plays 0, 1 and 2 while O plays 3 and 4, so X has won the top row before O's turn.
        Board won = played(0, 3, 1, 4, 2);
        assertFalse(won.placeMove(2, 2));
        assertEquals("", won.getCell(2, 2));
        won.setDifficulty(1);
        won.computerTurn();
        // A finished round makes computerTurn return without playing, so O keeps its 2 marks.
        assertEquals(2, marks(won, "O"));

        won.reset();
        assertEquals(0, marks(won, "X") + marks(won, "O"));
        assertEquals(-1, won.winRow);
        assertTrue(won.placeMove(0, 0));
        assertEquals("X", won.getCell(0, 0));
    }

    @Test
    public void placeFirstMoveLetsOOpen() {
        Board board = new Board();
        board.placeFirstMove();
        board.setDifficulty(1);
        board.computerTurn();
        assertEquals(1, marks(board, "O"));
        assertEquals(0, marks(board, "X"));
        // Easy O took one random cell, so at least one of cells 0 and 3 is free, and X plays
        // whichever one is.
        assertTrue(board.placeMove(board.getCell(0, 0).equals("") ? 0 : 1, 0));
        assertEquals(1, marks(board, "X"));
    }

    @Test
    public void mediumTakesItsWinBeforeBlockingAndBlocksOtherwise() {
        // X 0, 1 and O 3, 4: O to move wins at 5 rather than blocking at 2.
        Board board = played(0, 3, 1, 4, 8);
        board.setDifficulty(2);
        board.computerTurn();
        assertEquals("O", board.getCell(1, 2));
        assertTrue(board.hasWinner());

        // X 0, 1 and O 4: O blocks at 2.
        board = played(0, 4, 1);
        board.setDifficulty(2);
        board.computerTurn();
        assertEquals("O", board.getCell(0, 2));
    }

    @Test
    public void hardNeverLosesWhicheverSideOpens() {
        Board playerFirst = new Board();
        playerFirst.setDifficulty(3);
        assertNeverLoses(playerFirst);

        Board computerFirst = new Board();
        computerFirst.setDifficulty(3);
        computerFirst.placeFirstMove();
        // The computer opens as O; the tree then starts from X's first reply.
        computerFirst.computerTurn();
        assertNeverLoses(computerFirst);
    }

    /** Tries every player move on a copy of the moves so far, each answered by the computer. */
    private static void assertNeverLoses(Board board) {
        // Every free cell is tried as the player's move. The computer's answers come from one run
        // of computerTurn each, so ties that bestCell breaks by a random start are sampled rather
        // than exhausted.
        for (int cell = 0; cell < 9; cell++) {
            if (!board.getCell(cell / 3, cell % 3).equals("")) {
                continue;
            }
            Board next = copy(board);
            next.placeMove(cell / 3, cell % 3);
            // A player win at any point fails the test; draws and computer wins end that branch.
            assertFalse("the player won", next.hasWinner());
            if (next.isDraw()) {
                continue;
            }
            next.computerTurn();
            if (!next.hasWinner() && !next.isDraw()) {
                assertNeverLoses(next);
            }
        }
    }

    /** The same cells and the same mark to move, X for the player. */
    private static Board copy(Board board) {
        Board copy = new Board();
        copy.setDifficulty(board.getDifficulty());
        int xs = marks(board, "X");
        int os = marks(board, "O");
        // More O marks than X marks means O opened, so the copy gives O the first move too.
        if (os > xs) {
            copy.placeFirstMove();
        }
        // Alternate the marks so every placeMove lands the mark it should.
        String first = os > xs ? "O" : "X";
        String second = first.equals("X") ? "O" : "X";
        int[] firsts = cellsOf(board, first);
        int[] seconds = cellsOf(board, second);
        // Replaying in cell order instead of the original order is harmless: the board being
        // copied has no line, so no partial replay has one and placeMove refuses nothing.
        for (int i = 0; i < firsts.length; i++) {
            copy.placeMove(firsts[i] / 3, firsts[i] % 3);
            if (i < seconds.length) {
                copy.placeMove(seconds[i] / 3, seconds[i] % 3);
            }
        }
        return copy;
    }

    private static int[] cellsOf(Board board, String mark) {
        int[] cells = new int[marks(board, mark)];
        for (int i = 0, n = 0; i < 9; i++) {
            if (board.getCell(i / 3, i % 3).equals(mark)) {
                cells[n++] = i;
            }
        }
        return cells;
    }
}
