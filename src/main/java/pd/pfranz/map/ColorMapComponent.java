/*
 * A Swing component that paints a Map either straight into the clip area or through a cached
 * off-screen image of the whole board. The cached base image is rebuilt only when hasMapChanged
 * finds that a map setting snapshotted by createMapImage differs. An optional second image layers
 * the map overlay onto a copy of that base, and it is rebuilt when marked dirty or discarded. The
 * preferred, minimum and maximum sizes all equal the map's board size, cached until the map size
 * or cell size changes.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * MapComponent represents a map.  It know what size board and cell size it needs to be.  It does not draw anything, but just
 * tells the map to draw.
 */
public class ColorMapComponent extends JComponent {

    Map map;

    Image mapImage; // image of the map without the overlay
    Image mapOverlayImage; // image of the map with the overlay

    /**
     * This size is returned when no map is set, making the board zero by zero.
     */
    protected static Point emptyBoard = new Point(0, 0);

    /**
     * Set when overlay caching is switched on, and cleared by createMapOverlayImage.
     */
    boolean dirtyOverlay;  // when true, the overlay needs to be redrawn on the overlay image
    boolean useOverlayImage;

    boolean boardAsImage = true; // when true, the board is drawn to an image and then drawn to screen.

    /**
     * A snapshot of the map settings used for the cached base image, compared by hasMapChanged.
     */
    protected Color prevLine;
    protected Color prevText;
    protected int prevCellSize = -1;
    protected boolean prevDrawLabels;

    protected String prevMapClass;
    protected BoardLocation prevCornerLocation;
    protected BoardLocation prevMapSize;

    // used when calculating dimension
    protected BoardLocation prevDimMapSize;
    protected int prevDimCellSize = -1;

    Dimension dim;


    public ColorMapComponent(Map map) {
        this.map = map;
    }

    public void setBoardAsImage(boolean b) {
        boardAsImage = b;
    }

    public boolean getBoardAsImage() {
        return boardAsImage;
    }

    public void setMap(Map map) {
        this.map = map;
        dim = null;
        resetImage();
        invalidate();
        repaint();
    }

    public Map getMap() {
        return map;
    }

    /**
     * Only the base image is dropped; paintComponent rebuilds it on the next paint, and that
     * rebuild also discards the overlay image.
     */
    public void resetImage() {
        if (mapImage != null) {
            mapImage.flush();
        }
        mapImage = null;
    }

    public void setUseOverlayImage(boolean b) {
        // Only an off-to-on change marks the overlay dirty, so switching it on forces a fresh
        // overlay image while repeated calls keep the cached one.
        if (b != useOverlayImage && b) {
            dirtyOverlay = true;
        }

        useOverlayImage = b;
    }

    public Image createMapImage() {
        if (map == null) {
            return null;
        }

        // The image covers the whole board, not just the visible clip, so every paint can draw it
        // at the origin.
        Point boardSize = calcBoardSize();
        Image image = createImage(boardSize.x, boardSize.y);

        Graphics g = image.getGraphics();
        Rectangle b = new Rectangle(0, 0, boardSize.x, boardSize.y);

        // clear the map image before drawing into it
        g.setColor(getBackground());
        g.fillRect(0, 0, boardSize.x, boardSize.y);

        // what needs to be drawn
        boolean overlayEnabled = map.isOverlayEnabled();
        map.setOverlayEnabled(false);
        // Overlay drawing is switched off on the map for this draw only; overlay content is added
        // separately through drawOverlay.
        map.draw(g, b, this);
        map.setOverlayEnabled(overlayEnabled);

        // save data so we can tell when to update the board image..
        prevLine = map.getLineColor();
        prevText = map.getTextColor();
        prevCellSize = map.getCellSize();
        prevDrawLabels = map.getDrawLabels();

        prevCornerLocation = map.getCornerLocation();
        prevMapSize = map.getMapSize();
        prevMapClass = map.getClass().getName();

        g.dispose();

        return image;
    }

