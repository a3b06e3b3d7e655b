import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

// Builds the board as the program does and reads the game back from the colours of its squares.
final class Window
{
    /**
     * Must match the board's width and height: at and step assume a side of 20.
     */
    static final int SIDE = 20;
    final lIIl frame;
    final Color line;
    final Color food;
    final Color empty;
    final llIl game;

    Window() {
        // direction is static and outlives a test: reset it so every window starts heading right.
        llIl.direction = 1;
        frame = new lIIl();
        // Indexes 0, 1 and 2 are the values llIl passes for line, food and empty.
        final ArrayList<Color> colours = lIIl.lIIIIll.get(0).get(0).square.lllIIl;
        line = colours.get(0);
        food = colours.get(1);
        empty = colours.get(2);
        // The game thread starts inside lIIl; close joins it, so a later Window finds only its
        // own.
        game = (llIl) Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof llIl && t.isAlive()).findFirst().orElseThrow();
    }

    Color at(final Point square) {
        // Squares run row by row: (3, 2) is component 43.
        return frame.getContentPane().getComponent(square.y * SIDE + square.x).getBackground();
    }

    Set<Point> squares(final Color colour) {
        final Set<Point> found = new HashSet<>();
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) {
                if (at(new Point(x, y)).equals(colour)) {
                    found.add(new Point(x, y));
                }
            }
        }
        return found;
    }

    Point foodSquare() {
        waitFor(() -> squares(food).size() == 1, "one food square");
        return squares(food).iterator().next();
    }

    // Waits for the line to take a square it did not hold: the head after the next move.
    // Returns null when the game ends first.
    Point nextHead() {
        final Set<Point> before = squares(line);
        final Point[] head = new Point[1];
        waitFor(() -> {
            final Set<Point> now = squares(line);
            // The new head is the only newly lit square; the freed tail does not show here.
            now.removeAll(before);
            if (!now.isEmpty()) {
                head[0] = now.iterator().next();
            }
            // Also stops when the game thread ends, so a collision does not wait out the timeout.
            return head[0] != null || !game.isAlive();
        }, "the next move");
        return head[0];
    }

    void press(final int keyCode) throws Exception {
        // invokeAndWait runs the listeners on the event thread and returns after them, so
        // direction is set once press returns.
        SwingUtilities.invokeAndWait(() -> {
            for (final KeyListener listener : frame.getKeyListeners()) {
                listener.keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    // Steers the line down to the food's row, then right onto it, and returns once it is eaten.
    // A turn that comes too late is taken again when the board brings the line round.
    int eat(int key) throws Exception {
        final Point target = foodSquare();
        for (int move = 0; move < 200; move++) {
            final Point head = nextHead();
            if (target.equals(head)) {
                return key;
            }
            // Down first, then right on the food's row: with the wrap, these two reach any square
            // and never reverse the line.
            final int wanted = head.y == target.y ? KeyEvent.VK_RIGHT : KeyEvent.VK_DOWN;
            if (wanted != key) {
                press(wanted);
                key = wanted;
            }
        }
        // fail always throws; returning it satisfies the int return type.
        return fail("the line did not reach the food");
    }

    void close() throws Exception {
        // The interrupt ends run's sleep, and with it the game loop.
        game.interrupt();
        game.join(30_000);
        frame.dispose();
    }

    static Point step(final Point from, final Point to) {
        // Adding 1 before floorMod and taking it off after maps a wrapped step to -1, 0 or 1: 19
        // to 0 gives floorMod(-18, 20) - 1 = 1.
        return new Point(Math.floorMod(to.x - from.x + 1, SIDE) - 1, Math.floorMod(to.y - from.y + 1, SIDE) - 1);
    }

    static void waitFor(final BooleanSupplier condition, final String what) {
        // Polls once a millisecond for up to 30 seconds.
        final long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            LockSupport.parkNanos(1_000_000);
        }
    }
}
