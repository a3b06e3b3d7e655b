/*
 * Presses keys in turn and checks the step taken after each one. Arrows change the direction,
 * while the arrow reversing the current direction and a letter key leave it unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class KeyHandlerTest
{
    @Test
    void arrowsTurnTheLineAndTheReverseArrowAndOtherKeysAreIgnored() throws Exception {
        final Window window = new Window();
        // Each row holds a key, then the expected x and y step. For example, LEFT while moving
        // right still steps (1, 0).
        final int[][] presses = {
            { KeyEvent.VK_LEFT, 1, 0 }, { KeyEvent.VK_DOWN, 0, 1 }, { KeyEvent.VK_UP, 0, 1 }, { KeyEvent.VK_LEFT, -1, 0 },
            { KeyEvent.VK_RIGHT, -1, 0 }, { KeyEvent.VK_UP, 0, -1 }, { KeyEvent.VK_DOWN, 0, -1 }, { KeyEvent.VK_A, 0, -1 },
            { KeyEvent.VK_RIGHT, 1, 0 },
        };
        for (final int[] press : presses) {
            window.press(press[0]);
            // The move under way may have read the direction before the key: the one after it has not.
            final Point from = window.nextHead();
            assertEquals(new Point(press[1], press[2]), Window.step(from, window.nextHead()), KeyEvent.getKeyText(press[0]));
        }
        window.close();
    }
}
