/*
 * Drives a running game through Window and reads its state from the square colours. Each test gets
 * a fresh board and game thread, which are closed afterwards. The tests steer the line with
 * simulated key presses and cover wrap-around, growing on food, and ending on collision.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameTest
{
    private Window window;

    @BeforeEach
    void start() {
        window = new Window();
    }

    @AfterEach
    void stop() throws Exception {
        window.close();
    }

    @Test
    void lineMovesOneSquarePerTickAndComesBackInAtTheOppositeEdge() {
        Point head = new Point(10, 10);
        // The line heads right from (10, 10), so after ten moves it passes x = 19 and wraps to x =
        // 0.
        while (head.x != 0) {
            final Point food = window.foodSquare();
            final Point next = window.nextHead();
            assertEquals(new Point(1, 0), Window.step(head, next));
            // A one-square line empties its old square on each move, unless it eats and keeps that
            // square.
            if (!next.equals(food)) {
                assertEquals(window.empty, window.at(head));
            }
            head = next;
        }
        assertEquals(10, head.y);
    }

    @Test
    void eatingFoodGrowsTheLineByOneAndPutsNewFoodOnAFreeSquare() throws Exception {
        final Point eaten = window.foodSquare();
        window.eat(KeyEvent.VK_RIGHT);
        // Eating adds a square without removing the tail, so one square becomes two.
        Window.waitFor(() -> window.squares(window.line).size() == 2 && window.squares(window.food).size() == 1, "the longer line and new food");
        final Point food = window.foodSquare();
        assertFalse(food.equals(eaten));
        window.nextHead();
        // Two plain moves then let the tail leave as the head advances, so the length stays at
        // two.
        window.nextHead();
        Window.waitFor(() -> window.squares(window.line).size() == 2, "the line to keep its length");
        assertEquals(Set.of(food), window.squares(window.food));
    }

    @Test
    void runningIntoItselfEndsTheGameAndLeavesTheBoard() throws Exception {
        final Throwable[] failure = new Throwable[1];
        // Records any exception the game thread dies with, so a crash is told apart from the game
        // ending by returning.
        window.game.setUncaughtExceptionHandler((thread, ex) -> failure[0] = ex);
        int key = KeyEvent.VK_RIGHT;
        for (int i = 0; i < 4; i++) {
            // Four meals from a one-square start give a line of five.
            key = window.eat(key);
        }
        Window.waitFor(() -> window.squares(window.line).size() == 5, "a line of five");
        // Turning clockwise on every move curls the line into its own body.
        final int[] clockwise = { KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_UP };
        // eat leaves only right or down in force, which are indices 0 and 1 in clockwise.
        int turn = key == KeyEvent.VK_RIGHT ? 0 : 1;
        // Stops once nextHead returns null, meaning the game has ended, or after 200 moves.
        for (int move = 0; move < 200 && window.nextHead() != null; move++) {
            turn = (turn + 1) % 4;
            window.press(clockwise[turn]);
        }
        window.game.join(30_000);
        assertFalse(window.game.isAlive());
        assertNull(failure[0]);
        // The board is left as it was, so the whole line still shows.
        assertTrue(window.squares(window.line).size() >= 5);
    }
}
