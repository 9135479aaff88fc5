/*
 * Runs one benchmark test and turns it into a score. testScore initializes the atom with its own
 * defaults, calls execute over and over for a fixed time, keeping the last value returned in
 * lastResult, then cleans up. The score is the number of executions per second, scaled by the
 * atom's default magnification and one divisor shared by all tests. A test that cannot be
 * initialized scores 0 and is not run; a test that ran scores at least 1.
 */
package pd.caffeinemark;

/**
 * Wraps a BenchmarkAtom and times it.
 */

public class BenchmarkUnit {

	/**
	 * the value returned by the last execute call
	 */

	public int lastResult;

	/**
	 * run the whole test and return its score
	 */

	public int testScore() {
		if (!atom.initialize(0))
			return 0;

		int executions = 0;
		long start = System.currentTimeMillis();
		long elapsed;

		do {
			lastResult = atom.execute();
			executions++;
			elapsed = System.currentTimeMillis() - start;
		} while (elapsed < TESTTIME);

		atom.cleanUp();

		int score = (int) ((double) executions * 1000 / elapsed
				* atom.defaultMagnification() / DIVISOR);

		// 0 means "no score" to the overall result, so a test that ran scores at least 1.
		if (score < 1)
			score = 1;

		return score;
	}

	/**
	 * returns the test name
	 */

	public String testName() {
		return atom.testName();
	}

	public void setLocal() {
		atom.setLocal();
	}

	public void setRemote() {
		atom.setRemote();
	}

	/**
	 * how long each test runs, in milliseconds
	 */

	static final long TESTTIME = 1000;

	/**
	 * shared by all tests, so that magnified rates land on one scale
	 */

	static final int DIVISOR = 10000;

	BenchmarkAtom atom;

	/**
	 * class constructor
	 */

	public BenchmarkUnit(BenchmarkAtom benchmarkAtom) {
		atom = benchmarkAtom;
	}

}
