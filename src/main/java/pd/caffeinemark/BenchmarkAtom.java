/*
 * The interface every benchmark test implements. A BenchmarkUnit calls initialize once, then
 * execute many times, then cleanUp; each execute call does one fixed unit of work and returns a
 * number computed from it. defaultMagnification scales the test's score so that all tests land on
 * one scale. setLocal and setRemote choose where a test loads its resources from.
 */
package pd.caffeinemark;

/**
 * A single benchmark test.
 */

public interface BenchmarkAtom {

	/**
	 * prepare the test; zero keeps the test's own default size.
	 * Returns false if the test cannot run.
	 */

	public boolean initialize(int size);

	/**
	 * run one unit of the test
	 */

	public int execute();

	/**
	 * clean up after the test
	 */

	public int cleanUp();

	/**
	 * returns the test name
	 */

	public String testName();

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification();

	/**
	 * load resources locally
	 */

	public void setLocal();

	/**
	 * load resources from the applet's server
	 */

	public void setRemote();
}
