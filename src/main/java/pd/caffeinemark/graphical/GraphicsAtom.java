/*
 * Implements the graphics benchmark atom. initialize fills parallel arrays with 100 random colors,
 * positions and sizes inside a square of paperSize pixels and shows a TestWindow. Each execute
 * call then draws 16 filled rectangles on that window, each with its two diagonals and four edges.
 * wIndex keeps its value between execute calls, so later calls move on through the random entries.
 */
package pd.caffeinemark.graphical;

import java.awt.Color;
import java.awt.Graphics;

import pd.caffeinemark.BenchmarkAtom;

/**
 * Runs the Graphics Test
 */

public class GraphicsAtom implements BenchmarkAtom {

	/**
	 * initialize random shapes and colors and show the test window
	 */

	public boolean initialize(int size) {
		// Zero keeps the default size of 150 set by the constructor.
		if (size != 0)
			paperSize = size;

		colors = new int[COORDCOUNT];
		xcoords = new int[COORDCOUNT];
		ycoords = new int[COORDCOUNT];
		widths = new int[COORDCOUNT];
		heights = new int[COORDCOUNT];

		wMaxx = paperSize;
		wMaxy = paperSize;
		int count = 0;
		do {
			// Each color value is 0 to 254, a valid color component. Positions and sizes fall in 0
			// to paperSize - 1.
			colors[count] = (int) (Math.random() * 255);
			xcoords[count] = (int) (wMaxx * Math.random());
			ycoords[count] = (int) (wMaxy * Math.random());
			widths[count] = (int) (wMaxx * Math.random());
			heights[count] = (int) (wMaxy * Math.random());

		} while (++count < COORDCOUNT);

		frmTest = new TestWindow();
		frmTest.show();
		graphics = frmTest.getGraphics();

		return true;
	}

	public void setLocal() {
	}

	public void setRemote() {
	}

	/**
	 * run the test
	 */

	public int execute() {

		int count = 0;

		do {
			wIndex++;
			// Wrapping at COORDCOUNT - 2 keeps wIndex + 2 inside the arrays. After 97, the next
			// value 98 is reset to 0, so wIndex runs from 0 to 97.
			if (wIndex >= COORDCOUNT - 2)
				wIndex = 0;

			// Three neighbouring color entries form the fill color; the lines below use the same
			// three entries in reverse order.
			Color color = new Color(colors[wIndex], colors[wIndex + 1],
					colors[wIndex + 2]);

			graphics.setColor(color);

			graphics.fillRect(xcoords[wIndex], ycoords[wIndex], widths[wIndex],
					heights[wIndex]);
			Color color1 = new Color(colors[wIndex + 2], colors[wIndex + 1],
					colors[wIndex]);
			graphics.setColor(color1);
			// Draws both diagonals first, then the top, bottom, left and right edges of the same
			// rectangle.
			graphics.drawLine(xcoords[wIndex], ycoords[wIndex], xcoords[wIndex]
					+ widths[wIndex], ycoords[wIndex] + heights[wIndex]);

			graphics.drawLine(xcoords[wIndex], ycoords[wIndex]
					+ heights[wIndex], xcoords[wIndex] + widths[wIndex],
					ycoords[wIndex]);

			graphics.drawLine(xcoords[wIndex], ycoords[wIndex], xcoords[wIndex]
					+ widths[wIndex], ycoords[wIndex]);

			graphics.drawLine(xcoords[wIndex], ycoords[wIndex]
					+ heights[wIndex], xcoords[wIndex] + widths[wIndex],
					ycoords[wIndex] + heights[wIndex]);

			graphics.drawLine(xcoords[wIndex], ycoords[wIndex], xcoords[wIndex],
					ycoords[wIndex] + heights[wIndex]);

			graphics.drawLine(xcoords[wIndex] + widths[wIndex], ycoords[wIndex]
					+ heights[wIndex], xcoords[wIndex] + widths[wIndex],
					ycoords[wIndex]);

		} while (++count < 16);

		// Returns the last entry used plus paperSize; for example, 37 + 150 = 187.
		return wIndex + paperSize;
	}

	/**
	 * clean up after self
	 */

	public int cleanUp() {
		frmTest.hide();
		frmTest.dispose();
		return 0;
	}

	/**
	 * returns the test name
	 */

	public String testName() {
		return new String("Graphics");

	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 2888;
	}

	public final int COORDCOUNT = 100;

	int[] colors;
	int[] xcoords;
	int[] ycoords;
	int[] widths;
	int[] heights;

	public int paperSize;
	int wIndex;
	int wMaxx;
	int wMaxy;

	public Graphics graphics;
	TestWindow frmTest;

	/**
	 * class constructor
	 */

	public GraphicsAtom() {
		paperSize = 150;
	}

}
