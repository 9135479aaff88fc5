/*
 * Checks that AbstractDataSaveCaller calls its savers in the order they were added, passes a null
 * extra for the one-argument fire, and never calls a saver that was removed.
 */
package pd.sgbeal.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class AbstractDataSaveCallerTest {

	@Test
	void reachesEachSaverInOrderWithAndWithoutExtra() {
		Vector<String> calls = new Vector<String>();
		DataSaveCaller caller = new AbstractDataSaveCaller();
		for (String name : new String[] {"one", "two"}) {
			caller.addDataSaver(new AbstractDataSaver() {
				public void saveData(Object data, Object extra) { calls.add(name + ":" + data + ":" + extra); }
			});
		}
		DataSaver gone = new AbstractDataSaver() {
			public void saveData(Object data, Object extra) { calls.add("gone"); }
		};
		caller.addDataSaver(gone);
		caller.removeDataSaver(gone);
		caller.fireDataSaveRequest("d");
		caller.fireDataSaveRequest("d", "x");
		assertEquals("[one:d:null, two:d:null, one:d:x, two:d:x]", calls.toString());
	}
}
