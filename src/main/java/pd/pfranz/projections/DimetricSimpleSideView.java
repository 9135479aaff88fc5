/*
 * Integer-only oblique view that moves z half a step right and a quarter step down.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricSimpleSideView extends Projection {
	public Point convert(int x, int y, int z) {
		// Integer division, so z=10 adds 5 to x and 2 to y.
		int xx = x + z / 2;
		int yy = y + z / 4;
		return new Point(xx, yy);
	}
}
