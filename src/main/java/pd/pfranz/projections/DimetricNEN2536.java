/*
 * Dimetric projection with the x axis tilted by 7 degrees and z drawn at 42 degrees at half
 * length.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricNEN2536 extends Projection {
	static final double COS_CONST7 = Math.cos(Math.toRadians(7));
	static final double SIN_CONST7 = Math.sin(Math.toRadians(7));
	static final double COS_CONST42 = Math.cos(Math.toRadians(42));
	static final double SIN_CONST42 = Math.sin(Math.toRadians(42));

	public Point convert(int x, int y, int z) {
		// For example, x=100 with y and z at 0 gives 99.25, truncated to 99, for xx, and -12.19,
		// truncated to -12, for yy.
		int xx = (int) ((x * COS_CONST7) + (z * COS_CONST42 * 0.5));
		int yy = (int) (y + (z * SIN_CONST42 * 0.5) - (x * SIN_CONST7));
		return new Point(xx, yy);
	}
}
