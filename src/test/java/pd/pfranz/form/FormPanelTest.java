/*
 * Exercises the turn-based form engine through FormPanel and its FormTableModel. Forms come from
 * files in a temporary directory. Each startTurn adds a value column, submit ends a turn, and
 * computed rows are re-evaluated from entry rows. The tests check variable substitution, included
 * files, sums and previous-turn values, which cells are editable in each phase, column widths kept
 * across rebuilds, and how the engine skips blank and short lines.
 */
package pd.pfranz.form;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormPanelTest {

    /**
     * A fresh directory for each test holds the form files.
     */
    @TempDir
    Path dir;

    // rows: a 0, b 1 (included), s 2, p 3, x 4, m 5, l 6
    FormPanel panel(int widths[]) throws Exception {
        // !set defines u, which replaces $u$ in labels. !include_file puts inc.form's row b right
        // after a, which gives the row numbers above.
        Files.write(dir.resolve("main.form"), ("!set u=pts\na,A $u$,E\n!include_file inc.form\n"
            + "s,Sum,C,sum(a:b)\np,Prev sum,C,prev_s\nx,Mark,E-\nm,Moves,M\nl,Orders,L\n").getBytes());
        Files.write(dir.resolve("inc.form"), "b,B $u$,E\n".getBytes());
        // The third argument is the directory the form files are read from.
        return new FormPanel(new Form("", "main.form", dir.toString(), false), widths);
    }

    @Test
    void computedRowsAcrossTwoTurns() throws Exception {
        FormPanel p = panel(null);
        FormTableModel m = p.formModel;
        // The first turn adds column 1. Column 0 holds the row labels.
        p.startTurn();
        m.setValueAt("2", 0, 1);
        m.setValueAt("3", 1, 1);
        // $u$ in the included row's label has been replaced with pts.
        assertEquals("B pts", m.getValueAt(1, 0));
        assertEquals("2", m.getValueAt(0, 1));
        assertEquals("3", m.getValueAt(1, 1));
        // sum(a:b) is 2 + 3, formatted as a double, so it reads 5.0.
        assertEquals("5.0", m.getValueAt(2, 1));
        p.submit();
        p.startTurn();
        // The second turn enters into column 2.
        m.setValueAt("10", 0, 2);
        m.setValueAt("1", 1, 2);
        // The table now has a label column and two turn columns.
        assertEquals(3, m.getColumnCount());
        assertEquals("11.0", m.getValueAt(2, 2));
        // The p row shows prev_s, which is last turn's sum of 5.0.
        assertEquals("5.0", m.getValueAt(3, 2));
    }

    @Test
    void submitLocksEntryRows() throws Exception {
        FormTableModel m = panel(null).formModel;
        m.startTurn();
        assertTrue(m.isCellEditable(0, 1));
        // Label cells are never editable.
        assertFalse(m.isCellEditable(0, 0));
        m.setValueAt("go", 6, 1);
        // During a turn, the a row is locked, the m row stays open, and the l row, already given a
        // value, is closed.
        m.setDuringTurn(true);
        assertFalse(m.isCellEditable(0, 1));
        assertTrue(m.isCellEditable(5, 1));
        assertFalse(m.isCellEditable(6, 1));
        m.startTurn();
        // A new turn locks the old column and opens the new one.
        assertFalse(m.isCellEditable(0, 1));
        assertTrue(m.isCellEditable(0, 2));
    }

    @Test
    void tableKeepsWidthsAndPaintsEmptyInverseRow() throws Exception {
        // The widths array sets the initial widths of the label column and the first turn column.
        FormPanel p = panel(new int[] { 120, 60 });
        TableColumnModel cm = p.formTable.getColumnModel();
        assertEquals(120, cm.getColumn(0).getPreferredWidth());
        p.startTurn();
        cm.getColumn(1).setPreferredWidth(90);
        // startTurn rebuilds the column model, so cm is fetched again.
        p.startTurn();
        cm = p.formTable.getColumnModel();
        assertEquals(120, cm.getColumn(0).getPreferredWidth());
        assertEquals(90, cm.getColumn(1).getPreferredWidth());
        // The new turn column takes the 90 the user gave the last turn column, not the initial 60.
        assertEquals(90, cm.getColumn(2).getPreferredWidth());
        // Row 4 is the x row, declared E-. It renders as an empty label.
        Component c = p.formTable.prepareRenderer(p.formTable.getCellRenderer(4, 1), 4, 1);
        assertEquals("", ((JLabel)c).getText());
    }

    @Test
    void continuedBlankAndShortLines() throws Exception {
        // The line ending in a backslash, the blank line and the two-field short line leave just
        // the three lines a, b and c.
        Files.write(dir.resolve("t.form"), "a,A,E\\\nb,B,E\n\nshort,Short\nc,C,M\n".getBytes());
        FormEngine e = new FormEngine("", "t.form", dir.toString(), false);
        assertEquals(3, e.getNumberLines());
        assertEquals("a", e.getFormLine(0).getRefName());
        assertEquals("b", e.getFormLine(1).getRefName());
        assertEquals("c", e.getFormLine(2).getRefName());
    }
}
