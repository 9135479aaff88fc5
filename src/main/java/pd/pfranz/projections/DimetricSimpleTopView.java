/*
 * Integer-only oblique view that moves z a quarter step right and half a step down.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricSimpleTopView extends Projection {
	public Point convert(int x, int y, int z) {
		int xx = x + z / 4;
		int yy = y + z / 2;
		return new Point(xx, yy);
	}
}
