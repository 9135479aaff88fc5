package pd.sgbeal.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DelimitedLineTest {

	@Test
	void setAddAndRemoveRebuildTheLine() {
		DelimitedLine dl = new DelimitedLine("a\tb");
		dl.set(4, "e");
		assertEquals("a\tb\t\t\te", dl.toString());
		dl.add(1, "x");
		assertEquals("x", dl.getElementAt(1));
		assertEquals("b", dl.remove(2));
		assertTrue(dl.remove("x"));
		assertEquals("a\t\t\te", dl.getLine());
		assertThrows(java.util.NoSuchElementException.class, () -> dl.getElementAt(9));
	}
}
