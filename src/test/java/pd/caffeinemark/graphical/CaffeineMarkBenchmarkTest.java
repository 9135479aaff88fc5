/*
 * Checks the static CaffeineMarkBenchmark run loop and the ImageAtom count. The sequence, monitor
 * and results are static, so each test sets up the sequence it needs before running.
 */
package pd.caffeinemark.graphical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;

import org.junit.jupiter.api.Test;

class CaffeineMarkBenchmarkTest {

	@Test
	void monitorAnsweringFalseStopsTheRun() {
		// The sequence is reset so that only the two tests added here run.
		CaffeineMarkBenchmark.clearSequence();
		CaffeineMarkBenchmark.addTest(CaffeineMarkBenchmark.SieveTest);
		CaffeineMarkBenchmark.addTest(CaffeineMarkBenchmark.LoopTest);
		// The monitor returns true only while no test has finished, so it stops the run after the
		// first test reports.
		CaffeineMarkBenchmark.monitor = (finished, total) -> finished < 1;

		new CaffeineMarkBenchmark().run();

		assertTrue(CaffeineMarkBenchmark.getTestResult(0) > 0);
		// The stopped run leaves the second result at 0, and an incomplete run scores 0 overall.
		assertEquals(0, CaffeineMarkBenchmark.getTestResult(1));
		assertEquals(0, CaffeineMarkBenchmark.CaffeineMarkScore());
	}

	@Test
	void imageAtomRunsMoreIterationsThanGridEntries() {
		ImageAtom atom = new ImageAtom(null, new Canvas());
		// 150 passes are more than the 100 grid entries, so the draw position must wrap.
		assertTrue(atom.initialize(150));
		try {
			// the last pass, count 149, draws the third image at entry (149 + 40) % 100
			assertEquals(89, atom.execute());
		} finally {
			// Cleanup runs even when the assertion fails.
			atom.cleanUp();
		}
	}
}
