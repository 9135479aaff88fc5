/*
 * Tests dragging labels between maps on a MultiMapPanel by calling its mouse handlers directly
 * with synthetic events. A drop on another cell snaps the label to that cell's corner and fires
 * one CellChangedEvent with the old and new cells and the target map. A drop on the same cell
 * fires nothing, and a drop off every map puts the label back where it started. Adding a map
 * inside a dialog resizes the dialog to the panel's preferred size.
 */
package pd.sburleson.map;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.MapComponent;
import pd.pfranz.map.square.SquareMap;

class MultiMapPanelTest {

    @Test
    void droppingALabelOnAnotherCellMovesItAndTellsTheListener() {
        MultiMapPanel p = new MultiMapPanel();
        SquareMap map = new SquareMap(50);
        map.setMapSize(new BoardLocation(5, 5));
        p.addMap(map, new Point(10, 10));
        JLabel label = new JLabel("L");
        p.addDraggableComponent(label, map, new BoardLocation(1, 1));
        List events = new ArrayList();
        p.addCellChangeListener(e -> events.add(e));

        // Event points are in the label's coordinates: in the next test, (5, 5) on a label at
        // (300, 10) is the panel point (305, 15).
        p.mousePressed(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        // (3, 2) has its top left corner at (110, 60) in the panel; the label was at (10, 10)
        p.mouseReleased(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 125, 75, 1, false, MouseEvent.BUTTON1));

        assertEquals(1, events.size());
        MultiMapPanel.CellChangedEvent e = (MultiMapPanel.CellChangedEvent) events.get(0);
        assertEquals(new BoardLocation(3, 2), e.getNewLocation());
        // The event carries the cell the label left as well as the one it reached.
        assertEquals(new BoardLocation(1, 1), e.getOriginalLocation());
        assertSame(map, e.getNewMap());
        // The label snaps to the target cell's corner instead of staying where it was released.
        assertEquals(new Point(110, 60), label.getLocation());
    }

    /**
     * Builds a one-click left-button event whose source is the label, with (x, y) in the label's
     * coordinates.
     */
    static MouseEvent mouse(JLabel label, int id, int x, int y) {
        return new MouseEvent(label, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void droppingBackOnItsCellOrOffTheMapsTellsNoListener() {
        MultiMapPanel p = new MultiMapPanel();
        SquareMap map = new SquareMap(50);
        map.setMapSize(new BoardLocation(5, 5));
        SquareMap other = new SquareMap(50);
        other.setMapSize(new BoardLocation(2, 2));
        p.addMap(map, new Point(10, 10));
        // addMap returns the component it created, which removeMap needs later.
        MapComponent otherComponent = p.addMap(other, new Point(300, 10));
        JLabel label = new JLabel("L");
        p.addDraggableComponent(label, other, new BoardLocation(1, 1));
        List events = new ArrayList();
        p.addCellChangeListener(e -> events.add(e));

        // released where it was picked up, on cell (1, 1) of the second map
        p.mousePressed(mouse(label, MouseEvent.MOUSE_PRESSED, 5, 5));
        // The same map and the same cell count as no change, so no listener is told.
        p.mouseReleased(mouse(label, MouseEvent.MOUSE_RELEASED, 5, 5));
        assertEquals(0, events.size());

        // with its map removed, (305, 15) is on no map, so the label goes back to where it was
        p.removeMap(otherComponent);
        p.mousePressed(mouse(label, MouseEvent.MOUSE_PRESSED, 5, 5));
        p.mouseReleased(mouse(label, MouseEvent.MOUSE_RELEASED, 5, 5));
        // The drag state is cleared, and the label stays in the panel at its starting point.
        assertNull(p.draggingComponent);
        assertEquals(new Point(300, 10), label.getLocation());
        assertNotNull(label.getParent());
        assertEquals(0, events.size());
    }

    @Test
    void addingAMapInADialogPacksTheDialog() {
        JDialog d = new JDialog();
        MultiMapPanel p = new MultiMapPanel();
        d.getContentPane().add(p);
        try {
            SquareMap map = new SquareMap(50);
            map.setMapSize(new BoardLocation(2, 2));
            p.addMap(map, new Point(10, 10));
            // The content pane matching the panel's preferred size shows that addMap packed the
            // dialog.
            assertEquals(p.getPreferredSize(), d.getContentPane().getSize());
        } finally {
            d.dispose();
        }
    }
}
