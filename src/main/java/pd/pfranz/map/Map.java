/*
 * Holds the settings shared by every board drawing (colors, cell size, label and flip flags,
 * corner location, map size, overlay, optional projection) and leaves cell geometry, hit testing
 * and the board drawing itself to subclasses through abstract methods. The concrete methods build
 * on those abstract ones. drawOverlay uses getLocation, getCenterOfBoardLocation, getImageSize,
 * fillCell and drawCell to paint background images, colored cells, images, symbols and rotated
 * text onto the cells inside a clip rectangle. Locations are written as zero-padded digit strings
 * whose widths follow the map size, and parsed back the same way. Static helpers build star
 * polygons and poll image sizes.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.text.NumberFormat;
import java.util.ArrayList;

import pd.pfranz.projections.Projection;
import pd.pfranz.util.GeometryUtil;

/**
 * Map contains information about a Map including positional information
 * about how to draw maps.
 */
public abstract class Map {

	/**
	 * Creates the points of a polar-equidistant star. Positive x is right and
	 * positive y is down.
	 * 
	 * @param radius
	 *            The Outer distance from the center.
	 */
	public static Point[] getStarPoints(int radius) {
		// Uses the ten-point default, which gives five outer tips and five inner corners.
		return getStarPoints(radius, NUM_OF_STAR_POINTS);
	}

	/**
	 * Points alternate between 0.4 of the radius (even indices) and the full radius (odd indices),
	 * stepping evenly around the circle. With an odd count the last and first points are both
	 * inner, so an even count is needed for strict alternation. Coordinates are offsets from the
	 * center, truncated toward zero by the int cast.
	 */
	public static Point[] getStarPoints(int radius, int numOfStarPoints) {
		// radius is the outer radius

		Point points[] = new Point[numOfStarPoints];

		double radFromCenter;
		// Angle 0 gives sin 0 and cos 1, so the first (inner) point lies straight below the
		// center, because y grows downward.
		double angle = 0.0; // starts with point along positive y
		// Example: ten points gives steps of 36 degrees; with radius 10, point 1 is at ((int)(sin
		// 36° × 10), (int)(cos 36° × 10)) = (5, 8).
		double deltaAngle = 2.0 * Math.PI / numOfStarPoints;

		for (int i = 0; i < numOfStarPoints; i++) {
			if (i % 2 == 1) {
				radFromCenter = 1.0; // normal, outer radius
			} else {
				radFromCenter = 0.4; // outer radius * 0.4
			}
			points[i] = new Point();
			points[i].x = (int) (Math.sin(angle) * radFromCenter * radius);
			points[i].y = (int) (Math.cos(angle) * radFromCenter * radius);
			angle += deltaAngle;
		}
		return points;
	}

