/*
 * Checks that the numeric cell editors turn typed text into Double or Integer values, trimming
 * spaces and falling back to zero on text that does not parse.
 */
package pd.pfranz.ui.editor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class CellEditorTest {

    /**
     * Opens the editor on a one-cell table, checks its text field shows the old value, then types
     * over it and returns the value the editor parses.
     */
    Object edit(DefaultCellEditor editor, Object value, String typed) {
        JTable table = new JTable(1, 1);
        editor.getTableCellEditorComponent(table, value, true, 0, 0);
        assertEquals(String.valueOf(value), ((javax.swing.JTextField)editor.getComponent()).getText());
        ((javax.swing.JTextField)editor.getComponent()).setText(typed);
        return editor.getCellEditorValue();
    }

    @Test
    void textTurnsIntoNumbers() {
        assertEquals(Double.valueOf(2.5), edit(new DoubleCellEditor(), "1", " 2.5 "));
        assertEquals(Double.valueOf(0), edit(new DoubleCellEditor(), "1", "abc"));
        assertEquals(Integer.valueOf(42), edit(new IntegerCellEditor(), "7", " 42 "));
        // 12.5 is not an integer, so the result is the fallback zero rather than a truncated 12.
        assertEquals(Integer.valueOf(0), edit(new IntegerCellEditor(), "7", "12.5"));
    }
}
