/*
 * Shows a Map as an AWT component in one of two modes. In image mode, the map without overlays is
 * rendered once into an offscreen image, reused on each paint, and only the overlay is drawn over
 * it. In direct mode, the map draws itself straight into the clipped area. createMapImage records
 * the map settings it drew with, and hasMapChanged compares those against the map so paint
 * rebuilds the image only after a change. The component's sizes all come from the map's board
 * size.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class MapComponent extends Component {

    Map map;

    /**
     * Cached rendering of the map without overlays; paint rebuilds it when it is null or when
     * hasMapChanged reports a difference.
     */
    Image mapImage;

    boolean boardAsImage = true;

    /**
     * The prev fields hold the settings recorded by the last createMapImage, and hasMapChanged
     * compares them with the map's current values.
     */
    protected Color prevLine;

    protected Color prevText;

    protected int prevCellSize = -1;

    protected boolean prevDrawLabels;

    protected BoardLocation prevCornerLocation;

    protected BoardLocation prevMapSize;

    public MapComponent(Map map) {
        this.map = map;
    }

    public void setMap(Map map) {
        this.map = map;
        mapImage = null;
        invalidate();
        repaint();
    }

    public Map getMap() {
        return map;
    }

    public void setBoardAsImage(boolean boardAsImage) {
        this.boardAsImage = boardAsImage;
    }

    public boolean getBoardAsImage() {
        return boardAsImage;
    }

    /**
     * Creates an image that represents the current map object with no overlays
     * and remembers the map settings it was drawn with.
     */
    public Image createMapImage() {
        if (map == null) {
            return null;
        }
        // generate the map image so we can reuse it if we like

        Point size = calcBoardSize();
        Image mapImg = createImage(size.x, size.y);
        Graphics g = mapImg.getGraphics();
        Rectangle clipRect = new Rectangle(0, 0, size.x, size.y);

        g.setColor(getBackground());
        g.fillRect(0, 0, size.x, size.y);

        // tell the map to not draw overlays when we render it...
        boolean overlayEnabled = map.isOverlayEnabled();
        map.setOverlayEnabled(false);
        map.draw(g, clipRect, this);
        map.setOverlayEnabled(overlayEnabled);

        // Settings are recorded after drawing, so hasMapChanged reports false until one changes;
        // the corner location and map size are kept as references to the map's own objects.
        prevLine = map.getLineColor();
        prevText = map.getTextColor();
        prevCellSize = map.getCellSize();
        prevDrawLabels = map.getDrawLabels();
        prevCornerLocation = map.getCornerLocation();
        prevMapSize = map.getMapSize();

        g.dispose();
        return mapImg;
    }

    /**
     * Any missing snapshot counts as a change, so the first paint in image mode always builds the
     * image.
     */
    protected boolean hasMapChanged() {
        if (prevLine == null || prevText == null || prevCornerLocation == null
                || prevMapSize == null) {
            return true;
        }
        if (!prevLine.equals(map.getLineColor())) {
            return true;
        }
        if (!prevText.equals(map.getTextColor())) {
            return true;
        }
        if (prevCellSize != map.getCellSize()) {
            return true;
        }
        if (prevDrawLabels != map.getDrawLabels()) {
            return true;
        }
        if (!prevCornerLocation.equals(map.getCornerLocation())) {
            return true;
        }
        if (!prevMapSize.equals(map.getMapSize())) {
            return true;
        }
        return false;
    }

    public void paint(Graphics g) {
        super.paint(g);
        Rectangle clipRect = g.getClipBounds();
        Point size = calcBoardSize();
        Rectangle boardRect = new Rectangle(0, 0, size.x, size.y);
        getBounds();
        // Limiting the clip to the board keeps drawOverlay and draw from working on area past the
        // board's edge.
        clipRect = clipRect.intersection(boardRect);

        if (boardAsImage) {
            if (map != null) {
                // In image mode the whole cached image is drawn every time, and only the overlay
                // is redrawn against the clip.
                if (mapImage == null || hasMapChanged()) {
                    mapImage = createMapImage();
                }
                g.drawImage(mapImage, 0, 0, null);
                map.drawOverlay(g, clipRect, this);
            }
        } else {
            g.setColor(getBackground());
            g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
            // the map only draws what is inside the clip rectangle
            if (map != null) {
                map.draw(g, clipRect, this);
            }
        }
    }

    /**
     * Minimum, maximum and preferred sizes all equal the map's board size, so layouts keep the
     * component at exactly that size.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        Point po = calcBoardSize();
        return new Dimension(po.x, po.y);
    }

    public Point calcBoardSize() {
        // With no map the component has zero size.
        if (map == null) {
            return new Point(0, 0);
        } else {
            return map.getBoardSize();
        }
    }

}
