/*
 * Keeps a shared, static list of benchmark units and a parallel list of integer scores, builds the
 * list from test identifiers, runs it on a thread and combines the scores into one number. Callers
 * first set caller and loader if the image test is wanted, then build a sequence with
 * setNormalSequence or with clearSequence and addTest, then start the thread. run fills
 * testResults by index and reports progress to monitor, which can stop the run. CaffeineMarkScore
 * and EmbeddedCaffeineMarkScore return nonzero only after a normal sequence has run to the end,
 * and each returns the geometric mean of its scores.
 */
package pd.caffeinemark.graphical;

import java.applet.Applet;
import java.awt.Component;
import java.util.Vector;

import pd.caffeinemark.BenchmarkMonitor;
import pd.caffeinemark.BenchmarkUnit;
import pd.caffeinemark.FloatAtom;
import pd.caffeinemark.LogicAtom;
import pd.caffeinemark.LoopAtom;
import pd.caffeinemark.MethodAtom;
import pd.caffeinemark.SieveAtom;
import pd.caffeinemark.StringAtom;

/**
 * The CaffeineMarkBenchmark class maintains a list of BenchmarkUnits.
 * This is the only class that needs to be called by an applet.
 */

public class CaffeineMarkBenchmark extends Thread {

	/**
	 * a BenchmarkMonitor to commuinicate status to.
	 */

	public static BenchmarkMonitor monitor;

	/**
	 * test identifiers - strings would be neater but too slow.
	 */

	public static final int SieveTest = 0;
	public static final int LoopTest = 1;
	public static final int LogicTest = 2;
	public static final int StringTest = 3;
	public static final int FloatTest = 4;
	public static final int MethodTest = 5;
	public static final int GraphicsTest = 6;
	public static final int ImageTest = 7;
	/**
	 * Identifiers run from 0 upward and setNormalSequence adds them in this order, so in the
	 * normal sequence each identifier is also the index of that test's score.
	 */
	public static final int DialogTest = 8;

	/**
	 * Set Local - used for testing.
	 */

	public static void setAllLocal() {
		for (int count = 0; count < testSequence.size(); count++)
			((BenchmarkUnit) (testSequence.elementAt(count))).setLocal();
	}

	/**
	 * Set Remote - used for testing.
	 */

	public static void setAllRemote() {
		for (int count = 0; count < testSequence.size(); count++)
			((BenchmarkUnit) (testSequence.elementAt(count))).setRemote();
	}

	/**
	 * Get the high score so far.
	 */

	public static int getHighScore() {
		// Starting at 0 means an empty list, or one with no positive score, gives 0.
		int high = 0;
		for (int count = 0; count < testResults.size(); count++) {
			int result = getTestResult(count);
			if (result > high)
				high = result;
		}

		return high;
	}

	/**
	 * Make all testing be done locally.
	 */

	public static void setLocal(int test) {
		isLocal = true;
	}

	/**
	 * Get last result
	 */

	public static int getLastResult(int test) {
		if (test >= testResults.size())
			return 0;

		return ((BenchmarkUnit) (testSequence.elementAt(test))).lastResult;
	}

	/**
	 * Get test result
	 */

	public static int getTestResult(int test) {
		// An index past the end gives 0 instead of an exception.
		if (test >= testResults.size())
			return 0;

		return ((Integer) (testResults.elementAt(test))).intValue();
	}

	/**
	 * get test name
	 */

	public static String getTestName(int test) {
		if (test >= testSequence.size())
			return "Invalid Test Number";

		return ((BenchmarkUnit) (testSequence.elementAt(test))).testName();
	}

	/**
	 * Clear the test sequence.
	 */

	public static void clearSequence() {
		// Leaves an empty sequence that is no longer the normal one, so both combined scores
		// return 0 until setNormalSequence is called again.
		isNormalSequence = false;
		testSequence.removeAllElements();
		testResults.removeAllElements();
	}

	/**
	 * add a single test to the sequence
	 */

	public static void addTest(int test) {
		// Any single addition marks the sequence as non-standard and incomplete. Each case appends
		// one unit and one zero score, so testSequence and testResults keep the same length and
		// stay aligned by index. An unknown identifier adds nothing.
		isNormalSequence = false;
		isComplete = false;
		switch (test) {
		case SieveTest:
			testSequence.addElement(new BenchmarkUnit(new SieveAtom()));
			testResults.addElement(new Integer(0));
			break;
		case LoopTest:
			testSequence.addElement(new BenchmarkUnit(new LoopAtom()));
			testResults.addElement(new Integer(0));
			break;
		case LogicTest:
			testSequence.addElement(new BenchmarkUnit(new LogicAtom()));
			testResults.addElement(new Integer(0));
			break;
		case StringTest:
			testSequence.addElement(new BenchmarkUnit(new StringAtom()));
			testResults.addElement(new Integer(0));
			break;
		case FloatTest:
			testSequence.addElement(new BenchmarkUnit(new FloatAtom()));
			testResults.addElement(new Integer(0));
			break;
		case MethodTest:
			testSequence.addElement(new BenchmarkUnit(new MethodAtom()));
			testResults.addElement(new Integer(0));
			break;
		case GraphicsTest:
			testSequence.addElement(new BenchmarkUnit(new GraphicsAtom()));
			testResults.addElement(new Integer(0));
			break;
		case ImageTest:
			// ImageAtom takes caller and loader as they are at this moment, so they must be set
			// before this test is added.
			testSequence.addElement(new BenchmarkUnit(new ImageAtom(caller,
					loader)));
			testResults.addElement(new Integer(0));
			break;
		case DialogTest:
			testSequence.addElement(new BenchmarkUnit(new DialogAtom()));
			testResults.addElement(new Integer(0));
			break;
		}
	}

