/*
 * Renders a map laid out as a square grid and converts between board cells and pixels. Every
 * cell-to-pixel method uses the same formula: the cell's offset from cornerLocation multiplied by
 * cellSize. getLocation applies the inverse. Because drawing, filling, marking and hit testing
 * must agree on where a cell sits, any change to this formula has to be made in all of them
 * together.
 */
package pd.pfranz.map.square;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.text.NumberFormat;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;
import pd.pfranz.ui.UIUtil;

public class SquareMap extends Map {

	public SquareMap() {
		super();
	}

	public SquareMap(int size) {
		super(size);
	}

	/*
	 * @see pd.pfranz.map.Map#cloneMap()
	 */
	public Map cloneMap() {
		SquareMap clonedMap = new SquareMap();
		copyDataInto(clonedMap);
		return clonedMap;
	}

	/**
	 * Straight-line distance truncated to an int, e.g. (0,0) to (3,4) gives 5, while (0,0) to
	 * (1,1) gives sqrt(2)=1.41, truncated to 1.
	 */
	public int range(BoardLocation c1, BoardLocation c2) {
		int differenceX = Math.abs(c1.x - c2.x);
		int differenceY = Math.abs(c1.y - c2.y);

		return (int) Math.sqrt((differenceX
				* differenceX) + (differenceY * differenceY));
	}

	/**
	 * Each bit of directions selects one edge, drawn 3 pixels wide in the line colour: 1 is the
	 * bottom edge, 2 the left, 4 the top and 8 the right. The caller's colour is restored
	 * afterwards.
	 */
	public void drawCell(Graphics g, BoardLocation c, short directions) {
		int x = (c.x - cornerLocation.x) * cellSize;
		int y = (c.y - cornerLocation.y) * cellSize;

		Color currentColor = g.getColor();
		g.setColor(line);

		if ((directions & 1) != 0) {
			UIUtil.drawWideLine(g, x + cellSize, y + cellSize, x, y + cellSize, 3);
		}
		if ((directions & 2) != 0) {
			UIUtil.drawWideLine(g, x, y + cellSize, x, y, 3);
		}
		if ((directions & 4) != 0) {
			UIUtil.drawWideLine(g, x, y, x + cellSize, y, 3);
		}
		if ((directions & 8) != 0) {
			UIUtil.drawWideLine(g, x + cellSize, y, x + cellSize, y + cellSize, 3);
		}
		g.setColor(currentColor);
	}

	public void drawCellLabel(Graphics g, BoardLocation c) {
	}

	public void fillCell(Graphics g, BoardLocation c, Color color) {
		if (g == null || c == null || color == null)
			return;
		int x = (c.x - cornerLocation.x) * cellSize;
		int y = (c.y - cornerLocation.y) * cellSize;

		Color currentColor = g.getColor();
		g.setColor(color);

		g.fillRect(x, y, cellSize, cellSize);

		g.setColor(currentColor);
	}

	public int getMaxTextWidth() {
		return getCellSize();
	}

	/**
	 * Integer division, so a cellSize of 30 gives 7.
	 */
	public int getTextSize() {
		return cellSize / 4;
	}

	public Rectangle getBoundedRect(BoardLocation location) {

		int x = (location.x - cornerLocation.x) * cellSize;
		int y = (location.y - cornerLocation.y) * cellSize;

		return new Rectangle(x, y, cellSize, cellSize);
	}

	/**
	 * Integer division truncates toward zero, so a pixel at x=-5 maps to column 0 relative to the
	 * corner, not -1.
	 */
	public BoardLocation getLocation(Point aPoint) {
		if (aPoint == null)
			return null;

		int x = aPoint.x / cellSize;
		int y = aPoint.y / cellSize;

		return new BoardLocation(cornerLocation.x + x, cornerLocation.y + y);
	}

	public Point getCenterOfBoardLocation(BoardLocation aLocation) {
		int x = (aLocation.x - cornerLocation.x) * cellSize + cellSize / 2;
		int y = (aLocation.y - cornerLocation.y) * cellSize + cellSize / 2;
		return new Point(x, y);
	}

	public Point getImagePosition(BoardLocation aLocation) {
		int x = (aLocation.x - cornerLocation.x) * cellSize;
		int y = (aLocation.y - cornerLocation.y) * cellSize;
		return new Point(x, y);
	}

	public Point getImageSize() {
		return new Point(cellSize, cellSize);
	}

	public Point getCellPosition(BoardLocation c) {
		return getImagePosition(c);
	}

	/**
	 * The extra pixel keeps the closing grid line, drawn at exactly mapSize times cellSize, inside
	 * the board.
	 */
	public Point getBoardSize() {
		int x = mapSize.x * cellSize;
		int y = mapSize.y * cellSize;
		return new Point(x + 1, y + 1);
	}

	public void markCell(Graphics g, BoardLocation c) {
		if (g == null || c == null)
			return;

		int x = (c.x - cornerLocation.x) * cellSize;
		int y = (c.y - cornerLocation.y) * cellSize;

		Color currentColor = g.getColor();
		g.setColor(line);

		drawLine(g, x, y, x + cellSize, y + cellSize);
		drawLine(g, x, y + cellSize, x + cellSize, y);

		g.setColor(currentColor);
	}

	/**
	 * Corners of a square centred on the origin, in order top-left, top-right, bottom-right,
	 * bottom-left. An odd size is rounded up: size 7 gives 3.5, which rounds to 4.
	 */
	public Point[] getCellPoints(double size) {
		Point points[] = new Point[5];
		int s2 = (int) Math.round(size / 2f);

		points[0] = new Point();
		points[0].x = -s2;
		points[0].y = -s2;

		points[1] = new Point();
		points[1].x = +s2;
		points[1].y = -s2;

		points[2] = new Point();
		points[2].x = +s2;
		points[2].y = +s2;

		points[3] = new Point();
		points[3].x = -s2;
		points[3].y = +s2;

		// closes the outline back at the first corner
		points[4] = new Point(points[0]);

		return points;
	}

	public void draw(Graphics g, Rectangle rect, ImageObserver obs) {
		// The font height is half a cell, e.g. 15 for a 30-pixel cell.
		int minimumFontSize = getCellSize() / 2;
		BoardLocation count = getMapSize();
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumIntegerDigits(2);
		g.getFont();
		g.setFont(new Font("Monospaced", Font.PLAIN, minimumFontSize));

		// The overlay is drawn before the grid so the lines end up on top of it.
		if (isOverlayEnabled())
			drawOverlay(g, rect, obs);

		g.setColor(line);
		if (isDrawLines()) {
			int x = 0;
			int y = 0;
			int ynumber = 1;
			int xnumber = 1;
			// Horizontal lines start at y=0 and stop at whichever comes first: the bottom of rect,
			// or count.y+1 lines, which is enough to close the last row.
			while (y <= rect.y + rect.height && ynumber <= count.y + 1) {
				drawLine(g, rect.x, y, rect.x + rect.width, y);
				y += getCellSize();
				ynumber++;
			}
			// Vertical lines follow the same rule, using the right edge of rect and count.x+1.
			while (x <= rect.x + rect.width && xnumber <= count.x + 1) {
				drawLine(g, x, rect.y, x, rect.y + rect.height);
				x += getCellSize();
				xnumber++;
			}
		}
	}
}
