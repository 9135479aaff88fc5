/*
 * Lays out flat-sided hexagon cells in columns, with every other column shifted down half a hex,
 * and converts between board locations and pixel positions. It paints grid lines, labels, fills,
 * side marks and group outlines onto an AWT Graphics. The corner and side-midpoint offsets and the
 * column and row steps are cached in transient fields. possiblyRecalculatePoints rebuilds them
 * whenever cellSize or oddTop no longer match the snapshot in calculatedMap, and every lookup or
 * drawing method calls it before reading them. getCellPosition gives a hex's pixel center, and the
 * drawing methods add cached corner offsets to it. getLocation goes the other way, testing hex
 * polygons inside the window bounded by minRow, maxRow, minCol and maxCol.
 */
package pd.pfranz.map.hex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.text.NumberFormat;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.BoardLocationGroup;
import pd.pfranz.map.Map;
import pd.pfranz.map.MapOverlay;
import pd.pfranz.ui.UIUtil;
import pd.pfranz.util.HexMapUtil;

/**
 * A grid of hexes.
 * This class knows how to draw the map, and translate screen 
 * locations into real board locations.
 */
public class HexMap extends Map {
    /**
     * Font family for the cell labels drawn by draw and drawCellLabel.
     */
    private static final String DEFAULT_FONT = "Monospaced";
    /**
     * A five-digit approximation; the error is small enough that round still puts corners 0 and 3
     * exactly on the horizontal axis (100 × sin(3.14159) gives 0.00027, which rounds to 0).
     */
    private static final double  PI = 3.14159;
    /**
     * One sixth of a turn, about 1.0471967 radians: the angle between neighbouring corners.
     */
    private static final double  DEGREE_INC = (PI*2)/6;
    /**
     * Snapshot taken at the end of recalculatePoints; it starts null, so the first
     * possiblyRecalculatePoints call always builds the geometry.
     */
    private transient Map calculatedMap = null;
    /**
     * Corner offsets from the hex center, with corner k at k × 60 degrees and y growing downward:
     * 1 and 2 are the lower corners, 3 the left, 4 and 5 the upper. Index 6 repeats index 0 so
     * loops can close the hexagon. For cellSize 100 they are (100,0), (50,87), (-50,87), (-100,0),
     * (-50,-87), (50,-87).
     */
    private transient Point[] hexPoints = new Point[7];
    /**
     * Entry k is the middle of the side from corner k-1 to corner k, with entry 0 using corners 5
     * and 0; entry 6 repeats entry 0.
     */
    private transient Point[] hexMidPoints = new Point[7];
    /**
     * Downward shift of half a hex height applied to every other column, (0,87) for cellSize 100.
     */
    private transient Point topOffset = null;
    /**
     * Pixel step between adjacent columns and rows, (150,174) for cellSize 100.
     */
    private transient Point hexOffset = null;
    /**
     * Set to twice the cell size plus twice corner 1's x, and twice corner 1's y: (300,174) for
     * cellSize 100.
     */
    private transient Point drawOffset = null;
    /**
     * Width and height of one hex, (200,174) for cellSize 100.
     */
    private transient Point hexBoundingRectangle = null;


    /**
     * Creates a new HexMap
     */
    public HexMap() {
        // No geometry is built here; it is computed on the first call that goes through
        // possiblyRecalculatePoints.
        super();
    }

    /**
     * Creates a new HexMap with a specified cell size
     *
     * @param   size    Size of the cell in pixels
     */
    public HexMap(int size) {
        // recalculatePoints uses the cell size as the corner radius, the distance from a hex
        // center to each of its corners.
        super(size);
    }

    /** 
     * Calculates points when parameters have changed
     */
    protected void possiblyRecalculatePoints() {
        // Every lookup and drawing method calls this first, so a change to cellSize or oddTop
        // takes effect on the next draw or lookup without an explicit rebuild.
        if(pointsNeedRecalculating()) {
            recalculatePoints();
        }
    }

    /** 
     * @return true if the recorded parameters in calculatedMap differ
     * from the current parameters that define how the points are layed out.
     */
    protected boolean pointsNeedRecalculating() {
        if(calculatedMap == null) {
            return true;
        }
        else {
            // Only cell size and oddTop are compared, so other settings that differ from the
            // snapshot never trigger a rebuild.
            return cellSize != calculatedMap.getCellSize() ||
                    oddTop != calculatedMap.getOddTop();
        }
    }

