/*
 * Keeps one boolean ticked state and draws it as an outlined square, with an X across it when
 * ticked. A mouse click or action event reaching processEvent calls toggleTicked. Both
 * toggleTicked and setTicked repaint at once through paint(getGraphics()) instead of asking for a
 * repaint. TickCircle reuses the state, events and colour and replaces only paint.
 */
package pd.sgbeal.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/** A two-state box, which is either unticked or ticked.
*/
public class TickBox extends JComponent {

    /**
     * Colour of the outline and the X; TickCircle.paint also reads it for its ring.
     */
    Color colorFG;
    static final int DEFAULT_HEIGHT = 10;
    static final int DEFAULT_WIDTH = 10;


    boolean isTicked = false;

    public TickBox() {
        this(DEFAULT_WIDTH, DEFAULT_HEIGHT, Color.black);
    }
    public TickBox(int w, int h, Color cFG) {
        this(w,h,cFG,false);
    }
    public TickBox(int w, int h, Color cFG, boolean isOn) {
        isTicked = isOn;
        // This is only a starting size; a layout manager such as the GridLayout in main replaces
        // it.
        setSize(w, h);
        colorFG = cFG;

        // ask to receive mouse and action events
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);
    }


    public void paint(Graphics g) {

        // getGraphics returns null while the component is not displayable, for example when a box
        // is toggled before its frame is shown, so drawing is skipped then.
        if (g == null) return;

        g.clearRect(0,0,getSize().width, getSize().height);
        g.setColor(colorFG);
        // drawRect covers width+1 pixels, so the sizes are reduced by one: a 10x10 box gets its
        // outline on pixels 0 through 9.
        g.drawRect(0,0,getSize().width-1, getSize().height-1);


        if (isTicked) {
            // draw an X across the box
            g.drawLine(1,1,getSize().width-2,getSize().height-2);
            g.drawLine(1,getSize().height-2,getSize().width-2,1);
        }

    } // paint


    public boolean getTicked() {
        return isTicked;
    }

    /** returns old state.
    */
    public boolean toggleTicked() {
        // Returns the state before the flip, so true means the box has just been cleared.
        if (isTicked) {
            isTicked = false;

            paint(this.getGraphics());
            return true;

        } else {
            isTicked = true;
            paint(this.getGraphics());
            return false;
        }
    } // toggleTicked


    /** sets Ticked to a given state
        returns old ticked state
    */
    public boolean setTicked(boolean b) {
        boolean oldState = isTicked;
        // When the state already equals b, b is also the old state, so returning it keeps the
        // contract and avoids a repaint.
        if (isTicked == b) {
            return b;
        }
        isTicked = b;
        paint(this.getGraphics());
        return oldState;
    }




    protected void processEvent(AWTEvent e) {

        // Either event kind flips the state, and the event is still passed to super so listeners
        // are notified.
        if (e.getID() == ActionEvent.ACTION_PERFORMED || e.getID() == MouseEvent.MOUSE_CLICKED) {
            toggleTicked();
        }

        super.processEvent(e);
    }


    /* test code */
    public static void main(String[] args) {
        Frame frame = new Frame("TickBox test");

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

                TickBox tc = new TickBox(8,8,Color.blue);
                frame.add(tc);

                // All boxes start unticked, so ticking the cells whose row plus column is even
                // gives a checkerboard over the 144 cells.
                if ( (row+column) % 2 == 0) {
                    tc.toggleTicked();
                }
            }
        }



        frame.show();

    } // main


} // TickBox
