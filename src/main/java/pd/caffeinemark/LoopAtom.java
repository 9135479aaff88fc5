/*
 * Implements the loop benchmark atom: each execute call runs two nested counting loops of wSize
 * passes each over an array and returns a sum built from the loop counters.
 */
package pd.caffeinemark;

/**
 * Runs the Loop Test
 */

public class LoopAtom implements BenchmarkAtom {

	/**
	 * set up the array
	 */

	public boolean initialize(int size) {
		// Zero keeps the default size of 100 set by the constructor.
		if (size != 0)
			wSize = size;

		values = new int[wSize];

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
		int sum = 0;

		for (int outer = 0; outer < wSize; outer++) {
			for (int inner = 0; inner < wSize; inner++) {
				values[inner] += outer ^ inner;
			}
			sum += values[outer];
		}

		return sum;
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
		return new String("Loop");
	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 300;
	}

	int[] values;
	public int wSize;

	/**
	 * class constructor
	 */

	public LoopAtom() {
		wSize = 100;
	}

}