    /**
     * A utility method to build the points for a hexagon.
     *
     * @param   size  Size of the polygon
     */
    public Point[] getCellPoints(double size) {
        int i;
        double degree = 0;
        // Builds a fresh array at the given radius in the same corner order as hexPoints, leaving
        // the cached fields untouched.
        Point[] pts = new Point[7];

        // Create the points
        for (i = 0; i < 6; i++) {
            pts[i] = new Point();
            // round rounds half away from zero; at radius 100, corner 1's y is 86.6 and becomes
            // 87.
            pts[i].x = round(size * Math.cos(degree));
            pts[i].y = round(size * Math.sin(degree));
            degree += DEGREE_INC;
        }
        pts[6] = new Point(pts[0]);
        return pts;
    }

    /**
     * Recalculates how the points are set up when the parameters change
     */
    protected void recalculatePoints() {
        int i;
        double degree = 0;

        // Create the various points
        for (i = 0; i < 6; i++) {
            hexPoints[i] = new Point();
            hexPoints[i].x = round(cellSize * Math.cos(degree));
            hexPoints[i].y = round(cellSize * Math.sin(degree));
            degree += DEGREE_INC;
        }
        hexPoints[6] = new Point(hexPoints[0]);

        // Set up the offsets so we can caluclate the cooridnates
        topOffset = new Point();
        topOffset.x = 0;
        // Half the hex height, so a shifted column's centers fall midway between the rows of its
        // neighbours.
        topOffset.y = round(hexPoints[1].y);

        hexOffset = new Point();
        // Columns step by 1.5 radii, so a hex's left corner tucks between the two hexes of the
        // previous column: 150 for radius 100.
        hexOffset.x = round(hexPoints[0].x * 1.5);
        // Rows step by a full hex height, 2 × 87 = 174 for radius 100; doubling the already
        // rounded value keeps the height even.
        hexOffset.y = round(hexPoints[1].y * 2);
        
        hexBoundingRectangle = new Point();
        // Corner 0 minus corner 3 gives the width, and corner 1 minus corner 4 gives the height.
        hexBoundingRectangle.x = (hexPoints[0].x - hexPoints[3].x);
        hexBoundingRectangle.y = (hexPoints[1].y - hexPoints[4].y);
            
        // Calculate the draw offsets
        drawOffset = new Point();
        drawOffset.x = cellSize*2 + hexPoints[1].x*2;
        drawOffset.y = hexPoints[1].y * 2;

        // Build the hexMidPoints array: 
        // the midpoint of each side, between a corner and the previous corner
        for(i = 0; i < 6; i++) {
            Point pt = null;
            if ( i == 0 )
                pt = hexPoints[5];
            else
                pt = hexPoints[i - 1];
            hexMidPoints[i] = new Point();
            // The midpoint is the previous corner plus half the difference, rounded. For i = 1 at
            // radius 100, corners (100,0) and (50,87) give (75,44), because 43.5 rounds to 44.
            hexMidPoints[i].x = pt.x + round((hexPoints[i].x - pt.x) / 2.0);
            hexMidPoints[i].y = pt.y + round((hexPoints[i].y - pt.y) / 2.0);
        }
        hexMidPoints[6] = new Point(hexMidPoints[0]);

        // pointsNeedRecalculating compares the snapshot's cell size and oddTop on later calls; the
        // clone is a separate map, so later changes to this one don't alter it.
        calculatedMap = cloneMap();
    }

    /**
     * Creates a clone of the current map in a new HexMap instance
     *
     * @return  An Object representing the clone
     */
    public Map cloneMap() {
        HexMap m = new HexMap();

        // The new HexMap gets this map's data through copyDataInto; its own geometry stays unbuilt
        // until something asks for it.
        copyDataInto(m);

        return m;
    }

    /**
     * Calculates the distance between two hex locations.
     * 
     * @param loc1 The first location
     * @param loc2 The second location
     * @return The number of hexes separating the two locations
     */
    public int range(BoardLocation loc1, BoardLocation loc2) {
        return HexMapUtil.range(loc1, loc2, oddTop);
    }
    
    /**
     * Returns either the first hex column that might be unclipped
     * on the leftmost side, but if the value would be less than zero, then
     * returns the column of the corner location.
     */
    protected int minCol(Point location) {
        possiblyRecalculatePoints();

        int col;
        Point startPt = new Point();
        getUpperLeftHexPosition(startPt);

        int originX = startPt.x + hexPoints[2].x;
        // Column search starts at the center x minus corner 2's offset: 100 - 50 = 50 at radius
        // 100. A point at x = 400 gives (400 - 50) / 150 = 2. Integer division truncates toward
        // zero, so col is negative only when the point lies a full column step left of that
        // origin.
        col = (location.x - originX) / hexOffset.x;
        if(col < 0) {
            return cornerLocation.x;
        }
        else {
            return cornerLocation.x + col;
        }
    }

