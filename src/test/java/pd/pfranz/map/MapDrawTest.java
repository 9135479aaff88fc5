/*
 * Draws hex and square maps into BufferedImages and reads pixels at cell centers. The tests check
 * overlay cell fills, a background stretched from the corner, and how MapComponent and
 * ColorMapComponent repaint after their mode or map changes. Components sit in a packed Frame so
 * they are laid out before paint is called. The last test checks group bounds on a square map with
 * 10-pixel cells.
 */
package pd.pfranz.map;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import pd.pfranz.map.hex.HexMap;
import pd.pfranz.map.square.SquareMap;

class MapDrawTest {

    /**
     * CELL gets the red overlay. OTHER stays uncovered as a control.
     */
    static final BoardLocation CELL = new BoardLocation(2, 3);
    static final BoardLocation OTHER = new BoardLocation(4, 2);

    /**
     * Sets a 6 by 5 map with CELL filled red, and returns the same map for chaining.
     */
    static Map withOverlay(Map map) {
        map.setMapSize(new BoardLocation(6, 5));
        MapOverlay o = new MapOverlay();
        o.addCellOverlay(CELL, Color.red, (short) 0, null);
        map.setMapOverlay(o);
        return map;
    }

    /**
     * The image is exactly the size of the board, so every board pixel can be read.
     */
    static BufferedImage board(Map map) {
        Point size = map.getBoardSize();
        return new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);
    }

    /**
     * Reads the pixel at the center of loc with the alpha masked off.
     */
    static int at(BufferedImage img, Map map, BoardLocation loc) {
        Point p = map.getCenterOfBoardLocation(loc);
        return img.getRGB(p.x, p.y) & 0xffffff;
    }

    @Test
    void hexAndSquareMapsFillTheOverlayCell() {
        Map[] maps = { withOverlay(new HexMap(20)), withOverlay(new SquareMap(20)) };
        for (Map map : maps) {
            BufferedImage img = board(map);
            Graphics g = img.getGraphics();
            g.setColor(Color.white);
            // A white fill first means unpainted cells read as white.
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            map.draw(g, new Rectangle(0, 0, img.getWidth(), img.getHeight()), null);
            assertEquals(0xff0000, at(img, map, CELL), map.getClass().getName());
            assertEquals(0xffffff, at(img, map, OTHER), map.getClass().getName());
        }
    }

    @Test
    void directModeAfterImageModeStillDrawsTheOverlay() {
        // Packing in a Frame gives the components a size and layout before they paint.
        Frame f = new Frame();
        try {
            Component[] comps = { new MapComponent(withOverlay(new SquareMap(20))),
                    new ColorMapComponent(withOverlay(new SquareMap(20))) };
            for (Component c : comps) {
                f.add(c);
                f.pack();
                Map map = c instanceof MapComponent ? ((MapComponent) c).getMap()
                        : ((ColorMapComponent) c).getMap();
                BufferedImage img = board(map);
                Graphics g = img.getGraphics();
                g.setClip(0, 0, img.getWidth(), img.getHeight());
                // The first paint is in the default mode and uses a throwaway image.
                c.paint(g);
                if (c instanceof MapComponent)
                    ((MapComponent) c).setBoardAsImage(false);
                else
                    ((ColorMapComponent) c).setBoardAsImage(false);
                // A new image for the second paint means only direct-mode drawing is checked.
                img = board(map);
                g = img.getGraphics();
                g.setClip(0, 0, img.getWidth(), img.getHeight());
                c.paint(g);
                assertEquals(0xff0000, at(img, map, CELL), c.getClass().getName());
                f.remove(c);
            }
        } finally {
            f.dispose();
        }
    }

    @Test
    void backgroundWithASizeButNoOffsetStretchesFromTheCorner() {
        SquareMap map = new SquareMap(20);
        map.setMapSize(new BoardLocation(6, 5));
        MapOverlay o = new MapOverlay();
        o.setBackgroundImage(MapOverlayTest.image(Color.blue));
        // The background covers 2 by 2 cells with no offset set, so it is stretched from the
        // board's corner.
        o.setBackgroundSize(new BoardLocation(2, 2));
        map.setMapOverlay(o);
        BufferedImage img = board(map);
        map.draw(img.getGraphics(), new Rectangle(0, 0, img.getWidth(), img.getHeight()), null);
        // (50, 50) lies inside the stretched blue image, while (70, 70) lies past it and stays
        // black, since nothing else filled the image.
        assertEquals(0x0000ff, img.getRGB(50, 50) & 0xffffff);
        assertEquals(0, img.getRGB(70, 70) & 0xffffff);
    }

    @Test
    void colorMapComponentWithoutAMapIsLaidOutEmpty() {
        Frame f = new Frame();
        try {
            ColorMapComponent c = new ColorMapComponent(withOverlay(new SquareMap(20)));
            f.add(c);
            f.pack();
            // After the map is removed, pack lays the component out again and its preferred size
            // must be 0 by 0.
            c.setMap(null);
            f.pack();
            assertEquals(new Dimension(0, 0), c.getPreferredSize());
        } finally {
            f.dispose();
        }
    }

    /**
     * Paints c into an image sized to map's board and returns all its pixels.
     */
    static int[] paint(Component c, Map map) {
        BufferedImage img = board(map);
        Graphics g = img.getGraphics();
        g.setClip(0, 0, img.getWidth(), img.getHeight());
        c.paint(g);
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    @Test
    void setMapDrawsTheNewMapEvenWithTheSameSettings() {
        Frame f = new Frame();
        f.setLayout(new FlowLayout());
        try {
            Map a = new HexMap(20);
            a.setMapSize(new BoardLocation(6, 5));
            Map b = new HexMap(20);
            b.setMapSize(new BoardLocation(6, 5));
            // b differs from a only in setOddTop(false), so c[0] cannot skip redrawing on the
            // grounds of matching size settings.
            b.setOddTop(false);
            Component[][] comps = { { new MapComponent(a), new MapComponent(b) },
                    { new ColorMapComponent(a), new ColorMapComponent(b) } };
            for (Component[] c : comps) {
                f.add(c[0]);
                f.add(c[1]);
                f.pack();
                // c[0] paints a first, so it holds whatever a left behind before switching to b.
                paint(c[0], a);
                if (c[0] instanceof MapComponent)
                    ((MapComponent) c[0]).setMap(b);
                else
                    ((ColorMapComponent) c[0]).setMap(b);
                // After setMap(b), c[0] must paint the same pixels as c[1], which showed b from
                // the start.
                assertArrayEquals(paint(c[1], b), paint(c[0], b), c[0].getClass().getName());
                f.removeAll();
            }
        } finally {
            f.dispose();
        }
    }

    @Test
    void groupBoundsCoverTheWholeGroup() {
        SquareMap map = new SquareMap(10);
        BoardLocationGroup group = new BoardLocationGroup(new BoardLocation[] {
                new BoardLocation(1, 1), new BoardLocation(3, 2) });
        // Columns 1 to 3 span 30 pixels and rows 1 to 2 span 20, starting at 0, so location 1
        // begins at pixel 0.
        assertEquals(new Rectangle(0, 0, 30, 20), map.getBoundedRect(group));
    }
}
