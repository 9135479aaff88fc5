/*
 * Tests type-ahead selection: each key extends a prefix matched case-insensitively against the
 * items, backspace shortens it, and no match gives -1.
 */
package pd.sburleson.ui;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class ComboBoxAutoCompleterTest {

    @Test
    void selectsByTypedPrefix() {
        JComboBox box = new JComboBox(new String[] { "Boston", "Chicago", "Charlotte" });
        ComboBoxAutoCompleter c = new ComboBoxAutoCompleter(box);
        // A one-minute lap time keeps the typed prefix from resetting between the calls below.
        c.setLapTime(60000);
        ComboBoxModel m = box.getModel();
        assertSame(c, box.getKeySelectionManager());
        assertEquals(1, c.selectionForKey('c', m));
        assertEquals(1, c.selectionForKey('H', m));
        // The prefix is now "cha", which only Charlotte matches; backspace then returns to "ch".
        assertEquals(2, c.selectionForKey('a', m));
        assertEquals(1, c.selectionForKey('\b', m));
        assertEquals(-1, c.selectionForKey('x', m));
    }
}