	/**
	 * run a sequence of tests
	 */

	public void run() {
		int count;

		for (count = 0; count < testSequence.size(); count++) {
			// Before each unit the monitor gets the number of tests done and the total. If it
			// answers false, the run stops at once, leaving later scores as they were and
			// isComplete unchanged.
			if (monitor != null) {
				yield();
				if (!monitor.status((count), testSequence.size()))
					return;
			}

			// yield gives other threads a turn before the next test starts.
			yield();
			BenchmarkUnit unit = ((BenchmarkUnit) (testSequence.elementAt(count)));

			// The global local flag is passed to each unit just before it runs. When the flag is
			// off, the unit's own setting is left alone.
			if (isLocal)
				unit.setLocal();
			// The score replaces the zero placeholder at the same index, so getTestResult reads it
			// back by position.
			testResults.setElementAt(new Integer(unit.testScore()), count);
		}

		// Only a full run of the normal sequence marks the results complete; a custom sequence
		// never does.
		if (isNormalSequence)
			isComplete = true;

		// After the loop, count equals the size, so this last report tells the monitor that every
		// test is done.
		if (monitor != null)
			monitor.status(count, testSequence.size());
	}

	/**
	 * Get test results
	 */

	public static int CaffeineMarkScore() {
		// first check to see that the sequence is complete
		// and is the CaffeineMark tests

		if (!isComplete)
			return 0;
		if (!isNormalSequence)
			return 0;

		double score = 0;
		double divisor = 0;

		// Sums the natural logs of the scores, divides by their count, then exponentiates, which
		// gives a geometric mean. For scores 100 and 400, (ln 100 + ln 400) / 2 = ln 200, so the
		// result is 200. A single zero score returns 0, which also avoids taking the log of zero.
		for (int count = 0; count < testResults.size(); count++) {
			Integer result = ((Integer) (testResults.elementAt(count)));
			if (result.intValue() == 0)
				return 0;

			divisor++;
			score += Math.log(result.floatValue());
		}

		// divisor counts the scores, so this only rules out an empty list. The mean is truncated
		// to an int.
		if (divisor > 0.5)
			return new Double(Math.exp(score / divisor)).intValue();

		return 0;
	}

	/**
	 * Get test results for embedded benchmark
	 */

	public static int EmbeddedCaffeineMarkScore() {
		// first check to see that the sequence is complete
		// and is the CaffeineMark tests

		if (!isComplete)
			return 0;
		if (!isNormalSequence && !isEmbeddedSequence)
			return 0;

		double score = 0;
		double divisor = 0;

		// Uses the first six results only. In the normal sequence these are Sieve, Loop, Logic,
		// String, Float and Method, so the graphical tests are left out. The geometric mean is
		// computed the same way as in CaffeineMarkScore.
		for (int count = 0; count <= 5; count++) {
			Integer result = ((Integer) (testResults.elementAt(count)));
			if (result.intValue() == 0)
				return 0;

			divisor++;
			score += Math.log(result.floatValue());
		}

		if (divisor > 0.5)
			return new Double(Math.exp(score / divisor)).intValue();

		return 0;
	}

	/**
	 * set the test sequence to the standard list.
	 */

	public static void setNormalSequence() {
		// The lists are emptied directly. The flag is set only at the end because every addTest
		// call clears it.
		testSequence.removeAllElements();
		testResults.removeAllElements();

		addTest(SieveTest);
		addTest(LoopTest);
		addTest(LogicTest);
		addTest(StringTest);
		addTest(FloatTest);
		addTest(MethodTest);
		addTest(GraphicsTest);
		addTest(ImageTest);
		addTest(DialogTest);

		isNormalSequence = true;
	}

	/**
	 * a benchmark unit for each test.
	 */

	static Vector testSequence = new Vector();

	/**
	 * a score for each test.
	 */

	static Vector testResults = new Vector();

	/**
	 * are the results valid for a normal benchmark?
	 */

	static boolean isNormalSequence;

	/**
	 * is all testing to be done locally?
	 */

	static boolean isLocal;

	/**
	 * is the last test complete?
	 */

	static boolean isComplete;

	/**
	 * is the last test sequence for an embedded benchmark?
	 */

	static boolean isEmbeddedSequence;

	/**
	 * Caller - needed for image loading
	 */

	public static Applet caller;

	/**
	 * Loader - needed for image loading
	 */

	public static Component loader;
}
