/*
 * Creates the lIIl frame, packs it, makes closing it exit the program, and shows it.
 */
import javax.swing.JFrame;

public class Main
{
    public static void main(final String[] args) {
        final lIIl frame = new lIIl();
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
