/*
 * Covers two Swing helpers. The first is AbstractGUIListener, which queues action events and hands
 * them to doAction once started. The second is FormLayout, whose preferred size must not follow a
 * stretched layout, and whose stretched column must take its widest cell's width for every row.
 * The layout tests use a real JFrame or explicit sizes, so pack and doLayout compute real bounds.
 */
package pd.jqualls.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class AbstractGUIListenerTest {

    @Test
    void deliversQueuedEventsInOrder() throws Exception {
        final List got = new ArrayList();
        final CountDownLatch done = new CountDownLatch(3);
        // doAction may run on another thread, so the latch tells the test when all three events
        // have arrived.
        AbstractGUIListener l = new AbstractGUIListener() {
            protected void doAction(ActionEvent e) {
                got.add(e.getActionCommand());
                done.countDown();
            }
        };
        // These two events arrive before start() and must be kept, not dropped.
        l.actionPerformed(new ActionEvent(this, 0, "a"));
        l.actionPerformed(new ActionEvent(this, 0, "b"));
        l.start();
        // This event arrives after start() and must still come after a and b.
        l.actionPerformed(new ActionEvent(this, 0, "c"));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[a, b, c]", got.toString());
    }

    /**
     * Adds a fixed-size 20-high child to p and returns it so its bounds can be checked.
     */
    static JPanel box(JPanel p, int width) {
        JPanel c = new JPanel();
        c.setPreferredSize(new Dimension(width, 20));
        p.add(c);
        return c;
    }

    @Test
    void formLayoutPreferredSizeStaysWhenTheLayoutExpands() {
        JFrame f = new JFrame();
        JPanel p = new JPanel(new FormLayout());
        // The HORIZONTAL constraint lets this field widen with the panel.
        p.add("HORIZONTAL", new JPanel());
        f.getContentPane().add(p, BorderLayout.NORTH);
        try {
            f.pack();
            Dimension packed = p.getPreferredSize();
            // The frame becomes 300 pixels wider than the packed size, so the field has room to
            // expand.
            f.setSize(packed.width + 300, 200);
            f.validate();
            // the north slot asks the preferred size, then the panel expands its field to 300 more
            p.invalidate();
            f.validate();
            // The preferred size must still be the packed one and must not grow to the expanded
            // width.
            assertEquals(packed, p.getPreferredSize());
        } finally {
            f.dispose();
        }
    }

    @Test
    void formLayoutStretchesAColumnToItsWidestCell() {
        FormLayout layout = new FormLayout();
        layout.setColumnAlignment(1, FormLayout.ALIGN_COL_LEFT);
        // Column 1 is left-aligned and stretched, so every cell in it gets the column's full
        // width.
        layout.setColumnStretch(1, true);
        JPanel p = new JPanel(layout);
        box(p, 50);
        JPanel wide = box(p, 100);
        // The NewLineComponent ends row 1, so the next two boxes form row 2.
        p.add(new NewLineComponent());
        box(p, 100);
        JPanel narrow = box(p, 20);
        p.setSize(p.getPreferredSize());
        p.doLayout();
        // both cells start after the 100 wide first cell of row 1 and take the 100 of the widest
        assertEquals(new java.awt.Rectangle(108, 4, 100, 20), wide.getBounds());
        // The 20-wide box is stretched to 100, the width of the widest cell in its column.
        assertEquals(new java.awt.Rectangle(108, 28, 100, 20), narrow.getBounds());
    }
}