    public Image createMapOverlayImage() {
        if (map == null) {
            return null;
        }

        // mapImage must already be built, because it is copied in as the bottom layer;
        // paintComponent always creates it before calling this.
        Point boardSize = calcBoardSize();
        Image image = createImage(boardSize.x, boardSize.y);

        Graphics g = image.getGraphics();
        Rectangle b = new Rectangle(0, 0, boardSize.x, boardSize.y);

        // copy in the board image
        g.drawImage(mapImage, 0, 0, null);

        // what is drawn on top of the board
        map.drawOverlay(g, b, this);
        dirtyOverlay = false;

        return image;
    }

    protected boolean hasMapChanged() {
        // Any missing snapshot field counts as a change, which covers the first paint before
        // createMapImage has run. Colors and locations are compared with equals, so a new but
        // equal object does not force a rebuild.
        if (prevLine == null || prevText == null || prevCornerLocation == null || prevMapSize == null || prevMapClass == null) {
            return true;
        } else if (prevLine.equals(map.getLineColor()) == false) {
            return true;
        } else if (prevText.equals(map.getTextColor()) == false) {
            return true;
        } else if (prevCellSize != map.getCellSize()) {
            return true;
        } else if (prevDrawLabels != map.getDrawLabels()) {
            return true;
        } else if (prevCornerLocation.equals(map.getCornerLocation()) == false) {
            return true;
        } else if (prevMapSize.equals(map.getMapSize()) == false) {
            return true;
        } else if (prevMapClass.equals(map.getClass().getName()) == false) {
            return true;
        }

        return false;
    }


    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // draw only the section of the board that is currently visible - Paint Manager will set the clip to the section to update
        Rectangle b = g.getClipBounds();
        Point boardSize = calcBoardSize();

        // Limiting the paint area to the board keeps direct drawing and drawOverlay inside it; for
        // example, a 500x500 clip over a 300x200 board becomes 300x200.
        b = b.intersection(new Rectangle(0, 0, boardSize.x, boardSize.y));

        if (boardAsImage) {

            if (map != null) {

                // Rebuilding the base also discards the overlay image, because that image holds a
                // copy of the old base.
                if (mapImage == null || hasMapChanged()) {
                    if (mapImage != null) {
                        mapImage.flush();
                    }
                    mapImage = createMapImage();
                    mapOverlayImage = null;
                }

                if (useOverlayImage) {
                    if (dirtyOverlay || mapOverlayImage == null) {
                        mapOverlayImage = createMapOverlayImage();
                    }

                    g.drawImage(mapOverlayImage, 0, 0, null);

                } else {
                    
                    g.drawImage(mapImage, 0, 0, null);

                    // if we do not have an overlay image, then draw the stuff that goes on top right to the screen
                    map.drawOverlay(g, b, this);
                }
            }

        } else {
            // Direct mode drops any cached image, so switching back to image mode later rebuilds
            // it from the current map state.
            if (mapImage != null) {
                mapImage.flush();
            }
            mapImage = null;

            // clear the map image before drawing into it
            g.setColor(getBackground());
            g.fillRect(b.x, b.y, b.width, b.height);


            if (map != null) {
                map.draw(g, b, this);
            }
        }
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        if (map == null) {
            return new Dimension(emptyBoard.x, emptyBoard.y);
        }
        // The size is recomputed when none is cached or when the map size or cell size differs
        // from the values saved here; other map changes keep the old size.
        if (dim == null || !prevDimMapSize.equals(map.getMapSize()) || prevDimCellSize != map.getCellSize()) {
            Point p = calcBoardSize();
            BoardLocation mapSize = map.getMapSize();

            dim = new Dimension(p.x, p.y);

            // A copy is stored, so the snapshot keeps its values even if the object returned by
            // getMapSize later changes.
            prevDimMapSize = new BoardLocation(mapSize.x, mapSize.y);
            prevDimCellSize = map.getCellSize();

            System.out.println("ColorMap map.size: " + map.getMapSize());
            System.out.println("ColorMap comp.size: " + dim);
        }

        return dim;
    }

    public Point calcBoardSize() {
        // figure out the size of the game board
        if (map == null) {
            return emptyBoard;
        }

        return map.getBoardSize();
    }
}
