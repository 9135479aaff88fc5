/*
 * Draws a blue placeholder and opens the benchmark window the first time it is painted.
 */
package pd.caffeinemark.applet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class CaffeineMarkApplet extends Applet {

    CaffeineMarkFrame cmf;

    public void run() {
    }

    public void init() {
    }

    public void paint(Graphics g) {
        g.setColor(Color.blue);
        g.fillRect(0, 0, 200, 200);
        // The null check makes sure only one window is created, however often paint runs.
        if (cmf == null) {
            g.setColor(Color.white);
            g.setFont(new Font("Helvetica", Font.BOLD, 12));
            g.drawString("Loading CaffeineMark...", 10, 10);
            cmf = new CaffeineMarkFrame(this, false);
            cmf.show();
            g.setColor(Color.blue);
            g.fillRect(0, 0, 200, 200);
        }
    }
}
