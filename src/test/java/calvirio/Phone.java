package calvirio;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, 240x320 like the README's phone, and uses
 * it as a player would: keys and taps run on the host's event thread, one at a time with its
 * frames, each followed by one more frame.
 */
final class Phone {

    final MonsterTicTacToe game;
    final GameCanvas canvas;
    final Image screen;

    Phone() {
        // A phone starts the game in a fresh VM; the tests share one.
        GameCanvas.musicTrack = 1;
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320",
                "--appclassloader", "system", "calvirio.MonsterTicTacToe"});
        game = (MonsterTicTacToe) MIDletBridge.getCurrentMIDlet();
        canvas = game.canvas;
        screen = Image.createImage(240, 320);
    }

    void stop() {
        game.notifyDestroyed();
    }

    /** Runs the action on the event thread between the host's paints and waits for it. */
    void run(final Runnable action) {
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        canvas.display.callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 20000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        if (!done[0]) {
            fail("the event thread did not run the action");
        }
    }

    /** Paints one frame into screen; only on the event thread. */
    Image frame() {
        canvas.paint(screen.getGraphics());
        return screen;
    }

    void key(int code) {
        run(() -> {
            canvas.keyPressed(code);
            canvas.keyReleased(code);
            frame();
        });
    }

    void tap(int x, int y) {
        run(() -> {
            canvas.pointerPressed(x, y);
            canvas.pointerReleased(x, y);
            frame();
        });
    }

    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the prompt's buttons, answers it with the key and waits for the main menu drawn. */
    void answerPrompt(int softKey) {
        waitFor("the prompt's buttons", () -> canvas.welcomeScreen.yesButton.posY > 0);
        key(softKey);
        waitFor("the main menu", () -> game.screenState == 1003);
        run(() -> frame());
    }

    /** From the main menu: Play, then the monster box and difficulty column by keys. */
    void startGame(int monster, int difficulty) {
        key(KeyMapper.KEY_SOFT_MENU);
        for (int i = 1; i < monster; i++) {
            key(-4);
        }
        key(KeyMapper.KEY_SOFT_MENU);
        key(-2);
        for (int i = 1; i < difficulty; i++) {
            key(-4);
        }
        key(KeyMapper.KEY_SOFT_MENU);
    }

    /** The colour that the last frame shows at the middle of the board cell. */
    int colourOfCell(int row, int col) {
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 7 + 76 * col + 33, 57 + 76 * row + 33, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    Object field(String name) {
        try {
            Field field = MonsterTicTacToe.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
