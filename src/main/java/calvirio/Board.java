package calvirio;

import java.util.Random;

/**
 * The rules of one round: nine cells holding "X", "O" or "", whose turn it is, the line that won,
 * and the computer's move at the chosen difficulty (1 easy, 2 medium, 3 hard).
 */
public final class Board {

    /** The cells of each line: three rows, three columns, then the diagonals 0-4-8 and 2-4-6. */
    private static final int[][] LINES = {
        {0, 1, 2}, {3, 4, 5}, {6, 7, 8},
        {0, 3, 6}, {1, 4, 7}, {2, 5, 8},
        {0, 4, 8}, {2, 4, 6}
    };

    private final String[] cells = new String[9];
    private final Random random = new Random();
    private String turn;
    private int difficulty;

    /** Set by startNewRound: true when the player opens the round. */
    boolean playerFirst;

    /**
     * The winning line as BoardRenderer reads it: winRow 0..2 for a row or 99 for the diagonal
     * 0, 4, 8; winColumn 0..2 for a column or 99 for the diagonal 2, 4, 6. -1 where there is none.
     */
    int winRow;
    int winColumn;

    public Board() {
        resetBoard();
    }

    /** Empties the board, gives X the first move and clears the winning line. */
    public void resetBoard() {
        for (int i = 0; i < 9; i++) {
            cells[i] = "";
        }
        turn = "X";
        winRow = -1;
        winColumn = -1;
    }

    public void reset() {
        resetBoard();
    }

    /** Gives the first move of the round to O. */
    public void placeFirstMove() {
        turn = "O";
    }

    public String getCell(int row, int col) {
        return cells[3 * row + col];
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getDifficulty() {
        return difficulty;
    }

    /**
     * Places the mark whose turn it is and passes the turn. A taken cell or a finished round
     * refuses the move and changes nothing.
     */
    public boolean placeMove(int row, int col) {
        int index = 3 * row + col;
        if (!cells[index].equals("") || isOver()) {
            return false;
        }
        cells[index] = turn;
        turn = other(turn);
        return true;
    }

    /**
     * Plays the mark whose turn it is. Easy picks any free cell; medium completes its own line,
     * else blocks the other's, else picks at random; hard completes its own line, else plays the
     * best move, so it never loses.
     */
    public void computerTurn() {
        if (isOver()) {
            return;
        }
        int index = -1;
        if (difficulty >= 2) {
            index = completingCell(turn);
        }
        if (index < 0 && difficulty == 2) {
            index = completingCell(other(turn));
        }
        if (index < 0 && difficulty >= 3) {
            index = bestCell();
        }
        if (index < 0) {
            index = randomCell();
        }
        placeMove(index / 3, index % 3);
    }

    /** True when three equal marks stand in a line; records that line in winRow and winColumn. */
    public boolean hasWinner() {
        int line = winningLine();
        if (line < 0) {
            return false;
        }
        winRow = line < 3 ? line : (line == 6 ? 99 : -1);
        winColumn = (line >= 3 && line < 6) ? line - 3 : (line == 7 ? 99 : -1);
        return true;
    }

    /** True when all nine cells are filled and no line stands. */
    public boolean isDraw() {
        return isFull() && winningLine() < 0;
    }

    private boolean isOver() {
        return isFull() || winningLine() >= 0;
    }

    private boolean isFull() {
        for (int i = 0; i < 9; i++) {
            if (cells[i].equals("")) {
                return false;
            }
        }
        return true;
    }

    /** The index in LINES of a line of three equal marks, or -1. */
    private int winningLine() {
        for (int i = 0; i < LINES.length; i++) {
            String mark = cells[LINES[i][0]];
            if (!mark.equals("") && mark.equals(cells[LINES[i][1]]) && mark.equals(cells[LINES[i][2]])) {
                return i;
            }
        }
        return -1;
    }

    private static String other(String mark) {
        return mark.equals("X") ? "O" : "X";
    }

    /** The free cell that completes a line of mark, or -1. */
    private int completingCell(String mark) {
        for (int i = 0; i < 9; i++) {
            if (cells[i].equals("")) {
                cells[i] = mark;
                boolean wins = winningLine() >= 0;
                cells[i] = "";
                if (wins) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int randomCell() {
        int free = 0;
        for (int i = 0; i < 9; i++) {
            if (cells[i].equals("")) {
                free++;
            }
        }
        int pick = random.nextInt(free);
        for (int i = 0; i < 9; i++) {
            if (cells[i].equals("") && pick-- == 0) {
                return i;
            }
        }
        return -1;
    }

    /** A free cell with the best outcome for the mark to move, searched from a random start. */
    private int bestCell() {
        int best = -1;
        int bestScore = -2;
        int start = random.nextInt(9);
        for (int k = 0; k < 9; k++) {
            int i = (start + k) % 9;
            if (cells[i].equals("")) {
                int score = scoreOf(i, turn);
                if (score > bestScore) {
                    best = i;
                    bestScore = score;
                }
            }
        }
        return best;
    }

    /**
     * The outcome for mark of playing the free cell index, both sides playing best after it:
     * 1 a win, 0 a draw, -1 a loss.
     */
    private int scoreOf(int index, String mark) {
        cells[index] = mark;
        int score;
        if (winningLine() >= 0) {
            score = 1;
        } else if (isFull()) {
            score = 0;
        } else {
            int reply = -2;
            for (int i = 0; i < 9; i++) {
                if (cells[i].equals("")) {
                    reply = Math.max(reply, scoreOf(i, other(mark)));
                }
            }
            score = -reply;
        }
        cells[index] = "";
        return score;
    }
}