    /**
     * Returns either the last hex column that might be unclipped
     * on the rightmost side, but if the value would be greater than the highest value
     * then returns it.
     */
    protected int maxCol(Point location) {
        possiblyRecalculatePoints();

        int col;
        Point startPt = new Point();
        getUpperLeftHexPosition(startPt);

        // Because startPt.x equals cellSize, this origin is always 0: at radius 100, x = 800 gives
        // 800 / 150 = 5.
        int originX =  startPt.x + hexPoints[3].x;
        col = (location.x - originX) / hexOffset.x;
        // The raw column count, without cornerLocation, is compared against mapSize.x, and
        // mapSize.x itself is returned when it is reached.
        if (col >= mapSize.x) {
            return mapSize.x;
        } 
        else {
            return cornerLocation.x + col;
        }

    }

    /**
     * Returns either the first hex row that might be unclipped
     * on the top side, but if the value would be less than zero, then
     * returns the row of the corner location.
     */
    protected int minRow(Point location) {
        possiblyRecalculatePoints();

        int row;
        Point startPt = new Point();
        getUpperLeftHexPosition(startPt);

        // Origin is cellSize - 87 + 87 = 100 at radius 100, the center row of unshifted hexes; y =
        // 450 gives (450 - 100) / 174 = 2.
        int originY = startPt.y + hexPoints[5].y + topOffset.y;
        row = (location.y - originY) / hexOffset.y;
        if (row < 0) {
            return cornerLocation.y;
        } 
        else {
            return cornerLocation.y + row;
        }

    }

    /**
     * Returns either the last hex row that might be unclipped
     * on the bottom side, but if the value would be greater than the highest value
     * then returns it.
     */
    protected int maxRow(Point location) {
        possiblyRecalculatePoints();

        int row;
        Point startPt = new Point();
        getUpperLeftHexPosition(startPt);
        // Origin is the top edge of an unshifted hex, 13 at radius 100; y = 450 gives 437 / 174 =
        // 2. The lower origin for the minimum and the higher origin for the maximum widen the
        // candidate window.
        int originY = startPt.y + hexPoints[5].y;
        row = (location.y - originY) / hexOffset.y;
        if(row >= mapSize.y) {
            return mapSize.y;
        }
        else {
            return cornerLocation.y + row;
        }

    }



    /**
     * Determines the board location the pt points to
     *
     * @param pt    Description of Parameter
     * @return      The location value
     */
    public BoardLocation getLocation(Point pt) {
        BoardLocation loc = new BoardLocation();
        Point tPt = null;
        int[] x = new int[7];
        int[] y = new int[7];
        Polygon tPoly = null;

        possiblyRecalculatePoints();
        tPt = new Point();
        BoardLocation mapSize = getMapSize();

        tPt = new Point();
        getUpperLeftHexPosition(tPt);

        // Scans only the small window of candidate hexes around pt. Trace at radius 100 with
        // cornerLocation (0,0): pt (250,150) gives rows 0..0 ((150 - 100) / 174 and (150 - 13) /
        // 174) and columns 1..1 ((250 - 50) / 150 and 250 / 150). Only (1,0) is tested. Its center
        // is (250,100) or (250,187) depending on oddTop, both within 87 pixels vertically, so
        // (1,0) is returned.
        loc.y = minRow(pt);

        // maxRow and maxCol are re-evaluated on every pass, with the same result each time because
        // pt never changes.
        for(; loc.y <= maxRow(pt); loc.y++) {
            loc.x = minCol(pt);
            for(; loc.x <= maxCol(pt); loc.x++) {
                tPt = getCellPosition(loc);
                for(short i = 0; i < 7; i++) {
                    x[i] = tPt.x + hexPoints[i].x;
                    y[i] = tPt.y + hexPoints[i].y;
                }
                // The seventh point repeats the first corner, closing the polygon.
                tPoly = new Polygon(x, y, 7);
                if(tPoly.contains(pt.x, pt.y)) {
                    // The loop's own BoardLocation is returned at the first hit, so a point on a
                    // shared edge goes to whichever hex in row-major order Polygon.contains
                    // accepts first.
                    return loc;
                }
            }
        }

        // Reached when no hex in the window contains the point, for example a point beyond the
        // board's edge.
        return null;
    }



    /**
     * The center of the board location
     */
   public Point getCenterOfBoardLocation(BoardLocation loc) {
       // getCellPosition already yields the hex center, so no offset is added.
       return getCellPosition(loc);
   }

