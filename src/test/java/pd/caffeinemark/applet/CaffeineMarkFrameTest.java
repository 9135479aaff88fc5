/*
 * Drives a full CaffeineMarkFrame run through its Run menu action and checks the state afterwards.
 * The benchmark's static monitor is wrapped so that it forwards to the frame's status. The wrapper
 * also records the overall score at the moment the last test is reported, which the frame paints.
 */
package pd.caffeinemark.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Event;

import org.junit.jupiter.api.Test;

import pd.caffeinemark.graphical.CaffeineMarkBenchmark;

class CaffeineMarkFrameTest {

	@Test
	void runAllTestsScoresNineTestsAndIsCompleteAtTheLastReport() throws Exception {
		// show() makes the frame displayable before the event is handled.
		CaffeineMarkFrame frame = new CaffeineMarkFrame(null, true);
		frame.show();
		int[] scoreAtLastReport = { -1 };
		// Forwarding to frame.status keeps the frame's own progress handling, including whether
		// the run continues.
		CaffeineMarkBenchmark.monitor = (finished, total) -> {
			if (finished == total)
				scoreAtLastReport[0] = CaffeineMarkBenchmark.CaffeineMarkScore();
			return frame.status(finished, total);
		};
		try {
			// A legacy AWT action event from the Run menu item starts the benchmark thread held in
			// frame.bench.
			frame.handleEvent(new Event(frame.mnuRun, Event.ACTION_EVENT, null));
			// The assertions below must wait for the benchmark thread to finish.
			frame.bench.join();

			for (int test = 0; test < 9; test++)
				assertTrue(CaffeineMarkBenchmark.getTestResult(test) > 0, CaffeineMarkBenchmark.getTestName(test));
			// the frame paints the overall score on this last report, so it must be ready by then
			assertTrue(scoreAtLastReport[0] > 0);
			assertEquals(scoreAtLastReport[0], CaffeineMarkBenchmark.CaffeineMarkScore());
			assertTrue(CaffeineMarkBenchmark.EmbeddedCaffeineMarkScore() > 0);
			// After the run, the frame is no longer marked as running and the embedded-score menu
			// item is enabled.
			assertFalse(frame.isRunning);
			assertTrue(frame.mnuEmbedded.isEnabled());
		} finally {
			frame.dispose();
		}
	}
}
