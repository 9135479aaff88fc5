package pd.pfranz.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class LayoutAndModelsTest {

    static JPanel panel(boolean vertical, int[][] sizes) {
        JPanel p = new JPanel(new FlowWidthLayout(FlowLayout.LEFT, 5, 5, vertical));
        p.setBorder(new EmptyBorder(3, 3, 3, 3));
        for (int[] wh : sizes) {
            JLabel l = new JLabel();
            l.setPreferredSize(vertical ? new Dimension(wh[1], wh[0]) : new Dimension(wh[0], wh[1]));
            p.add(l);
        }
        return p;
    }

    @Test
    void flowWidthLayoutWantsWhatFlowLayoutUses() {
        // Rows of 184 pixels: two narrow, one wide, two narrow, one narrow.
        int[][] sizes = {{60, 20}, {60, 20}, {150, 40}, {60, 20}, {60, 30}, {60, 20}};
        JPanel p = panel(false, sizes);
        p.setSize(200, 10);
        Dimension wanted = p.getPreferredSize();
        p.setSize(200, wanted.height);
        p.doLayout();
        int bottom = 0;
        for (Component c : p.getComponents()) bottom = Math.max(bottom, c.getY() + c.getHeight());
        // Last row, then one gap and the inset below it.
        assertEquals(bottom + 5 + 3, wanted.height);

        // The vertical pass is the mirror of the horizontal one.
        JPanel v = panel(true, sizes);
        v.setSize(10, 200);
        Dimension wantedV = v.getPreferredSize();
        assertEquals(new Dimension(wanted.height, wanted.width), wantedV);
    }

    @Test
    void imageModelsCountFullRows() {
        assertEquals(2, new ImageTableModel(Collections.nCopies(4, (Image) null), 2, 10, 10).getRowCount());
        assertEquals(3, new ImageTableModel(Collections.nCopies(5, (Image) null), 2, 10, 10).getRowCount());
        assertEquals(2, new ImageIconTableModel(Collections.nCopies(6, (ImageIcon) null), 3, 10, 10).getRowCount());
    }

    @Test
    void hashListModelSortKeepsKeysWithEqualHeaders() {
        Hashtable headers = new Hashtable();
        headers.put(1, "b");
        headers.put(2, "a");
        headers.put(3, "b");
        HashListModel model = new HashListModel(new int[] {1, 2, 3}, headers, true);
        assertEquals(Arrays.asList(2, 1, 3), model.getElements());
    }

    @Test
    void testComponentDragFollowsPointer() {
        TestComponent c = new TestComponent();
        // Pointer positions in the parent; events carry them relative to the component.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
            10, 10, 1, false, MouseEvent.BUTTON1));
        for (int x = 20; x <= 60; x += 10)
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                x - c.getX(), x - c.getY(), 0, false, MouseEvent.NOBUTTON));
        assertEquals(new java.awt.Point(50, 50), c.getLocation());
    }
}