	/**
	 * Turns star offsets into absolute x coordinates around a center, in the array form that
	 * Graphics.fillPolygon and drawPolygon take; getPointsY does the same for y.
	 */
	public static int[] getPointsX(Point points[], int centerX) {
		int xs[] = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			xs[i] = centerX + points[i].x;
		}
		return xs;
	}

	public static int[] getPointsY(Point points[], int centerY) {
		int ys[] = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			ys[i] = centerY + points[i].y;
		}
		return ys;
	}

	// Colors for outputting the map
	protected Color line = Color.black;

	protected Color text = Color.black;

	// the size of a cell
	protected int cellSize;

	// whether or not to draw labels
	protected boolean drawLabels;

	// whether or not to flip the board
	protected boolean flipBoard;

	// for the board, defines if the top of the board is odd or even
	protected boolean oddTop = true;

	// these are the upper/left most coordinates on a given Map
	protected BoardLocation cornerLocation = new BoardLocation();

	// size of the map in board locations
	protected BoardLocation mapSize = new BoardLocation();

	// Map overlay - This is used to draw additional images and locations
	protected MapOverlay overlay;

	// check to see if the overlay flag should be used
	protected boolean overlayEnabled = true;

	// should the lines of the map be drawn or just labels and overlays
	protected boolean drawLines = true;

	/**
	 * When set, drawLine passes both endpoints through it with a z of 0 before drawing; when null,
	 * coordinates are drawn unchanged.
	 */
	protected Projection projection;

	/**
	 * Created lazily by addBoardLocationGroup and reset to null by clearBoardLocationGroups, so
	 * any code reading it must allow for null.
	 */
	protected ArrayList boardLocationGroups = null;

	// Constants
	static final int NUM_OF_STAR_POINTS = 10;

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	/**
	 * Creates a map with a default cell size of 0.
	 */
	public Map() {
		this(0);
	}

	/**
	 * Creates a map with the passed cell size.
	 */
	public Map(int cellSize) {
		this.cellSize = cellSize;
		// Board coordinates start at (1, 1) unless setCornerLocation changes them; drawOverlay
		// also uses this corner as its fallback clip bound.
		cornerLocation.x = 1;
		cornerLocation.y = 1;
	}

	/**
	 * Returns an object that is a copy of this map object.
	 */
	public abstract Map cloneMap();

	/**
	 * Copies all the parts of this map into the map that was passed.
	 */
	protected void copyDataInto(Map map) {
		map.line = line;
		map.text = text;
		map.cellSize = cellSize;
		map.oddTop = oddTop;
		map.drawLabels = drawLabels;
		// cornerLocation and mapSize are assigned as references, so the copy and this map share
		// those objects and a change made in place to one shows in both. The overlay, by contrast,
		// is copied into a new MapOverlay.
		map.cornerLocation = cornerLocation;
		map.mapSize = mapSize;
		// this could be made more efficient by not allocating
		// a new overlay if it is already there
		if (this.overlay != null) {
			map.overlay = new MapOverlay();
			this.overlay.copyDataInto(map.overlay);
		}
	}

	public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		if (projection == null) {
			g.drawLine(x1, y1, x2, y2);
		} else {
			Point p1 = projection.convert(x1, y1, 0);
			Point p2 = projection.convert(x2, y2, 0);
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
	}

	/**
	 * Returns a formatted string for the map location.
	 * 
	 * @param loc
	 *            The location to be formatted.
	 */
	public String formatBoardLocation(BoardLocation loc) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance();

		if (loc == null) {
			return "";
		} else if (mapSize == null || mapSize.x == 0 || mapSize.y == 0) {
			// Without a usable map size no digit width can be worked out, so this plain x/y form
			// is returned; convertStringToBoardLocation cannot parse this form back.
			return "x = " + loc.x + ", y = " + loc.y;
		}

		// The pad width is the digit count of the map size, floor(log10(size)) + 1. For example, a
		// map 40 wide and 25 high gives two digits each, so location (3, 7) becomes "0307".
		int digitsX = (int) ((Math.log(mapSize.x)) / (Math.log(10))) + 1;
		int digitsY = (int) ((Math.log(mapSize.y)) / (Math.log(10))) + 1;

		numberFormat.setMinimumIntegerDigits(digitsX);
		String str = numberFormat.format(loc.x);
		numberFormat.setMinimumIntegerDigits(digitsY);
		// The two padded numbers are joined with no separator, so convertStringToBoardLocation
		// must split them by the x width alone.
		str += numberFormat.format(loc.y);

		return str;
	}

	/**
	 * Returns an location object for the passed formatted map location.
	 * 
	 * @param str
	 *            The location string to be converted.
	 */
	public BoardLocation convertStringToBoardLocation(String str)
			throws NumberFormatException {
		if (str == null) {
			return null;
		} else if (mapSize == null || mapSize.x == 0 || mapSize.y == 0) {
			return null;
		}

		// Uses the same digit widths as formatBoardLocation; only digitsX matters for splitting,
		// since y takes whatever follows it.
		int digitsX = (int) ((Math.log(mapSize.x)) / (Math.log(10))) + 1;
		int digitsY = (int) ((Math.log(mapSize.y)) / (Math.log(10))) + 1;

		// At least one character must remain for y after the x digits.
		if (str.length() < digitsX + 1) {
			throw new NumberFormatException("String to short");
		}
		// Example: with a 40 by 25 map, "0307" splits into "03" and "07", giving location (3, 7).
		String xStr = str.substring(0, digitsX);
		String yStr = str.substring(digitsX);
		int x = 0, y = 0;
		try {
			// Any parse failure is rethrown as NumberFormatException with a message naming the bad
			// half, so callers handle a single exception type.
			x = Integer.valueOf(xStr).intValue();
		} catch (Throwable e) {
			throw new NumberFormatException("x is formatted incorrectly");
		}
		try {
			y = Integer.valueOf(yStr).intValue();
		} catch (Throwable e) {
			throw new NumberFormatException("y is formatted incorrectly");
		}
		return new BoardLocation(x, y);
	}

	/**
	 * Sets the flip state of the board.
	 */
	public void setFlip(boolean flip) {
		flipBoard = flip;
	}

	/**
	 * Returns the flip state of the board.
	 */
	public boolean getFlip() {
		return flipBoard;
	}

	/**
	 * Sets the line color.
	 */
	public void setLineColor(Color line) {
		this.line = line;
	}

	/**
	 * Returns the line color.
	 */
	public Color getLineColor() {
		return line;
	}

	/**
	 * Sets the text color.
	 */
	public void setTextColor(Color text) {
		this.text = text;
	}

	/**
	 * Returns the text color.
	 */
	public Color getTextColor() {
		return text;
	}

	/**
	 * Sets the cell size.
	 */
	public void setCellSize(int cellSize) {
		this.cellSize = cellSize;
	}

	/**
	 * Returns the cell size.
	 */
	public int getCellSize() {
		return this.cellSize;
	}

	/**
	 * Returns true if the top most row in a board is considered to be an "odd"
	 * row. Returns false if the top most row is considered to be an "even" row.
	 */
	public boolean getOddTop() {
		return oddTop;
	}

	/**
	 * Sets the oddTop parameter. A value of "true" sets the top most row in a
	 * board to be an "odd" row. A value of "false" sets the top most row to be
	 * an "even" row.
	 */
	public void setOddTop(boolean oddTop) {
		this.oddTop = oddTop;
	}

	/**
	 * Returns the text size, half the cell size.
	 */
	public int getTextSize() {
		// Integer division rounds down, e.g. a cell size of 25 gives 12; drawOverlay adds a cell
		// overlay's font size modifier to this value.
		return (cellSize / 2);
	}

	/**
	 * Sets the draw labels property.
	 */
	public void setDrawLabels(boolean drawLabels) {
		this.drawLabels = drawLabels;
	}

	/**
	 * Gets the draw labels property.
	 */
	public boolean getDrawLabels() {
		return drawLabels;
	}

	/**
	 * Sets the corner location. This is the upper left most BoardLocation
	 * that should be used on the board.
	 */
	public void setCornerLocation(BoardLocation loc) {
		this.cornerLocation = loc;
	}

	/**
	 * Returns the corner location (the upper left most BoardLocation that should
	 * be used on the board).
	 */
	public BoardLocation getCornerLocation() {
		return cornerLocation;
	}

	/**
	 * Sets the size of the map.
	 */
	public void setMapSize(BoardLocation size) {
		this.mapSize = size;
	}

	/**
	 * Returns the size of the map.
	 */
	public BoardLocation getMapSize() {
		return mapSize;
	}

	/**
	 * Fills in a cell with the passed color at the passed coordinates.
	 */
	public abstract void fillCell(Graphics g, BoardLocation loc, Color color);

	/**
	 * Draws a cell, drawing the lines and sides selected by the passed mask.
	 */
	public abstract void drawCell(Graphics g, BoardLocation loc, short mask);

	/**
	 * Draws the text label of the cell.
	 */
	public abstract void drawCellLabel(Graphics g, BoardLocation loc);

	/**
	 * Takes an absolute image point and calculates the board location that the
	 * point falls on.
	 */
	public abstract BoardLocation getLocation(Point p);

	/**
	 * Returns the drawing location in absolute image coordinates of the center
	 * of the passed board location.
	 */
	public abstract Point getCenterOfBoardLocation(BoardLocation loc);

	public abstract Rectangle getBoundedRect(BoardLocation loc);

	/**
	 * Starts from the rectangle of the first location and folds in each following one; an empty
	 * group returns null.
	 */
	public Rectangle getBoundedRect(BoardLocationGroup group) {
		Rectangle rect = null;
		for (int i = 0; i < group.size(); i++) {
			BoardLocation loc = (BoardLocation) group.get(i);
			Rectangle r = getBoundedRect(loc);
			if (rect == null) {
				rect = r;
			} else {
				rect.add(r);
			}
		}
		return rect;
	}

	/**
	 * Returns the absolute image position of the passed board location.
	 */
	public abstract Point getImagePosition(BoardLocation loc);

	/**
	 * Returns the image size.
	 */
	public abstract Point getImageSize();

	/**
	 * Returns the cell position of the passed board location.
	 */
	public abstract Point getCellPosition(BoardLocation loc);

	/**
	 * Returns the board size of the map in pixels.
	 */
	public abstract Point getBoardSize();

	/**
	 * Returns the range between the two passed locations.
	 */
	public abstract int range(BoardLocation loc1, BoardLocation loc2);

	/**
	 * Returns the maximum width available for a cell to draw text.
	 */
	public abstract int getMaxTextWidth();

	/**
	 * Marks the passed cell.
	 */
	public abstract void markCell(Graphics g, BoardLocation loc);

	/**
	 * Draws the map according to the passed Graphics handle.
	 */
	public abstract void draw(Graphics g, Rectangle clipRect, ImageObserver o);

	/**
	 * Returns the points of a cell centered at 0,0 for the passed size.
	 */
	public abstract Point[] getCellPoints(double size);

	/**
	 * Returns a bounded rect for the specified location that is the passed scale
	 * factor larger than the entire cell bounded rect would be.
	 * 
	 * @param loc
	 *            The board location to return a bounded rectangle for.
	 * @param scale
	 *            The scale modifier to be used. A scaling factor of 0 would return
	 *            a point rectangle at the center of the passed location. A
	 *            scaling factor of 1 would return a bounded rectangle that
	 *            completely encloses the passed cell. A scaling factor of 2
	 *            would return a rectangle that is 2 times the size of the passed
	 *            cell and positioned over the same center as the passed location
	 *            but overlapping adjacent cells.
	 */
	public Rectangle getBoundedRect(BoardLocation loc, int scale) {
		Rectangle rect = getBoundedRect(loc);

		// Scale 1 returns the cell rectangle exactly as getBoundedRect(loc) gave it.
		if (scale == 1) {
			return rect;
		}

		Point pos = getCenterOfBoardLocation(loc);

		if (scale == 0) {
			return new Rectangle(pos.x, pos.y, 0, 0);
		}

		// For other scales only the cell rectangle's width and height are used, re-centered on
		// getCenterOfBoardLocation. Example: a 20 by 30 cell centered at (100, 100) with scale 2
		// gives a 40 by 60 rectangle at (80, 70).
		int newWidth = rect.width * scale;
		int newHeight = rect.height * scale;

		return new Rectangle(pos.x - (newWidth / 2), pos.y - (newHeight / 2),
				newWidth, newHeight);
	}

	/**
	 * @return Returns the overlay.
	 */
	public MapOverlay getMapOverlay() {
		return overlay;
	}

	/**
	 * @param overlay The overlay to set.
	 */
	public void setMapOverlay(MapOverlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * @return Returns the overlayEnabled.
	 */
	public boolean isOverlayEnabled() {
		return overlayEnabled;
	}

	/**
	 * @param overlayEnabled
	 *            The overlayEnabled to set.
	 */
	public void setOverlayEnabled(boolean overlayEnabled) {
		this.overlayEnabled = overlayEnabled;
	}

	/**
	 * Adding the same group twice stores it twice; removeBoardLocationGroup removes only the first
	 * occurrence per call.
	 */
	public void addBoardLocationGroup(BoardLocationGroup group) {
		if (boardLocationGroups == null) {
			boardLocationGroups = new ArrayList();
		}
		boardLocationGroups.add(group);
	}

	public void removeBoardLocationGroup(BoardLocationGroup group) {
		if (boardLocationGroups == null) {
			return;
		}
		boardLocationGroups.remove(group);
	}

	public void clearBoardLocationGroups() {
		boardLocationGroups = null;
	}

	/**
	 * Asks the image for its height up to 1000 times in a row, with no waiting between attempts,
	 * and returns the first non-negative answer. If the size is still unknown it returns a
	 * negative value, which the tiled background in drawOverlay treats as nothing to draw.
	 */
	static int getImageHeight(Image img, ImageObserver io) {
		int height = -1;
		int count = 0;
		while ((height = img.getHeight(io)) < 0 && count < 1000) {
			count++;
		}
		return height;
	}

	static int getImageWidth(Image img, ImageObserver io) {
		int width = -1;
		int count = 0;
		while ((width = img.getWidth(io)) < 0 && count < 1000) {
			count++;
		}
		return width;
	}

	/**
	 * Draws in layers: the background image first, then for each cell overlay inside the clip its
	 * fill color, image, symbol and text, and finally the cell lines given by its mask, so later
	 * layers cover earlier ones. Returns at once when no overlay is set.
	 */
	public void drawOverlay(Graphics g, Rectangle clipRect, ImageObserver o) {
		if (overlay == null) {
			return;
		}

		// first draw the background image (if defined)
		if (overlay.getBackgroundImageIndex() != MapOverlay.NO_IMAGE) {
			Image bkgImg = overlay.getBackgroundImage();
			Point imgSize;
			Point imgPos;
			// Background types: 0 anchored at a board offset, 1 centered, 2 stretched to the
			// board, 3 tiled; any other value draws no background.
			switch (overlay.getBackgroundType()) {
			case MapOverlay.OFFSET: {
				// anchored: place the image at its board offset, stretched
				// over its board size if one is given
				BoardLocation ul = overlay.getBackgroundOffset();
				BoardLocation bkgSize = overlay.getBackgroundSize();
				// With no offset the image is placed at the image origin, and
				// its size counts from the corner cell.
				if (ul == null) {
					imgPos = new Point(0, 0);
					ul = cornerLocation;
				} else {
					imgPos = getImagePosition(ul);
				}
				if (bkgSize == null) {
					g.drawImage(bkgImg, imgPos.x, imgPos.y, o);
				} else {
					BoardLocation lr = new BoardLocation(ul.x + bkgSize.x,
							ul.y + bkgSize.y);
					// The drawn width and height run from the upper-left position to the far edge
					// of the cell at lr, found by adding one cell image size to lr's image
					// position, so the image is stretched over the whole span.
					imgSize = getImageSize();
					Point lrPos = getImagePosition(lr);
					g.drawImage(bkgImg, imgPos.x, imgPos.y, lrPos.x
							+ imgSize.x - imgPos.x, lrPos.y + imgSize.y
							- imgPos.y, o);
				}
				break;
			}
			case MapOverlay.TILE: {
				// tiled: repeat the image over the whole board
				imgPos = getBoardSize();
				int height = getImageHeight(bkgImg, o);
				int width = getImageWidth(bkgImg, o);
				// an image without a known size can't be stepped over
				if (height > 0 && width > 0) {
					// Example: a 100 by 80 tile on a 250 by 200 board is drawn at x 0, 100, 200
					// and y 0, 80, 160, with the last row and column overhanging the board's right
					// and bottom edges.
					for (int yPos = 0; yPos < imgPos.y; yPos += height) {
						for (int xPos = 0; xPos < imgPos.x; xPos += width) {
							g.drawImage(bkgImg, xPos, yPos, o);
						}
					}
				}
				break;
			}
			case MapOverlay.SCALE:
				// size the image to fit the board size exactly
				imgPos = getBoardSize();
				g.drawImage(bkgImg, 0, 0, imgPos.x, imgPos.y, o);
				break;
			case MapOverlay.CENTER: {
				// center the image in the map
				imgPos = getBoardSize();
				int height = bkgImg.getHeight(o);
				int width = bkgImg.getWidth(o);
				// Centering subtracts the image size from the board size and halves the
				// difference; for a 300 by 200 board and a 100 by 50 image, the image goes at
				// (100, 75).
				g.drawImage(bkgImg, (imgPos.x - width) / 2,
						(imgPos.y - height) / 2, null);
				break;
			}
			default:
				break;
			}
		}

		MapOverlay.CellOverlay[] cellOverlays = overlay.getCellOverlays();
		if (cellOverlays == null) {
			return;
		}

		// The clip corners are turned into board locations so overlays can be filtered by
		// location. A null from getLocation (a point off the board) falls back to the map's
		// corner, or to the corner plus the map size.
		BoardLocation clipTopLeft = getLocation(new Point(clipRect.x,
				clipRect.y));
		BoardLocation clipLowerRight = getLocation(new Point(clipRect.x
				+ clipRect.width, clipRect.y + clipRect.height));

		if (clipTopLeft == null) {
			clipTopLeft = cornerLocation;
		}

		if (clipLowerRight == null) {
			clipLowerRight = new BoardLocation(cornerLocation.x + mapSize.x,
					cornerLocation.y + mapSize.y);
		}
		int counter = 0;

		// symbols are a third (small) or two thirds (large) of the cell image
		// size
		Point imgSize = getImageSize();

		// Example: an image size of 60 by 52 gives small symbols of 20 by 17 and large ones of 40
		// by 34; the stars use only the x size as their outer radius.
		Point smallSymbolSize = new Point(imgSize.x / 3, imgSize.y / 3);
		Point largeSymbolSize = new Point(smallSymbolSize.x * 2,
				smallSymbolSize.y * 2);
		// Star offsets are computed once here and only shifted to each cell center inside the
		// loop.
		Point smallStar[] = getStarPoints(smallSymbolSize.x);
		Point largeStar[] = getStarPoints(largeSymbolSize.x);
		int[] symbolX;
		int[] symbolY;

		BoardLocation loc;

		for (int i = 0; i < cellOverlays.length; i++) {

			loc = cellOverlays[i].getLocation();
			// The test is inclusive on both ends, so cells on the clip's edge rows and columns are
			// still drawn.
			if (loc.x < clipTopLeft.x || loc.x > clipLowerRight.x
					|| loc.y < clipTopLeft.y || loc.y > clipLowerRight.y) {
				continue;
			}

			counter++;
			// draw cell colors
			if (cellOverlays[i].getColor() != null) {
				fillCell(g, loc, cellOverlays[i].getColor());
			}

			Point imgPos = getCenterOfBoardLocation(loc);

			if (cellOverlays[i].getImage() != null) {
				// draw size is either the image's own size or the cell image
				// size scaled by the scaling radius
				Point drawSize;
				// A scaling radius of 0 draws the image at its own reported width and height;
				// otherwise the cell image size is multiplied by the radius. Either way the image
				// is centered on the cell center.
				if (cellOverlays[i].scalingRadius == 0) {
					drawSize = new Point(cellOverlays[i].getImage().getWidth(o),
							cellOverlays[i].getImage().getHeight(o));
				} else {
					drawSize = new Point(imgSize.x, imgSize.y);
					drawSize.x *= cellOverlays[i].getScalingRadius();
					drawSize.y *= cellOverlays[i].getScalingRadius();
				}
				g.drawImage(cellOverlays[i].getImage(), imgPos.x - drawSize.x
						/ 2, imgPos.y - drawSize.y / 2, drawSize.x, drawSize.y,
						null);
			}

			// Symbol types: 1 and 2 are small and large circles, 3 and 4 small and large squares,
			// 5 and 6 small and large stars. Each is filled with the symbol color when one is set
			// and then outlined in the line color, so the outline stays visible over the fill.
			switch (cellOverlays[i].getSymbolType()) {
			case MapOverlay.LARGE_CIRCLE:
				// now draw a large circle in the marked location
				if (cellOverlays[i].getSymbolColor() != null) {
					g.setColor(cellOverlays[i].getSymbolColor());
					g.fillOval(imgPos.x - largeSymbolSize.x / 2, imgPos.y
							- largeSymbolSize.y / 2, largeSymbolSize.x,
							largeSymbolSize.y);
				}
				g.setColor(getLineColor());
				g.drawOval(imgPos.x - largeSymbolSize.x / 2, imgPos.y
						- largeSymbolSize.y / 2, largeSymbolSize.x,
						largeSymbolSize.y);
				break;
			case MapOverlay.SMALL_CIRCLE:
				// now draw a small circle in the marked location
				if (cellOverlays[i].getSymbolColor() != null) {
					g.setColor(cellOverlays[i].getSymbolColor());
					g.fillOval(imgPos.x - smallSymbolSize.x / 2, imgPos.y
							- smallSymbolSize.y / 2, smallSymbolSize.x,
							smallSymbolSize.y);
				}
				g.setColor(getLineColor());
				g.drawOval(imgPos.x - smallSymbolSize.x / 2, imgPos.y
						- smallSymbolSize.y / 2, smallSymbolSize.x,
						smallSymbolSize.y);
				break;
			case MapOverlay.LARGE_SQUARE:
				// now draw a large square in the marked location
				if (cellOverlays[i].getSymbolColor() != null) {
					g.setColor(cellOverlays[i].getSymbolColor());
					g.fillRect(imgPos.x - largeSymbolSize.x / 2, imgPos.y
							- largeSymbolSize.y / 2, largeSymbolSize.x,
							largeSymbolSize.y);
				}
				g.setColor(getLineColor());
				g.drawRect(imgPos.x - largeSymbolSize.x / 2, imgPos.y
						- largeSymbolSize.y / 2, largeSymbolSize.x,
						largeSymbolSize.y);
				break;
			case MapOverlay.SMALL_SQUARE:
				// now draw a small square in the marked location
				if (cellOverlays[i].getSymbolColor() != null) {
					g.setColor(cellOverlays[i].getSymbolColor());
					g.fillRect(imgPos.x - smallSymbolSize.x / 2, imgPos.y
							- smallSymbolSize.y / 2, smallSymbolSize.x,
							smallSymbolSize.y);
				}
				g.setColor(getLineColor());
				g.drawRect(imgPos.x - smallSymbolSize.x / 2, imgPos.y
						- smallSymbolSize.y / 2, smallSymbolSize.x,
						smallSymbolSize.y);
				break;
			case MapOverlay.LARGE_STAR:
				symbolX = getPointsX(largeStar, imgPos.x);
				symbolY = getPointsY(largeStar, imgPos.y);

				// now draw a large star in the marked location
				if (cellOverlays[i].getSymbolColor() != null) {
					g.setColor(cellOverlays[i].getSymbolColor());
					// The polygon always uses NUM_OF_STAR_POINTS points, matching the default
					// count the stars above were built with.
					g.fillPolygon(symbolX, symbolY, NUM_OF_STAR_POINTS);
				}
				g.setColor(getLineColor());
				g.drawPolygon(symbolX, symbolY, NUM_OF_STAR_POINTS);
				break;
			case MapOverlay.SMALL_STAR:
				symbolX = getPointsX(smallStar, imgPos.x);
				symbolY = getPointsY(smallStar, imgPos.y);

				// now draw a small star in the marked location
				if (cellOverlays[i].getSymbolColor() != null) {
					g.setColor(cellOverlays[i].getSymbolColor());
					g.fillPolygon(symbolX, symbolY, NUM_OF_STAR_POINTS);
				}
				g.setColor(getLineColor());
				g.drawPolygon(symbolX, symbolY, NUM_OF_STAR_POINTS);
				break;
			default:
				break;
			}

			if (cellOverlays[i].getText() != null) {
				Font font = null;
				FontMetrics fm;
				// -999 means no font size is defined: use the largest font
				// whose text fits into the cell
				if (cellOverlays[i].getFontSizeModifier() == MapOverlay.FONT_AUTOFIT) {
					// Tries sizes from the cell size downward and stops at the first whose text
					// width is below getMaxTextWidth. If none fits, the last size tried, 3, is
					// kept. Without a font name the Monospaced family is used.
					for (int fontSize = getCellSize(); fontSize > 2; fontSize--) {
						if (cellOverlays[i].getFontName() != null) {
							font = new Font(cellOverlays[i].getFontName(),
									cellOverlays[i].getFontTypeModifier(),
									fontSize);
						} else {
							font = new Font("Monospaced",
									cellOverlays[i].getFontTypeModifier(),
									fontSize);
						}
						fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
						if (fm.stringWidth(cellOverlays[i].getText()) < getMaxTextWidth()) {
							break;
						}
					}
				} else {
					// Otherwise the size is the text size (half the cell size) plus the modifier,
					// e.g. cell size 30 and modifier -3 gives 12.
					if (cellOverlays[i].getFontName() != null) {
						font = new Font(cellOverlays[i].getFontName(),
								cellOverlays[i].getFontTypeModifier(),
								getTextSize()
										+ cellOverlays[i].getFontSizeModifier());
					} else {
						font = new Font("Monospaced",
								cellOverlays[i].getFontTypeModifier(),
								getTextSize()
										+ cellOverlays[i].getFontSizeModifier());
					}
				}
				g.setFont(font);
				fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
				// Half the text width is used to shift the start point back along the rotated
				// baseline, so the text's middle sits on the cell center.
				int textLength = fm.stringWidth(cellOverlays[i].getText()) / 2;
				// Graphics2D turns clockwise on screen for positive angles, so taking 360 minus
				// the text angle, modulo 360, makes the text angle turn counter-clockwise; e.g. 90
				// becomes 270 before GeometryUtil.toRadians is applied.
				double angle = GeometryUtil.toRadians((360 - cellOverlays[i]
						.getTextAngle()) % 360);
				if (cellOverlays[i].getFontColor() != null) {
					g.setColor(cellOverlays[i].getFontColor());
				} else {
					g.setColor(getLineColor());
				}
				// Example at angle 0: textX is the center minus half the width, and textY is the
				// center plus the font descent, which lowers the baseline.
				int textX = imgPos.x - (int) (textLength * Math.cos(angle));
				int textY = imgPos.y + fm.getDescent() - (int) (textLength * Math.sin(angle));
				((Graphics2D) g).translate(textX, textY);
				((Graphics2D) g).rotate(angle);
				// The string is drawn at the translated, rotated origin. The rotate and translate
				// that follow undo these steps in reverse order, so later drawing uses the
				// unchanged transform. The casts require g to be a Graphics2D.
				g.drawString(cellOverlays[i].getText(), 0, 0);
				((Graphics2D) g).rotate(-angle);
				((Graphics2D) g).translate(-textX, -textY);
			}
			// Cell lines are drawn last, using the overlay's mask, so they sit on top of fills,
			// images, symbols and text.
			drawCell(g, loc, cellOverlays[i].getLinesAndSides());
		}
	}

	/**
	 * Draws a group of cells, and does so with the specified color and style.
	 * This function is not guaranteed to be implemented for any given Map
	 * implementation.
	 * 
	 * @param group
	 *            A list of board locations that should be filled.
	 * @param col
	 *            The color that the cells should be filled.
	 * @param style
	 *            The style the passed cells should be filled with.
	 */
	public void drawCellGroup(Graphics g, BoardLocation[] group, Color col,
			int style) throws NoSuchMethodException {
		// Subclasses that support group drawing override this; the base version always throws.
		throw new NoSuchMethodException(
				"The method drawCellGroup has not been implemented for this Map implementation.");
	}

	/**
	 * @return Returns the drawLines.
	 */
	public boolean isDrawLines() {
		return drawLines;
	}

	/**
	 * @param drawLines
	 *            The drawLines to set.
	 */
	public void setDrawLines(boolean drawLines) {
		this.drawLines = drawLines;
	}

}
