/*
 * Checks on the Swing event thread that GenericJTable edits a JCheckBox cell with that same box,
 * keeps the box as the value after editing, edits a string cell as text, and paints a row holding
 * a null cell without throwing.
 */
package pd.sgbeal.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class GenericJTableTest {

	@Test
	void editsCheckBoxCellAndPaintsNullCell() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JCheckBox box = new JCheckBox();
			GenericJTable table = new GenericJTable();
			table.setModel(new DefaultTableModel(new Object[][] {{box, "text"}, {null, "b"}}, new Object[] {"A", "B"}));
			// Sizing and laying out the table gives it real bounds for the editing and painting
			// below.
			table.setSize(200, 60);
			table.doLayout();
			assertTrue(table.editCellAt(0, 0));
			assertSame(box, table.getEditorComponent());
			box.doClick();
			assertTrue(table.getCellEditor().stopCellEditing());
			assertSame(box, table.getValueAt(0, 0));
			assertTrue(box.isSelected());
			assertTrue(table.editCellAt(0, 1));
			assertEquals("text", table.getCellEditor().getCellEditorValue());
			table.getCellEditor().cancelCellEditing();
			BufferedImage img = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
			table.paint(img.getGraphics());
		});
	}
}
