/*
 * Base for projections. Subclasses implement the three-int convert, and the overloads unpack their
 * arguments into it.
 */
package pd.pfranz.projections;

import java.awt.Point;

public abstract class Projection {
	public abstract Point convert(int x, int y, int z);

	/**
	 * A null argument throws NullPointerException when its fields are read.
	 */
	public Point convert(Point3D point) {
		return convert(point.x, point.y, point.z);
	}

	public Point convert(Point xy, int z) {
		return convert(xy.x, xy.y, z);
	}
}
