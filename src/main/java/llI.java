import java.awt.Color;

import javax.swing.JPanel;

// The panel of one square. I recolours it through setBackground.
public class llI extends JPanel
{
    public llI(final Color color) {
        // A JPanel is opaque by default, so this colour fills the whole square.
        setBackground(color);
    }
}
