/*
 * The interface through which a running benchmark reports its progress. status is called with the
 * number of finished tests and the total; an answer of false stops the run.
 */
package pd.caffeinemark;

/**
 * Receives progress reports from a running benchmark.
 */

public interface BenchmarkMonitor {

	/**
	 * finished tests out of total; return false to stop testing.
	 */

	public boolean status(int finished, int total);
}
