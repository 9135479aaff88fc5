/*
 * Isometric projection with the x and z axes at 30 degrees to the horizontal.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class IsometricNEN2536 extends Projection {
	static final double COS_CONST = Math.cos(Math.toRadians(30));
	static final double SIN_CONST = 0.5;

	public Point convert(int x, int y, int z) {
		// For example, x=10 with z=0 gives xx 8.66, truncated to 8, and adds 5 to y.
		int xx = (int) ((x - z) * COS_CONST);
		int yy = (int) (y + ((x + z) * SIN_CONST));
		return new Point(xx, yy);
	}
}