    /** 
     * Returns the position of the image for the location, centered on the hex's center
     */
    public Point getImagePosition(BoardLocation loc) {
        Point pt = getCellPosition(loc);
        Point size = getImageSize();
        // The image is a square 1.5 cell sizes wide, centered on the hex: at cellSize 100 it is
        // 150 pixels, so its corner sits 75 up and left of the center.
        pt.x -= size.x / 2;
        pt.y -= size.y / 2;
        return pt;
    }

    public Point getImageSize() {
        Point size = new Point();
        // Multiplying before dividing keeps the integer result close: cellSize 25 gives 75 / 2 =
        // 37.
        size.x = cellSize * 3/2;
        size.y = cellSize * 3/2;
        return size;
    }

    public int getMaxTextWidth() {
       return getCellSize() * 3/2; 
    }

	/**
	 * Gets the Cell Position in pixels of a given location
	 * @param loc the hex's location
	 * @return the position of the hex's center
	 */
	public Point getCellPosition(BoardLocation loc) {
        Point tPt = new Point();

        Point startPt = new Point();
        getUpperLeftHexPosition(startPt);

        possiblyRecalculatePoints();

        // Example at radius 100 with cornerLocation (0,0): loc (1,2) gives x = 150 + 100 = 250 and
        // y = 348 + 100 = 448, before the column shift.
        tPt.x = (loc.x - cornerLocation.x) * hexOffset.x + startPt.x;
        tPt.y = (loc.y - cornerLocation.y) * hexOffset.y + startPt.y;

        // With oddTop false the odd columns move down half a hex, so (1,2) ends at (250,535); with
        // oddTop true the even columns move instead.
        if (oddTop == (loc.x % 2 == 0)) {
            tPt.x += topOffset.x;
            tPt.y += topOffset.y;
        }
        return tPt;
    }

    /**
     * The position in pixels of the hex at the corner location.
     * This is relative to the (0,0) point of the board.
     */
    public void getUpperLeftHexPosition(Point startPt) {
        // Places the corner-location hex so its left corner is at x = 0; its top edge is at
        // cellSize minus half the hex height, 13 for cellSize 100.
        startPt.x = cellSize;
        startPt.y = cellSize;
    }

    /**
     * Gets the Size of the Board in pixels. 
     */
	public Point getBoardSize() {
        BoardLocation size = getMapSize();
        if (projection == null) {
            Point pt1 = getCellPosition(size);
            int xOffset=0, yOffset=0;
            int x = 0;
            int y = 0;
            // Extends from the center of the cell at mapSize to its right corner and bottom
            // corner.
            x = pt1.x + hexPoints[0].x;
            y = pt1.y + hexPoints[1].y;
            if(size.x > 1) {
                //calculate an extra topOffset for the board
                if (oddTop == (size.x % 2 == 1)) {
                  x += topOffset.x ;
                  y += topOffset.y ;
                }
            }
            // The added 1 counts the last pixel row and column, so the example returns
            // (1701,2015).
            return new Point(x + xOffset + 1, y + yOffset + 1);
        }
        else {
            Point pt1 = getCellPosition(new BoardLocation(0, 0));
            Point pt2 = getCellPosition(new BoardLocation(0, size.y));
            Point pt3 = getCellPosition(new BoardLocation(size.x, 0));
            Point pt4 = getCellPosition(size);
            int xOffset=0, yOffset=0;
            // Each of the four extreme cells' lower-right corners is passed through the
            // projection's convert with a zero third argument.
            pt1 = projection.convert(pt1.x + hexPoints[0].x, pt1.y + hexPoints[1].y, 0);
            pt2 = projection.convert(pt2.x + hexPoints[0].x, pt2.y + hexPoints[1].y, 0);
            pt3 = projection.convert(pt3.x + hexPoints[0].x, pt3.y + hexPoints[1].y, 0);
            pt4 = projection.convert(pt4.x + hexPoints[0].x, pt4.y + hexPoints[1].y, 0);
            // The board size is the largest projected x and y among the four corners.
            int x = pt1.x;
            int y = pt1.y;
            x = Math.max(x, pt2.x);
            y = Math.max(y, pt2.y);
            x = Math.max(x, pt3.x);
            y = Math.max(y, pt3.y);
            x = Math.max(x, pt4.x);
            y = Math.max(y, pt4.y);

            if(size.x > 1) {
                //calculate an extra topOffset for the board
                if (oddTop == (size.x % 2 == 1)) {
                  x += topOffset.x ;
                  y += topOffset.y ;
                }
            }

            return new Point(x + xOffset + 1, y + yOffset + 1);
        }
    }

