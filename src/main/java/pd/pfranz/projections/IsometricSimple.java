/*
 * Integer isometric approximation that uses a 2:1 slope for the x and z axes.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class IsometricSimple extends Projection {
	public Point convert(int x, int y, int z) {
		int xx = x - z;
		// The sum is halved by integer division, so x=10 with z=0 adds 5 to y.
		int yy = y + (x + z) / 2;
		return new Point(xx, yy);
	}
}
