/*
 * Builds one board through Window and checks its starting state: 400 llI squares, three distinct
 * colours, the line only at (10, 10), one food square, and every other square empty.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BoardTest
{
    @Test
    void boardShowsTheLineStartAndOneFoodOnEmptySquares() throws Exception {
        final Window window = new Window();
        final Component[] squares = window.frame.getContentPane().getComponents();
        assertEquals(400, squares.length);
        for (int i = 0; i < squares.length; i++) {
            assertTrue(squares[i] instanceof llI);
            // Components run row by row, so component i sits at row i / 20 and column i % 20. For
            // example, component 45 is row 2, column 5.
            assertEquals(lIIl.lIIIIll.get(i / Window.SIDE).get(i % Window.SIDE).square.lllIll, squares[i]);
        }
        // The three colours must differ, or the counts below would mix line, food and empty
        // squares.
        assertEquals(3, Set.of(window.line, window.food, window.empty).size());
        assertEquals(Set.of(new Point(10, 10)), window.squares(window.line));
        assertEquals(1, window.squares(window.food).size());
        assertEquals(398, window.squares(window.empty).size());
        window.close();
    }
}