    public int round(double value) {
        // Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, -0.4 gives 0.
        if(value >= 0) {
            return (int)(value + 0.5);
        }
        else {
            return (int)(value - 0.5);
        }
    }

    public void markCell(Graphics g, BoardLocation loc) {
        Point pt1 = new Point();
        Point pt2 = new Point();
        int x1, y1, x2, y2;

        possiblyRecalculatePoints();
        pt1 = getCellPosition(loc);
        // Draws corner 1 to 4, then 4 to 2, then 2 to 5, a zig-zag across the hex; the colour is
        // left set to line afterwards.
        x1 = pt1.x + hexPoints[1].x;
        y1 = pt1.y + hexPoints[1].y;
        x2 = pt1.x + hexPoints[4].x;
        y2 = pt1.y + hexPoints[4].y;
        g.setColor(line);
        drawLine(g, x1, y1, x2, y2);
        x1 = x2;
        y1 = y2;
        x2 = pt1.x + hexPoints[2].x;
        y2 = pt1.y + hexPoints[2].y;
        drawLine(g, x1, y1, x2, y2);
        x1 = x2;
        y1 = y2;
        x2 = pt1.x + hexPoints[5].x;
        y2 = pt1.y + hexPoints[5].y;
        drawLine(g, x1, y1, x2, y2);
    }
    public void drawCell(Graphics g, BoardLocation loc, short sides) {
        int borderSize = 3;
        // The border is 3 pixels unless an overlay supplies its own thickness.
        if(getMapOverlay() != null) {
            borderSize = getMapOverlay().getBorderThickness();
        }
        drawCell(g, loc, sides, borderSize);
    }

    /**
     * Draws the sides of the cell whose bits are set in sides.
     */
    private void drawCell(Graphics g, BoardLocation loc, short sides, int borderSize) {
        Point pt1;
        int x1=0, y1=0, x2=0, y2=0;
        short i, mask = 1;

        // When no bits are set, the method returns before touching the geometry or the colour.
        if(sides==0) {
            return;
        }

        possiblyRecalculatePoints();
        pt1 = getCellPosition(loc);
        Color c = g.getColor();
        g.setColor(line);
        for(i = 0; i < hexPoints.length; i++ ) {
            x2 = pt1.x + hexPoints[i].x;
            y2 = pt1.y + hexPoints[i].y;
            if(i > 0) {
                // Bit k selects the side from corner k to corner k+1: bit 0 is lower right, bit 1
                // bottom, bit 2 lower left, bit 3 upper left, bit 4 top, bit 5 upper right. For
                // example, sides = 18 draws the bottom and top sides.
                if( (mask & sides) != 0 ) {
                    UIUtil.drawWideLine(g, x1, y1, x2, y2, borderSize);
                }
                mask = (short)(mask << 1);
            }
            x1 = x2;
            y1 = y2;
        }
        //draw inner mark
        borderSize = borderSize+2;
        if(getMapOverlay() != null) {
            MapOverlay.CellOverlay overlay = getMapOverlay().findCellOverlay(loc); 
            if(overlay != null && overlay.getSymbolColor() != null) {
                g.setColor(overlay.getSymbolColor()); 
            }
        }
        for(i = 0; i < hexMidPoints.length; i++ ) {
            x2 = pt1.x + hexMidPoints[i].x;
            y2 = pt1.y + hexMidPoints[i].y;
            if(i > 0) {
                if( (mask & sides) != 0 ) {
                    UIUtil.drawWideLine(g, pt1.x, pt1.y, x2, y2, borderSize);
                }
                mask = (short)(mask << 1);
            }
            x1 = x2;
            y1 = y2;
        }
        // Restores the colour saved before the outline, undoing both the line colour and any
        // symbol colour.
        g.setColor(c);
    }

