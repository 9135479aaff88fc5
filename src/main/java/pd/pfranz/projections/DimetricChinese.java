/*
 * Oblique projection that shifts a point by z, scaled by ratio, along a direction at degreeAngle.
 * The constructor rejects out-of-range settings and caches the cosine and sine.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricChinese extends Projection {

	double ratio, cosine, sine;

	public DimetricChinese(double ratio, double degreeAngle) {
		if (ratio < 0.5 || ratio > 0.7) {
			throw new IllegalArgumentException("Ratio needs to be between 0.5 and 0.7");
		}
		if (degreeAngle < 30 || degreeAngle > 40) {
			throw new IllegalArgumentException("Angle needs to be between 30 and 40");
		}
		this.ratio = ratio;
		cosine = Math.cos(Math.toRadians(degreeAngle));
		sine = Math.sin(Math.toRadians(degreeAngle));
	}

	public Point convert(int x, int y, int z) {
		// For example, ratio 0.5, angle 30 and z=10 shifts x by 4.33, truncated to 4, and y by
		// 2.5, truncated to 2.
		int xx = (int) (x + ratio * z * cosine);
		int yy = (int) (y + ratio * z * sine);
		return new Point(xx, yy);
	}

}
