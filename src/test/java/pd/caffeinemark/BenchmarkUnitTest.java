/*
 * Checks how BenchmarkUnit scores a BenchmarkAtom, using a stub that reports whether it
 * initialized. The stub fails the test if it is executed or cleaned up after a failed initialize.
 */
package pd.caffeinemark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import org.junit.jupiter.api.Test;

class BenchmarkUnitTest {

	/** An atom whose initialize answers as given and whose magnification is 0. */
	static BenchmarkAtom atom(boolean initialized) {
		// The magnification is 0, so any positive score must come from a minimum rather than from
		// scaling.
		return new BenchmarkAtom() {
			public boolean initialize(int size) { return initialized; }
			public int execute() { if (!initialized) fail("executed"); return 7; }
			public int cleanUp() { if (!initialized) fail("cleaned up"); return 0; }
			public String testName() { return "Stub"; }
			public int defaultMagnification() { return 0; }
			public void setLocal() { }
			public void setRemote() { }
		};
	}

	@Test
	void failedInitializeScoresZeroWithoutRunning() {
		// A refused initialize must give 0 without calling execute or cleanUp.
		assertEquals(0, new BenchmarkUnit(atom(false)).testScore());
	}

	@Test
	void finishedTestScoresAtLeastOne() {
		BenchmarkUnit unit = new BenchmarkUnit(atom(true));
		// Even with magnification 0 the score is 1, and lastResult keeps the 7 that execute
		// returned.
		assertEquals(1, unit.testScore());
		assertEquals(7, unit.lastResult);
	}
}