    /** Draws cell group. 
     * <P> This implementation draws the outer border of the group.
     * @params locs a set of hex locations to draw around.
     */
    public void drawCellGroup(Graphics g, BoardLocation locs[], Color c, int borderSize) {
        BoardLocation cell = null;
        // Picks the topmost cell, breaking ties by leftmost, as the start: {(14,1),(15,1),(15,2)}
        // gives (14,1). An empty array leaves cell null, and the null is handed to moveOne.
        for(int i = 0; i < locs.length; i++) {
            if(cell == null) {
                cell = locs[i];
            }
            else {
                if( locs[i].y < cell.y) { 
                    cell = locs[i];
                }
                else if( locs[i].y == cell.y && locs[i].x < cell.x) {
                    cell = locs[i];
                }
            }
        }
        BoardLocation start = cell; 
        int sideIdx = 0;
        boolean done = false;
        // Walks the outline. For a one-cell group, sideIdx 0 to 5 finds no neighbours and draws
        // side bits 4, 5, 0, 1, 2, 3 in turn; sideIdx then wraps to 0 at the start cell and the
        // walk stops.
        while(!done) {
            //turn through the sides of the cell, moving into neighbours of the group, until an outer side is drawn
            boolean nextCellFound = false;
            while(!nextCellFound) {
                BoardLocation nextCell = HexMapUtil.moveOne(cell, sideIdx); 
                boolean inGroup = false;
                for(int i = 0; i < locs.length; i++) {
                    // Each matching entry applies the turn, so locs should contain no duplicate
                    // locations.
                    if( locs[i].x == nextCell.x && locs[i].y == nextCell.y) {
                        inGroup = true;
                        // After stepping into a group neighbour, the search restarts four
                        // directions on, turning back toward the edge just crossed.
                        sideIdx = (sideIdx + 4) % 6;
                        cell = nextCell;
                    }
                }
                if(!inGroup) {
                    // The side drawn is offset by four from the direction probed, so the drawCell
                    // side bit and the moveOne direction stay matched.
                    short outerSide = (short)(1 << ((sideIdx + 4) % 6));
                    drawCell(g, cell, outerSide, borderSize);
                    sideIdx = (sideIdx + 1) % 6;
                    nextCellFound = true;
                }
            }
            // Stops only on returning to the start cell with sideIdx back at 0.
            if(sideIdx == 0 && cell.x == start.x && cell.y == start.y) {
                done = true; 
            }
        }
    }

    /**
     * Fills the cell in a color.  Restores the previous color when done.
     */
    public void fillCell(Graphics g, BoardLocation loc, Color c) {
        Point[] pts;
        Point pt1 = new Point();
        int[] x, y;

        possiblyRecalculatePoints();
        pt1 = getCellPosition(loc);
        pts = hexPoints;
        x = new int[pts.length];
        y = new int[pts.length];
        for(int i = 0; i < pts.length; i++) {
            x[i] = pt1.x + pts[i].x;
            y[i] = pt1.y + pts[i].y;
        }
        Color savedColor = g.getColor();
        g.setColor(c);
        // All seven points are passed; the last equals the first, so the fill closes the shape.
        g.fillPolygon(x, y, pts.length);
        g.setColor(savedColor);
    }


    /**
     * Returns the rectangle bounding the hex.
     */
    public Rectangle getBoundedRect(BoardLocation loc) {
        int maxX, minX, minY, maxY;
        possiblyRecalculatePoints();
        Point pt1 = getCellPosition(loc);
        // At radius 100 the rectangle spans 100 to either side and 87 above and below the center:
        // 200 by 174.
        maxX = pt1.x + hexPoints[0].x;
        minX = pt1.x + hexPoints[3].x;
        maxY = pt1.y + hexPoints[1].y;
        minY = pt1.y + hexPoints[4].y;
        return new Rectangle(minX, minY, maxX-minX, maxY-minY);
    }


    /**
     * Draws the cell in a color.  Restores the previous color when done.
     */
    public void drawCell(Graphics g, BoardLocation loc, Color c) {
        Point[] pts;
        Point pt1 = new Point();
        int x1=0, y1=0, x2=0, y2=0;

        possiblyRecalculatePoints();
        pt1 = getCellPosition(loc);
        pts = hexPoints;
        Color savedColor = g.getColor();
        g.setColor(c);
        // Segments run from corner i-1 to corner i, six in all, ending on the repeated corner 0.
        for(int i = 0; i < pts.length; i++) {
            x2 = pt1.x + pts[i].x;
            y2 = pt1.y + pts[i].y;
            if( i > 0 ) {
                drawLine(g, x1, y1, x2, y2);
            }
            x1 = x2;
            y1 = y2;
        }
        g.setColor(savedColor);
    }



