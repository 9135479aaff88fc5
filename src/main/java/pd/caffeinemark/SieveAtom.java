/*
 * Implements the sieve benchmark atom: each execute call marks the multiples of every prime up to
 * wSize in a flag array and returns the number of primes found (669 for the default 5000).
 */
package pd.caffeinemark;

/**
 * Runs the Sieve Test
 */

public class SieveAtom implements BenchmarkAtom {

	/**
	 * set up the flag array
	 */

	public boolean initialize(int size) {
		// Zero keeps the default size of 5000 set by the constructor.
		if (size != 0)
			wSize = size;

		flags = new boolean[wSize + 1];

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
		int count;
		int primes = 0;

		for (count = 2; count <= wSize; count++)
			flags[count] = true;

		for (count = 2; count <= wSize; count++) {
			if (flags[count]) {
				primes++;
				for (int k = count + count; k <= wSize; k += count)
					flags[k] = false;
			}
		}

		return primes;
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
		return new String("Sieve");
	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 1300;
	}

	boolean[] flags;
	public int wSize;

	/**
	 * class constructor
	 */

	public SieveAtom() {
		wSize = 5000;
	}

}
