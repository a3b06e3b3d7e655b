import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Random;

// The game: started through lIIl's install site, it moves the line one square per tick.
public class llIl extends Thread
{
    // 1 right, 2 left, 3 up, 4 down: written by KeyHandler, read on every move.
    public static volatile int direction = 1;
    private static final int LINE = 0;
    private static final int FOOD = 1;
    private static final int EMPTY = 2;
    private static final long TICK = 150;
    /**
     * Tail first, head last: move takes the tail from index 0 and adds the new head at the end.
     */
    private final ArrayList<lIII> line = new ArrayList<>();
    /**
     * One object for the whole game, moved by setCoordinates rather than replaced.
     */
    private final lIII food = new lIII(0, 0);
    private final Random random = new Random();

    public llIl(final lIII start) {
        line.add(start);
        light(start, LINE);
        placeFood();
    }

    @Override
    public void run() {
        try {
            do {
                // Sleeps before each move, so the first move comes one tick after the game starts.
                sleep(TICK);
            } while (move());
        }
        catch (InterruptedException ex) {
            // Interrupted: the game ends.
        }
    }

    // One tick. The board wraps: a line leaving one edge comes back in at the opposite one.
    // Returns false when the head runs into the body: the board then stays as it is.
    private boolean move() {
        final lIII head = line.get(line.size() - 1);
        int x = head.getX();
        int y = head.getY();
        switch (direction) {
            case 1: x++; break;
            case 2: x--; break;
            case 3: y--; break;
            case 4: y++; break;
        }
        // floorMod keeps the result on the board: x = -1 on a width of 20 gives 19, where % would
        // give -1.
        final lIII next = new lIII(Math.floorMod(x, lIIl.width), Math.floorMod(y, lIIl.height));
        final boolean eats = same(next, food);
        // The tail leaves its square in the same tick, so the head may take it.
        final lIII tail = eats ? null : line.remove(0);
        // On a collision the tail is already out of the list, but its square was never cleared, so
        // the board still shows it.
        if (occupied(next)) {
            return false;
        }
        if (tail != null) {
            light(tail, EMPTY);
        }
        line.add(next);
        light(next, LINE);
        // Food is placed after the new head is on the line, so it never lands on the head.
        if (eats) {
            placeFood();
        }
        return true;
    }

    private void placeFood() {
        // Gathers every square off the line, so food only ever lands on a free square.
        final ArrayList<lIII> free = new ArrayList<>();
        for (int y = 0; y < lIIl.height; y++) {
            for (int x = 0; x < lIIl.width; x++) {
                final lIII square = new lIII(x, y);
                if (!occupied(square)) {
                    free.add(square);
                }
            }
        }
        final lIII square = free.get(random.nextInt(free.size()));
        food.setCoordinates(square.getX(), square.getY());
        light(food, FOOD);
    }

    private boolean occupied(final lIII square) {
        for (final lIII part : line) {
            if (same(part, square)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(final lIII a, final lIII b) {
        return a.getX() == b.getX() && a.getY() == b.getY();
    }

    private static void light(final lIII square, final int colour) {
        // The grid is indexed row first: y, then x.
        lIIl.lIIIIll.get(square.getY()).get(square.getX()).square.setColor(colour);
        // The window system may hold drawing back: flush it once Swing has painted the square.
        EventQueue.invokeLater(Toolkit.getDefaultToolkit()::sync);
    }
}