    /**
     * Draws the map.
     *
     * @param g      Graphics object used to draw
     * @param clip   Rectangle that defines the clipping area
     * @param io     ImageObserver
     */
    public void draw(Graphics g, Rectangle clip, ImageObserver io) {
        Point cl=null, lPt = new Point(), cLoc;
        Point cLocPt1 = new Point();
        NumberFormat fmtI;
        int x, y, x1c, y1c;
        int textSize;
        BoardLocation bLoc1, bLoc2;
        int minX, maxX, minY, maxY;
        Point startPt;

        cl = new Point();
        startPt = new Point();
        textSize = getTextSize();
        BoardLocation mapSize = getMapSize();

        // Set up all of the Objects needed to draw
        fmtI = NumberFormat.getNumberInstance();
        // Pads numbers to two digits for labels.
        fmtI.setMinimumIntegerDigits(2);
        possiblyRecalculatePoints();
        getUpperLeftHexPosition(startPt);

        // Set the board font
        Font origFont = g.getFont();
        g.setFont(new Font(DEFAULT_FONT, Font.PLAIN, textSize));

        minX = 0;
        minY = 0;
        maxY = 0;
        maxX = 0;

        // The overlay is painted before the grid so the lines lie on top of it.
        if(isOverlayEnabled()) {
            drawOverlay(g, clip, io);
        }
        g.setColor(line);

        bLoc1 = new BoardLocation();
        // The window runs from the clip's top-left for the minimums, its top-right for maxCol and
        // its bottom-left for maxRow.
        bLoc1.x = minCol(clip.getLocation());
        bLoc1.y = minRow(clip.getLocation());

        bLoc2 = new BoardLocation();

        bLoc2.x = maxCol(new Point(clip.x + clip.width, clip.y));
        bLoc2.y = maxRow(new Point(clip.x, clip.y + clip.height));

        for (x = bLoc1.x; x <= bLoc2.x; x++) {

            for (y = bLoc1.y; y <= bLoc2.y; y++) {
                cLocPt1 = getCellPosition(new BoardLocation(x, y));

                // If we need to draw the location label, do it here
                if (getDrawLabels()) {
                    drawCellLabel(g, new BoardLocation(x, y));
                }

                // Each shared side is drawn by only one of its two hexes, mostly the unshifted
                // column; the test oddTop == (x odd) is the complement of getCellPosition's shift
                // test.
                if (isDrawLines()) {
                    // Draw each side from the previous corner to this one,
                    // skipping sides a neighbouring hex draws
                    cLoc = cLocPt1;
                    for (short side=0; side < 7; side++) {
                        x1c = cLoc.x + hexPoints[side].x;
                        y1c = cLoc.y + hexPoints[side].y;
                        switch(side) {
                            case 0:
                                break; // no side ends at the first corner
                            case 1:
                                // Lower-right side (corners 0 to 1); also drawn on the last column
                                // or row, where no neighbour covers it.
                                if ( oddTop == ( (x % 2) == 1) || 
                                        x == mapSize.x || y == mapSize.y) {
                                    drawLine(g, lPt.x, lPt.y, x1c, y1c);
                                }
                                break;
                            case 2:
                                // The bottom side is always drawn by its own hex.
                                drawLine(g, lPt.x, lPt.y, x1c, y1c);
                                break;
                            case 3:
                                // Lower-left side (corners 2 to 3); also drawn on the first column
                                // and the last row.
                                if ( oddTop == ( (x % 2) == 1) || 
                                        x == cornerLocation.x || y == mapSize.y) {
                                    drawLine(g, lPt.x, lPt.y, x1c, y1c);
                                }
                                break;
                            case 4:
                                // Upper-left side (corners 3 to 4); also drawn on the first
                                // column.
                                if ( oddTop == ( (x % 2) == 1) || 
                                        x == cornerLocation.x) {
                                    drawLine(g, lPt.x, lPt.y, x1c, y1c);
                                }
                                break;
                            case 5: //top side; only the top row draws it
                                // Lower rows get this edge as the bottom side of the hex above.
                                if ( y == cornerLocation.y) {
                                    drawLine(g, lPt.x, lPt.y, x1c, y1c);
                                }
                                break;
                            case 6: 
                                // Upper-right side (corners 5 to 0); also drawn on the last
                                // column.
                                if ( oddTop == ( (x % 2) == 1) || 
                                        x == mapSize.x) {
                                    drawLine(g, lPt.x, lPt.y, x1c, y1c);
                                }
                                break;
                        }
                        // The corner just reached becomes the start of the next side; case 0 only
                        // records it.
                        lPt = new Point(x1c, y1c);
                    }
                }
                cl.y += hexOffset.y;
            }
            if(boardLocationGroups!=null) 
            for(int i = 0; i < boardLocationGroups.size(); i++) {
                BoardLocationGroup group = (BoardLocationGroup) boardLocationGroups.get(i);
                // && binds tighter than ||, so a group is drawn when its minimum corner or its
                // maximum corner falls inside the visible cell window.
                if ( bLoc1.x <= group.minCol() 
                        && bLoc1.y <= group.minRow()
                        && bLoc2.x >= group.minCol()
                        && bLoc2.y >= group.minRow()
                   || bLoc1.x <= group.maxCol() 
                        && bLoc1.y <= group.maxRow()
                        && bLoc2.x >= group.maxCol()
                        && bLoc2.y >= group.maxRow()
                   ) {
                    drawCellGroup(g, group.toBoardLocationArray(), line, group.getBorderSize());
                }
            }
        }
    }

