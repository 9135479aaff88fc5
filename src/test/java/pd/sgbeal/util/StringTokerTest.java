/*
 * Checks that StringToker returns an empty token between adjacent delimiters and at either end,
 * for any character in the delimiter set.
 */
package pd.sgbeal.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class StringTokerTest {

	static String tokens(StringTokenizer st) {
		Vector<String> v = new Vector<String>();
		while (st.hasMoreTokens()) v.add(st.nextToken());
		return v.toString();
	}

	@Test
	void keepsEmptyFieldsForEveryDelimiterOfTheSet() {
		assertEquals("[, a, , b, ]", tokens(new StringToker("|a||b|", "|")));
		assertEquals("[a, , b]", tokens(new StringToker("a,,b", ";,")));
		assertEquals("[, x, , y]", tokens(new StringToker(",x;,y", ";,")));
	}
}
