/*
 * Implements the method call benchmark atom: each execute call makes wSize calls to a recursive
 * method ten levels deep and adds the results through another method, returning the total.
 */
package pd.caffeinemark;

/**
 * Runs the Method Test
 */

public class MethodAtom implements BenchmarkAtom {

	public boolean initialize(int size) {
		// Zero keeps the default size of 1000 set by the constructor.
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
		int total = 0;

		for (int count = 0; count < wSize; count++)
			total = add(total, depth(10, count));

		return total;
	}

	private int depth(int level, int value) {
		if (level == 0)
			return value;
		return depth(level - 1, value + 1);
	}

	private int add(int a, int b) {
		return a + b;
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
		return new String("Method");
	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 500;
	}

	public int wSize;

	/**
	 * class constructor
	 */

	public MethodAtom() {
		wSize = 1000;
	}

}
