/*
 * Plain top-down view that drops z and passes x and y through unchanged.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class TopDownProjection extends Projection {
	public Point convert(int x, int y, int z) {
		return new Point(x, y);
	}
}
