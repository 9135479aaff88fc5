/*
 * Stores a grid of objects as a Vector of row Vectors, bounded by width and height. Rows are
 * created only when set reaches them, so any row may be shorter than width, and get returns null
 * for cells never set.
 */
package pd.pfranz.matrix;

import java.io.Serializable;
import java.util.Vector;

public class Matrix implements Serializable {
	static final long serialVersionUID = -6017211489175893253L;

	int width, height;

	Vector lines = new Vector();

	public Matrix(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Matrix(Vector lines) {
		this.lines = lines;
		calculateWidthHeight();
	}

	/**
	 * height is the number of rows and width is the length of the longest row. A null list gives 0
	 * by 0.
	 */
	protected void calculateWidthHeight() {
		if (lines == null) {
			width = 0;
			height = 0;
			return;
		}
		height = lines.size();
		width = 0;
		for (int y = 0; y < lines.size(); y++) {
			Vector aLine = (Vector) lines.elementAt(y);
			if (width < aLine.size()) {
				width = aLine.size();
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Negative indices pass the bound test, and elementAt then throws.
	 */
	public Object get(int x, int y) {
		if (x < width && y < height) {
			Vector aLine;
			if (y < lines.size()) {
				aLine = (Vector) lines.elementAt(y);
			} else {
				return null;
			}
			if (x < aLine.size()) {
				return aLine.elementAt(x);
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Coordinates outside width and height are ignored without any error. Missing rows are added
	 * as empty Vectors, and the row is padded with null up to x.
	 */
	public void set(int x, int y, Object cargo) {
		if (x < width && y < height) {
			while (y >= lines.size()) {
				lines.addElement(new Vector());
			}
			Vector aLine = (Vector) lines.elementAt(y);

			while (x >= aLine.size()) {
				aLine.addElement(null);
			}
			aLine.setElementAt(cargo, x);
		}
	}
}
