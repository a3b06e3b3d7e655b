import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

// One cell of the board's grid. lIIl sets up and attaches every cell before its panel goes on the board.
public class lIlI
{
    /**
     * Pixels a side: 20 squares a row give a board 500 pixels wide.
     */
    private static final int SIDE = 25;
    public I square;

    public lIlI(final I square) {
        this.square = square;
    }

    // Gives the square its size, so that the frame packs around the 20 x 20 board.
    public void setupCell() {
        square.lllIll.setPreferredSize(new Dimension(SIDE, SIDE));
    }

    // Draws the square's edge, so that the board shows as squares.
    public void attachCell() {
        square.lllIll.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }
}
