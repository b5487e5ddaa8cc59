package calvirio;

import java.util.Random;

/**
 * RandomSelector holds a random start value and related state.
 */
public final class RandomSelector {

    private Random random;
    int index;
    int lastChoice;
    int counter;
    boolean turnPassed;
    int monster;
    boolean enabled;
    public int frame;
    int cellHeight;
    int cellWidth;

    /** Constructs a new RandomSelector. */
    public RandomSelector() {
        reset();
    }

    /** Constructs a new RandomSelector for the cell at index, 0..8 row by row. */
    RandomSelector(int index) {
        // index is only stored; reset() does not read it.
        this.index = index;
        reset();
    }

    /** Resets random generator and internal state. */
    private void reset() {
        this.monster = 1;
        this.enabled = false;
        this.random = new Random();
        // frame is one of 0 to 3 and changes on every reset.
        this.frame = random.nextInt(4);
        this.lastChoice = -1;
        this.counter = 0;
        this.turnPassed = false;
        this.cellHeight = 76;
        this.cellWidth = 76;
    }
}
