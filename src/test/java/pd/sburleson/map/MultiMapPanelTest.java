package pd.sburleson.map;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import pd.pfranz.map.BoardLocation;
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

        p.mousePressed(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        // (3, 2) has its top left corner at (110, 60) in the panel; the label was at (10, 10)
        p.mouseReleased(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 125, 75, 1, false, MouseEvent.BUTTON1));

        assertEquals(1, events.size());
        MultiMapPanel.CellChangedEvent e = (MultiMapPanel.CellChangedEvent) events.get(0);
        assertEquals(new BoardLocation(3, 2), e.getNewLocation());
        assertEquals(new BoardLocation(1, 1), e.getOriginalLocation());
        assertSame(map, e.getNewMap());
        assertEquals(new Point(110, 60), label.getLocation());
    }
}