    public void drawCellLabel(Graphics g, BoardLocation loc) {
        int xT, yT;
        NumberFormat fmtI;
        Color savedColor;
        Point offset;
        // The check is repeated so callers other than draw may call this directly.
        if(!getDrawLabels()) {
            return;
        }
        int textSize = getTextSize();
        possiblyRecalculatePoints();

        Font origFont = g.getFont();

        g.setFont(new Font(DEFAULT_FONT, Font.PLAIN, textSize));

        fmtI = NumberFormat.getNumberInstance();
        fmtI.setMinimumIntegerDigits(2);
        offset = getCellPosition(loc);
        savedColor = g.getColor();
        g.setColor(getTextColor());
        xT = offset.x + hexPoints[4].x;
        // The baseline sits one text height below the upper-left corner, keeping the label inside
        // the hex top.
        yT = offset.y + hexPoints[4].y + textSize;
        // Column then row, each at least two digits: (3,12) becomes "0312".
        g.drawString(fmtI.format(loc.x).concat(fmtI.format(loc.y)), xT, yT);
        g.setColor(savedColor);
        // Restores both colour and font, so a label leaves the Graphics as it found it.
        g.setFont(origFont);

    }

    /**
     * Draws a few fixed cell groups for testing.
     */
    private void kludgyTestOfDrawProvinces(Graphics g) {
        BoardLocation cell1 = new BoardLocation(14,1);
        BoardLocation cell2 = new BoardLocation(15,1);
        BoardLocation cell3 = new BoardLocation(15,2);
        // Outlines three fixed groups in black with 5-pixel borders through drawCellGroup.
        drawCellGroup(g, new BoardLocation[] { cell1, cell2, cell3 }, Color.BLACK, 5);

        cell1 = new BoardLocation(14,11);
        cell2 = new BoardLocation(14,12);
        cell3 = new BoardLocation(15,12);
        BoardLocation cell4 = new BoardLocation(15,13);
        BoardLocation cell5 = new BoardLocation(16,13);
        BoardLocation cell6 = new BoardLocation(16,14);
        drawCellGroup(g, new BoardLocation[] { cell1, cell2, cell3, cell4, cell5, cell6 }, Color.BLACK, 5);

        cell1 = new BoardLocation(15,6);
        cell2 = new BoardLocation(16,5);
        cell3 = new BoardLocation(16,6);
        cell4 = new BoardLocation(19,6);
        drawCellGroup(g, new BoardLocation[] { cell1, cell2, cell3, cell4}, Color.BLACK, 5);
    }

    public static void main(String[] args) {
        int i;
        Point[] pts = new Point[7];
        Point offset = new Point();
        Point startPt = new Point();
        HexMap map;


        // Uses cellSize 100, the size in the worked examples of this class.
        map = new HexMap(100);
        map.setCornerLocation(new BoardLocation(0, 0));
        map.setOddTop(false);
        map.setMapSize(new BoardLocation(4, 4));
        pts = map.getCellPoints(map.getCellSize());

        map.getUpperLeftHexPosition(startPt);

        // Prints (100,100), since the upper-left hex sits one cell size in from the edges.
        System.out.println("startingPt = (" + startPt.x + "," + startPt.y + ")");
        System.out.println("offset = (" + offset.x + "," + offset.y + ")");

        for(i = 0; i < pts.length; i++) {
            System.out.println("Point #" + i + " : (" + pts[i].x + "," + pts[i].y + ")");
        }

        // As traced in getLocation, with cornerLocation (0,0) this point falls in hex (1,0).
        BoardLocation loc = map.getLocation(new Point(250, 150));

        System.out.println("loc = (" + loc.x + "," + loc.y + ")");

        // With cornerLocation (0,0) and oddTop false, the four calls print (400,448), (250,535),
        // (250,361) and (400,274).
        Point pt = map.getCellPosition(new BoardLocation(2, 2));

        System.out.println("in = (2,2), out = (" + pt.x + "," + pt.y + ")");

        pt = map.getCellPosition(new BoardLocation(1, 2));
        System.out.println("in = (1,2), out = (" + pt.x + "," + pt.y + ")");

        pt = map.getCellPosition(new BoardLocation(1, 1));
        System.out.println("in = (1,1), out = (" + pt.x + "," + pt.y + ")");

        pt = map.getCellPosition(new BoardLocation(2, 1));
        System.out.println("in = (2,1), out = (" + pt.x + "," + pt.y + ")");
    }
}
