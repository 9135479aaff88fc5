/*
 * Implements the string benchmark atom: each execute call builds a string of wSize numbered words
 * in a StringBuffer, then counts how often "t1" occurs in it and returns that count plus the
 * string's length.
 */
package pd.caffeinemark;

/**
 * Runs the String Test
 */

public class StringAtom implements BenchmarkAtom {

	public boolean initialize(int size) {
		// Zero keeps the default size of 100 set by the constructor.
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
		StringBuffer buffer = new StringBuffer();

		for (int count = 0; count < wSize; count++) {
			buffer.append("test");
			buffer.append(count);
			buffer.append(' ');
		}

		String text = buffer.toString();
		int found = 0;
		int pos = text.indexOf("t1");
		while (pos >= 0) {
			found++;
			pos = text.indexOf("t1", pos + 1);
		}

		return found + text.length();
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
		return new String("String");
	}

	/**
	 * returns the default size of the test
	 */

	public int defaultMagnification() {
		return 400;
	}

	public int wSize;

	/**
	 * class constructor
	 */

	public StringAtom() {
		wSize = 100;
	}

}
