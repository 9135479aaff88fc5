/*
 * Shows several maps in one Swing panel and lets the user drag components from cell to cell,
 * within one map or onto another. Three null-layout panels are stacked at a shared origin: maps at
 * the bottom, placed components on a transparent layer above them, and the component being dragged
 * on a topmost layer until it is dropped. A press picks up a registered component, motion moves
 * it, and the release snaps it onto the cell under the pointer. Listeners hear of the move only
 * when its map or cell changed.
 */
package pd.sburleson.map;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;
import pd.pfranz.map.MapComponent;
import pd.pfranz.map.square.SquareMap;

public class MultiMapPanel extends JPanel implements MouseListener, MouseMotionListener {

    private JPanel overlayPanel, basePanel, mapPanel;
    /**
     * MapComponents from addMap in insertion order; drops are tested in this order.
     */
    private ArrayList mapComponents = new ArrayList();

    /**
     * One DraggableComponent record per registered component, tying it to its current map and
     * cell.
     */
    private ArrayList draggableComponents = new ArrayList();
    private ArrayList cellChangeListeners = new ArrayList();

    public MultiMapPanel() {

        super();

        // The first child added is painted on top, so the overlay, base and map panels run from
        // top to bottom in that order.
        setLayout(new OverlayLayout(this));

        overlayPanel = new JPanel();
        overlayPanel.setLayout(null);
        overlayPanel.setOpaque(false);
        overlayPanel.setVisible(false);
        this.add(overlayPanel);

        basePanel = new JPanel();
        basePanel.setLayout(null);
        basePanel.setOpaque(false);
        basePanel.setBackground(new Color(0x3));
        basePanel.setVisible(true);
        this.add(basePanel);

        mapPanel = new JPanel();
        mapPanel.setLayout(null);
        mapPanel.setOpaque(true);
        mapPanel.setVisible(true);
        this.add(mapPanel);
    }

    /**
     * Places the map's component at the given point at its preferred size; if the panel is already
     * in a window, the window is packed so the panel's new preferred size takes effect.
     */
    public MapComponent addMap(Map m, Point location) {
        MapComponent mc = new MapComponent(m);
        mc.setLocation(location);
        mc.setSize(mc.getPreferredSize());
        this.mapPanel.add(mc);
        mapComponents.add(mc);

        if (this.getTopLevelAncestor() instanceof Window)
            ((Window) this.getTopLevelAncestor()).pack();

        return mc;
    }

    @Override
    public void validate() {
        Dimension d = this.getPreferredSize();
        for (int i = 0; i < mapPanel.getComponentCount(); i++) {
            Component c = mapPanel.getComponent(i);
            c.setSize(c.getPreferredSize());
        }
        mapPanel.setSize(d);
        basePanel.setSize(d);
        overlayPanel.setSize(d);
    }

