/*
 * Implements the logic benchmark atom: each execute call runs wSize passes of boolean expressions
 * and if/else branches over three flags and the counter, and returns a count of the branches taken.
 */
package pd.caffeinemark;

/**
 * Runs the Logic Test
 */

public class LogicAtom implements BenchmarkAtom {

	public boolean initialize(int size) {
		// Zero keeps the default size of 10000 set by the constructor.
		if (size != 0)
			wSize = size;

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
		boolean a = true;
		boolean b = false;
		boolean c = true;
		int taken = 0;

		for (int count = 0; count < wSize; count++) {
			boolean odd = (count & 1) == 1;

			if ((a && odd) || (b && !c))
				taken++;
			else if (!a || (c && !odd))
				taken += 2;
			else
				taken += 3;

			b = a ^ odd;
			a = !c || b;
			c = odd && !b;
		}

		return taken;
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
		return new String("Logic");
	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 900;
	}

	public int wSize;

	/**
	 * class constructor
	 */

	public LogicAtom() {
		wSize = 10000;
	}

}
