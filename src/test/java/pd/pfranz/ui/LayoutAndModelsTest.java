/*
 * Covers several small UI classes: the preferred size of FlowWidthLayout against its real layout,
 * and the row counts of the image table models. It also checks ordering in HashListModel and
 * HashComboModel, per-row editors in RowBasedTableCellEditor, toolbar orientation in UIUtil and
 * dragging in TestComponent. Each test builds its components directly, and only the toolbar test
 * packs and disposes a JFrame.
 */
package pd.pfranz.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class LayoutAndModelsTest {

    /**
     * Builds a panel of fixed-size labels under FlowWidthLayout with 5-pixel gaps and a 3-pixel
     * border. For a vertical panel each width/height pair is swapped, so the same sizes flow
     * downward instead of across.
     */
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
        // A width of 200 leaves 194 pixels inside the border, and the preferred size uses that
        // width to split the labels into rows.
        p.setSize(200, 10);
        Dimension wanted = p.getPreferredSize();
        // Laying out at the wanted height lets the real label positions be checked against what
        // getPreferredSize predicted.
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
        // Swapped label sizes and a swapped panel size must give exactly the transposed preferred
        // size.
        assertEquals(new Dimension(wanted.height, wanted.width), wantedV);
    }

    @Test
    void imageModelsCountFullRows() {
        // Rows are items divided by columns, rounded up: 4 items in 2 columns make 2 rows, 5 in 2
        // make 3, and 6 in 3 make 2.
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
        // Sorting by header puts "a" first, and the two keys that share header "b" are both kept,
        // in their given order 1 then 3.
        HashListModel model = new HashListModel(new int[] {1, 2, 3}, headers, true);
        assertEquals(Arrays.asList(2, 1, 3), model.getElements());
    }

    @Test
    void hashModelsShowKeysWithoutHeaders() {
        Hashtable headers = new Hashtable();
        headers.put(1, "b");
        headers.put(3, "a");
        // Key 2 has no header and is shown, and sorted, as "2".
        HashListModel model = new HashListModel(new int[] {1, 2, 3}, headers, true);
        // Key 2 shows as "2", and a digit sorts before lowercase letters, so the order is 2, then
        // 3 ("a"), then 1 ("b").
        assertEquals(Arrays.asList(2, 3, 1), model.getElements());

        HashComboModel combo = new HashComboModel(new Vector(Arrays.asList(1, 2)), headers);
        combo.setSelectedItem(combo.getElementAt(1));
        // getSelectedValue maps the shown item back to its key, including key 2, which has no
        // header.
        assertEquals(2, combo.getSelectedValue());
        combo.setSelectedItem(combo.getElementAt(0));
        assertEquals(1, combo.getSelectedValue());
    }

    @Test
    void rowBasedEditorAsksTheEditorOfTheClickedRow() {
        JTable table = new JTable(2, 1);
        RowBasedTableCellEditor editors = new RowBasedTableCellEditor();
        DefaultCellEditor tripleClick = new DefaultCellEditor(new JTextField());
        tripleClick.setClickCountToStart(3);
        // Only row 1 gets an editor, and that editor needs three clicks; row 0 has none
        // registered.
        editors.add(1, tripleClick);
        table.getColumnModel().getColumn(0).setCellEditor(editors);
        table.setSize(100, 2 * table.getRowHeight());
        // A y just past one row height falls in row 1, so the editor is looked up for the row that
        // was clicked.
        int y = table.getRowHeight() + 2;
        MouseEvent doubleClick = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 2, false, MouseEvent.BUTTON1);
        // Two clicks fall short of the three that row's editor requires, so editing does not
        // start, while the third click starts it.
        assertFalse(table.editCellAt(1, 0, doubleClick));
        MouseEvent thirdClick = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 3, false, MouseEvent.BUTTON1);
        assertTrue(table.editCellAt(1, 0, thirdClick));
    }

    @Test
    void toolBarOrientationBelowMenuBar() {
        JFrame frame = new JFrame();
        try {
            JMenuBar menuBar = new JMenuBar();
            menuBar.add(new JMenu("File"));
            frame.setJMenuBar(menuBar);
            JToolBar north = new JToolBar(), west = new JToolBar(JToolBar.VERTICAL);
            north.add(new JLabel("n"));
            west.add(new JLabel("w"));
            frame.getContentPane().add(north, BorderLayout.NORTH);
            frame.getContentPane().add(west, BorderLayout.WEST);
            frame.getContentPane().add(new JLabel("centre"), BorderLayout.CENTER);
            frame.pack();
            // With a menu bar, the content pane starts below y 0, so the north toolbar does not
            // sit at the frame's top edge.
            assertTrue(frame.getContentPane().getY() > 0);
            assertEquals(BorderLayout.NORTH, UIUtil.getToolBarOrientation(north));
            frame.getContentPane().remove(north);
            frame.validate();
            // After the north toolbar is removed and the frame relaid out, the vertical toolbar on
            // the west side reports WEST.
            assertEquals(BorderLayout.WEST, UIUtil.getToolBarOrientation(west));
        } finally {
            frame.dispose();
        }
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
        // Pressing at (10,10) and dragging to (60,60) moves the component 50 pixels each way from
        // its starting location at the origin.
        assertEquals(new java.awt.Point(50, 50), c.getLocation());
    }
}