    @Override
    public Dimension getPreferredSize() {
        // Bounding box from the origin to the farthest map edge; for example, maps of preferred
        // size 500 by 500 at (30, 30) and 250 by 250 at (10, 525) give 530 by 775.
        Dimension d = new Dimension(0, 0);

        for (int i = 0; i < mapPanel.getComponentCount(); i++) {
            Component c = mapPanel.getComponent(i);
            Point p = c.getLocation();
            Dimension s = c.getPreferredSize();
            if (p.x + s.width > d.width)
                d.width = p.x + s.width;
            if (p.y + s.height > d.height)
                d.height = p.y + s.height;
        }

        return d;
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Removes only the map's component; draggable components placed on that map stay registered
     * and still refer to it.
     */
    public void removeMap(MapComponent m) {
        this.mapComponents.remove(m);
        this.mapPanel.remove(m);
    }

    /**
     * Places the component at the cell's image position, converted from map component to map panel
     * coordinates; since the layers share origin and size, that point also holds in the base
     * panel. The map should already have been added with addMap so that its component can be
     * found.
     */
    public void addDraggableComponent(JComponent dragComponent, Map parentMap, BoardLocation loc) {
        DraggableComponent tp = new DraggableComponent();
        tp.c = dragComponent;
        tp.map = parentMap;
        tp.loc = loc;
        draggableComponents.add(tp);

        Point p = SwingUtilities.convertPoint(getMapComponent(parentMap), parentMap.getImagePosition(loc), mapPanel);
        Dimension d = dragComponent.getPreferredSize();
        dragComponent.setSize(d);
        dragComponent.setMinimumSize(d);
        dragComponent.setMaximumSize(d);
        dragComponent.setBounds(p.x, p.y, d.width, d.height);

        basePanel.add(dragComponent);
        basePanel.repaint();
        dragComponent.addMouseListener(this);
        dragComponent.addMouseMotionListener(this);
    }

    /**
     * Acts like addDraggableComponent for an unregistered component; otherwise it updates the
     * stored map and cell and moves the component without notifying listeners.
     */
    public void moveDraggableComponent(JComponent dragComponent, Map parentMap, BoardLocation loc) {
        DraggableComponent tp = getDraggableComponent(dragComponent);
        if (tp == null) {
            addDraggableComponent(dragComponent, parentMap, loc);
            return;
        }

        tp.map = parentMap;
        tp.loc = loc;

        dragComponent.setLocation(SwingUtilities.convertPoint(getMapComponent(parentMap),
                parentMap.getImagePosition(loc), mapPanel));
        basePanel.repaint();
    }

    /**
     * Unregistered components are ignored; registered ones lose this panel's mouse listeners so
     * their events no longer start drags.
     */
    public void removeDraggableComponent(JComponent dragComponent) {
        DraggableComponent tmp = getDraggableComponent(dragComponent);
        if (tmp == null)
            return;
        tmp.c.removeMouseListener(this);
        tmp.c.removeMouseMotionListener(this);

        draggableComponents.remove(tmp);
        basePanel.remove(tmp.c);
        basePanel.repaint();
    }

    /**
     * After the loop, tmp holds the last record checked, so the final identity test returns null
     * when nothing matched; an empty list also returns null.
     */
    DraggableComponent getDraggableComponent(JComponent c) {
        if (draggableComponents == null)
            return null;
        DraggableComponent tmp = null;
        for (int i = 0; i < draggableComponents.size(); i++) {
            tmp = (DraggableComponent) draggableComponents.get(i);
            if (tmp.c == c)
                break;
        }
        if (tmp == null)
            return null;
        return (tmp.c == c) ? tmp : null;
    }

    /**
     * Per-component record: current map and cell, plus offset, the vector from the pointer to the
     * component's top-left corner, and start, that corner, both captured at press time.
     */
    class DraggableComponent {
        JComponent c;
        Map map;
        BoardLocation loc;

        Point offset;
        Point start;

        DraggableComponent() {
            offset = new Point(0, 0);
        }
    }

    public void addCellChangeListener(CellChangeListener listener) {
        this.cellChangeListeners.add(listener);
    }

    public void removeCellChangeListener(CellChangeListener listener) {
        this.cellChangeListeners.remove(listener);
    }

    public CellChangeListener[] getCellChangeListeners() {
        return (CellChangeListener[]) cellChangeListeners.toArray(new CellChangeListener[0]);
    }

    public interface CellChangeListener {
        public void componentChangedCells(CellChangedEvent e);
    }

    public static class CellChangedEvent {
        private Object sender;
        private JComponent draggedComponent;
        private Map originalMap;
        private BoardLocation originalLocation;
        private Map newMap;
        private BoardLocation newLocation;

        public CellChangedEvent(Object sender, JComponent draggedComponent,
                                Map originalMap, BoardLocation originalLocation, Map newMap,
                                BoardLocation newLocation) {
            this.sender = sender;
            this.draggedComponent = draggedComponent;
            this.originalMap = originalMap;
            this.originalLocation = originalLocation;
            this.newMap = newMap;
            this.newLocation = newLocation;
        }

        public Object getSender() {
            return this.sender;
        }

        public JComponent getDraggedComponent() {
            return this.draggedComponent;
        }

        public Map getOriginalMap() {
            return this.originalMap;
        }

        public BoardLocation getOriginalLocation() {
            return this.originalLocation;
        }

        public Map getNewMap() {
            return this.newMap;
        }

        public BoardLocation getNewLocation() {
            return this.newLocation;
        }
    }

    /**
     * Null whenever no drag is in progress, which makes motion and release events do nothing.
     */
    DraggableComponent draggingComponent = null;

    public void dragComponent(MouseEvent e) {
        if (draggingComponent == null)
            return;
        // Pointer coordinates are relative to the dragged component, so they are converted to the
        // overlay and shifted by the offset; pressing at (5, 8) inside it keeps its corner at the
        // pointer minus (5, 8).
        Point p = SwingUtilities.convertPoint(draggingComponent.c, e.getX(), e.getY(), overlayPanel);
        draggingComponent.c.setLocation(p.x + draggingComponent.offset.x, p.y + draggingComponent.offset.y);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // Only a plain left-button press starts a drag; holding Ctrl, Meta, Alt or AltGraph
        // cancels it.
        if (e.getButton() != MouseEvent.BUTTON1)
            return;
        if ((e.getModifiersEx() & (MouseEvent.CTRL_DOWN_MASK | MouseEvent.META_DOWN_MASK
                | MouseEvent.ALT_DOWN_MASK | MouseEvent.ALT_GRAPH_DOWN_MASK)) > 0)
            return;
        draggingComponent = null;
        // This panel listens only on draggable components, so the cast holds; the loop leaves
        // draggingComponent null unless a record matches.
        JComponent c = (JComponent) e.getComponent();
        for (int i = 0; i < draggableComponents.size(); i++) {
            draggingComponent = (DraggableComponent) draggableComponents.get(i);
            if (draggingComponent.c == c)
                break;
            draggingComponent = null;
        }

        if (draggingComponent == null)
            return;

        Point dragCompCornerInBase = SwingUtilities.convertPoint(c, 0, 0, basePanel);
        Point mouseInBase = SwingUtilities.convertPoint(c, e.getX(), e.getY(), basePanel);
        draggingComponent.offset = new Point(dragCompCornerInBase.x - mouseInBase.x,
                dragCompCornerInBase.y - mouseInBase.y);
        draggingComponent.start = dragCompCornerInBase;

        // Moving the component to the visible overlay draws it above all maps and pieces while it
        // is dragged; its location carries over because the layers share coordinates.
        basePanel.remove(c);
        overlayPanel.add(c);
        overlayPanel.setVisible(true);
        c.setLocation(dragCompCornerInBase);
        c.setVisible(true);

        basePanel.repaint();
        overlayPanel.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        if (draggingComponent == null)
            return;

        if (e.getButton() != MouseEvent.BUTTON1)
            return;

        // This is the pointer position, not the component's corner, in overlay coordinates; it is
        // later converted as if from mapPanel, which shares the same origin.
        Point mouseInOverlay = SwingUtilities.convertPoint(draggingComponent.c, e.getX(), e.getY(),
                overlayPanel);

        Map parentMap = null;
        MapComponent mc = getMapComponent(draggingComponent.map);
        BoardLocation parentLoc = draggingComponent.loc;

        // The first map containing the pointer decides the drop, and a point on that map outside
        // any cell falls back to the original map and cell; if no map contains the pointer, the
        // last pass leaves the original ones.
        for (int i = 0; i < mapComponents.size(); i++) {
            mc = (MapComponent) mapComponents.get(i);
            Point mouseInMap = SwingUtilities.convertPoint(mapPanel, mouseInOverlay.x,
                    mouseInOverlay.y, mc);
            if (mouseInMap.x >= 0 && mouseInMap.y >= 0 && mouseInMap.x <= mc.getWidth()
                    && mouseInMap.y <= mc.getHeight()) {
                parentMap = mc.getMap();
                parentLoc = parentMap.getLocation(mouseInMap);
                if (parentLoc != null) {
                    break;
                } else {
                    // dropped on a map but outside any cell: snap back to the original cell
                    mc = getMapComponent(draggingComponent.map);
                    parentLoc = draggingComponent.loc;
                    break;
                }
            } else {
                mc = getMapComponent(draggingComponent.map);
                parentLoc = draggingComponent.loc;
            }
        }

        // Snaps the component to the image position of the chosen cell, whether new or original; a
        // component whose map was removed and that missed the other maps goes back where it was.
        Point dragCompInBase = (mc == null) ? draggingComponent.start
                : SwingUtilities.convertPoint(mc, mc.getMap().getImagePosition(parentLoc), mapPanel);

        overlayPanel.remove(draggingComponent.c);
        overlayPanel.setVisible(false);
        basePanel.add(draggingComponent.c);
        draggingComponent.c.setLocation(dragCompInBase);
        draggingComponent.c.repaint();
        this.repaint();

        // Cells are compared by value, so dropping back on the same cell is no change.
        if (!parentLoc.equals(draggingComponent.loc) || mc != getMapComponent(draggingComponent.map)) {
            ChangeCell(draggingComponent, mc, parentLoc);
        }

        draggingComponent = null;
    }

    /**
     * Listeners see the old map and cell both in the event and in the record, which is updated
     * only after all listeners return.
     */
    protected void ChangeCell(DraggableComponent droppedComponent, MapComponent dropMC, BoardLocation target) {
        CellChangedEvent e = new CellChangedEvent(this, droppedComponent.c, droppedComponent.map,
                droppedComponent.loc, dropMC.getMap(), target);

        for (int i = 0; i < cellChangeListeners.size(); i++)
            ((CellChangeListener) cellChangeListeners.get(i)).componentChangedCells(e);

        droppedComponent.map = dropMC.getMap();
        droppedComponent.loc = target;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        dragComponent(e);
    }

    /**
     * Motion with no button held also moves the piece during a drag; with no drag in progress,
     * dragComponent does nothing.
     */
    public void mouseMoved(MouseEvent e) {
        dragComponent(e);
    }

    /**
     * Matches by map identity; returns null for a map never added or already removed.
     */
    protected MapComponent getMapComponent(Map m) {
        for (int i = 0; i < mapComponents.size(); i++) {
            MapComponent tmp = (MapComponent) mapComponents.get(i);
            if (tmp.getMap() == m)
                return tmp;
        }
        return null;
    }

    /**
     * Executes a test of the map panel to create and view tiled icons.
     */
    public static void main(String[] args) {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Test.createAndShowGUI();
            }
        });
    }

    public static class Test {

        public static void createAndShowGUI() {
            JFrame frame = new JFrame("Test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

            MultiMapPanel p = new MultiMapPanel();
            JScrollPane scroller = new JScrollPane(p);
            frame.getContentPane().add(scroller, BorderLayout.CENTER);

            frame.pack();
            frame.setVisible(true);

            SquareMap map = new SquareMap();
            map.setMapSize(new BoardLocation(10, 10));
            map.setCellSize(50);
            map.setDrawLines(true);

            p.addMap(map, new Point(30, 30));

            SquareMap map2 = new SquareMap();
            map2.setMapSize(new BoardLocation(5, 5));
            map2.setCellSize(50);
            map2.setDrawLines(true);

            p.addMap(map2, new Point(10, 525));

            createRandomShowableComponents(p, map, 10);
            createRandomShowableComponents(p, map2, 5);

            p.addCellChangeListener(new CellChangeListener() {
                @Override
                public void componentChangedCells(CellChangedEvent e) {
                    String s = "Icon " + e.getDraggedComponent().getName() + " moved to " + e.getNewLocation().toString() + "on map " + e.getNewMap().toString();
                    JOptionPane.showMessageDialog(null, s);
                }
            });

            // Maps and labels were added after the first pack, so the frame is packed again to fit
            // the panel's new preferred size.
            p.invalidate();
            frame.pack();
        }

        /**
         * Places labels on about 40 percent of an n by n grid, each in a distinct random cell:
         * which picks among the cells still free, and the inner loop walks to that free index. For
         * n = 10 it makes 40 labels, and index 23 maps to cell (3, 4), counted from one.
         */
        public static void createRandomShowableComponents(MultiMapPanel p, Map map, int n) {
            JComponent[] tmp = new JComponent[n * n];
            for (int i = 0; i < 0.4 * (n * n); i++) {
                int which = (int) Math.floor(Math.random() * ((n * n) - i));
                JLabel l = new JLabel();
                int where = -1;
                for (int j = 0; j < which + 1; j++) {
                    where++;
                    while (tmp[where] != null) {
                        where++;
                    }
                }
                tmp[where] = l;
                int x = where / n + 1;
                int y = where % n + 1;

                l.setBackground(Color.BLACK);
                l.setForeground(Color.BLUE);
                l.setName("Label " + i);
                l.setText("Label " + i);
                p.addDraggableComponent(l, map, new BoardLocation(x, y));
            }
        }

    }
}
