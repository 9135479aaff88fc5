/*
 * Implements the floating-point benchmark atom: each execute call rotates wSize points by a small
 * angle with double arithmetic, adds up their distances from the origin and returns the sum as an
 * int.
 */
package pd.caffeinemark;

/**
 * Runs the Float Test
 */

public class FloatAtom implements BenchmarkAtom {

	/**
	 * set up the points
	 */

	public boolean initialize(int size) {
		// Zero keeps the default size of 1000 set by the constructor.
		if (size != 0)
			wSize = size;

		xcoords = new double[wSize];
		ycoords = new double[wSize];
		for (int count = 0; count < wSize; count++) {
			xcoords[count] = count * 1.5;
			ycoords[count] = count * 0.5;
		}

		return true;
	}

	public void setLocal() {
	}

	public void setRemote() {
	}

	/**
	 * run the test
	 */

	public int execute() {
		double cos = Math.cos(0.01);
		double sin = Math.sin(0.01);
		double sum = 0;

		for (int count = 0; count < wSize; count++) {
			double x = xcoords[count] * cos - ycoords[count] * sin;
			double y = xcoords[count] * sin + ycoords[count] * cos;
			xcoords[count] = x;
			ycoords[count] = y;
			sum += Math.sqrt(x * x + y * y) / (count + 1.0);
		}

		return (int) sum;
	}

	/**
	 * clean up after self
	 */

	public int cleanUp() {
		return 0;
	}

	/**
	 * returns the test name
	 */

	public String testName() {
		return new String("Float");
	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 400;
	}

	double[] xcoords;
	double[] ycoords;
	public int wSize;

	/**
	 * class constructor
	 */

	public FloatAtom() {
		wSize = 1000;
	}

}
