/*
 * Has the same two-state behaviour as TickBox but draws a circle, filled with colorOn when ticked
 * and colorOff when not, then outlined in the foreground colour. Only paint is replaced, so
 * toggling, setTicked and event handling still come from TickBox and redraw through this paint.
 */
package pd.sgbeal.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** two-state circle: filled white when ticked, filled with the off color when unticked.<br>

*/
public class TickCircle extends TickBox {


    Color colorOn = Color.white;
    Color colorOff = Color.darkGray;


    public TickCircle() {
        this(DEFAULT_WIDTH, DEFAULT_HEIGHT, Color.black);
    }
    public TickCircle(int w, int h, Color cFG) {
        // Unlike TickBox, the three-argument and no-argument constructors start ticked.
        this(w,h,cFG,true);
    }

    public TickCircle(int w, int h, Color fgc, boolean isOn) {
        super(w,h,fgc,isOn);
    }

    public TickCircle(int w, int h, Color fgc, Color inOffColor, boolean isOn) {
        super(w,h,fgc,isOn);
        // Only this constructor sets the unticked fill; the others keep dark gray, and colorOn is
        // always white.
        colorOff = inOffColor;
    }



    public void paint(Graphics g) {

        if (g == null) return;

        g.clearRect(0,0,getSize().width, getSize().height);

        // TickBox.paint is not called, so no square or X is drawn, only the filled and outlined
        // circle.
        if (getTicked() == true)
            g.setColor(colorOn);
        else
            g.setColor(colorOff);
        g.fillOval(0,0, getSize().width-1, getSize().height-1);

        g.setColor(colorFG);

        g.drawOval(0,0,getSize().width-1, getSize().height-1);



    } // paint



    /* test code */
    public static void main(String[] args) {
        Frame frame = new Frame("TickCircle test");

        frame.setSize(200,200);
        frame.setBackground (java.awt.Color.lightGray);

        int numButtons = 12;
        int columns = 12;

        frame.setLayout(new GridLayout(numButtons, columns));


        // clean up when the window is closed
        frame.addWindowListener (new WindowAdapter() {
            public void windowClosing (WindowEvent evt) {
                evt.getComponent().setVisible (false);
                ((Frame)evt.getComponent()).dispose();
                System.exit (0);
            }
        });



        for (int row=0; row<numButtons; row++) {
            for (int column=0; column<columns; column++) {

                TickCircle tc = new TickCircle(8,8,Color.blue);
                frame.add(tc);

                if ( (row+column) % 2 == 0) {
                    // Circles start ticked here, so toggling the even cells unticks them, and the
                    // checkerboard is the inverse of the TickBox test.
                    tc.toggleTicked();
                }
            }
        }



        frame.show();

    } // main


} // TickCircle
