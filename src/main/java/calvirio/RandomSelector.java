package calvirio;

import java.util.Random;

/**
 * RandomSelector holds a random start value and related state.
 */
public final class RandomSelector {

    private Random random;
    int seed;
    int lastChoice;
    int counter;
    boolean flag;
    int level;
    boolean enabled;
    public int startSide;
    int startX;
    int startY;

    /** Constructs a new RandomSelector. */
    public RandomSelector() {
        reset();
    }

    /** Constructs a new RandomSelector storing the given value. */
    RandomSelector(int seedValue) {
        // seedValue is only stored; reset() does not read it.
        this.seed = seedValue;
        reset();
    }

    /** Resets random generator and internal state. */
    private void reset() {
        this.level = 1;
        this.enabled = false;
        this.random = new Random();
        // startSide is one of 0 to 3 and changes on every reset.
        this.startSide = random.nextInt(4);
        this.lastChoice = -1;
        this.counter = 0;
        this.flag = false;
        this.startX = 76;
        this.startY = 76;
    }
}
