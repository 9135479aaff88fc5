/*
 * Checks how DelimitedLine edits tab-separated fields, and whether GenericDataGrid tells a sorted
 * JTable about changes.
 */
package pd.sgbeal.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class DelimitedLineTest {

	@Test
	void setAddAndRemoveRebuildTheLine() {
		DelimitedLine dl = new DelimitedLine("a\tb");
		// Setting index 4 on a two-field line pads it with empty fields, giving a, b, "", "", e.
		dl.set(4, "e");
		assertEquals("a\tb\t\t\te", dl.toString());
		dl.add(1, "x");
		assertEquals("x", dl.getElementAt(1));
		// After x goes in at 1, the fields are a, x, b, "", "", e, so index 2 holds b. Removing b
		// and x leaves a, "", "", e.
		assertEquals("b", dl.remove(2));
		assertTrue(dl.remove("x"));
		assertEquals("a\t\t\te", dl.getLine());
		assertThrows(java.util.NoSuchElementException.class, () -> dl.getElementAt(9));
	}

	@Test
	void gridTellsItsTableOfNewDataAndRemoveAll() {
		GenericDataGrid grid = new GenericDataGrid(3, 2);
		JTable table = new JTable(grid);
		// With a row sorter, JTable's row count follows the model's change events, so the counts
		// below only update if setData and removeAll notify the table.
		table.setAutoCreateRowSorter(true);
		table.setSize(200, 100);
		Vector rows = new Vector();
		rows.addElement(new DelimitedLine("a\tb"));
		grid.setData(rows);
		assertEquals(1, table.getRowCount());
		assertEquals("b", table.getValueAt(0, 1));
		table.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		grid.removeAll();
		assertEquals(0, table.getRowCount());
		table.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
	}
}
