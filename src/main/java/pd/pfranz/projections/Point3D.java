/*
 * Extends java.awt.Point with a z coordinate, equality over all three coordinates, and an ordering
 * by x, then y, then z. hashCode is inherited from Point, so points that differ only in z share a
 * hash but are not equal.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class Point3D extends Point implements Comparable {
	static final long serialVersionUID = 8929996433090698273L;

	public int z;

	public Point3D(int x, int y, int z) {
		this(x, y);
		this.z = z;
	}

	public Point3D(int x, int y) {
		super(x, y);
	}

	public Point3D() {
		super();
	}

	public double getZ() {
		return z;
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof Point3D)) {
			return false;
		}
		Point3D oo = (Point3D) o;
		return oo.x == x && oo.y == y && oo.z == z;
	}

	/**
	 * null or any other type sorts after this point. The equality check comes first, so the final
	 * branch returns -1 only when z is smaller.
	 */
	public int compareTo(Object o) {
		if (o == null || !(o instanceof Point3D)) {
			return 1;
		}
		if (equals(o)) {
			return 0;
		}
		Point3D oo = (Point3D) o;
		if (x > oo.x) {
			return 1;
		} else if (x < oo.x) {
			return -1;
		}
		if (y > oo.y) {
			return 1;
		} else if (y < oo.y) {
			return -1;
		}
		if (z > oo.z) {
			return 1;
		} else {
			return -1;
		}
	}

}
